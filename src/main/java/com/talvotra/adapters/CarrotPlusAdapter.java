/*
 * Lists CarrotPlusModal offers in a horizontal RecyclerView, forwarding purchase choices through
 * PurchaseListener. Each content row gets the listener when its holder is created, so setListener
 * has to run before rows are first created; holders made earlier keep the listener they were
 * given. onBindViewHolder passes the item at each position to its holder, and the empty row uses a
 * blank layout with nothing bound.
 */
package com.talvotra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvotra.R;
import com.talvotra.holders.CarrotPlusViewHolder;
import com.talvotra.holders.GenericViewHolder;
import com.talvotra.models.CarrotPlusModal;

public class CarrotPlusAdapter extends BaseHorizontalAdapter<CarrotPlusModal> {

    /**
     * The only content type, kept clear of the base class's 900-series and 998/999 row types.
     */
    public static final int FRIEND_CONTENT_VIEW_TYPE = 2;
    private PurchaseListener mListener;

    public CarrotPlusAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case FRIEND_CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.carrot_plus_item, parent, false);
                holder = new CarrotPlusViewHolder(mContext, view, mListener);
                break;
            case HEADER_VIEW_TYPE:
            case FOOTER_VIEW_TYPE:
                holder = createDividerViewHolder();
                break;
            case LOADING_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.fragment_progress, parent, false);
                holder = new GenericViewHolder(view);
                break;
            case NO_RESULTS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.blank_empty_results_item, parent, false);
                holder = new GenericViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case FRIEND_CONTENT_VIEW_TYPE:
                final CarrotPlusModal model = getItemByPosition(position);
                ((CarrotPlusViewHolder) holder).updateViewComponents(model);
                break;
            // Header, footer, loading and empty rows show their layouts as created and need no
            // data.
            default:
                break;
        }
    }

    @Override
    public int getContentViewType(int position) {
        return FRIEND_CONTENT_VIEW_TYPE;
    }

    public void setListener(PurchaseListener listener) {
        mListener = listener;
    }

    /**
     * Separate callbacks for the monthly and yearly purchases, each given a product id.
     */
    public interface PurchaseListener {
        void onPurchaseMonthly(String productId);
        void onPurchaseYearly(String productId);
    }
}
