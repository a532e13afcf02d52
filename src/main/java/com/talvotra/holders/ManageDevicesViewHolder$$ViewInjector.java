/*
 * Binds nine views of the manage-devices card into a ManageDevicesViewHolder. It also wires three
 * of them to click handlers. Each view is looked up by id through the finder and cast to its field
 * type. The three buttons get a DebouncingOnClickListener that calls the matching holder method.
 * reset nulls the fields only; the listeners stay attached to the views.
 */
package com.talvotra.holders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;

public class ManageDevicesViewHolder$$ViewInjector<T extends ManageDevicesViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_manage_devices_description, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.txt_manage_devices_description, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.txt_manage_devices, "field 'mBtnLabel'");
    target.mBtnLabel = finder.castView(view, R.id.txt_manage_devices, "field 'mBtnLabel'");
    // The description names both the field and the method because this view also receives a click
    // listener below.
    view = finder.findRequiredView(source, R.id.btn_manage_devices, "field 'mBtnManageDevices' and method 'onClickManageDevices'");
    target.mBtnManageDevices = finder.castView(view, R.id.btn_manage_devices, "field 'mBtnManageDevices'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap triggers
    // one call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // target is captured as final so the anonymous listener can call into the holder later.
          target.onClickManageDevices();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_sync_steps, "field 'mBtnSyncSteps' and method 'onClickSyncSteps'");
    target.mBtnSyncSteps = finder.castView(view, R.id.btn_sync_steps, "field 'mBtnSyncSteps'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickSyncSteps();
        }
      });
    view = finder.findRequiredView(source, R.id.txt_sync_steps, "field 'mLabelSyncSteps'");
    target.mLabelSyncSteps = finder.castView(view, R.id.txt_sync_steps, "field 'mLabelSyncSteps'");
    view = finder.findRequiredView(source, R.id.img_sync_steps, "field 'mImgSyncSteps'");
    target.mImgSyncSteps = finder.castView(view, R.id.img_sync_steps, "field 'mImgSyncSteps'");
    // Same field-plus-listener pattern as the manage and sync buttons above, routed to
    // onClickSyncFitbitSteps.
    view = finder.findRequiredView(source, R.id.btn_sync_fitbit, "field 'mBtnSyncFitbit' and method 'onClickSyncFitbitSteps'");
    target.mBtnSyncFitbit = finder.castView(view, R.id.btn_sync_fitbit, "field 'mBtnSyncFitbit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickSyncFitbitSteps();
        }
      });
    view = finder.findRequiredView(source, R.id.txt_sync_fitbit, "field 'mLabelSyncFitbit'");
    target.mLabelSyncFitbit = finder.castView(view, R.id.txt_sync_fitbit, "field 'mLabelSyncFitbit'");
    view = finder.findRequiredView(source, R.id.img_sync_fitbit, "field 'mImgSyncFitbit'");
    target.mImgSyncFitbit = finder.castView(view, R.id.img_sync_fitbit, "field 'mImgSyncFitbit'");
  }

  /**
   * Only the field references are cleared; nothing here removes the click listeners set in inject.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mBtnLabel = null;
    target.mBtnManageDevices = null;
    target.mBtnSyncSteps = null;
    target.mLabelSyncSteps = null;
    target.mImgSyncSteps = null;
    target.mBtnSyncFitbit = null;
    target.mLabelSyncFitbit = null;
    target.mImgSyncFitbit = null;
  }
}
