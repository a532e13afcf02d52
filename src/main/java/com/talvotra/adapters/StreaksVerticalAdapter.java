/*
 * Lists streak items, with one content type for every data row and inherited types for loading,
 * empty, header and footer rows. The adapter holds a single streak color and writes it onto each
 * item as that item is bound, so the item model carries the color into StreaksItemViewHolder.
 */
package com.talvotra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvotra.R;
import com.talvotra.holders.EmptyResultsViewHolder;
import com.talvotra.holders.GenericViewHolder;
import com.talvotra.holders.StreaksItemViewHolder;
import com.talvotra.models.StreakItem;

public class StreaksVerticalAdapter extends BaseHorizontalAdapter<StreakItem> {

    /**
     * Null until setStreakColor is called. A new value reaches rows only when they are bound
     * again, for example after notifyDataSetChanged.
     */
    private String mStreakColor;

    public final static int STREAKS_CONTENT_VIEW_TYPE = 2;

    public StreaksVerticalAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        switch (viewType) {
            case STREAKS_CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.step_streaks_list_item, parent, false);
                viewHolder = new StreaksItemViewHolder(view);
                break;
            case LOADING_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.fragment_progress, parent, false);
                viewHolder = new GenericViewHolder(view);
                break;
            case NO_RESULTS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.empty_results_item, parent, false);
                // The empty state uses EmptyResultsViewHolder, unlike the generic holder used for
                // loading.
                viewHolder = new EmptyResultsViewHolder(view);
                break;
            case HEADER_VIEW_TYPE:
            case FOOTER_VIEW_TYPE:
                viewHolder = createDividerViewHolder();
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StreakItem streak;
        int viewType = getItemViewType(position);

        switch (viewType) {
            case STREAKS_CONTENT_VIEW_TYPE:
                streak = getItemByPosition(position);

                StreaksItemViewHolder streaksViewHolder = (StreaksItemViewHolder)holder;
                // A null item leaves the recycled holder showing whatever it displayed last.
                if (streak != null) {
                    // Writes into the item itself, so the model keeps the latest color after
                    // binding.
                    streak.setStreakColor(getStreakColor());
                    streaksViewHolder.updateItemComponents(streak);
                }
                break;
        }
    }

    @Override
    public int getContentViewType(int position) {
        // Position is ignored, so every content row is a streak row.
        return STREAKS_CONTENT_VIEW_TYPE;
    }

    public String getStreakColor() {
        return mStreakColor;
    }

    public void setStreakColor(String streakColor) {
        this.mStreakColor = streakColor;
    }
}
