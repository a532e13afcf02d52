/*
 * Shows the results of a quiz. It reads the provider, results and action from intent extras and
 * sets the quiz title. It opens a full-screen dialog over the results, then fills a vertical list
 * of answered questions along with score and credit text. onCreate's order matters:
 * defineActionBarVisibility assigns mAction, which displayScoredQuizDialog and defineResults both
 * read. Retake closes this screen and relaunches ActionActivity with the same action and provider;
 * close and the dialog's skip button just finish, and onStart scrolls back to the top.
 */
package com.talvotra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.adapters.QuizResultsAdapter;
import com.talvotra.components.CarrotTextView;
import com.talvotra.components.CustomMessageDialog;
import com.talvotra.models.Action;
import com.talvotra.models.FeedItem;
import com.talvotra.models.Provider;
import com.talvotra.models.QuizResults;

import java.util.Arrays;

/**
 * Activity used to display the results of a quiz
 */
public class QuizResultsActivity extends BaseActivity {
    /**
     * Action
     */
    private FeedItem mAction;

    /**
     * Provider
     */
    private Provider mProvider;


    /**
     * Available until
     */
    public String mAvailable;

    private boolean mIsActionBarVisible;

    /**
     * RecyclerView that will host all the questions
     */
    @InjectView(R.id.rv_questions) RecyclerView mRecyclerView;

    /**
     * RecyclerView adapter
     */
    private QuizResultsAdapter mAdapter;

    /**
     * Quiz results
     */
    private QuizResults mResults;

    /**
     * TextView used to show the result status
     */
    @InjectView(R.id.txt_results_title) CarrotTextView mTitle;

    /**
     * TextView displaying the quiz title
     */
    @InjectView(R.id.txt_quiz_title) CarrotTextView mQuizTitle;

    /**
     * TextView displaying the result status
     */
    @InjectView(R.id.txt_results_description) CarrotTextView mDescription;

    /**
     * Scrollview wrapping the review questions section
     */
    @InjectView(R.id.quiz_scrollview) NestedScrollView mScrollview;


    /**
     * During an onboarding flow the back press is swallowed, so the user must leave through the
     * on-screen buttons.
     */
    @Override
    public void onBackPressed() {
        if (!isAnOnBoardingFlowView()) {
            super.onBackPressed();
        }
    }

    /**
     * The home (up) item finishes this screen; all other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                processed = true;
                break;
            default:
                processed = super.onOptionsItemSelected(item);
        }
        return processed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_results);
        ButterKnife.inject(this);

        // The extras must exist, and "survey" must hold results, because defineResults reads
        // mResults without a null check.
        Bundle bundle = getIntent().getExtras();
        mProvider = (Provider) bundle.getSerializable("selected_rewards_program");
        mResults = (QuizResults) bundle.getSerializable("survey");

        // Must run first: it is where mAction is assigned before the dialog and result text read
        // it.
        defineActionBarVisibility();
        displayScoredQuizDialog();
        defineResults();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posting defers the scroll until the view has been laid out, so fullScroll reaches the
        // real top; it repeats on each onStart, including on return to this screen.
        mScrollview.post(new Runnable() {
            @Override
            public void run() {
                mScrollview.fullScroll(View.FOCUS_UP);
            }
        });
    }

    /**
     * The description stays the incorrect-quiz tagline unless both a currency and an action exist;
     * then it shows the action's credits with the currency upper-cased, e.g. "pts" becomes "PTS".
     */
    private void displayScoredQuizDialog() {
        String currency = null;
        if(mProvider != null && mProvider.getCurrency() != null) {
            currency = mProvider.getCurrency().toUpperCase();
        }

        String description = getResources().getString(R.string.quiz_incorrect_tagline);
        if(currency != null && mAction != null) {
            description = getResources().getString(R.string.scored_quiz_result_description,
                    ((Action) mAction).getDisplayCredits(),
                    currency);
        }


        final CustomMessageDialog scoredQuizCustomDialog = new CustomMessageDialog.Builder()
                .withCustomDialog(R.layout.custom_full_screen_dialog)
                .withFullScreenMode(true)
                .withTitle(getResources().getString(R.string.quiz_incorrect_title))
                .withDrawableImage(R.drawable.ic_quiz)
                .withTimer(CustomMessageDialog.DO_NOT_CLOSE)
                .withSubtitle(getResources().getString(R.string.quiz_incorrect_subtitle))
                .withDescription(description)
                .withTextSizeDescription(getResources().getDimension(R.dimen.text_size_small))
                .withAffirmativeButtonLabel(getResources().getString(R.string.quiz_review_answer))
                .withSkipButtonVisible(true)
                .withSkipButtonLabel(getResources().getString(R.string.quiz_skip_link))
                .build();

        // The listener is set right after show; affirmative only dismisses the dialog and leaves
        // the results visible, while skip closes the whole activity.
        scoredQuizCustomDialog.show(getSupportFragmentManager(),"custom_msg_dialog");

        scoredQuizCustomDialog.setCustomMessageDialogListener(new CustomMessageDialog.SimpleCustomMessageDialogListener(){
            @Override
            public void onClickAffirmativeButton() {
                scoredQuizCustomDialog.dismiss();
            }

            @Override
            public void onClickSkipButton() {
                QuizResultsActivity.this.finish();
            }
        });
    }

