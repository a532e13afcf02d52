/*
 * Shows the outcome of the question just answered in the hosting ActionActivity and sets up the
 * activity's next button. Each time the fragment resumes, populateAnswer reads the current
 * question, its solution and the stored answers from the activity. It sets the verdict title,
 * image, answer list and explanation, and marks the question correct or not. The radio and
 * checkbox methods then replace the list's adapter with a coloured option view for those question
 * types, so the last adapter set wins.
 */
package com.talvotra.fragments;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.activities.ActionActivity;
import com.talvotra.adapters.BaseHorizontalAdapter;
import com.talvotra.adapters.AnswerAdapter;
import com.talvotra.adapters.QuestionRadioAdapter;
import com.talvotra.components.CarrotTextView;
import com.talvotra.models.Solution;
import com.talvotra.models.ValueMap;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Answer Fragment shown after an user answer a question
 */
public class AnswerFragment extends BaseFragment {

    /**
     * Host activity, cast in onCreateView and again in onResume. Every question, solution, answer
     * map and the next button are read through it, so the fragment only works inside an
     * ActionActivity.
     */
    private ActionActivity mActivity;

    @InjectView(R.id.answer_scrollview)
    NestedScrollView mScrollview;

    @InjectView(R.id.correct_answer)
    CarrotTextView mCorrectAnswer;

    @InjectView(R.id.answer_title)
    CarrotTextView mAnswerTitle;

    @InjectView(R.id.answer_value_title)
    CarrotTextView mAnswerValueTitle;

    @InjectView(R.id.outcome_text)
    CarrotTextView mOutcomeText;

    @InjectView(R.id.did_you_know)
    CarrotTextView mOutcomeTextTitle;

    @InjectView(R.id.content_image)
    ImageView mContentImage;

    @InjectView(R.id.rv_list)
    RecyclerView mListRecyclerView;

    int position;

