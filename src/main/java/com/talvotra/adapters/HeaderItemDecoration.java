package com.talvotra.adapters;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps the header of the section at the top of the list drawn over the list while its rows
 * scroll under it. The next section's header pushes it up and out as it reaches it.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    public interface StickyHeaderInterface {
        /**
         * Position of the header of the section holding the item.
         */
        int getHeaderPositionForItem(int itemPosition);

        int getHeaderLayout(int headerPosition);

        void bindHeaderData(View header, int headerPosition);

        boolean isHeader(int itemPosition);
    }

    private StickyHeaderInterface mListener;
    private View mHeader;
    private int mHeaderLayout;

    public HeaderItemDecoration(RecyclerView recyclerView, StickyHeaderInterface listener) {
        mListener = listener;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }

        int headerPosition = mListener.getHeaderPositionForItem(topChildPosition);
        // Lists with no section yet, such as a loading or empty state, get no sticky header.
        if (!mListener.isHeader(headerPosition)) {
            return;
        }

        View header = getHeaderView(headerPosition, parent);

        // The first header below the top row pushes the sticky one up once it overlaps it.
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && position != headerPosition && mListener.isHeader(position)) {
                if (child.getTop() < header.getHeight()) {
                    offset = child.getTop() - header.getHeight();
                }
                break;
            }
        }

        canvas.save();
        canvas.translate(0, offset);
        header.draw(canvas);
        canvas.restore();
    }

    /**
     * The header view is inflated once per layout and bound again on each draw, then measured to
     * the list's width.
     */
    private View getHeaderView(int headerPosition, RecyclerView parent) {
        int layout = mListener.getHeaderLayout(headerPosition);
        if (mHeader == null || mHeaderLayout != layout) {
            mHeader = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            mHeaderLayout = layout;
        }
        mListener.bindHeaderData(mHeader, headerPosition);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), mHeader.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), mHeader.getLayoutParams().height);
        mHeader.measure(childWidthSpec, childHeightSpec);
        mHeader.layout(0, 0, mHeader.getMeasuredWidth(), mHeader.getMeasuredHeight());
        return mHeader;
    }
}
