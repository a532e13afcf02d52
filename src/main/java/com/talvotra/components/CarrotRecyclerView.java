/*
 * A RecyclerView that accepts only a CarrotBaseAdapter and switches between itself and an empty
 * view by item count. setAdapter unregisters the observer from the old adapter, attaches the new
 * one, marks it EMPTY, registers the observer and runs it once so visibility matches the current
 * count. Until setEmptyView is called the observer changes nothing, not even the adapter's content
 * state.
 */
package com.talvotra.components;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.talvotra.adapters.CarrotBaseAdapter;
import com.talvotra.core.ContentState;

public class CarrotRecyclerView extends RecyclerView {
    private View mEmptyView;
    /**
     * Item-range insert and remove notifications are routed to onChanged so they also update the empty view.
     */
    private AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (getAdapter() instanceof CarrotBaseAdapter) {
                CarrotBaseAdapter adapter = (CarrotBaseAdapter) getAdapter();
                if (adapter != null && mEmptyView != null) {
                    // Zero items show the empty view, hide the list with GONE and set state EMPTY;
                    // any other count does the reverse with HAS_RESULTS.
                    if (adapter.getItemCount() == 0) {
                        mEmptyView.setVisibility(VISIBLE);
                        adapter.setContentState(ContentState.EMPTY);
                        setVisibility(GONE);
                    } else {
                        mEmptyView.setVisibility(GONE);
                        adapter.setContentState(ContentState.HAS_RESULTS);
                        setVisibility(VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public CarrotRecyclerView(Context context) {
        super(context);
    }

    public CarrotRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CarrotRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter instanceof CarrotBaseAdapter) {
            oldAdapter.unregisterAdapterDataObserver(mEmptyObserver);
        }
        super.setAdapter(adapter);
        // A null adapter returns after the old observer is removed, without running it, so
        // visibility stays as it was.
        if (adapter == null) {
            return;
        }

        if (adapter instanceof CarrotBaseAdapter) {
            CarrotBaseAdapter castedAdapter = (CarrotBaseAdapter) adapter;
            // EMPTY is a starting value; the onChanged call at the end replaces it with the state
            // for the real count.
            castedAdapter.setContentState(ContentState.EMPTY);
        } else {
            // Any other adapter lands here, after super.setAdapter has already attached it.
            throw new IllegalStateException("You will need to use an instance of CarrotBaseAdapter");
        }

        adapter.registerAdapterDataObserver(mEmptyObserver);

        // Registering does not fire the observer, so it is run once here to sync visibility with
        // data already in the adapter.
        mEmptyObserver.onChanged();
    }

    /**
     * Storing the view does not update visibility; that happens on the next data change or
     * setAdapter.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }
}
