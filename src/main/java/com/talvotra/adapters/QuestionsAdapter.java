/*
 * Shows exactly one question in a RecyclerView, picking one of nine layouts from the question's
 * type string. getItemViewType turns the type text into a view-type constant, onCreateViewHolder
 * inflates the matching layout and wraps it in a QuestionViewHolder, and onBindViewHolder hands
 * the question, the required values and the activity to that holder. The response listener is read
 * when a holder is created, while the question, required values and activity are read at each
 * bind, so the listener must be set before the list first lays out its row.
 */
package com.talvotra.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talvotra.R;
import com.talvotra.activities.ActionActivity;
import com.talvotra.core.ContentState;
import com.talvotra.holders.ChallengeChartViewHolder;
import com.talvotra.holders.QuestionViewHolder;
import com.talvotra.holders.StepDetailFilterViewHolder;
import com.talvotra.holders.StepDetailViewHolder;
import com.talvotra.listener.ManageDevicesListener;
import com.talvotra.listener.StepFriendsListener;
import com.talvotra.models.Account;
import com.talvotra.models.Friend;
import com.talvotra.models.Question;
import com.talvotra.models.StepTogetherChallenges;

import java.util.ArrayList;
import java.util.List;

public class QuestionsAdapter extends CarrotBaseAdapter {

    /**
     * View-type constants returned by getItemViewType and matched in onCreateViewHolder; each one
     * selects a single question layout, and the numbers only need to be distinct from each other.
     */
    public static final int CHECKBOX_VIEW_TYPE          = 0;
    public static final int CURRENCY_VIEW_TYPE          = 1;
    public static final int RADIO_VIEW_TYPE             = 2;
    public static final int RANGE_SLIDER_VIEW_TYPE      = 3;
    public static final int SINGLE_SLIDER_VIEW_TYPE     = 4;
    public static final int CONTENT_VIEW_TYPE           = 5;
    public static final int STEPPER_VIEW_TYPE           = 6;
    public static final int TEXT_VIEW_TYPE              = 7;
    public static final int VIDEO_VIEW_TYPE             = 8;

    //Fields
    private Account  mFavouriteAccount;
    /**
     * Question being shown; while it is null, getItemViewType falls back to CONTENT_VIEW_TYPE and
     * binding is skipped.
     */
    private Question mQuestion;
    /**
     * Passed unchanged to QuestionViewHolder.updateValue on every bind, so a new array takes
     * effect at the next bind.
     */
    private String[] mRequired;
    private List<Friend> mFriends;
    /**
     * Handed to each QuestionViewHolder's constructor, so reassigning it later does not reach
     * holders that were already created.
     */
    private QuestionViewHolder.ResponseListener mResponseListener;
    private ChallengeChartViewHolder.ChallengeChartListener mChallengeChartListener;
    private StepDetailFilterViewHolder.StepDetailListener mStepDetailListener;
    private StepDetailViewHolder.CountDownTimerFinishListener mCountDownTimerFinishListener;
    private StepFriendsListener mStepFriendsListener;
    private ManageDevicesListener mManageDevicesListener;
    private ActionActivity mActivity;
    private StepTogetherChallenges mStepActivity;

    public QuestionsAdapter(Context context) {
        super(context);
    }

    /**
     * Stores the question and sets the content state to HAS_RESULTS through the base adapter.
     */
    public void setQuestion(Question question) {
        mQuestion = question;
        setContentState(ContentState.HAS_RESULTS);
    }

    public void setRequired(String[] required) {
        mRequired = required;
    }

    public void setResponseListener(QuestionViewHolder.ResponseListener responseListener) {
        mResponseListener = responseListener;
    }

    public void setFavouriteAccount(Account account) {
        mFavouriteAccount = account;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every branch builds the same holder class with the same listener and only the inflated
        // layout differs, e.g. view type 3 (RANGE_SLIDER_VIEW_TYPE) inflates
        // question_range_slider_type. Because getItemViewType only returns the nine constants
        // handled here, a holder is assigned for any type it produces.
        QuestionViewHolder holder = null;
        View view;

        switch (viewType) {
            case RANGE_SLIDER_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.question_range_slider_type, parent, false);

                holder = new QuestionViewHolder(mContext, view, mResponseListener);

                break;
            case SINGLE_SLIDER_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.question_single_slider_type, parent, false);

                holder = new QuestionViewHolder(mContext, view, mResponseListener);

                break;
            case CONTENT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.question_content_type, parent, false);

                holder = new QuestionViewHolder(mContext, view, mResponseListener);

                break;
            case CURRENCY_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.question_currency_type, parent, false);

                holder = new QuestionViewHolder(mContext, view, mResponseListener);

                break;
            case TEXT_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.question_text_type, parent, false);

                holder = new QuestionViewHolder(mContext, view, mResponseListener);

                break;
            case CHECKBOX_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.question_checkbox_type, parent, false);

                holder = new QuestionViewHolder(mContext, view, mResponseListener);

                break;
            case RADIO_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.question_radio_type, parent, false);

                holder = new QuestionViewHolder(mContext, view, mResponseListener);

                break;
            case STEPPER_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.question_stepper_type, parent, false);

                holder = new QuestionViewHolder(mContext, view, mResponseListener);

                break;
            case VIDEO_VIEW_TYPE:
                view = getLayoutInflater().inflate(R.layout.question_video_type, parent, false);

                holder = new QuestionViewHolder(mContext, view, mResponseListener);

                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no question set the holder is left unbound; the cast holds because
        // onCreateViewHolder only creates QuestionViewHolder instances.
        if (mQuestion != null) {
            QuestionViewHolder viewHolder = (QuestionViewHolder) holder;
            viewHolder.updateValue(mQuestion, mRequired, mActivity);
        }
    }

    /**
     * The adapter holds one question, so there is always exactly one row, whether or not a
     * question has been set yet.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Default for a missing question, a null type, or any type string not listed below. For
        // example "multi-slider" becomes RANGE_SLIDER_VIEW_TYPE (3), while "slider" or a
        // differently cased "Text" matches no case, since the string switch is case-sensitive, and
        // stays CONTENT_VIEW_TYPE (5).
        int type = CONTENT_VIEW_TYPE;

        if (mQuestion != null && mQuestion.getType() != null) {
            switch(mQuestion.getType()) {
                case "checkboxes":
                    type = CHECKBOX_VIEW_TYPE;

                    break;
                case "currency":
                    type = CURRENCY_VIEW_TYPE;

                    break;
                case "single-slider":
                    type = SINGLE_SLIDER_VIEW_TYPE;

                    break;
                case "multi-slider":
                    type = RANGE_SLIDER_VIEW_TYPE;

                    break;
                case "content":
                    type = CONTENT_VIEW_TYPE;

                    break;
                case "text":
                    type = TEXT_VIEW_TYPE;

                    break;
                case "radios":
                    type = RADIO_VIEW_TYPE;

                    break;
                case "number-stepper":
                    type = STEPPER_VIEW_TYPE;

                    break;
                case "video":
                    type = VIDEO_VIEW_TYPE;

                    break;
            }
        }

        return type;
    }

    private boolean isStepCountingEnabled() {
        return true;
    }

    private List<Integer> getViewTypes() {
        ArrayList<Integer> list = new ArrayList<Integer>();

        return list;
    }

    public void setFriends(List<Friend> friends) {
        mFriends = friends;
    }

    /**
     * Read at bind time and passed to updateValue, so setting it after a bind only affects later
     * binds.
     */
    public void setActivity(ActionActivity activity) {
        mActivity = activity;
    }
}
