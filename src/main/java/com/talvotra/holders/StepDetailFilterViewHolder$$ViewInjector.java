/*
 * Binds the step detail header: four views go into the holder's fields, and each also gets a
 * debouncing click listener. The history label and arrow reach the history handlers, and the sync
 * icon and resync label reach the resync handlers. A missing or mistyped view fails injection with
 * the quoted description.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;

public class StepDetailFilterViewHolder$$ViewInjector<T extends com.talvotra.holders.StepDetailFilterViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_step_history, "field 'mBtnHistory' and method 'onClickStepHistory'");
    target.mBtnHistory = finder.castView(view, R.id.btn_step_history, "field 'mBtnHistory'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickStepHistory();
        }
      });
    // The arrow has its own handler, which the holder routes to the same history action as the
    // label.
    view = finder.findRequiredView(source, R.id.img_arrow, "field 'mArrow' and method 'onClickHistoryIcon'");
    target.mArrow = finder.castView(view, R.id.img_arrow, "field 'mArrow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickHistoryIcon();
        }
      });
    // The sync icon and the resync label call separate methods that end in the same resync work.
    view = finder.findRequiredView(source, R.id.img_sync, "field 'mReSyncImg' and method 'onClickSyncIcon'");
    target.mReSyncImg = finder.castView(view, R.id.img_sync, "field 'mReSyncImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickSyncIcon();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_resync_steps, "field 'mReSyncBtn' and method 'onClickReSyncSteps'");
    target.mReSyncBtn = finder.castView(view, R.id.btn_resync_steps, "field 'mReSyncBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickReSyncSteps();
        }
      });
  }

  /**
   * Only field references are cleared; listeners set during inject remain on the views.
   */
  @Override public void reset(T target) {
    target.mBtnHistory = null;
    target.mArrow = null;
    target.mReSyncImg = null;
    target.mReSyncBtn = null;
  }
}
