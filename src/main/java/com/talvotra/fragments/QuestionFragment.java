/*
 * Shows one survey or quiz question inside ActionActivity and records the user's answer. The
 * activity calls populateQuestion per question, which refreshes the QuestionsAdapter, decides
 * whether an answer is required, and picks the next action and button label for the activity.
 * Input callbacks (text changes, checkbox toggles, video completion) enable the activity's button
 * and bind it to saveResponse. saveResponse turns widget state into a response value, sends the
 * response map to the API and moves the activity on. Most shared state, such as the answer
 * counter, response map and response id, lives on the activity and is changed here directly.
 */
package com.talvotra.fragments;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.talvotra.R;
import com.talvotra.activities.ActionActivity;
import com.talvotra.adapters.BaseHorizontalAdapter;
import com.talvotra.adapters.QuestionRadioAdapter;
import com.talvotra.adapters.QuestionsAdapter;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotEditText;
import com.talvotra.components.CarrotRadioGroup;
import com.talvotra.components.CarrotTextView;
import com.talvotra.components.CurrencyEditText;
import com.talvotra.components.CurrencyFrenchEditText;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.holders.QuestionViewHolder;
import com.talvotra.models.Multilanguage;
import com.talvotra.models.Question;
import com.talvotra.models.Response;
import com.talvotra.models.ValueMap;
import com.talvotra.util.DateUtils;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Registered with the QuestionsAdapter as its response listener, so showResponseIsNeeded and
 * removeResponseMessage toggle the response-needed text; the checkbox callbacks fill the selection
 * lists below.
 */
