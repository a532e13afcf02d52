/*
 * Fills the view fields of a QuestionViewHolder or a subclass from an inflated layout, and clears
 * them again. inject looks up each resource id under the given source, casts the result to the
 * field's declared type and stores it on the target. reset sets the same 28 fields back to null.
 * Every lookup is optional, so a layout that lacks an id leaves that field null instead of
 * failing, and one holder class can serve layouts that hold only some of the question inputs.
 * QuestionViewHolder.updateValue reaches this code through ButterKnife.inject(this, itemView) on
 * every bind.
 */
package com.talvotra.holders;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.talvotra.R;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotEditText;
import com.talvotra.components.CarrotRadioGroup;
import com.talvotra.components.CarrotRangeSeekBar;
import com.talvotra.components.CarrotSeekBar;
import com.talvotra.components.CarrotTextView;
import com.talvotra.components.CurrencyEditText;
import com.talvotra.components.CurrencyFrenchEditText;

/**
 * The type bound lets the same injector fill any subclass of QuestionViewHolder, because it only
 * touches fields declared on that class.
 */
public class QuestionViewHolder$$ViewInjector<T extends QuestionViewHolder> implements ButterKnife.Injector<T>
{
    public QuestionViewHolder$$ViewInjector()
    {
    }

    /**
     * source is the object searched for views, and the holder passes its item view. Lookups run in
     * field order, so if one cast fails, the fields before it are already assigned and the rest
     * are left as they were.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source)
    {
        // One local is reused for every lookup. Before each cast it holds either the view that was
        // found or null.
        View view;
        // Passing null as the description marks the lookup as optional, so a missing id gives null
        // rather than an exception.
        view = (View)finder.findOptionalView(source, R.id.answer_item, null);
        // The field text is used only to build the error when the view found is not a
        // CarrotTextView. A null view passes through the cast as null.
        target.mAnswerItem = (CarrotTextView)finder.castView(view, R.id.answer_item, "field \'mAnswerItem\'");
        view = (View)finder.findOptionalView(source, R.id.question_title, null);
        target.mQuestionTitle = (CarrotTextView)finder.castView(view, R.id.question_title, "field \'mQuestionTitle\'");
        view = (View)finder.findOptionalView(source, R.id.question_type, null);
        target.mQuestionType = (CarrotTextView)finder.castView(view, R.id.question_type, "field \'mQuestionType\'");
        view = (View)finder.findOptionalView(source, R.id.stepper_plus, null);
        target.mStepperPlus = (CarrotTextView)finder.castView(view, R.id.stepper_plus, "field \'mStepperPlus\'");
        view = (View)finder.findOptionalView(source, R.id.stepper_minus, null);
        target.mStepperMinus = (CarrotTextView)finder.castView(view, R.id.stepper_minus, "field \'mStepperMinus\'");
        view = (View)finder.findOptionalView(source, R.id.stepper_value, null);
        target.mStepperValue = (CarrotTextView)finder.castView(view, R.id.stepper_value, "field \'mStepperValue\'");
        view = (View)finder.findOptionalView(source, R.id.content_image, null);
        target.mContentImage = (ImageView)finder.castView(view, R.id.content_image, "field \'mContentImage\'");
        // The slider container, tooltip and bar are bound as three fields, so the holder can show
        // the container and move the tooltip beside the bar's thumb on its own.
        view = (View)finder.findOptionalView(source, R.id.question_slider_view, null);
        target.mSliderView = (LinearLayout)finder.castView(view, R.id.question_slider_view, "field \'mSliderView\'");
        view = (View)finder.findOptionalView(source, R.id.question_slider_tooltip, null);
        target.mSliderTooltip = (CarrotTextView)finder.castView(view, R.id.question_slider_tooltip, "field \'mSliderTooltip\'");
        view = (View)finder.findOptionalView(source, R.id.question_slider, null);
        target.mSlider = (CarrotSeekBar)finder.castView(view, R.id.question_slider, "field \'mSlider\'");
        view = (View)finder.findOptionalView(source, R.id.question_range_slider_view, null);
        target.mRangeSliderView = (LinearLayout)finder.castView(view, R.id.question_range_slider_view, "field \'mRangeSliderView\'");
        view = (View)finder.findOptionalView(source, R.id.question_range_slider_tooltip, null);
        target.mRangeSliderTooltip = (CarrotTextView)finder.castView(view, R.id.question_range_slider_tooltip, "field \'mRangeSliderTooltip\'");
        view = (View)finder.findOptionalView(source, R.id.question_range_slider, null);
        target.mRangeSlider = (CarrotRangeSeekBar)finder.castView(view, R.id.question_range_slider, "field \'mRangeSlider\'");
        view = (View)finder.findOptionalView(source, R.id.question_container, null);
        target.mQuestionContainer = (LinearLayout)finder.castView(view, R.id.question_container, "field \'mQuestionContainer\'");
        view = (View)finder.findOptionalView(source, R.id.video_view, null);
        target.mVideoView = (VideoView)finder.castView(view, R.id.video_view, "field \'mVideoView\'");
        view = (View)finder.findOptionalView(source, R.id.question_stepper_view, null);
        target.mStepperView = (LinearLayout)finder.castView(view, R.id.question_stepper_view, "field \'mStepperView\'");
        view = (View)finder.findOptionalView(source, R.id.question_text_view, null);
        target.mTextView = (LinearLayout)finder.castView(view, R.id.question_text_view, "field \'mTextView\'");
        view = (View)finder.findOptionalView(source, R.id.question_text, null);
        target.mQuestionText = (CarrotEditText)finder.castView(view, R.id.question_text, "field \'mQuestionText\'");
        // Both currency inputs are bound whenever the layout has them. The holder picks which one
        // to show at bind time from the device language.
        view = (View)finder.findOptionalView(source, R.id.question_currency_text, null);
        target.mQuestionCurrencyText = (CurrencyEditText)finder.castView(view, R.id.question_currency_text, "field \'mQuestionCurrencyText\'");
        view = (View)finder.findOptionalView(source, R.id.question_fr_currency_text, null);
        target.mQuestionFrenchCurrencyText = (CurrencyFrenchEditText)finder.castView(view, R.id.question_fr_currency_text, "field \'mQuestionFrenchCurrencyText\'");
        view = (View)finder.findOptionalView(source, R.id.question_radio_view, null);
        target.mRadioView = (LinearLayout)finder.castView(view, R.id.question_radio_view, "field \'mRadioView\'");
        view = (View)finder.findOptionalView(source, R.id.question_radios, null);
        target.mRadios = (CarrotRadioGroup)finder.castView(view, R.id.question_radios, "field \'mRadios\'");
        view = (View)finder.findOptionalView(source, R.id.txt_response_needed, null);
        target.mTxtResponseNeeded = (CarrotTextView)finder.castView(view, R.id.txt_response_needed, "field \'mTxtResponseNeeded\'");
        view = (View)finder.findOptionalView(source, R.id.btn_play_video, null);
        target.mBtnPlay = (CarrotButton)finder.castView(view, R.id.btn_play_video, "field \'mBtnPlay\'");
        view = (View)finder.findOptionalView(source, R.id.expand_button, null);
        target.mBtnExpand = (ImageButton)finder.castView(view, R.id.expand_button, "field \'mBtnExpand\'");
        view = (View)finder.findOptionalView(source, R.id.scrollView, null);
        target.mScrollView = (NestedScrollView)finder.castView(view, R.id.scrollView, "field \'mScrollView\'");
        view = (View)finder.findOptionalView(source, R.id.video_frame, null);
        target.mVideoFrame = (FrameLayout)finder.castView(view, R.id.video_frame, "field \'mVideoFrame\'");
        // Checkbox answers are drawn by a nested list with its own adapter, so only the
        // RecyclerView itself is bound here.
        view = (View)finder.findOptionalView(source, R.id.rv_checkbox, null);
        target.mCheckboxRecyclerView = (RecyclerView)finder.castView(view, R.id.rv_checkbox, "field \'mCheckboxRecyclerView\'");
    }

    /**
     * Clears exactly the fields that inject assigns, so the holder keeps no references to views it
     * no longer uses. After reset, holder code that touches these fields needs another inject
     * first.
     */
    @Override
    public void reset(T target)
    {
        target.mAnswerItem = null;
        target.mQuestionTitle = null;
        target.mQuestionType = null;
        target.mStepperPlus = null;
        target.mStepperMinus = null;
        target.mStepperValue = null;
        target.mContentImage = null;
        target.mSliderView = null;
        target.mSliderTooltip = null;
        target.mSlider = null;
        target.mRangeSliderView = null;
        target.mRangeSliderTooltip = null;
        target.mRangeSlider = null;
        target.mQuestionContainer = null;
        target.mVideoView = null;
        target.mStepperView = null;
        target.mTextView = null;
        target.mQuestionText = null;
        target.mQuestionCurrencyText = null;
        target.mQuestionFrenchCurrencyText = null;
        target.mRadioView = null;
        target.mRadios = null;
        target.mTxtResponseNeeded = null;
        target.mBtnPlay = null;
        target.mBtnExpand = null;
        target.mScrollView = null;
        target.mVideoFrame = null;
        target.mCheckboxRecyclerView = null;
    }
}