    /**
     * Adapter for the plain answer list; populateAnswer creates a new one each time it shows a
     * list.
     */
    AnswerAdapter mAnswerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.answer_item, container, false);

        mActivity = (ActionActivity) getActivity();

        // Fills the @InjectView fields from rootView; every view field stays null until this runs.
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity = (ActionActivity) getActivity();
        // The isCorrect argument is false; correctness is worked out inside populateAnswer from
        // the stored answers. Order matters: populateAnswer sets a plain list first, and the two
        // calls after it may replace that list's adapter with coloured options.
        populateAnswer(false, mActivity.getmCurrentSolution(), mActivity.getmCurrentQuestion().getKey());
        showCheckboxAnimation();
        showRadioAnimation();
    }

    @Override
    public void onStart() {
        super.onStart();
        // post queues the scroll to run after the current setup, once the content has been laid
        // out, so the answer is shown scrolled to the bottom.
        mScrollview.post(new Runnable() {
            public void run() {
                mScrollview.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Method to show Radio animation
     */
    private void showRadioAnimation() {
        if (mActivity.getmCurrentQuestion().getType().equals("radios")) {
            // The solution may be a String or an ArrayList whose first element is the right
            // option. Any other shape leaves correctAnswer null, and the method then changes
            // nothing.
            Object correctAnswerObj = mActivity.getmCurrentQuestion().getSolution().getValue();
            String correctAnswer = null;
            if(correctAnswerObj instanceof String){
                correctAnswer = (String) correctAnswerObj;
            } else if(correctAnswerObj != null && correctAnswerObj instanceof ArrayList){
                correctAnswer = ((ArrayList) correctAnswerObj).get(0).toString();
            }
            // For a radio question the user's choice is read from the response map as a String
            // under the question key.
            String userAnswer = (String) mActivity.mResponseMap.get(mActivity.getmCurrentQuestion().getKey());

            if (correctAnswer != null && userAnswer != null) {

                QuestionRadioAdapter mRadioAdapter = new QuestionRadioAdapter(getActivity());
                mRadioAdapter.setContentViewType(BaseHorizontalAdapter.SEE_RADIO_ANSWERS_VIEW_TYPE);
                List<ValueMap> mArrayCheckbox = new ArrayList<>();
                for (ValueMap valueMap : mActivity.getmCurrentQuestion().getValueMap()) {
                    // Each option starts white and unmarked; the correct option turns green and is
                    // marked answered, and a wrong user choice turns red. Example: with options A,
                    // B, C, solution B and user choice A, this gives A red, B green, C white.
                    boolean userAnswered = (userAnswer.equals(valueMap.getValue()) ? true:false);
                    valueMap.setColor("white");
                    valueMap.setAnswered(false);
                    if (correctAnswer.equals(valueMap.getValue())) {
                        valueMap.setColor("green");
                        valueMap.setAnswered(true);
                    } else {
                        if (userAnswered ) {
                            valueMap.setColor("red");
                        }
                    }
                    mArrayCheckbox.add(valueMap);
                }

                mRadioAdapter.setDataSource(mArrayCheckbox);
                mListRecyclerView.setAdapter(mRadioAdapter);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mListRecyclerView.setLayoutManager(layoutManager);

            }

        }
    }

    /**
     * Method to show Checkbox Animation
     */
    private void showCheckboxAnimation() {
        if (mActivity.getmCurrentQuestion().getType().equals("checkboxes")) {

            // For checkbox questions both the solution and the stored response are read as lists
            // of option values; if either is null nothing changes.
            List correctAnswer = (List) mActivity.getmCurrentQuestion().getSolution().getValue();
            List userAnswer = (List) mActivity.mResponseMap.get(mActivity.getmCurrentQuestion().getKey());

            if (correctAnswer != null && userAnswer != null) {

                List<Object> correctAnswerValues = new LinkedList<>();

                List<ValueMap> mArrayCheckbox = new ArrayList<>();
                for (ValueMap checkboxItem : mActivity.getmCurrentQuestion().getValueMap()) {
                    // Colour follows the solution and the answered flag follows the user: an
                    // option in the solution is green, and an option ticked outside it is red.
                    // Example: solution [a, b] and user [b, c] give a green unmarked, b green
                    // marked, c red marked and d white.
                    boolean correctAnswered = correctAnswer.contains(checkboxItem.getValue());
                    boolean userAnswered = userAnswer.contains(checkboxItem.getValue());

                    if (correctAnswered) {
                        checkboxItem.setColor("green");
                        checkboxItem.setAnswered(false);

                        if(userAnswered)
                            checkboxItem.setAnswered(true);
                    } else if ((!correctAnswered && !userAnswered)) {
                        checkboxItem.setColor("white");
                        checkboxItem.setAnswered(false);
                    } else {
                        checkboxItem.setColor("red");
                        if (userAnswered) {
                            checkboxItem.setAnswered(true);
                        } else {
                            checkboxItem.setAnswered(false);
                        }
                    }

                    mArrayCheckbox.add(checkboxItem);
                }

                // As with radios, this adapter replaces the plain list from populateAnswer; the
                // view type tells it to draw checkbox answers.
                QuestionRadioAdapter mRadioAdapter = new QuestionRadioAdapter(getActivity());
                mRadioAdapter.setDataSource(mArrayCheckbox);
                mListRecyclerView.setVisibility(View.VISIBLE);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRadioAdapter.setContentViewType(BaseHorizontalAdapter.SEE_CHECKBOX_ANSWERS_VIEW_TYPE);
                mListRecyclerView.setAdapter(mRadioAdapter);
                mListRecyclerView.setLayoutManager(layoutManager);
                mListRecyclerView.refreshDrawableState();
            }

        }
    }

    /**
     * Method to populate answer fragment
     * @param isCorrect Boolean
     * @param solution Solution
     */
    @SuppressWarnings("unchecked")
    public void populateAnswer(boolean isCorrect, Solution solution, String questionKey) {

        // Hidden first, so an image from an earlier call does not stay on screen when the current
        // question has no image URL.
        mContentImage.setVisibility(View.GONE);
        String img = mActivity.getmCurrentQuestion().getImageUrl();
        if (img != null && !img.isEmpty()) {
            mContentImage.setVisibility(View.VISIBLE);
            Picasso.get().load(img).into(mContentImage);
        }

        if (solution != null) {
            Object value = solution.getValue();

            // A non-empty solution means there is a right answer. The verdict starts as the
            // not-quite title with the question marked incorrect, and the checks below switch both
            // to correct on a match.
            if (value != null && !value.toString().equals("")) {
                mAnswerTitle.setText(getString(R.string.survey_answer_almost));
                mActivity.getmCurrentQuestion().setCorrect(false);
                mAnswerValueTitle.setVisibility(View.VISIBLE);

                // A single String is wrapped in a one-element list so the code below handles one
                // shape. For radios the option value is first swapped for that option's
                // default-language title, e.g. opt2 titled Paris becomes [Paris].
                if(value instanceof String) {
                    if(mActivity.getmCurrentQuestion().getType().equals("radios")) {
                        ValueMap[] tempValueMap = mActivity.getmCurrentQuestion().getValueMap();
                        for (ValueMap tempValueMap1 : tempValueMap) {
                            if (tempValueMap1.getValue().equals(value)) {
                                value = tempValueMap1.getTitle().getDefaultLanguage();
                                break;
                            }
                        }
                    }
                    List<Object> temp = new ArrayList<Object>();
                    temp.add(value);
                    value = temp;
                }

                if (value instanceof List) {
                    if (mActivity.mUserAnswers != null) {
                        Object userAnswer = mActivity.mUserAnswers.get(questionKey);
                        // The comparison uses the text form of both values, so a stored list [x]
                        // matches a solution list whose element prints as x.
                        if (String.valueOf(userAnswer).equals(String.valueOf(value))) {
                            mAnswerValueTitle.setVisibility(View.GONE);
                            mAnswerTitle.setText(getString(R.string.survey_answer_correct));
                            mActivity.getmCurrentQuestion().setCorrect(true);
                        }
                    }
                    // A solution that starts with two Doubles is a numeric range, shown as rounded
                    // bounds joined by a dash. For example, [2.4, 7.6] becomes the list [2-8], and
                    // the user's answer is compared with that text.
                    if (((List) value).size() >= 2 && ((List) value).get(0) instanceof Double && ((List) value).get(1) instanceof Double) {
                        double lower = (Double) ((List) value).get(0);
                        double upper = (Double) ((List) value).get(1);

                        int lowerRounded = (int) Math.round(lower);
                        int upperRounded = (int) Math.round(upper);

                        String temp = String.valueOf(lowerRounded).concat("-").concat(String.valueOf(upperRounded));
                        List<String> temp2 = new ArrayList<String>();
                        temp2.add(temp);
                        value = temp2;

                        if (mActivity.mUserAnswers != null) {
                            Object userAnswer = mActivity.mUserAnswers.get(questionKey);
                            if (String.valueOf(userAnswer).equals(value.toString())) {
                                mAnswerValueTitle.setVisibility(View.GONE);
                                mAnswerTitle.setText(getString(R.string.survey_answer_correct));
                                mActivity.getmCurrentQuestion().setCorrect(true);
                            }
                        }

                    }
                    mListRecyclerView.setVisibility(View.VISIBLE);
                    mAnswerAdapter = new AnswerAdapter(getActivity());

                    // For checkboxes the list shows the default-language titles of the options
                    // whose values are in the solution, in option order.
                    if (mActivity.getmCurrentQuestion().getType().equals("checkboxes")) {

                        List<Object> correctAnswerValues = new LinkedList<>();

                        for (ValueMap checkboxItem : mActivity.getmCurrentQuestion().getValueMap()) {
                            boolean correctAnswered = ((List) value).contains(checkboxItem.getValue());

                            if (correctAnswered) {
                                correctAnswerValues.add(checkboxItem.getTitle().getDefaultLanguage());
                            }

                        }
                        mAnswerAdapter.setDataSource(correctAnswerValues);

                        // Correct when the response has as many entries as the solution and every
                        // entry is in it, so order is ignored: solution [a, b] accepts [b, a] but
                        // not [a]. This check reads mResponseMap.
                        if (((List) value).size() == ((List) mActivity.mResponseMap.get(questionKey)).size() && ((List) value).containsAll((List) mActivity.mResponseMap.get(questionKey))) {
                            mAnswerValueTitle.setVisibility(View.GONE);
                            mAnswerTitle.setText(getString(R.string.survey_answer_correct));
                            mActivity.getmCurrentQuestion().setCorrect(true);
                        }

                    } else {
                        mAnswerAdapter.setDataSource((List) value);
                    }

                    mListRecyclerView.setAdapter(mAnswerAdapter);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    mListRecyclerView.setLayoutManager(layoutManager);
                    mCorrectAnswer.setVisibility(View.GONE);
                }
            } else {
                // With no right answer to show, the verdict title is hidden and the user's own
                // answer is shown instead: a String in the text view, or a List in the recycler
                // list.
                mAnswerTitle.setVisibility(View.GONE);
                mAnswerValueTitle.setText(getString(R.string.survey_your_answer));

                if (mActivity.mUserAnswers != null) {

                    Object userAnswer = mActivity.mUserAnswers.get(questionKey);
                    if (userAnswer != null) {
                        if (userAnswer instanceof String) {
                            mCorrectAnswer.setVisibility(View.VISIBLE);
                            mCorrectAnswer.setText(userAnswer.toString());
                        }

                        if (userAnswer instanceof List) {
                            mListRecyclerView.setVisibility(View.VISIBLE);
                            mAnswerAdapter = new AnswerAdapter(getActivity());
                            mAnswerAdapter.setDataSource((List) userAnswer);
                            mListRecyclerView.setAdapter(mAnswerAdapter);

                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            mListRecyclerView.setLayoutManager(layoutManager);
                            mCorrectAnswer.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // The explanation title and text appear only when the solution has a default-language
            // description; otherwise the title is hidden.
            if (solution.getDescription() != null && solution.getDescription().getDefaultLanguage() != null) {
                mOutcomeTextTitle.setVisibility(View.VISIBLE);

                mOutcomeText.setText(solution.getDescription().getDefaultLanguage());
            } else {
                mOutcomeTextTitle.setVisibility(View.GONE);
            }
        }

        // Points the activity's button at answerNext before its label and action are set below;
        // this runs even when solution is null.
        nextQuestion();

        boolean isLastQuestion = false;
        // The counter reaching the question count means no question follows, e.g. a counter of 5
        // with 5 questions.
        if (mActivity.mAnswerCounter >= mActivity.mQuestions.length) {
            isLastQuestion = true;
        }

        String nextButtonTxt;
        int mNextAction;

        // More questions give the next-question label with SKIP_ANSWER. At the end, a scored quiz
        // offers results with SHOW_RESULTS, and any other survey offers the reward with
        // COMPLETE_SURVEY.
        if (!isLastQuestion) {
            nextButtonTxt = getString(R.string.survey_next_question);
            mNextAction = ActionActivity.SKIP_ANSWER;
        } else {

            if (mActivity.isScored()) {
                nextButtonTxt = getString(R.string.quiz_see_results);
                mNextAction = ActionActivity.SHOW_RESULTS;
            } else {
                nextButtonTxt = getString(R.string.survey_btn_reward);
                mNextAction = ActionActivity.COMPLETE_SURVEY;
            }
        }

        mActivity.updateNextButton(false, nextButtonTxt, mNextAction);
    }

    /**
     * Method to set next question
     */
    public void nextQuestion() {
        mActivity.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.answerNext();
            }
        });
    }
}
