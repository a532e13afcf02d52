/*
 * Binds the eight views AnswerFragment works with from an inflated layout into its fields, and
 * clears the same fields again on reset. For each field, inject first asks the finder for a
 * required view by resource id, then casts it to the field's type. The description string names
 * the field, for the error raised when the view is missing or has the wrong type. inject must run
 * before the fragment reads any of these fields, and after reset they are all null again.
 */
package com.talvotra.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;

public class AnswerFragment$$ViewInjector<T extends com.talvotra.fragments.AnswerFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.correct_answer, "field 'mCorrectAnswer'");
    target.mCorrectAnswer = finder.castView(view, R.id.correct_answer, "field 'mCorrectAnswer'");
    view = finder.findRequiredView(source, R.id.answer_title, "field 'mAnswerTitle'");
    target.mAnswerTitle = finder.castView(view, R.id.answer_title, "field 'mAnswerTitle'");
    view = finder.findRequiredView(source, R.id.answer_value_title, "field 'mAnswerValueTitle'");
    target.mAnswerValueTitle = finder.castView(view, R.id.answer_value_title, "field 'mAnswerValueTitle'");
    view = finder.findRequiredView(source, R.id.outcome_text, "field 'mOutcomeText'");
    target.mOutcomeText = finder.castView(view, R.id.outcome_text, "field 'mOutcomeText'");
    // The did_you_know id fills the field mOutcomeTextTitle, so here the id and field names
    // differ.
    view = finder.findRequiredView(source, R.id.did_you_know, "field 'mOutcomeTextTitle'");
    target.mOutcomeTextTitle = finder.castView(view, R.id.did_you_know, "field 'mOutcomeTextTitle'");
    view = finder.findRequiredView(source, R.id.content_image, "field 'mContentImage'");
    target.mContentImage = finder.castView(view, R.id.content_image, "field 'mContentImage'");
    view = finder.findRequiredView(source, R.id.answer_scrollview, "field 'mScrollview'");
    target.mScrollview = finder.castView(view, R.id.answer_scrollview, "field 'mScrollview'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mListRecyclerView'");
    target.mListRecyclerView = finder.castView(view, R.id.rv_list, "field 'mListRecyclerView'");
  }

  /**
   * Sets each field that inject filled back to null, in the same order.
   */
  @Override public void reset(T target) {
    target.mCorrectAnswer = null;
    target.mAnswerTitle = null;
    target.mAnswerValueTitle = null;
    target.mOutcomeText = null;
    target.mOutcomeTextTitle = null;
    target.mContentImage = null;
    target.mScrollview = null;
    target.mListRecyclerView = null;
  }
}
