package com.calvenex.game.solitaire.livedata;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * LiveData for one-off events: an observer gets only the values set after it started observing,
 * so an event is not replayed when a screen observes again. With consumeOnce, each value reaches
 * only the first observer that receives it.
 */
public class EventLiveData<T> extends MutableLiveData<T> {

    private final boolean consumeOnce;
    private int version;
    private int consumedVersion;

    public EventLiveData() {
        this(false);
    }

    public EventLiveData(boolean consumeOnce) {
        this.consumeOnce = consumeOnce;
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        final int[] seenVersion = {version};
        super.observe(owner, value -> {
            if (seenVersion[0] == version || (consumeOnce && consumedVersion == version)) {
                return;
            }
            seenVersion[0] = version;
            consumedVersion = version;
            observer.onChanged(value);
        });
    }

    @MainThread
    @Override
    public void setValue(T value) {
        version++;
        super.setValue(value);
    }
}
