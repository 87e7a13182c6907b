package com.yy.appbase.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/** A multitype binder whose holders take their item through setData and hear attach and detach. */
public abstract class BaseItemBinder<T, VH extends BaseItemBinder.ViewHolder<T>> extends ItemViewBinder<T, VH> {

    @Override
    protected void onBindViewHolder(@NonNull VH holder, @NonNull T item) {
        holder.setData(item);
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull VH holder) {
        holder.onViewAttach();
    }

    @Override
    protected void onViewDetachedFromWindow(@NonNull VH holder) {
        holder.onViewDetach();
    }

    public static class ViewHolder<T> extends RecyclerView.ViewHolder {
        private T data;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }

        /** Called when the item's view comes on screen. */
        public void onViewAttach() {
        }

        /** Called when the item's view leaves the screen. */
        public void onViewDetach() {
        }
    }
}
