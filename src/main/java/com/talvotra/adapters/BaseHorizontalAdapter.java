/*
 * Base for horizontal RecyclerView adapters that turns one content state plus an optional list
 * into rows. getItemCount and getViewType both switch on that state: loading and empty show one
 * placeholder row, results show the list framed by an invisible header and footer when that option
 * is on, and infinite-scroll loading adds trailing loading rows. Subclasses supply
 * getContentViewType, build and bind holders, and read items through getItemByPosition, which
 * undoes the header offset.
 */
package com.talvotra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.talvotra.core.ContentState;
import com.talvotra.holders.DividerViewHolder;

import java.util.List;

public abstract class BaseHorizontalAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These structural types use 900-series and 998/999 values so subclasses can number their
     * content types from small integers without clashing.
     */
    protected static final int LOADING_VIEW_TYPE = 900;
    protected static final int INFINITE_SCROLL_LOADING_VIEW_TYPE = 901;
    protected static final int NO_RESULTS_VIEW_TYPE = 902;
    public static final int CHECKBOX_CONTENT_VIEW_TYPE = 906;

    protected static final int HEADER_VIEW_TYPE = 998;
    protected static final int FOOTER_VIEW_TYPE = 999;

    // Extra rows in the count for the header and footer views.
    protected static final int INCREASE_LIST_SIZE_WITH_HEADER_AND_FOOTER = 2;
    // Extra row in the count for the infinite scroll loading view.
    protected static final int INCREASE_LIST_SIZE_WITH_INFINITE_SCROLL = 1;
    // Row taken by the header line.
    protected static final int REMOVING_HEADER_LINE = 1;

    public static final int SEE_CHECKBOX_ANSWERS_VIEW_TYPE = 903;
    public static final int SEE_RADIO_ANSWERS_VIEW_TYPE = 904;

    public static final int RADIO_CONTENT_VIEW_TYPE = 905;
    public static final int POLL_RADIO_CONTENT_VIEW_TYPE = 907;

    protected Context mContext;
    /**
     * Starts as LOADING, so a new adapter shows a single loading row until a state or data source
     * is set.
     */
    protected ContentState mContentState = ContentState.LOADING;
    private List<T> mDataSource;

    /**
     * On by default; turning it off removes both the header and footer rows and the one-position
     * shift in getItemByPosition.
     */
    private boolean mHasHeaderAndFooter = true;

    public BaseHorizontalAdapter() {
    }

    public void setActivityContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Every state except infinite-scroll loading refreshes the whole list at once; for that state
     * any notification is left to the caller.
     */
    public void setContentState(ContentState contentState) {
        mContentState = contentState;
        if (mContentState != ContentState.INFINITE_SCROLL_LOADING) {
            notifyDataSetChanged();
        }
    }

    public ContentState getContentState() {
        return mContentState;
    }

    public List<T> getDataSource() {
        return mDataSource;
    }

    public void setDataSource(List<T> dataSource) {
        mDataSource = dataSource;
        // A null or empty list becomes EMPTY and shows one no-results row; anything else becomes
        // HAS_RESULTS.
        if (mDataSource != null && mDataSource.size() > 0) {
            setContentState(ContentState.HAS_RESULTS);
        } else {
            setContentState(ContentState.EMPTY);
        }
    }

    public void setHasHeaderAndFooter(boolean hasHeaderAndFooter) {
        mHasHeaderAndFooter = hasHeaderAndFooter;
    }

    protected LayoutInflater getLayoutInflater() {
        // Subclass constructors store the context and setActivityContext can replace it; with none
        // set, inflating any layout fails here.
        if (mContext == null) {
            throw new IllegalStateException("Cannot inflate views without an activity context!. Please set this adapter's activity context to allow it to inflate views.");
        }
        return LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public int getItemCount() {
        // Starts at one so the EMPTY case, which does not assign, still yields the single
        // no-results row.
        int requestedSize = 1;
        if (mContentState == null) {
            return 0;
        }
        switch (mContentState) {
            case INFINITE_SCROLL_LOADING:
                if (mHasHeaderAndFooter) {
                    // Both counting states read the list size, so they need a non-null data
                    // source. With three items and the header on, this gives six rows.
                    requestedSize = mDataSource.size() + INCREASE_LIST_SIZE_WITH_HEADER_AND_FOOTER + INCREASE_LIST_SIZE_WITH_INFINITE_SCROLL;
                } else {
                    requestedSize = mDataSource.size() + INCREASE_LIST_SIZE_WITH_INFINITE_SCROLL;
                }
                break;
            case HAS_RESULTS:
                if (mHasHeaderAndFooter) {
                    requestedSize = mDataSource.size() + INCREASE_LIST_SIZE_WITH_HEADER_AND_FOOTER;
                } else {
                    requestedSize = mDataSource.size();
                }
                break;
            case EMPTY:
                break;
            case LOADING:
                requestedSize = 1;
                break;
            default:
                requestedSize = 0;
                break;
        }

        return requestedSize;
    }

    protected int getViewType(int position) {
        int itemType = NO_RESULTS_VIEW_TYPE;

        switch (getContentState()) {
            case LOADING:
                itemType = LOADING_VIEW_TYPE;
                break;
            case INFINITE_SCROLL_LOADING:
                // With a header, position 0 is the header and positions up to the count minus three
                // map to content. Without one, every row before the last maps to content. The rest
                // take the infinite-scroll loading type.
                if (mHasHeaderAndFooter && position == 0) {
                    itemType = HEADER_VIEW_TYPE;
                } else if (mHasHeaderAndFooter
                        ? position <= getItemCount() - INCREASE_LIST_SIZE_WITH_HEADER_AND_FOOTER - REMOVING_HEADER_LINE
                        : position < getItemCount() - INCREASE_LIST_SIZE_WITH_INFINITE_SCROLL) {
                    itemType = getContentViewType(position);
                } else {
                    // With three items and the header on, the count is six, so positions four and
                    // five both get this type and no footer appears.
                    itemType = INFINITE_SCROLL_LOADING_VIEW_TYPE;
                }
                break;
            case HAS_RESULTS:
                if (mHasHeaderAndFooter) {
                    if (position == 0) {
                        itemType = HEADER_VIEW_TYPE;
                    } else if (position <= getItemCount() - INCREASE_LIST_SIZE_WITH_HEADER_AND_FOOTER) {
                        itemType = getContentViewType(position);
                    } else {
                        itemType = FOOTER_VIEW_TYPE;
                    }
                } else {
                    itemType = getContentViewType(position);
                }
                break;
            case EMPTY:
                itemType = NO_RESULTS_VIEW_TYPE;
                break;
            default:
                itemType = NO_RESULTS_VIEW_TYPE;
                break;
        }

        return itemType;
    }

    /**
     * Called only for content rows, with the raw adapter position, so looking up an item goes
     * through getItemByPosition to undo the header offset.
     */
    public abstract int getContentViewType(int position);

    protected RecyclerView.ViewHolder createDividerViewHolder() {
        // A plain invisible View stands in for the header and footer, keeping their slots without
        // drawing anything.
        View fauxLogoLine = new View(mContext);
        fauxLogoLine.setVisibility(View.INVISIBLE);
        RecyclerView.ViewHolder viewHolder = new DividerViewHolder(fauxLogoLine);
        return viewHolder;
    }

    protected T getItemByPosition(int position) {
        // With the header on, position 1 maps to index 0; a position past the end of the list
        // returns null instead of throwing.
        if (mHasHeaderAndFooter) {
            if (mDataSource != null && mDataSource.size() > position - 1) {
                return mDataSource.get(position - 1);
            }
        } else {
            if (mDataSource != null && mDataSource.size() > position) {
                return mDataSource.get(position);
            }
        }

        return null;
    }
}