    /**
     * Attaches the adapter on the recyclerviews and populates the sections
     */
    private void defineResults() {
        // The adapter is switched to the quiz-results view type before its data is set, and the
        // layout manager is a vertical linear list.
        mAdapter = new QuizResultsAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter.setContentViewType(QuizResultsAdapter.QUIZ_RESULTS_VIEW_TYPE);
        mAdapter.setDataSource(Arrays.asList(mResults.getQuizResults()));
        mRecyclerView.setLayoutManager(layoutManager);
        // The score is shown only when an action exists, e.g. 3 correct of 5 passes "3" and "5"
        // into the format string.
        if (mAction != null) {
            mTitle.setText(getString(R.string.quiz_result_score, String.valueOf(mResults.getTotalCorrect()),
                    String.valueOf(mResults.getTotalQuestions())));
        }
        // The currency is passed twice and unmodified here, unlike the upper-cased value used in
        // the dialog.
        if (mProvider != null && mAction != null) {
            mDescription.setText(getString(R.string.quiz_result_description,
            mProvider.getCurrency(), ((Action)mAction).getDisplayCredits(), mProvider.getCurrency()));
        }
    }

    /**
     * OnClickListener for the retake quiz button
     */
    @OnClick(R.id.btn_retake)
    public void onClickRetakeQuiz() {
        // This screen is closed and the quiz is opened again in its place.
        finish();
        displayNativeQuiz();
    }

    /**
     * OnCickListener for the close button
     */
    @OnClick(R.id.btn_close)
    public void onClickCloseQuiz() {
        finish();
    }


    /**
     * Displays the native quiz
     */
    private void displayNativeQuiz() {
        // hasScoredQuiz is always true, so subtitleType is always 1.
        boolean hasScoredQuiz = true;
        Intent showNativeActivity = new Intent(this, ActionActivity.class);
        // mAction is attached even when null; the provider extra is added only when present.
        showNativeActivity.putExtra("actions", mAction);
        if (mProvider != null) {
            showNativeActivity.putExtra("selected_rewards_program", mProvider);
        }
        int subtitleType = hasScoredQuiz ? 1 : 0;
        showNativeActivity.putExtra("extra_subtitle_type", subtitleType);
        startActivityForResult(showNativeActivity, 6);

    }


    /**
     * Shows the action's title and sets the action bar title
     */
    private void defineActionBarVisibility() {
        // mAction is assigned only here, and it is read as an Action throughout this class.
        mAction = (Action) getIntent().getExtras().getSerializable("actions");
        if (mAction != null) {
            String title = mAction.getTitle();
            mAvailable = ((Action)mAction).getAvailableUntilDate();
            mQuizTitle.setText(title);
        }
        // The action bar always shows the review-answer title, whatever the action is.
        getSupportActionBar().setTitle(getResources().getString(R.string.quiz_review_answer));
        enableUpButton(false);
    }
}
