/*
 * Binds the views of an ActionActivity to its fields once its layout is set, and clears them
 * again. inject looks up each required view by resource id in the source, casts it to the field's
 * type and stores it on the target. The close and next buttons also get debounced click listeners
 * that call closeSurvey and next. reset nulls every field that inject assigned, so the activity
 * keeps no view references after unbinding.
 */
package com.talvotra.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;

public class ActionActivity$$ViewInjector<T extends ActionActivity> implements ButterKnife.Injector<T> {
    /**
     * Each lookup is required, so an id missing from the source layout makes findRequiredView
     * throw, naming the quoted field, instead of leaving the field null. The lookups do not depend
     * on each other, so their order carries no meaning.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.question_numerator, "field 'mQuestionNumerator'");
      target.mQuestionNumerator = finder.castView(view, R.id.question_numerator, "field 'mQuestionNumerator'");
      view = finder.findRequiredView(source, R.id.question_denominator, "field 'mQuestionDenominator'");
      target.mQuestionDenominator = finder.castView(view, R.id.question_denominator, "field 'mQuestionDenominator'");
      view = finder.findRequiredView(source, R.id.btn_survey_close, "field 'mBtnClose' and method 'closeSurvey'");
      target.mBtnClose = finder.castView(view, R.id.btn_survey_close, "field 'mBtnClose'");
      // DebouncingOnClickListener drops a click that arrives before the previous handled click has
      // cleared, so a fast double tap on close calls closeSurvey only once.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.closeSurvey();
          }
        });
      view = finder.findRequiredView(source, R.id.btn_next_question, "field 'mBtnNext' and method 'next'");
      target.mBtnNext = finder.castView(view, R.id.btn_next_question, "field 'mBtnNext'");
      // The next button gets the same debounced wiring, but ActionActivity.enableButton later
      // replaces this listener with a plain one that also calls next.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.next();
          }
        });
      view = finder.findRequiredView(source, R.id.progressbar_survey, "field 'mProgressBar'");
      target.mProgressBar = finder.castView(view, R.id.progressbar_survey, "field 'mProgressBar'");
      view = finder.findRequiredView(source, R.id.full_container, "field 'mFullContainer'");
      target.mFullContainer = finder.castView(view, R.id.full_container, "field 'mFullContainer'");
      view = finder.findRequiredView(source, R.id.layout_top_bar, "field 'mTopLayout'");
      target.mTopLayout = finder.castView(view, R.id.layout_top_bar, "field 'mTopLayout'");
      view = finder.findRequiredView(source, R.id.layout_bottom_survey, "field 'mBottomLayout'");
      target.mBottomLayout = finder.castView(view, R.id.layout_bottom_survey, "field 'mBottomLayout'");
      view = finder.findRequiredView(source, R.id.full_video_frame, "field 'mFullVideoFrame'");
      target.mFullVideoFrame = finder.castView(view, R.id.full_video_frame, "field 'mFullVideoFrame'");
      view = finder.findRequiredView(source, R.id.full_video_view, "field 'mFullVideoView'");
      target.mFullVideoView = finder.castView(view, R.id.full_video_view, "field 'mFullVideoView'");
      view = finder.findRequiredView(source, R.id.play_button, "field 'mBtnPlay'");
      target.mBtnPlay = finder.castView(view, R.id.play_button, "field 'mBtnPlay'");
      view = finder.findRequiredView(source, R.id.restore_button, "field 'mBtnRestore'");
      target.mBtnRestore = finder.castView(view, R.id.restore_button, "field 'mBtnRestore'");
    }

    /**
     * Only the twelve injected fields are cleared here; the click listeners stay attached to the
     * views themselves.
     */
    @Override public void reset(T target) {
      target.mQuestionNumerator = null;
      target.mQuestionDenominator = null;
      target.mBtnClose = null;
      target.mBtnNext = null;
      target.mProgressBar = null;
      target.mFullContainer = null;
      target.mTopLayout = null;
      target.mBottomLayout = null;
      target.mFullVideoFrame = null;
      target.mFullVideoView = null;
      target.mBtnPlay = null;
      target.mBtnRestore = null;
    }
  }
