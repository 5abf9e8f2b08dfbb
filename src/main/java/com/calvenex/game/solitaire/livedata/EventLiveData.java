package com.calvenex.game.solitaire.livedata;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * LiveData for one-off events: an observer gets only the values set after it started observing,
 * so an event is not replayed when a screen observes again. With consumeOnce, each value reaches
 * only the first observer that receives it.
 */
public class EventLiveData<T> extends MutableLiveData<T> {

    private final boolean consumeOnce;
    private int version;
    private int consumedVersion;
    private final Map<Observer<? super T>, Observer<? super T>> wrappers = new HashMap<>();

    public EventLiveData() {
        this(false);
    }

    public EventLiveData(boolean consumeOnce) {
        this.consumeOnce = consumeOnce;
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        final int[] seenVersion = {version};
        Observer<T> wrapper = value -> {
            if (seenVersion[0] == version || (consumeOnce && consumedVersion == version)) {
                return;
            }
            seenVersion[0] = version;
            consumedVersion = version;
            observer.onChanged(value);
        };
        wrappers.put(observer, wrapper);
        super.observe(owner, wrapper);
    }

    @MainThread
    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        Observer<? super T> wrapper = wrappers.remove(observer);
        if (wrapper == null) {
            wrappers.values().remove(observer);
            wrapper = observer;
        }
        super.removeObserver(wrapper);
    }

    @MainThread
    @Override
    public void setValue(T value) {
        version++;
        super.setValue(value);
    }
}
