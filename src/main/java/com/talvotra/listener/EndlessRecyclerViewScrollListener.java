package com.talvotra.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the user scrolls down to within a few rows of the list's end. Pages
 * count from 1, and the caller loads page 1 itself, so the first call asks for page 2. Once a page
 * has been asked for, no other is asked for until the list has grown. A list that shrinks, as when
 * it is reloaded from its first page, starts counting again.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private static final int FIRST_PAGE = 1;
    // How many rows may remain below the last visible one before the next page is asked for.
    private static final int VISIBLE_THRESHOLD = 5;

    private LinearLayoutManager mLayoutManager;
    private int mCurrentPage = FIRST_PAGE;
    private int mPreviousTotalItemCount = 0;
    private boolean mLoading = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Layout passes report a scroll of 0. Only a scroll down leads towards the end.
        if (dy <= 0) {
            return;
        }

        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

        if (totalItemCount < mPreviousTotalItemCount) {
            mCurrentPage = FIRST_PAGE;
            mPreviousTotalItemCount = totalItemCount;
            mLoading = totalItemCount == 0;
        }

        if (mLoading && totalItemCount > mPreviousTotalItemCount) {
            mLoading = false;
            mPreviousTotalItemCount = totalItemCount;
        }

        if (!mLoading && lastVisibleItemPosition + VISIBLE_THRESHOLD >= totalItemCount) {
            mCurrentPage++;
            mLoading = true;
            onLoadMore(mCurrentPage, totalItemCount);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
