// Stand-in for the com.chrnie.various library (not served here): a RecyclerView adapter that binds each item through the ViewBinder registered for its class.
package com.chrnie.various;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Various<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // A view type is the index of the item's class in classes; binders holds its binder at the same index.
    private final List<Class<?>> classes;
    private final List<ViewBinder<?, ?>> binders;
    private List<? extends T> dataList = Collections.emptyList();

    private Various(List<Class<?>> classes, List<ViewBinder<?, ?>> binders) {
        this.classes = classes;
        this.binders = binders;
    }

    public void setDataList(List<? extends T> dataList) {
        this.dataList = dataList;
    }

    public List<? extends T> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> itemClass = dataList.get(position).getClass();
        int type = classes.indexOf(itemClass);
        if (type < 0) {
            throw new IllegalStateException("no ViewBinder registered for " + itemClass.getName());
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return binders.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        ViewBinder<Object, RecyclerView.ViewHolder> binder =
                (ViewBinder<Object, RecyclerView.ViewHolder>) binders.get(holder.getItemViewType());
        binder.onBindViewHolder(holder, dataList.get(position), payloads);
    }

    public static class Builder<T> {
        private final List<Class<?>> classes = new ArrayList<>();
        private final List<ViewBinder<?, ?>> binders = new ArrayList<>();

        public <E extends T> Builder<T> register(Class<E> itemClass, ViewBinder<E, ?> binder) {
            classes.add(itemClass);
            binders.add(binder);
            return this;
        }

        // The list type may be narrower than T: an adapter built from new Builder<>() is an Object builder.
        public <R extends T> Various<R> build() {
            return new Various<>(classes, binders);
        }
    }
}
