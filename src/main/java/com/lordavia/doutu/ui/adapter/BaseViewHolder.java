/*
 * A RecyclerView row holder that wires click and long-click callbacks to listeners given at bind
 * time and passes back the position the row was bound with.
 */
package com.lordavia.doutu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row that reports its adapter position to the adapter's click listeners. A null listener
 * leaves the row without one.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The position is captured when the row is bound, so if rows move without a rebind, the
     * callback reports the old position.
     */
    public void bindClickListener(final ClickListener listener, final int position) {
        // On a reused view, a null listener leaves in place any listener set by an earlier bind.
        if (listener == null) return;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    public void bindLongClickListener(final LongClickListener listener, final int position) {
        if (listener == null) return;
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(position);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    public interface ClickListener {
        void onItemClick(int position);
    }

    public interface LongClickListener {
        void onItemLongClick(int position);
    }
}
