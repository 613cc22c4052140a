/*
 * Stand-in for OnItemClickListener of the 2.x adapter library, which no registry serves: turns a tap on
 * a row of the RecyclerView into onSimpleItemClick with the row's adapter position.
 */
package com.chad.library.adapter.base.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector detector;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        if (detector == null) {
            detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent up) {
                    View row = recyclerView.findChildViewUnder(up.getX(), up.getY());
                    int position = row == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(row);
                    if (position != RecyclerView.NO_POSITION) {
                        onSimpleItemClick((BaseQuickAdapter) recyclerView.getAdapter(), row, position);
                    }
                    return true;
                }
            });
        }
        detector.onTouchEvent(event);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
