/*
 * Finds the twelve views of a three-row friends table by id in the source and stores them on a
 * StepFriendsViewHolder, and reset nulls the same twelve fields. Each row has a container, a name,
 * a steps view and a progress view, and the suffix 1 to 3 gives the row. The holder's
 * updateComponents writes into all of these fields.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;

import com.talvotra.R;

public class StepFriendsViewHolder$$ViewInjector<T extends StepFriendsViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a missing id fails with the quoted field name in the message, so
    // the layout must define all twelve ids.
    view = finder.findRequiredView(source, R.id.table1, "field 'table1'");
    // castView returns the view as the field's declared type: LinearLayout for the tables and
    // CarrotTextView for the rest.
    target.table1 = finder.castView(view, R.id.table1, "field 'table1'");
    view = finder.findRequiredView(source, R.id.table2, "field 'table2'");
    target.table2 = finder.castView(view, R.id.table2, "field 'table2'");
    view = finder.findRequiredView(source, R.id.table3, "field 'table3'");
    target.table3 = finder.castView(view, R.id.table3, "field 'table3'");
    view = finder.findRequiredView(source, R.id.name1, "field 'name1'");
    target.name1 = finder.castView(view, R.id.name1, "field 'name1'");
    view = finder.findRequiredView(source, R.id.steps1, "field 'steps1'");
    target.steps1 = finder.castView(view, R.id.steps1, "field 'steps1'");
    view = finder.findRequiredView(source, R.id.progress1, "field 'progress1'");
    target.progress1 = finder.castView(view, R.id.progress1, "field 'progress1'");
    view = finder.findRequiredView(source, R.id.name2, "field 'name2'");
    target.name2 = finder.castView(view, R.id.name2, "field 'name2'");
    view = finder.findRequiredView(source, R.id.steps2, "field 'steps2'");
    target.steps2 = finder.castView(view, R.id.steps2, "field 'steps2'");
    view = finder.findRequiredView(source, R.id.progress2, "field 'progress2'");
    target.progress2 = finder.castView(view, R.id.progress2, "field 'progress2'");
    view = finder.findRequiredView(source, R.id.name3, "field 'name3'");
    target.name3 = finder.castView(view, R.id.name3, "field 'name3'");
    view = finder.findRequiredView(source, R.id.steps3, "field 'steps3'");
    target.steps3 = finder.castView(view, R.id.steps3, "field 'steps3'");
    view = finder.findRequiredView(source, R.id.progress3, "field 'progress3'");
    target.progress3 = finder.castView(view, R.id.progress3, "field 'progress3'");
  }

  /**
   * Clears exactly the fields inject set, so the holder drops its view references.
   */
  @Override public void reset(T target) {
    target.table1 = null;
    target.table2 = null;
    target.table3 = null;
    target.name1 = null;
    target.steps1 = null;
    target.progress1 = null;
    target.name2 = null;
    target.steps2 = null;
    target.progress2 = null;
    target.name3 = null;
    target.steps3 = null;
    target.progress3 = null;
  }
}
