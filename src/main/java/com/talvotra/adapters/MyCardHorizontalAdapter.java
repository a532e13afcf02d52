/*
 * Lists accounts as card rows and reports favourite and delete taps on a card to one optional
 * listener. All content positions share one type, and each bind attaches fresh click handlers that
 * capture that position's account, so a recycled row reports the account it now shows. Loading,
 * empty and divider rows use the base adapter's types and get no binding here.
 */
package com.talvotra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvotra.R;
import com.talvotra.holders.EmptyResultsViewHolder;
import com.talvotra.holders.GenericViewHolder;
import com.talvotra.holders.MyCardItemViewHolder;
import com.talvotra.models.Account;

public class MyCardHorizontalAdapter extends BaseHorizontalAdapter<Account> {

    /**
     * Content type code; it must stay distinct from the base adapter's codes in the same switch.
     */
    public static final int MY_CARD_CONTENT_VIEW_TYPE = 2;

    private MyCardListener mListener;

    public MyCardHorizontalAdapter(Context context) {
        mContext = context;
    }

    public void setListener(MyCardListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case MY_CARD_CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.my_card_list_item, parent, false);
                holder = new MyCardItemViewHolder(mContext, view);
                break;
            // loading indicator
            case LOADING_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.fragment_progress, parent, false);
                holder = new GenericViewHolder(view);
                break;
            // empty results
            case NO_RESULTS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.empty_results_item, parent, false);
                holder = new EmptyResultsViewHolder(view);
                break;
            // dividers
            case HEADER_VIEW_TYPE:
            case FOOTER_VIEW_TYPE:
                holder = createDividerViewHolder();
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case MY_CARD_CONTENT_VIEW_TYPE:
                // Final so both click handlers capture this account.
                final Account account = getItemByPosition(position);
                MyCardItemViewHolder myCardItemViewHolder = (MyCardItemViewHolder) holder;
                myCardItemViewHolder.getFavoriteCard().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checked at click time, so setListener may come after binding, and with
                        // no listener the tap is ignored.
                        if (mListener != null) {
                            mListener.onFavoriteCard(account);
                        }
                    }
                });
                myCardItemViewHolder.getDeleteCard().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onDeleteCard(account);
                        }
                    }
                });
                myCardItemViewHolder.updateWithAccount(account);
                break;
        }
    }

    @Override
    public int getContentViewType(int position) {
        // Every position is a card, whatever its item.
        return MY_CARD_CONTENT_VIEW_TYPE;
    }

    /**
     * Each callback receives the account of the row whose button was tapped; this adapter does not
     * change its own items in response, so removing or reordering cards is up to whoever supplies
     * them.
     */
    public interface MyCardListener {

        void onDeleteCard(Account account);
        void onFavoriteCard(Account account);

    }

}
