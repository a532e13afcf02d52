/*
 * Shows one poll card in a feed list and runs a single vote on it. updateComponents first resets
 * the card (hidden logo, empty texts, hidden results, cleared learn-more link) and then fills it
 * from the FeedItem, cast to Poll: sponsor logo, question, solution text and one radio button per
 * answer. Checking a radio locks the buttons and, two seconds later, counts the vote locally,
 * hands it to the PollItemListener and, if the card still shows the same poll, swaps the radios
 * for a list of answer percentages built by populateResults. mTotalRespondents carries the vote
 * total from binding to that results step.
 */
package com.talvotra.holders;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.talvotra.R;
import com.talvotra.adapters.AnswerAdapter;
import com.talvotra.components.CarrotRadioGroup;
import com.talvotra.components.CarrotTextView;
import com.talvotra.components.CustomMessageDialog;
import com.talvotra.fragments.ActionViewFragment;
import com.talvotra.models.FeedItem;
import com.talvotra.models.Poll;
import com.talvotra.models.PollData;
import com.talvotra.models.PollValueMap;
import com.talvotra.models.PollVote;
import com.talvotra.util.ImageHandler;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class PollItemViewHolder extends RecyclerView.ViewHolder {


    @InjectView(R.id.img_partnership_logo)
    ImageView mSponsor;

    @InjectView(R.id.txt_question)
    CarrotTextView mQuestion;

    @InjectView(R.id.txt_solution_details)
    CarrotTextView mSolutionDetails;

    @Optional
    @InjectView(R.id.question_radios)
    CarrotRadioGroup mRadios;

    @InjectView(R.id.results_container)
    LinearLayout mResultsContainer;

    @InjectView(R.id.rv_answer)
    RecyclerView mRecyclerView;

    @Optional
    @InjectView(R.id.bottom_container)
    LinearLayout mLinearLayout;

    private AnswerAdapter mAdapter;

    private String urlLearnMore = null;

    private PollItemListener mPollItemListener;
    private FeedItem mFeedItem;

    private CustomMessageDialog mScoredQuizCustomDialog;
    private Context mContext;

    private ActionViewFragment.CustomAdListener mCustomAdListener;

    /**
     * Sum of respondents over all answers of the bound poll, recomputed on each bind that has
     * PollData, raised by one for the user's own vote and zeroed once populateResults has used it.
     */
    private int mTotalRespondents = 0;

    private ActionViewFragment.SelectedActionListener mSelectedActionListener;

    public interface PollItemListener {
        public void openCustomTabs(String url);

        public void sendPollData(int pollId, PollVote pollVote);
    }

    @Optional
    @OnClick(R.id.bottom_container)
    public void onClickLearnMore() {
        if (urlLearnMore != null && mPollItemListener != null) {
            mPollItemListener.openCustomTabs(urlLearnMore);
        }
    }


    public PollItemViewHolder(Context context, View itemView) {
        super(itemView);

        mContext = context;

        ButterKnife.inject(this, itemView);

        // The listener is found by type rather than passed in, so a Context that does not
        // implement PollItemListener leaves the holder without one.
        if (context instanceof PollItemListener) {
            mPollItemListener = (PollItemListener) context;
        }
    }

    public void updateComponents(FeedItem feedItem) {
        this.mFeedItem = feedItem;

        // Resetting first matters because holders are recycled: where the new poll sets nothing,
        // such as when it has no PollData, the previous poll's values would otherwise remain.
        initializeComponents();
        updateWithFeedItem(mFeedItem);

    }

    private void initializeComponents() {
        mSponsor.setVisibility(View.INVISIBLE);

        mQuestion.setText("");
        mSolutionDetails.setText("");

        mResultsContainer.setVisibility(View.GONE);

        urlLearnMore = null;
        if (mLinearLayout != null) {
            mLinearLayout.setVisibility(View.VISIBLE);
        }

    }


    private void updateWithFeedItem(FeedItem feedItem) {

        mTotalRespondents = 0;
        final Poll poll = (Poll) feedItem;

        if (poll != null) {

            mSponsor.setVisibility(View.VISIBLE);
            String img = ImageHandler.getInstance().getImageByScreenSize(poll.getImages().getSponsor());
            // Without a usable image URL the pending Picasso load is cancelled and the drawable
            // cleared, so an older request finishing late cannot put another poll's logo into this
            // recycled view.
            if (!TextUtils.isEmpty(img)) {
                Picasso.get().load(img).into(mSponsor);
            } else {
                Picasso.get().cancelRequest(mSponsor);
                mSponsor.setImageDrawable(null);
            }
            final PollData pollData = poll.getPoll();

            if (pollData != null) {

                mQuestion.setText(pollData.getTitle());
                mSolutionDetails.setText(pollData.getSolution().getDescription());

                mRadios.setVisibility(View.VISIBLE);
                mRadios.removeAllViews();

                for (int i = 0; i < pollData.getValueMap().length; i++) {
                    PollValueMap value = pollData.getValueMap()[i];
                    // The change listener below indexes the value map with the checked id, which
                    // relies on this index i being the id that addPollRadioButton gives the
                    // button.
                    mRadios.addPollRadioButton(value.getTitle(), i, "white");
                    mTotalRespondents = mTotalRespondents + value.getNumRespondents();
                }


                mRadios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, @IdRes final int i) {
                        // Making every button unclickable right away prevents a second vote during
                        // the two-second delay.
                        for (int count = 0; count < mRadios.getChildCount(); count++) {
                            ((RadioButton) mRadios.getChildAt(count)).setClickable(false);
                        }

                        // Show the results after a short delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Example: answers with 3 and 1 respondents give a total of 4 at
                                // bind time; voting for the second raises its count to 2 here and
                                // the total to 5 below, so populateResults shows 60% and 40%.
                                pollData.getValueMap()[i].increaseNumRespondentsByOne();
                                HashMap<String, String> answer = new HashMap<>();
                                // The vote maps the poll's key to the chosen answer's value and is
                                // sent before the rebind check, so it goes out even when the
                                // holder now shows another item.
                                answer.put(pollData.getKey(), pollData.getValueMap()[i].getValue());
                                PollVote pollVote = new PollVote(pollData.getId(), answer);
                                mPollItemListener.sendPollData(poll.getId(), pollVote);
                                // The views are updated only while the holder still shows this poll.
                                if (mFeedItem != poll) {
                                    return;
                                }
                                mTotalRespondents++;
                                populateResults(pollData);
                                mResultsContainer.setVisibility(View.VISIBLE);
                                mRadios.setVisibility(View.GONE);
                                if (poll != null && poll.getCta() != null) {
                                    urlLearnMore = poll.getCta().getUrl();
                                } else {
                                    mLinearLayout.setVisibility(View.GONE);
                                }
                            }
                        }, 2000);
                    }
                });
            }
        }
    }

    /**
     * Turns each answer's count into a whole percentage of mTotalRespondents, rounded to nearest,
     * and shows the answers in a fresh vertical list. For 1 of 3 respondents, 1 * 100.0 / 3 = 33.3
     * rounds to 33; a total of zero gives 0% for every answer instead of dividing by zero.
     */
    private void populateResults(PollData pollData) {
        int i;
        int maxValue = 0;
        List<Object> answerValues = new LinkedList<>();
        for (PollValueMap value : pollData.getValueMap()) {
            if (mTotalRespondents > 0) {
                i = (int) Math.round(value.getNumRespondents() * 100.0 / mTotalRespondents);
            } else {
                i = 0;
            }
            value.setPercentage(i);

            // setMaxValue is called whenever a percentage beats all earlier ones, so with 20%, 50%
            // and 30% both the first and second answers get it, each with its own value.
            if (i > maxValue) {
                maxValue = i;
                value.setMaxValue(maxValue);
            }
            answerValues.add(value);
        }
        mTotalRespondents = 0;
        mRecyclerView.setVisibility(View.VISIBLE);
        mAdapter = new AnswerAdapter(mContext);
        mAdapter.setDataSource(answerValues);
        mRecyclerView.setAdapter(mAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }
}
