/*
 * Shows the options of one question as RecyclerView rows, every row of the one type the caller
 * chooses through setContentViewType: radio or checkbox for answering, or one of two review types
 * that show answers. Checkbox rows report each tick and untick to an optional listener with that
 * row's ValueMap, and colour the box green or red when the holder asks for its animation. Until a
 * type of 1 or more is set, all content positions report the loading type. Checkbox callbacks are
 * replaced on every bind, so recycled rows carry callbacks for the item they now show.
 */
package com.talvotra.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.talvotra.R;
import com.talvotra.holders.CheckboxViewHolder;
import com.talvotra.holders.EmptyResultsViewHolder;
import com.talvotra.holders.GenericViewHolder;
import com.talvotra.holders.RadioViewHolder;
import com.talvotra.models.ValueMap;

public class QuestionRadioAdapter extends BaseHorizontalAdapter<ValueMap> {

    private RadioListener mListener;
    /**
     * Zero until set; any value below 1 means loading.
     */
    private int contentViewType;

    public QuestionRadioAdapter(Context context) {
        mContext = context;
    }

    public void setListener(RadioListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            // Both answer-review types build the same checkbox holder and layout; they differ only
            // in the update method called when binding.
            case SEE_CHECKBOX_ANSWERS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.question_checkbox_item, parent, false);
                holder = new CheckboxViewHolder(mContext, view);
                break;
            case SEE_RADIO_ANSWERS_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.question_checkbox_item, parent, false);
                holder = new CheckboxViewHolder(mContext, view);
                break;
            case RADIO_CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.question_radio_item, parent, false);
                holder = new RadioViewHolder(mContext, view);
                break;
            case CHECKBOX_CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.question_checkbox_item, parent, false);
                holder = new CheckboxViewHolder(mContext, view);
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
            case SEE_CHECKBOX_ANSWERS_VIEW_TYPE:
                final ValueMap valueMapAnswers = getItemByPosition(position);
                CheckboxViewHolder checkboxViewAnswersHolder = (CheckboxViewHolder) holder;
                // Review rows attach no callbacks, so they report nothing to mListener.
                checkboxViewAnswersHolder.updateValueWithAnswers(valueMapAnswers);
                break;
            case SEE_RADIO_ANSWERS_VIEW_TYPE:
                final ValueMap valueMapSelect = getItemByPosition(position);
                CheckboxViewHolder checkboxViewSelectHolder = (CheckboxViewHolder) holder;
                checkboxViewSelectHolder.updateRadioItemsWithAnswers(valueMapSelect);
                break;
            case RADIO_CONTENT_VIEW_TYPE:
                final ValueMap valueMap = getItemByPosition(position);
                RadioViewHolder radioViewHolder = (RadioViewHolder) holder;
                // Radio rows are filled but send nothing to the listener from here.
                radioViewHolder.updateValue(valueMap);
                break;
            case CHECKBOX_CONTENT_VIEW_TYPE:
                final ValueMap valueMapChecked = getItemByPosition(position);
                final CheckboxViewHolder checkboxViewHolder = (CheckboxViewHolder) holder;
                // Attached before updateValue at the end, so any checked-state change made while
                // filling the row already reaches this handler and is reported as an add or
                // remove.
                checkboxViewHolder.getCheckboxItem().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (mListener != null) {
                            // Reads the box's current state rather than the callback's flag;
                            // inside this callback both give the new state.
                            if (checkboxViewHolder.getCheckboxItem().isChecked()) {
                                // Example: ticking an option sends its ValueMap to
                                // addCheckboxItem, unticking sends the same object to
                                // removeCheckboxItem; the adapter keeps no selection of its own.
                                mListener.addCheckboxItem(valueMapChecked);

                            } else {
                                mListener.removeCheckboxItem(valueMapChecked);
                            }
                        }
                    }
                });
                // Replaced on every bind so the colour step reads the item this holder now shows;
                // when animate runs is decided by CheckboxViewHolder.
                checkboxViewHolder.setAnimationListener(new CheckboxViewHolder.CheckboxListener() {
                    @Override
                    public void animate() {
                        // Paints this row's checkbox from this row's own item. Matching is
                        // case-sensitive, and any other or no colour leaves it as it is.
                        if ("green".equals(valueMapChecked.getColor())) {
                            checkboxViewHolder.getCheckboxItem().setBackgroundColor(getColorFromResource(R.color.leaf_green));
                        }
                        if ("red".equals(valueMapChecked.getColor())) {
                            checkboxViewHolder.getCheckboxItem().setBackgroundColor(getColorFromResource(R.color.brick_red));
                        }
                    }
                });
                checkboxViewHolder.updateValue(valueMapChecked);
                break;
        }
    }

    @Override
    public int getContentViewType(int position) {
        // Same value for every position; with contentViewType left at 0 every row reports loading.
        return contentViewType < 1 ? LOADING_VIEW_TYPE : contentViewType;
    }

    /**
     * Rows already shown keep their type until the RecyclerView is notified of a change.
     */
    public void setContentViewType(int contentViewType) {
        this.contentViewType = contentViewType;
    }

    /**
     * Resolves a colour resource id through ContextCompat against the adapter's context; used by
     * the checkbox animation.
     */
    private int getColorFromResource(int color) {
        return ContextCompat.getColor(mContext, color);
    }

    /**
     * Implemented by whatever collects the chosen options; each call carries the ValueMap of a
     * single checkbox row.
     */
    public interface RadioListener {

        void addCheckboxItem(ValueMap valueMap);
        void removeCheckboxItem(ValueMap valueMap);

    }

}
