/*
 * Binds one survey question to a list row and turns the user's input into an answer for the
 * hosting ActionActivity. updateValue injects the views, shows only the input for the question's
 * type, wires listeners, and sets the activity's next button text, action code and required flag.
 * Input listeners call enableButton and saveAnswer. saveAnswer replaces the button's click
 * handler, and a click runs getUserResponse, which writes the typed value into the activity's
 * mResponseMap and passes a display list to saveResponse. updateValue must run before any listener
 * or saveAnswer, because it is the only place mActivity is set.
 */
package com.talvotra.holders;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.IdRes;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.talvotra.R;
import com.talvotra.activities.ActionActivity;
import com.talvotra.adapters.BaseHorizontalAdapter;
import com.talvotra.adapters.QuestionRadioAdapter;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotEditText;
import com.talvotra.components.CarrotRadioGroup;
import com.talvotra.components.CarrotRangeSeekBar;
import com.talvotra.components.CarrotSeekBar;
import com.talvotra.components.CarrotTextView;
import com.talvotra.components.CurrencyEditText;
import com.talvotra.components.CurrencyFrenchEditText;
import com.talvotra.models.Multilanguage;
import com.talvotra.models.Question;
import com.talvotra.models.Survey;
import com.talvotra.models.ValueMap;
import com.talvotra.util.DateUtils;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the adapter's RadioListener so checkbox rows can report each tick and untick back to
 * this holder.
 */
public class QuestionViewHolder extends RecyclerView.ViewHolder implements QuestionRadioAdapter.RadioListener
{
    /**
     * Three spaces followed by an arrow. It is appended to custom button text from the question.
     */
    private static final String RIGHTWARDS_ARROW = " " + " " + " " + "\u2794";
    /**
     * Action code handed to the activity with the button text. updateValue recomputes it on every
     * bind.
     */
    int mNextAction;
    int position;
    private static final String EMPTY_TEXT = "";
    /**
     * Every view is optional, so any of them may be null. Each type branch in updateValue uses its
     * own views directly, so the layout must contain the views for the question types it shows.
     */
    @InjectView(R.id.answer_item)
    @Optional CarrotTextView mAnswerItem;
    @InjectView(R.id.question_title)
    @Optional CarrotTextView mQuestionTitle;
    @InjectView(R.id.question_type)
    @Optional CarrotTextView mQuestionType;
    @InjectView(R.id.stepper_plus)
    @Optional CarrotTextView mStepperPlus;
    @InjectView(R.id.stepper_minus)
    @Optional CarrotTextView mStepperMinus;
    @InjectView(R.id.stepper_value)
    @Optional CarrotTextView mStepperValue;
    @InjectView(R.id.content_image)
    @Optional ImageView mContentImage;
    @InjectView(R.id.question_slider_view)
    @Optional LinearLayout mSliderView;
    @InjectView(R.id.question_slider_tooltip)
    @Optional CarrotTextView mSliderTooltip;
    @InjectView(R.id.question_slider)
    @Optional CarrotSeekBar mSlider;
    @InjectView(R.id.question_range_slider_view)
    @Optional LinearLayout mRangeSliderView;
    @InjectView(R.id.question_range_slider_tooltip)
    @Optional CarrotTextView mRangeSliderTooltip;
    @InjectView(R.id.question_range_slider)
    @Optional CarrotRangeSeekBar mRangeSlider;
    @InjectView(R.id.question_container)
    @Optional LinearLayout mQuestionContainer;
    @InjectView(R.id.video_view)
    @Optional VideoView mVideoView;
    @InjectView(R.id.question_stepper_view)
    @Optional LinearLayout mStepperView;
    @InjectView(R.id.question_text_view)
    @Optional LinearLayout mTextView;
    @InjectView(R.id.question_text)
    @Optional CarrotEditText mQuestionText;
    @InjectView(R.id.question_currency_text)
    @Optional CurrencyEditText mQuestionCurrencyText;
    @InjectView(R.id.question_fr_currency_text)
    @Optional CurrencyFrenchEditText mQuestionFrenchCurrencyText;
    @InjectView(R.id.question_radio_view)
    @Optional LinearLayout mRadioView;
    @InjectView(R.id.question_radios)
    @Optional CarrotRadioGroup mRadios;
    @InjectView(R.id.txt_response_needed)
    @Optional CarrotTextView mTxtResponseNeeded;
    @InjectView(R.id.btn_play_video)
    @Optional CarrotButton mBtnPlay;
    @InjectView(R.id.expand_button)
    @Optional ImageButton mBtnExpand;
    @InjectView(R.id.scrollView)
    @Optional NestedScrollView mScrollView;
    @InjectView(R.id.video_frame)
    @Optional FrameLayout mVideoFrame;
    @InjectView(R.id.rv_checkbox)
    @Optional RecyclerView mCheckboxRecyclerView;

