/*
 * Holds the context and content state shared by adapters built on it, and inflates layouts from
 * that context. Unlike BaseHorizontalAdapter, setContentState only stores the state: it neither
 * refreshes the list nor has a starting state, so mContentState begins null.
 */
package com.talvotra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.talvotra.core.ContentState;

public abstract class CarrotBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected ContentState mContentState;

    public CarrotBaseAdapter(Context context) {
        mContext = context;
    }

    protected LayoutInflater getLayoutInflater() {
        if (mContext == null) {
            throw new IllegalStateException("Cannot inflate views without an activity context! Please set this adapter's activity context to allow it to inflate views.");
        }
        return LayoutInflater.from(mContext);
    }

    public void setContentState(ContentState contentState) {
        mContentState = contentState;
    }

    public ContentState getContentState() {
        return mContentState;
    }
}
