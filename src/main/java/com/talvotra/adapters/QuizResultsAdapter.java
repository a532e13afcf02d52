/*
 * Lists quiz results in a horizontal adapter built on BaseHorizontalAdapter, whose header, footer,
 * loading and no-results view types are handled here next to the quiz result type.
 * onCreateViewHolder builds a holder for each type, and onBindViewHolder fills in only result rows
 * and the empty-state message.
 */
package com.talvotra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvotra.R;
import com.talvotra.holders.EmptyResultsViewHolder;
import com.talvotra.holders.GenericViewHolder;
import com.talvotra.holders.QuizResultViewHolder;
import com.talvotra.models.QuizResult;

public class QuizResultsAdapter extends BaseHorizontalAdapter<QuizResult> {

    public static final int BALANCE_CONTENT_VIEW_TYPE = 2;
    public static final int QUIZ_RESULTS_VIEW_TYPE = 3;
    //Fields
    private int contentViewType;

    public QuizResultsAdapter(Context context) {
        // Assigns the inherited mContext field; onCreateViewHolder passes it to
        // QuizResultViewHolder and onBindViewHolder reads string resources from it.
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;

        switch (viewType) {
            case QUIZ_RESULTS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.quiz_results_list_item, parent, false);
                holder = new QuizResultViewHolder(mContext, view);

                break;
            // Header and footer both get a divider holder from the base class and carry no data.
            case HEADER_VIEW_TYPE:
            case FOOTER_VIEW_TYPE:
                holder = createDividerViewHolder();

                break;
            case NO_RESULTS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.empty_results_item, parent, false);
                holder = new EmptyResultsViewHolder(view);

                break;
            case LOADING_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.fragment_progress, parent, false);
                holder = new GenericViewHolder(view);

                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header, footer and loading holders need no data, so only result rows and the empty-state
        // row are bound.
        int type = getItemViewType(position);

        switch (type) {
            case QUIZ_RESULTS_VIEW_TYPE:
                QuizResult question = getItemByPosition(position);
                QuizResultViewHolder itemViewHolder = (QuizResultViewHolder) holder;

                itemViewHolder.updateViewComponents(question);

                break;
            case NO_RESULTS_VIEW_TYPE:
                EmptyResultsViewHolder emptyResultsView = (EmptyResultsViewHolder) holder;
                // The empty state shows the balance_empty_description string rather than any
                // quiz-specific text.
                String description = mContext.getResources().getString(R.string.balance_empty_description);

                emptyResultsView.updateDescription(description);

                break;
        }
    }

    public void setContentViewType(int contentViewType) {
        this.contentViewType = contentViewType;
    }

    /**
     * Every content position is a quiz result, so the same type, 3, is returned for any position.
     */
    @Override
    public int getContentViewType(int position) {
        return QUIZ_RESULTS_VIEW_TYPE;
    }
}
