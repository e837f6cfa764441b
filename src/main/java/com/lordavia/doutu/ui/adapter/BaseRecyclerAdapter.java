/*
 * Generic RecyclerView adapter over an untyped item list. getItemViewType delegates to
 * getItemLayoutType, and createHolder uses that view type to pick an entry of getLayoutIds,
 * inflate it and wrap it with newHolder. Binding calls fillHolder and then attaches the current
 * click and long-click listeners. Because listeners are attached on every bind, a listener set
 * later reaches only rows that are bound again.
 */
package com.lordavia.doutu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {
    protected BaseViewHolder.ClickListener clickListener;
    protected BaseViewHolder.LongClickListener longClickListener;
    private int defaultViewType = -1;
    protected ArrayList items = new ArrayList();
    public abstract int[] getLayoutIds();
    public abstract BaseViewHolder newHolder(View view, int viewType);
    public abstract void fillHolder(BaseViewHolder holder, int position);
    public abstract int getItemLayoutType(int position);


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }


    /**
     * Unchecked cast: a caller expecting the wrong type gets a ClassCastException at its own
     * assignment, and an index outside the list throws IndexOutOfBoundsException.
     */
    public <T> T getItem(int position) {
        return (T) this.items.get(position);
    }

    /**
     * The list is cleared before the null check, so passing null empties the adapter. No change
     * notification is sent here, so the caller must notify the RecyclerView.
     */
    public void replaceItems(List items){
        this.items.clear();
        if (items == null) return;
        this.items.addAll(items);
    }

    public void addItem(Object item){
        items.add(item);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemLayoutType(position);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // A negative view type or a missing or empty layout array yields a null holder instead of
        // an inflated view.
        if (viewType < 0) return null;
        if (getLayoutIds() == null) return null;
        int[] layoutIds = getLayoutIds();
        if (layoutIds.length < 1) return null;
        // With one layout every view type shares it; otherwise the view type is the index, e.g.
        // three ids and view type 2 inflate the third, and a type of 3 or more would throw.
        int layoutId = layoutIds.length == 1 ?  layoutIds[0]: layoutIds[viewType];
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return newHolder(view, viewType);
    }

    /**
     * Any exception from fillHolder is printed and swallowed, so that row keeps stale content and
     * gets no freshly bound listeners.
     */
    public void bindHolder(BaseViewHolder holder, int position){
        try {
            fillHolder(holder, position);
            holder.bindClickListener(this.clickListener,position);
            holder.bindLongClickListener(this.longClickListener,position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setClickListener(BaseViewHolder.ClickListener listener){
        this.clickListener = listener;
    }

    public void setLongClickListener(BaseViewHolder.LongClickListener listener){
        this.longClickListener = listener;
    }
}