    /**
     * Parallel lists of ticked checkbox keys and titles. addCheckboxItem and removeCheckboxItem
     * keep them in step, and a checkboxes bind replaces both.
     */
    List<String> mArrayResponseKey = new ArrayList<>();
    List<String> mArrayResponseValue = new ArrayList<>();
    QuestionRadioAdapter mRadioAdapter;
    private Context mContext;
    /**
     * Set inside getUserResponse from the activity's current question, not from the question
     * passed to updateValue.
     */
    private Question mQuestion;
    private ResponseListener mResponseListener;
    /**
     * Text captured when a currency field is set up. getUserResponse parses it later.
     */
    private CharSequence mCurrencyValue;

    private ActionActivity mActivity;
    /**
     * Built once per holder, so the remove-then-add pairs on rebind find and replace this same
     * instance instead of stacking watchers.
     */
    private final TextWatcher mTextWatcher = getTextChangedListener();

    /**
     * Only the context and listener are stored here. mActivity stays null until updateValue runs.
     */
    public QuestionViewHolder(Context context, View itemView, ResponseListener responseListener)
    {
        super(itemView);
        this.mContext = context;
        this.mResponseListener = responseListener;
    }

    /**
     * Shows only the input views for the question's type, decides whether an answer is required,
     * and configures the activity's next button. A null question leaves the row untouched.
     * A null arrRequiredQuestions marks nothing as required.
     */
    public void updateValue(Question question, String[] arrRequiredQuestions, ActionActivity activity)
    {
        // Injected on each bind, so the fields match whatever layout the item view currently
        // holds.
        ButterKnife.inject(this, itemView);
        this.mActivity = activity;

        if (question != null)
        {
            // A question is required only when its key is in the list. The next line exempts
            // content questions, and several branches below clear the flag again.
            boolean isRequired = arrRequiredQuestions != null && Arrays.asList(arrRequiredQuestions).contains(question.getKey());
            isRequired = isRequired && !question.getType().equals("content");
            // Missing units become empty text, so the tooltips show the bare number.
            final String units = (question.getUnits() == null) ? EMPTY_TEXT : question.getUnits();

            // The type string selects the branch. An unknown type falls to default, which prints
            // that type name.
            switch (question.getType())
            {

                /* Single Choice */
                case "radios":
                    mRadioView.setVisibility(View.VISIBLE);
                    // Clears buttons left from an earlier bind before adding one per value-map
                    // entry. getUserResponse reads the checked id as an index into this same value
                    // map.
                    mRadios.removeAllViews();
                    for (int i = 0; i < question.getValueMap().length; i++)
                    {
                        ValueMap value = question.getValueMap()[i];
                        String sTitle = value.getTitle().getDefaultLanguage();
                        mRadios.addRadioButton(sTitle, i, "red");
                    }
                    // Any change of selection enables the button and installs the save handler.
                    // There is no path back to a disabled state here.
                    mRadios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                    {
                        @Override
                        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId)
                        {
                            mActivity.enableButton();
                            saveAnswer();
                        }
                    });
                    break;

                /* Multiple choice */
                case "checkboxes":
                    mCheckboxRecyclerView.setVisibility(View.VISIBLE);
                    // New lists for every checkboxes bind, so ticks recorded for an earlier
                    // question are not carried into this one.
                    mArrayResponseKey = new ArrayList<>();
                    mArrayResponseValue = new ArrayList<>();
                    mRadioAdapter = new QuestionRadioAdapter(mContext);
                    mRadioAdapter.setContentViewType(BaseHorizontalAdapter.CHECKBOX_CONTENT_VIEW_TYPE);

                    List<ValueMap> arrayCheckbox = new ArrayList<ValueMap>();
                    for (ValueMap answerItem : question.getValueMap())
                    {
                        arrayCheckbox.add(answerItem);
                    }
                    mRadioAdapter.setDataSource(arrayCheckbox);
                    // The adapter reports ticks through addCheckboxItem and removeCheckboxItem on
                    // this holder.
                    mRadioAdapter.setListener(this);
                    mCheckboxRecyclerView.setAdapter(mRadioAdapter);

                    LinearLayoutManager llm = new LinearLayoutManager(mContext);
                    llm.setOrientation(LinearLayoutManager.VERTICAL);
                    mCheckboxRecyclerView.setLayoutManager(llm);

                    break;

                /* Single Slider */
                case "single-slider":
                {
                    // Sliders always hold a value, so they are never required and get their save
                    // handler at the end of updateValue.
                    isRequired = false;
                    mSliderView.setVisibility(View.VISIBLE);
                    final Survey.QuestionProperties questionProperties = this.mActivity.mProperties.get(question.getKey());
                    // The thumb starts at the minimum, so an untouched slider answers with the
                    // minimum.
                    mSlider.setMinStartValue(questionProperties.getMinimum());
                    mSlider.setMinValue(questionProperties.getMinimum());
                    mSlider.setMaxValue(questionProperties.getMaximum());
                    // Puts the tooltip 35 pixels right of the thumb's centre, and the listener
                    // repeats this each time the value moves.
                    mSliderTooltip.setX(mSlider.getLeftThumbRect().centerX() + 35);
                    mSlider.setOnSeekbarChangeListener(new OnSeekbarChangeListener()
                    {
                        @Override
                        public void valueChanged(Number value)
                        {
                            mSliderTooltip.setText(mContext.getString(R.string.survey_slider_tooltip, mSlider.getSelectedMinValue().intValue(), units));
                            mSliderTooltip.setX(mSlider.getLeftThumbRect().centerX() + 35);
                        }
                    });
                    break;
                }

                /* Multi Slider */
                case "multi-slider":
                {
                    isRequired = false;
                    mRangeSliderView.setVisibility(View.VISIBLE);
                    // The range slider reads its bounds from the nested item properties rather
                    // than from the question properties.
                    final Survey.ItemProperties questionProperties = this.mActivity.mProperties.get(question.getKey()).getItems();
                    mRangeSlider.setMinStartValue(questionProperties.getMinimum());
                    mRangeSlider.setMinValue(questionProperties.getMinimum());
                    mRangeSlider.setMaxValue(questionProperties.getMaximum());
                    // This listener only refreshes the tooltip. The answer is read from the bar
                    // when the button is clicked.
                    mRangeSlider.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener()
                    {
                        @Override
                        public void valueChanged(Number minValue, Number maxValue)
                        {
                            mRangeSliderTooltip.setText(mContext.getString(R.string.survey_range_tooltip, minValue.intValue(), units, maxValue.intValue(), units));
                        }
                    });

                    break;
                }