public class QuestionFragment extends BaseFragment implements
        QuestionRadioAdapter.RadioListener,
        QuestionViewHolder.ResponseListener {

    /**
     * Values of mNextAction sent to the activity through updateNextButton; populateQuestion also
     * passes 2, 3 and ActionActivity.COMPLETE_SURVEY as they stand, while saveResponse only tests
     * for VIEW_ANSWER.
     */
    private static final int SKIP_ANSWER = 0;
    private static final int VIEW_ANSWER = 1;
    /**
     * Appended, after three spaces, to a question's own button text in populateQuestion.
     */
    private static final String RIGHTWARDS_ARROW = "   \u2794";

    @InjectView(R.id.question_title)
    @Optional
    CarrotTextView mQuestionTitle;
    @InjectView(R.id.question_type)
    @Optional
    CarrotTextView mQuestionType;
    @InjectView(R.id.stepper_plus)
    @Optional
    CarrotTextView mStepperPlus;
    @InjectView(R.id.stepper_minus)
    @Optional
    CarrotTextView mStepperMinus;
    @InjectView(R.id.stepper_value)
    @Optional
    CarrotTextView mStepperValue;
    @InjectView(R.id.content_image)
    @Optional
    ImageView mContentImage;
    @InjectView(R.id.question_slider_view)
    @Optional
    LinearLayout mSliderView;
    @InjectView(R.id.question_slider_tooltip)
    @Optional
    CarrotTextView mSliderTooltip;
    @InjectView(R.id.question_slider)
    @Optional
    CrystalSeekbar mSlider;
    @InjectView(R.id.question_range_slider_view)
    @Optional
    LinearLayout mRangeSliderView;
    @InjectView(R.id.question_range_slider_tooltip)
    @Optional
    CarrotTextView mRangeSliderTooltip;
    @InjectView(R.id.question_range_slider)
    @Optional
    CrystalRangeSeekbar mRangeSlider;
    @InjectView(R.id.question_container)
    @Optional
    LinearLayout mQuestionContainer;
    @InjectView(R.id.video_view)
    @Optional
    VideoView mVideoView;
    @InjectView(R.id.question_stepper_view)
    @Optional
    LinearLayout mStepperView;
    @InjectView(R.id.question_text_view)
    @Optional
    LinearLayout mTextView;
    @InjectView(R.id.question_text)
    @Optional
    CarrotEditText mQuestionText;
    @InjectView(R.id.question_currency_text)
    @Optional
    CurrencyEditText mQuestionCurrencyText;
    @InjectView(R.id.question_fr_currency_text)
    @Optional
    CurrencyFrenchEditText mQuestionFrenchCurrencyText;
    @InjectView(R.id.question_radio_view)
    @Optional
    LinearLayout mRadioView;
    @InjectView(R.id.question_radios)
    @Optional
    CarrotRadioGroup mRadios;
    @InjectView(R.id.txt_response_needed)
    @Optional
    CarrotTextView mTxtResponseNeeded;
    @InjectView(R.id.play_button)
    @Optional
    ImageButton mBtnPlay;
    @InjectView(R.id.expand_button)
    @Optional
    ImageButton mBtnExpand;
    @InjectView(R.id.scrollView)
    @Optional
    NestedScrollView mScrollView;
    @InjectView(R.id.video_frame)
    @Optional
    FrameLayout mVideoFrame;
    @InjectView(R.id.rv_checkbox)
    @Optional
    RecyclerView mCheckboxRecyclerView;
    @InjectView(R.id.rv_question)
    @Optional
    RecyclerView mRecyclerView;
    private ActionActivity mActivity;
    private QuestionsAdapter mAdapter;

    /**
     * Checkbox selections kept as two parallel lists: stored values go to the response map, titles
     * to the answer shown to the user. addCheckboxItem and removeCheckboxItem keep them in step,
     * and populateQuestion replaces both per question.
     */
    List<String> mArrayResponseKey = new ArrayList<>();
    List<String> mArrayResponseValue = new ArrayList<>();
    /**
     * The question whose answer saveResponse records; set by populateQuestion or
     * saveResponse(Question). While it is null, getUserResponse stores nothing.
     */
    private Question mQuestion;
    int position;
    /**
     * populateQuestion resets this for each question, then sets it to true when the survey lists
     * any required question or this question is a required non-content one. ActionActivity's
     * updateNextButton also sets it to true.
     */
    public boolean isRequired = false;
    /**
     * Chosen in populateQuestion, then read by saveResponse and its success callback to choose
     * between revealing the answer, moving on or completing.
     */
    int mNextAction;
    /**
     * The text of the currency field chosen in onCreateView, read as a string in the currency case
     * of getUserResponse.
     */
    private CharSequence mCurrencyValue;
    QuestionRadioAdapter mRadioAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Passing false leaves attaching the root to container to the fragment machinery, which
        // adds the returned view itself.
        final View root = inflater.inflate(R.layout.question_holder, container, false);
        // The cast requires ActionActivity as host; any other activity throws ClassCastException
        // here.
        mActivity = (ActionActivity) getActivity();
        position = 0;
        // Injection must precede initRecyclerView and setCustomEditText, which use mRecyclerView
        // and the currency fields.
        ButterKnife.inject(this, root);
        initRecyclerView();
        // The currency case of getUserResponse reads the field that matches the locale.
        setCustomEditText(Locale.getDefault().getLanguage().equals("fr") ? mQuestionFrenchCurrencyText : mQuestionCurrencyText);
        return root;
    }

    /**
     * Attaches the adapter to rv_question with the activity's current question and required keys
     * in a vertical list; populateQuestion later swaps the question and keys on this same adapter.
     */
    private void initRecyclerView() {
        mAdapter = new QuestionsAdapter(mActivity);
        mAdapter.setQuestion(mActivity.getmCurrentQuestion());
        mAdapter.setRequired(mActivity.getRequiredList());
        mAdapter.setActivity(mActivity);
        mAdapter.setResponseListener(this);

        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Title and image come from the activity's current question, while updateSurveyView gets the
     * question passed in; onResume passes that same current question. The image is shown and
     * loaded only for a non-empty URL.
     */
    private void loadHeaderContent(final Question question) {
        mQuestionTitle.setText(mActivity.getmCurrentQuestion().getTitle().getDefaultLanguage());
        final String img = mActivity.getmCurrentQuestion().getImageUrl();
        mActivity.updateSurveyView(question, mActivity.mAnswerCounter);
        if (!TextUtils.isEmpty(img)) {
            mContentImage.setVisibility(View.VISIBLE);
            Picasso.get().load(img).into(mContentImage);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until the activity has a current question, because loadHeaderContent reads its
        // title.
        if (mActivity.getmCurrentQuestion() != null)
            loadHeaderContent(mActivity.getmCurrentQuestion());
    }

    /**
     * Sets up the view and button for one question; required holds the keys of required questions
     * and may be null. Returns at once when the fragment is not attached, since getString and the
     * views below need an attached fragment.
     */
    public void populateQuestion(final Question question, String[] required) {
        if (!isAdded()) {
            return;
        }

        // The adapter is updated and redrawn first, so its rows already match the new question
        // when the button state is set.
        mAdapter.setQuestion(question);
        mAdapter.setRequired(required);
        mAdapter.setActivity(this.mActivity);
        mAdapter.setResponseListener(this);

        mAdapter.notifyDataSetChanged();
        isRequired = false;
        // New lists rather than clear(), so a list handed out by getUserResponse for the previous
        // checkbox question keeps its contents.
        mArrayResponseKey = new ArrayList<>();
        mArrayResponseValue = new ArrayList<>();
        if (required != null && required.length > 0) {
            isRequired = true;
        }
        mQuestion = question;
        mQuestionTitle.setText(question.getTitle().getDefaultLanguage());
        this.mActivity.updateSurveyView(question, this.mActivity.mAnswerCounter);
        // A null required array marks nothing as required. Content
        // questions are not made required by this check.
        if (required != null && Arrays.asList(required).contains(question.getKey()) && !question.getType().equals("content")) {
            isRequired = true;
        }
        mTxtResponseNeeded.setText(this.mActivity.getResources().getString(R.string.survey_response_needed));
        mTxtResponseNeeded.setVisibility(View.GONE);

        if (question.getUnits() != null) {
            question.getUnits();
        }

        final String img = question.getImageUrl();
        if (!TextUtils.isEmpty(img)) {
            mContentImage.setVisibility(View.VISIBLE);
            Picasso.get().load(img).into(mContentImage);
        }

        mNextAction = SKIP_ANSWER;
        boolean hasNoSolution = false;
        boolean hasNoDescription = false;
        // Compared before the counter advances: with five questions, counter 4 gives 4 + 1 >= 5,
        // so the fifth question is last.
        boolean isLast = (this.mActivity.mAnswerCounter + 1 >= this.mActivity.mQuestions.length);

        // A null solution value and one whose string form is empty both count as having no
        // solution.
        if (question.getSolution().getValue() == null || question.getSolution().getValue().toString().isEmpty()) {
            // The question does not have answer specified in the survey
            hasNoSolution = true;
        }

        if (question.getSolution().getDescription().getDefaultLanguage() == null || question.getSolution().getDescription().getDefaultLanguage().toString().isEmpty()) {
            // The question does not have description of answer specified in the survey
            hasNoDescription = true;
        }

        boolean hasSolution = !(hasNoSolution) ? true : false;
        String nextText = "";
        // Neither solution nor description: the label depends on isLast and isScored, and the
        // action is 3 for a scored quiz, COMPLETE_SURVEY for the last unscored question, otherwise
        // SKIP_ANSWER. For example, question 2 of 5 in an unscored survey gets
        // survey_next_question and SKIP_ANSWER.
        if (hasNoSolution && hasNoDescription) {
            // Nothing to reveal, go on to the next step
            if (isLast) {
                if (this.mActivity.isScored()) {
                    nextText = getString(R.string.quiz_see_results);
                } else {
                    nextText = getString(R.string.survey_btn_reward);
                }
            } else {
                nextText = getString(R.string.survey_next_question);
            }

            if (this.mActivity.isScored()) {
                mNextAction = 3;
            } else {
                mNextAction = isLast ? ActionActivity.COMPLETE_SURVEY : SKIP_ANSWER;
            }
        } else if (hasSolution) {
            // The answer can be viewed
            nextText = getString(R.string.survey_next_answer);
            // Any solution value leads here whatever the description, so saveResponse will call
            // viewAnswer.
            mNextAction = VIEW_ANSWER;
        } else if (isLast && hasNoDescription) {
            if (this.mActivity.isScored()) {
                nextText = getString(R.string.quiz_see_results);
                mNextAction = 3;
            } else {
                nextText = getString(R.string.survey_btn_reward);
                mNextAction = 2;
            }
        } else {
            // Only a description of the answer exists
            nextText = getString(R.string.survey_submit_answer);
            // VIEW_ANSWER here too, so saveResponse shows the description through viewAnswer.
            mNextAction = VIEW_ANSWER;
        }

        // A question's own button text replaces the label chosen above and gets the arrow, but
        // mNextAction stays as chosen.
        final Multilanguage buttonText = question.getButtonText();
        if (buttonText != null && !TextUtils.isEmpty(buttonText.getDefaultLanguage())) {
            nextText = buttonText.getDefaultLanguage() + RIGHTWARDS_ARROW;
        }
        this.mActivity.updateNextButton(isRequired, nextText, mNextAction);

        // Optional questions get the button bound to saveResponse at once; required ones wait for
        // an input callback (text, checkbox, video completion) to call saveAnswer.
        if (!isRequired) {
            saveAnswer();
        }
    }

    /**
     * While the field is empty the button is disabled; once it has text the button is enabled and
     * bound to saveResponse. saveAnswer runs on every non-empty change, each time replacing the
     * click listener with an equivalent one.
     */
    private TextWatcher getTextChangedListener() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().isEmpty()) {
                    mActivity.disableButton();
                } else {
                    mActivity.enableButton();
                    saveAnswer();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
    }

    /**
     * The parameter shadows the mQuestionCurrencyText field, so this acts on whichever field
     * onCreateView passed, possibly the French one; mCurrencyValue keeps the object getText
     * returns at this point.
     */
    private void setCustomEditText(CarrotEditText mQuestionCurrencyText) {
        mQuestionCurrencyText.addTextChangedListener(getTextChangedListener());
        mQuestionCurrencyText.formatCurrencyValue();
        mCurrencyValue = mQuestionCurrencyText.getText();
    }

    /**
     * Plays the video at URI and wires its controls. For a required video question, reaching the
     * end of playback is what enables the button and binds it to saveResponse.
     */
    public void resizeVideo(final Uri URI) {

        mVideoView.setVideoURI(URI);
        mVideoView.start();
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mActivity.enableButton();
                saveAnswer();
            }
        });

        mBtnExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the requested orientation: landscape goes back to portrait with bars
                // shown, and any other value, unspecified included, goes to fullscreen landscape.
                if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mActivity.showBars();
                    mBtnExpand.setImageResource(R.drawable.ic_fullscreen);
                    mVideoFrame.setPadding(8, 8, 8, 8);
                } else {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mActivity.getSupportActionBar().hide();

                    DisplayMetrics dm = new DisplayMetrics();
                    mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // The frame is stretched to fill its parent, then raised, followed by the
                    // video and both buttons, so they are drawn above the frame's siblings.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mVideoFrame.setLayoutParams(lp);
                    mVideoFrame.bringToFront();
                    mActivity.hideBars();
                    mVideoView.bringToFront();
                    mBtnPlay.bringToFront();
                    mBtnExpand.bringToFront();
                    mBtnExpand.setImageResource(R.drawable.ic_fullscreen_exit);
                }
            }
        });

        mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows what the next tap will do: the play icon while paused, the pause
                // icon while playing.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mBtnPlay.setImageResource(R.drawable.ic_play_circle);
                } else {
                    mVideoView.start();
                    mBtnPlay.setImageResource(R.drawable.ic_pause_circle);
                }
            }
        });
    }

    private void playFullScreenVideo() {

    }

    @Override
    public void showResponseIsNeeded() {
        mTxtResponseNeeded.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeResponseMessage() {
        mTxtResponseNeeded.setVisibility(View.GONE);
    }

    /**
     * setOnClickListener replaces any earlier listener, so repeated calls still leave a single
     * binding to saveResponse.
     */
    public void saveAnswer() {
        mActivity.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveResponse();
            }
        });
    }

    /**
     * Lets a caller record the answer for a given question by replacing mQuestion before saving.
     */
    public void saveResponse(Question question) {
        mQuestion = question;
        saveResponse();
    }

    /**
     * The counter and numerator advance before the request is sent, so the success callback
     * compares the already-advanced counter with the question count; navigation at the end runs at
     * once without waiting for the request.
     */
    public void saveResponse() {
        // Pair response values to the question key
        final Pair<Object, List<String>> answer = getUserResponse();
        // Only the display strings go to mUserAnswers; the values to send were put into
        // mResponseMap inside getUserResponse.
        mActivity.mUserAnswers.put(mQuestion.getKey(), answer.second);

        Response response = new Response();
        // Reuses an existing id so the same response is updated: the action's own response id
        // first, then the id returned by an earlier call, else none. Ids of zero or below count as
        // absent.
        if (mActivity.mAction.getResponse() != null && mActivity.mAction.getResponse().getId() > 0) {
            response.setId(mActivity.mAction.getResponse().getId());
        } else if (mActivity.mResponseId > 0) {
            response.setId(mActivity.mResponseId);
        }

        // The whole map, holding every answer so far, is sent each time, and the total is its size
        // rather than the counter.
        response.setTotalAnswers(mActivity.mResponseMap.size());
        response.setAnswers(mActivity.mResponseMap);
        mActivity.mAction.setResponse(response);

        mActivity.mAnswerCounter++;
        mActivity.mNumerator++;

        // Send responses to the endpoint
        CarrotApiManager.getInstance().sendResponse(mActivity.mAction.getId(), mActivity.mAction, new OnboardFlowCarrotCallback<JSONObject>(getBaseActivity()) {
            @Override
            public void success(JSONObject responseId, retrofit.client.Response response) {
                super.success(responseId, response);

                // onEndApiCall runs on success and on failure alike.
                QuestionFragment.this.onEndApiCall();

                try {
                    if (responseId.has("id")) {
                        QuestionFragment.this.mActivity.mResponseId = responseId.getInt("id");
                    }
                    // Completes only once the last answer is acknowledged and no answer is to be
                    // revealed; with five questions, the fifth save raises the counter to 5, which
                    // meets the length.
                    if (mNextAction != VIEW_ANSWER && QuestionFragment.this.mActivity.mQuestions != null
                            && QuestionFragment.this.mActivity.mAnswerCounter >= QuestionFragment.this.mActivity.mQuestions.length) {
                        // Survey is finished
                        QuestionFragment.this.mActivity.callCompleteActionEndpoint(QuestionFragment.this.mActivity.mAction, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                QuestionFragment.this.onEndApiCall();
            }
        });

        // When there is an answer to reveal, the activity shows it; otherwise the next question is
        // shown while any remain. When none remain nothing happens here, and completion is left to
        // the success callback.
        if (mNextAction == VIEW_ANSWER) {
            mActivity.viewAnswer();
        } else if (mActivity.mQuestions != null && mActivity.mAnswerCounter < mActivity.mQuestions.length) {
            mActivity.viewQuestion();
        }
    }


    private void showAnswerAnimation() {
        mCheckboxRecyclerView.setVisibility(View.VISIBLE);
        mRadioAdapter = new QuestionRadioAdapter(getActivity());
        mRadioAdapter.setContentViewType(BaseHorizontalAdapter.SEE_CHECKBOX_ANSWERS_VIEW_TYPE);

        ValueMap[] valueMaps = mQuestion.getValueMap();
        mRadioAdapter.setDataSource(Arrays.asList(valueMaps));
        mCheckboxRecyclerView.setAdapter(mRadioAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mCheckboxRecyclerView.setLayoutManager(layoutManager);
        mCheckboxRecyclerView.refreshDrawableState();
    }

    /**
     * Reads the widget for mQuestion's type, stores the value to send in mActivity.mResponseMap
     * under the question key, and returns the display strings. The first element of the pair is
     * always the empty response string. An unknown type or a null mQuestion stores nothing and
     * returns an empty list.
     */
    private Pair getUserResponse() {
        List<String> responseValues = new LinkedList<>();
        Pair<Object, List<String>> responses;
        String response = "";
        if (mQuestion != null) {

            switch (mQuestion.getType()) {
                case "radios":
                    // The checked button id is used as an index into the value map, so radio ids
                    // must be 0-based positions matching it; with no selection the id is -1 and
                    // nothing is recorded.
                    if (mRadios.getCheckedRadioButtonId() >= 0 && mQuestion.getValueMap() != null) {
                        String radioValue = mQuestion.getValueMap()[mRadios.getCheckedRadioButtonId()].getValue();
                        mActivity.mResponseMap.put(mQuestion.getKey(), radioValue);
                        responseValues.add(mQuestion.getValueMap()[mRadios.getCheckedRadioButtonId()].getTitle().getDefaultLanguage());
                    }
                    break;
                case "checkboxes":
                    // Fill user answers by pairing question key with user response
                    List<String> value = mArrayResponseKey;
                    mActivity.mResponseMap.put(mQuestion.getKey(), value);
                    responseValues = mArrayResponseValue;

                    break;
                case "single-slider":
                    // A single slider reports through its minimum value; intValue drops any
                    // fraction from the stored number, while the display string uses the Number's
                    // own text.
                    int respValue = mSlider.getSelectedMinValue().intValue();
                    mActivity.mResponseMap.put(mQuestion.getKey(), respValue);
                    responseValues.add(mSlider.getSelectedMinValue().toString());
                    break;

                case "multi-slider":
                    // Stored as a two-element array of min and max; shown as, for example, 20-45
                    // for a range from 20 to 45.
                    int[] valueMax = {mRangeSlider.getSelectedMinValue().intValue(), mRangeSlider.getSelectedMaxValue().intValue()};
                    mActivity.mResponseMap.put(mQuestion.getKey(), valueMax);
                    responseValues.add(mRangeSlider.getSelectedMinValue().intValue() + "-" + mRangeSlider.getSelectedMaxValue().intValue());

                    break;

                case "number-stepper":
                    String numValue = mStepperValue.getText().toString();
                    // The stepper text must be a plain integer; any other text throws
                    // NumberFormatException, and saveResponse stops before anything is sent.
                    int resNum = Integer.parseInt(numValue);
                    mActivity.mResponseMap.put(mQuestion.getKey(), resNum);
                    responseValues.add(numValue);
                    break;

                case "text":
                    String textValue = mQuestionText.getText().toString();
                    mActivity.mResponseMap.put(mQuestion.getKey(), textValue);
                    responseValues.add(mQuestionText.getText().toString());
                    break;

                case "currency":
                    String curValue = mCurrencyValue.toString();
                    // After removing "$" and trimming, only a plain integer may remain. For
                    // example, "$ 1200" stores 1200, while separators or decimals throw
                    // NumberFormatException, and an empty field stores nothing. The display list
                    // keeps the unstripped text.
                    curValue = curValue.replace("$", "").trim();
                    if (!curValue.isEmpty()) {
                        mActivity.mResponseMap.put(mQuestion.getKey(), Integer.parseInt(curValue));
                    }
                    responseValues.add(mCurrencyValue.toString());
                    break;
                case "video":
                    // Records the device time at saving, formatted with a literal 'Z' appended, in
                    // place of any user input.
                    String videoDate = DateUtils.convertDateToString(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    mActivity.mResponseMap.put(mQuestion.getKey(), videoDate);
                    responseValues.add("Video");
                    break;
                case "content":
                    String contentString = "";
                    // An empty string is stored so the key still appears in the map.
                    mActivity.mResponseMap.put(mQuestion.getKey(), contentString);
                    responseValues.add("Content");
                    break;
            }
        }
        responses = new Pair<>(response, responseValues);
        return responses;
    }

    @Override
    public void addCheckboxItem(ValueMap valueMap) {
        // Value and title are appended together so both lists stay in the same order; the same box
        // reported twice adds duplicates.
        mArrayResponseKey.add(valueMap.getValue());
        mArrayResponseValue.add(valueMap.getTitle().getDefaultLanguage());
        mActivity.enableButton();
        saveAnswer();
    }

    @Override
    public void removeCheckboxItem(ValueMap valueMap) {
        // List.remove(Object) drops only the first equal element from each list. When nothing is
        // left the button is disabled, but the click binding from saveAnswer stays.
        mArrayResponseKey.remove(valueMap.getValue());
        mArrayResponseValue.remove(valueMap.getTitle().getDefaultLanguage());
        if (mArrayResponseKey.isEmpty()) {
            mActivity.disableButton();
        }
    }
}
