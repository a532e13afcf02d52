/*
 * Binds the quiz results views (the question list, three text views and the scroll view) into
 * QuizResultsActivity fields. It also attaches click listeners for the retake and close buttons,
 * which call onClickRetakeQuiz and onClickCloseQuiz. Every lookup is required, and the description
 * string names the field or method in the failure message. reset nulls the five fields.
 */
package com.talvotra.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;

public class QuizResultsActivity$$ViewInjector<T extends com.talvotra.activities.QuizResultsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rv_questions, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_questions, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.txt_results_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.txt_results_title, "field 'mTitle'");
    view = (View) finder.findRequiredView(source, R.id.txt_quiz_title, "field 'mQuizTitle'");
    target.mQuizTitle = finder.castView(view, R.id.txt_quiz_title, "field 'mQuizTitle'");
    view = (View) finder.findRequiredView(source, R.id.txt_results_description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.txt_results_description, "field 'mDescription'");
    view = (View) finder.findRequiredView(source, R.id.quiz_scrollview, "field 'mScrollview'");
    target.mScrollview = finder.castView(view, R.id.quiz_scrollview, "field 'mScrollview'");
    // The view variable is reused; the retake button only needs a listener, so no field receives
    // it.
    view = (View) finder.findRequiredView(source, R.id.btn_retake, "method 'onClickRetakeQuiz'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickRetakeQuiz();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.btn_close, "method 'onClickCloseQuiz'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickCloseQuiz();
        }
      });
  }

  /**
   * The listeners on the retake and close buttons are left in place; only the stored views are
   * cleared.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mTitle = null;
    target.mQuizTitle = null;
    target.mDescription = null;
    target.mScrollview = null;
  }
}