                /* Number Stepper */
                case "number-stepper":
                {
                    isRequired = false;
                    final Survey.QuestionProperties questionProperties = this.mActivity.mProperties.get(question.getKey());
                    // The stepper starts at the minimum, which is also its answer if it is never
                    // clicked.
                    mStepperValue.setText(String.valueOf(questionProperties.getMinimum()));
                    mStepperView.setVisibility(View.VISIBLE);
                    mStepperPlus.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            String sValue = mStepperValue.getText().toString();
                            // Empty text counts as 0. With a maximum of 3, the value "2" becomes 3
                            // and is saved, while "3" is left unchanged with no save.
                            int iValue = sValue.equals(EMPTY_TEXT) ? 0 : Integer.valueOf(sValue);
                            if (iValue < questionProperties.getMaximum())
                            {
                                iValue++;
                                mStepperValue.setText(String.valueOf(iValue));
                                mActivity.enableButton();
                                saveAnswer();
                            }

                        }
                    });
                    mStepperMinus.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            String sValue = mStepperValue.getText().toString();
                            int iValue = sValue.equals(EMPTY_TEXT) ? 0 : Integer.valueOf(sValue);
                            // Mirror of the plus button: the value stops at the minimum and never
                            // goes below it.
                            if (iValue > questionProperties.getMinimum())
                            {
                                iValue--;
                                mStepperValue.setText(String.valueOf(iValue));
                                mActivity.enableButton();
                                saveAnswer();
                            }

                        }
                    });
                    break;
                }

                /* Text */
                case "text":
                    mTextView.setVisibility(View.VISIBLE);
                    mQuestionText.setVisibility(View.VISIBLE);
                    // Removing first keeps a rebind from attaching the shared watcher twice.
                    mQuestionText.removeTextChangedListener(mTextWatcher);
                    mQuestionText.addTextChangedListener(mTextWatcher);
                    mQuestionText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    mQuestionText.setSingleLine(true);
                    mQuestionText.setHorizontallyScrolling(false);
                    mQuestionText.setMaxLines(10);
                    break;

                /* Currency */
                case "currency":
                    mTextView.setVisibility(View.VISIBLE);
                    // French-language devices get the French currency field, and all others get
                    // the default one. Both share the same watcher.
                    if (Locale.getDefault().getLanguage().equals("fr"))
                    {
                        mQuestionFrenchCurrencyText.setVisibility(View.VISIBLE);
                        setCustomEditText(mQuestionFrenchCurrencyText);
                    }
                    else
                    {
                        mQuestionCurrencyText.setVisibility(View.VISIBLE);
                        setCustomEditText(mQuestionCurrencyText);
                    }
                    break;

                // Content has no input and was already exempted from being required, so it is
                // saved at the end with an empty answer.
                case "content":
                    break;

                case "video":
                    // A missing or empty URL leaves the play button without a handler and makes
                    // the question not required.
                    String url = (question.getNativeVideoUrl() != null) ? question.getNativeVideoUrl().getDefaultLanguage() : null;

                    if (url != null && !url.isEmpty())
                    {
                        // Re-reads the same default-language URL that was checked above. The click
                        // passes it to the activity to play.
                        final Uri uri = Uri.parse(question.getNativeVideoUrl().getDefaultLanguage());
                        mBtnPlay.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                mActivity.resizeVideo(uri);
                            }
                        });
                    }
                    else
                    {
                        isRequired = false;
                    }
                    break;

                default:
                    // Unknown types show their raw type name in the type label.
                    mQuestionType.setText(question.getType());
                    break;
            }

            // SKIP_ANSWER is the default action, and the branches below may replace it.
            mNextAction = ActionActivity.SKIP_ANSWER;
            boolean noSolution = (question.getSolution().getValue() == null || question.getSolution().getValue().toString().isEmpty());
            boolean noDescription = (question.getSolution().getDescription().getDefaultLanguage() == null || question.getSolution().getDescription().getDefaultLanguage().toString().isEmpty());
            // Last question when one more answer reaches the question count. For example, a
            // counter of 4 with 5 questions gives true.
            boolean lastQuestion = ((this.mActivity.mAnswerCounter + 1) >= this.mActivity.mQuestions.length);
            boolean hasQuizSolution = !noSolution;
            String nextButtonTxt = "";

            // With neither a solution nor a description, the text depends on position and scoring,
            // and the action is 3 when scored, 2 on an unscored last question, otherwise 0.
            if (noSolution && noDescription)
            {
                if (lastQuestion)
                {
                    if (this.mActivity.isScored())
                    {
                        nextButtonTxt = activity.getString(R.string.quiz_see_results);
                    }
                    else
                    {
                        nextButtonTxt = activity.getString(R.string.survey_btn_reward);
                    }
                }
                else
                {
                    nextButtonTxt = activity.getString(R.string.survey_next_question);
                }

                if (this.mActivity.isScored())
                {
                    mNextAction = ActionActivity.SHOW_RESULTS;
                }
                else
                {
                    mNextAction = lastQuestion ? ActionActivity.COMPLETE_SURVEY : ActionActivity.SKIP_ANSWER;
                }
            }
            else if (hasQuizSolution)
            {
                // A solution value sends the user to view the answer, whatever the position or
                // scoring.
                nextButtonTxt = activity.getString(R.string.survey_next_answer);
                mNextAction = ActionActivity.VIEW_ANSWER;
            }
            else if (lastQuestion && noDescription)
            {
                if (this.mActivity.isScored())
                {
                    nextButtonTxt = activity.getString(R.string.quiz_see_results);
                    mNextAction = ActionActivity.SHOW_RESULTS;
                }
                else
                {
                    nextButtonTxt = activity.getString(R.string.survey_btn_reward);
                    mNextAction = ActionActivity.COMPLETE_SURVEY;
                }
            }
            else
            {
                // Reached when there is no solution value but there is a description. The answer
                // is submitted and then shown.
                nextButtonTxt = activity.getString(R.string.survey_submit_answer);
                mNextAction = ActionActivity.VIEW_ANSWER;
            }

            Multilanguage buttonTextMultiLang = question.getButtonText();
            // Non-empty custom button text replaces the computed text but not the action. For
            // example, "Continue" becomes "Continue" followed by three spaces and the arrow.
            if((buttonTextMultiLang != null && buttonTextMultiLang.getDefaultLanguage() != null) && !buttonTextMultiLang.getDefaultLanguage().equals(""))
            {
                nextButtonTxt = buttonTextMultiLang.getDefaultLanguage() + RIGHTWARDS_ARROW;
            }
            this.mActivity.updateNextButton(isRequired, nextButtonTxt, mNextAction);

            // Questions that are not required get their save handler at once. Required ones wait
            // for an input listener to call saveAnswer.
            if (!isRequired)
            {
                saveAnswer();
            }
        }
    }

    /**
     * Hides the response-needed message and replaces the activity button's click handler. The
     * handler reads the answer at click time, so repeated calls do no harm and the latest input is
     * always used.
     */
    public void saveAnswer()
    {
        // Hides message and sets action onClick
        mResponseListener.removeResponseMessage();
        mActivity.getButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Skips saving once the activity is finishing or destroyed, so a late click does
                // nothing.
                if (!mActivity.isDestroyed() && !mActivity.isFinishing())
                {
                    mActivity.saveResponse(getUserResponse());
                }
            }
        });
    }

    /**
     * Shared watcher for the text and currency fields. Empty text disables the button and asks for
     * a response, and any other text enables it and installs the save handler.
     */
    private TextWatcher getTextChangedListener()
    {
        return new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (s.toString().isEmpty())
                {
                    mActivity.disableButton();
                    mResponseListener.showResponseIsNeeded();
                }
                else
                {
                    mActivity.enableButton();
                    saveAnswer();
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        };
    }

    /**
     * Reattaches the shared watcher, formats the field, and then captures its text for the
     * currency case of getUserResponse.
     */
    private void setCustomEditText(CarrotEditText editText)
    {
        editText.removeTextChangedListener(mTextWatcher);
        editText.addTextChangedListener(mTextWatcher);
        editText.formatCurrencyValue();
        mCurrencyValue = editText.getText();
    }

    /**
     * Writes the current question's answer into the activity's response map in a type-specific
     * form and returns a pair. The first element of the pair is always empty text, and the second
     * is the list of answers shown to the user.
     */
    private Pair getUserResponse()
    {
        List<String> userAnswerList = new LinkedList<>();

        switch ((mQuestion = mActivity.getmCurrentQuestion()).getType())
        {
            case "radios":
                if  (mRadios != null && mQuestion.getValueMap() != null)
                {
                    int position = mRadios.getCheckedRadioButtonId();
                    int sizeRadioGroup = mRadios.getChildCount();
                    int mapSize = mQuestion.getValueMap().length;
                    // Saves only when a button is checked and the button count equals the
                    // value-map size. For example, with 3 options and id 1 checked, entry 1's
                    // value is stored and its title is listed. With none checked, nothing is
                    // saved.
                    if (position >= 0 && sizeRadioGroup == mapSize)
                    {
                        String responseKey = mQuestion.getValueMap()[position].getValue();
                        mActivity.mResponseMap.put(mQuestion.getKey(), responseKey);

                        userAnswerList.add(mQuestion.getValueMap()[position].getTitle().getDefaultLanguage());
                    }
                }
                break;
            case "checkboxes":
                // Stores the holder's key list itself, so later ticks and unticks on it change the
                // map entry too.
                List<String> list = mArrayResponseKey;
                mActivity.mResponseMap.put(mQuestion.getKey(), list);
                userAnswerList = mArrayResponseValue;
                break;
            case "single-slider":
                {
                    // Stored as an int, while the display list gets the value's own string form.
                    int value = mSlider.getSelectedMinValue().intValue();
                    mActivity.mResponseMap.put(mQuestion.getKey(), value);
                    userAnswerList.add(mSlider.getSelectedMinValue().toString());
                }
                break;
            case "multi-slider":
                {
                    // Stored as a two-element array of minimum and maximum. A range of 10 to 40 is
                    // displayed as "10-40".
                    int[] response = {mRangeSlider.getSelectedMinValue().intValue(), mRangeSlider.getSelectedMaxValue().intValue()};
                    mActivity.mResponseMap.put(mQuestion.getKey(), response);
                    userAnswerList.add(mRangeSlider.getSelectedMinValue().intValue() + "-" + mRangeSlider.getSelectedMaxValue().intValue());
                }
                break;
            case "number-stepper":
                {
                    String stepper = mStepperValue.getText().toString();
                    // The text is always set from an int by this holder, so it parses back to the
                    // stepper's value.
                    int response = Integer.parseInt(stepper);
                    mActivity.mResponseMap.put(mQuestion.getKey(), response);
                    userAnswerList.add(stepper);
                }
                break;
            case "text":
                {
                    String response = mQuestionText.getText().toString();
                    mActivity.mResponseMap.put(mQuestion.getKey(), response);
                    userAnswerList.add(mQuestionText.getText().toString());
                }
                break;
            case "currency":
                {
                    String value = mCurrencyValue.toString();
                    // Only "$" is removed before parsing. "$ 120" gives 120, while text with a
                    // decimal point or grouping separator throws. An empty field gives no answer.
                    value = value.replace("$", "").trim();
                    if (!value.isEmpty()) {
                        mActivity.mResponseMap.put(mQuestion.getKey(), Integer.parseInt(value));
                    }
                    // The display list keeps the raw text, including any "$" sign.
                    userAnswerList.add(mCurrencyValue.toString());
                }
                break;
            case "video":
                {
                    // A video answer is the time of the click, formatted with the pattern shown.
                    String sTimestamp = DateUtils.convertDateToString(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    mActivity.mResponseMap.put(mQuestion.getKey(), sTimestamp);
                }
                break;
            case "content":
                {
                    // Content records an empty string and then falls through into default, which
                    // only breaks.
                    String response = "";
                    mActivity.mResponseMap.put(mQuestion.getKey(), response);
                }
            default:
                break;
        }

        // The first element of the pair is always empty text. Callers get the answer itself
        // through mResponseMap.
        CharSequence userAnswer = EMPTY_TEXT;
        Pair<Object, List<String>> answerPair = new Pair<>(userAnswer, userAnswerList);

        return answerPair;
    }

    /**
     * Appends the ticked key and title in step with each other, then enables the button and
     * installs the save handler.
     */
    @Override
    public void addCheckboxItem(ValueMap valueMap)
    {
        mArrayResponseKey.add(valueMap.getValue());
        mArrayResponseValue.add(valueMap.getTitle().getDefaultLanguage());
        mActivity.enableButton();
        saveAnswer();
    }

    @Override
    public void removeCheckboxItem(ValueMap valueMap)
    {
        // List.remove(Object) drops the first equal entry from each list. When no keys remain, the
        // button is disabled and the message shown, with no new save handler installed.
        mArrayResponseKey.remove(valueMap.getValue());
        mArrayResponseValue.remove(valueMap.getTitle().getDefaultLanguage());
        if (mArrayResponseKey.isEmpty())
        {
            mActivity.disableButton();
            mResponseListener.showResponseIsNeeded();
        }
    }

    /**
     * Replaces the listener given to the constructor. Later messages go to the new listener.
     */
    public void setResponseListener(ResponseListener responseListener)
    {
        this.mResponseListener = responseListener;
    }

    /**
     * Callbacks that show or hide the row's "response needed" message as answers are given or
     * withdrawn.
     */
    public interface ResponseListener
    {
        void showResponseIsNeeded();
        void removeResponseMessage();
    }
}
