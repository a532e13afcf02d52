/*
 * Binds the account screen's views to the fragment's fields and wires its buttons to the
 * fragment's click methods. inject looks up each view by resource id in source through the finder,
 * casts it to the field's type and stores it on the target. For clickable rows it also sets a
 * DebouncingOnClickListener that forwards the tap to one target method. reset clears only the
 * stored view fields, so it must run after inject and once the views are no longer in use.
 */
package com.talvotra.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;

public class AccountFragment$$ViewInjector<T extends com.talvotra.fragments.AccountFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws if the id is missing from source, and the description string names the
   * field or method in that error. So a layout that lacks any of these ids fails here, not later
   * on first use.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_loyalty_card, "field 'mLoyaltyCard'");
    target.mLoyaltyCard = finder.castView(view, R.id.img_loyalty_card, "field 'mLoyaltyCard'");
    view = finder.findRequiredView(source, R.id.img_loyalty_number, "field 'mLoyaltyCardNumber'");
    target.mLoyaltyCardNumber = finder.castView(view, R.id.img_loyalty_number, "field 'mLoyaltyCardNumber'");
    view = finder.findRequiredView(source, R.id.txt_loyalty_name, "field 'mLoyaltyName'");
    target.mLoyaltyName = finder.castView(view, R.id.txt_loyalty_name, "field 'mLoyaltyName'");
    // One lookup serves both the field and the click binding, so the description names both.
    view = finder.findRequiredView(source, R.id.btn_change_card, "field 'mChangeCard' and method 'onClickChangeActivedCard'");
    target.mChangeCard = finder.castView(view, R.id.btn_change_card, "field 'mChangeCard'");
    // DebouncingOnClickListener drops a second tap that arrives before the first one's handling
    // has finished, so a double tap does not open the target screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickChangeActivedCard();
        }
      });
    view = finder.findRequiredView(source, R.id.divider_manage_devices, "field 'mManageDevicesDivider'");
    // The field is a plain View, so it is assigned without castView.
    target.mManageDevicesDivider = view;
    view = finder.findRequiredView(source, R.id.btn_manage_devices, "field 'mManageDevices' and method 'onClickManageDevices'");
    target.mManageDevices = finder.castView(view, R.id.btn_manage_devices, "field 'mManageDevices'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickManageDevices();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_profile, "field 'mProfile' and method 'onClickProfile'");
    target.mProfile = finder.castView(view, R.id.btn_profile, "field 'mProfile'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickProfile();
        }
      });
    view = finder.findRequiredView(source, R.id.alert_banner, "field 'mAlertBanner'");
    target.mAlertBanner = finder.castView(view, R.id.alert_banner, "field 'mAlertBanner'");
    view = finder.findRequiredView(source, R.id.email_confirm_reminder_container, "field 'mEmailReminderContainer'");
    target.mEmailReminderContainer = finder.castView(view, R.id.email_confirm_reminder_container, "field 'mEmailReminderContainer'");
    view = finder.findRequiredView(source, R.id.img_mail_icon, "field 'mMailIcon'");
    target.mMailIcon = finder.castView(view, R.id.img_mail_icon, "field 'mMailIcon'");
    view = finder.findRequiredView(source, R.id.txt_app_version, "field 'mAppVersion'");
    target.mAppVersion = finder.castView(view, R.id.txt_app_version, "field 'mAppVersion'");
    view = finder.findRequiredView(source, R.id.card_error, "field 'mCardErrorContainer'");
    target.mCardErrorContainer = finder.castView(view, R.id.card_error, "field 'mCardErrorContainer'");
    view = finder.findRequiredView(source, R.id.rbc_card_error, "field 'mCardErrorMsg'");
    target.mCardErrorMsg = finder.castView(view, R.id.rbc_card_error, "field 'mCardErrorMsg'");
    // From here on the views are only click targets with no field, so reset has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.btn_resend, "method 'onClickResend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickResend();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rewards_history, "method 'onClickRewardsHistory'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickRewardsHistory();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_referral_code, "method 'onClickReferralCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickReferralCode();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_faq, "method 'onClickFAQ'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickFAQ();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_about_and_legal, "method 'onClickAboutAndLegal'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickAboutAndLegal();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_partners, "method 'onClickPartners'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickPartners();
        }
      });
  }

  /**
   * Nulls the 13 view fields that inject filled. The click listeners stay on the views themselves;
   * the fragment's methods are only reachable through those views while they exist.
   */
  @Override public void reset(T target) {
    target.mLoyaltyCard = null;
    target.mLoyaltyCardNumber = null;
    target.mLoyaltyName = null;
    target.mChangeCard = null;
    target.mManageDevicesDivider = null;
    target.mManageDevices = null;
    target.mProfile = null;
    target.mAlertBanner = null;
    target.mEmailReminderContainer = null;
    target.mMailIcon = null;
    target.mAppVersion = null;
    target.mCardErrorContainer = null;
    target.mCardErrorMsg = null;
  }
}
