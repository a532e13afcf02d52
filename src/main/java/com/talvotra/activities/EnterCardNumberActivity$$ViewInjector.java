/*
 * Binds the views of EnterCardNumberActivity's layout to its fields, and hooks three of its
 * buttons to the activity's handlers. inject looks up each id in source through the Finder. A view
 * that is absent stops the binding, and the quoted description names the field in that error. Each
 * view is then cast to its field's type. reset nulls the same twelve fields that inject sets, so
 * the target stops holding the views. inject needs the layout to be in place first, since every
 * lookup goes through source.
 */
package com.talvotra.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talvotra.R;

/**
 * T can be EnterCardNumberActivity or a subclass, and the fields are written directly on the
 * target. They therefore must not be private.
 */
public class EnterCardNumberActivity$$ViewInjector<T extends EnterCardNumberActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txt_enter_card_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.txt_enter_card_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.txt_card_number, "field 'mCardNumber'");
        target.mCardNumber = finder.castView(view, R.id.txt_card_number, "field 'mCardNumber'");
        view = finder.findRequiredView(source, R.id.txt_enter_card_description, "field 'mDescription'");
        target.mDescription = finder.castView(view, R.id.txt_enter_card_description, "field 'mDescription'");
        view = finder.findRequiredView(source, R.id.img_selected_loyalty_card, "field 'mSelectedLoyaltyCard'");
        target.mSelectedLoyaltyCard = finder.castView(view, R.id.img_selected_loyalty_card, "field 'mSelectedLoyaltyCard'");
        view = finder.findRequiredView(source, R.id.card_number_error_msg, "field 'mCardNumberErrorMsg'");
        target.mCardNumberErrorMsg = finder.castView(view, R.id.card_number_error_msg, "field 'mCardNumberErrorMsg'");
        // One lookup serves both the field and the click handler, so the description names both of
        // them.
        view = finder.findRequiredView(source, R.id.btn_add_card, "field 'mAddCard' and method 'addCard'");
        target.mAddCard = finder.castView(view, R.id.btn_add_card, "field 'mAddCard'");
        // The listener goes on the looked-up view, the same object that was cast into mAddCard.
        // DebouncingOnClickListener ignores a click that follows another too quickly, so a double
        // tap runs addCard once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.addCard();
            }
        });
        // This lookup also serves the mRegisterNow field and the onClickRegisterNow handler, and
        // its listener is debounced in the same way.
        view = finder.findRequiredView(source, R.id.btn_register_now, "field 'mRegisterNow' and method 'onClickRegisterNow'");
        target.mRegisterNow = finder.castView(view, R.id.btn_register_now, "field 'mRegisterNow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickRegisterNow();
            }
        });
        view = finder.findRequiredView(source, R.id.enter_card_layout, "field 'mLayoutEnterCard'");
        target.mLayoutEnterCard = finder.castView(view, R.id.enter_card_layout, "field 'mLayoutEnterCard'");
        view = finder.findRequiredView(source, R.id.register_card_layout, "field 'mLayoutRegister'");
        target.mLayoutRegister = finder.castView(view, R.id.register_card_layout, "field 'mLayoutRegister'");
        // The mRegisterExt button calls onClickRegisterCard, which is not the same handler as the
        // btn_register_now button.
        view = finder.findRequiredView(source, R.id.btn_register_external_card, "field 'mRegisterExt' and method 'onClickRegisterCard'");
        target.mRegisterExt = finder.castView(view, R.id.btn_register_external_card, "field 'mRegisterExt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickRegisterCard();
            }
        });
        view = finder.findRequiredView(source, R.id.txt_rbc_title, "field 'mRbcTitle'");
        target.mRbcTitle = finder.castView(view, R.id.txt_rbc_title, "field 'mRbcTitle'");
        view = finder.findRequiredView(source, R.id.txt_rbc_subtitle, "field 'mRbcSubtitle'");
        target.mRbcSubtitle = finder.castView(view, R.id.txt_rbc_subtitle, "field 'mRbcSubtitle'");
    }

    /**
     * Only the fields are cleared. The click listeners stay attached to the views, and each still
     * holds the target.
     */
    @Override public void reset(T target) {
        target.mTitle = null;
        target.mCardNumber = null;
        target.mDescription = null;
        target.mSelectedLoyaltyCard = null;
        target.mCardNumberErrorMsg = null;
        target.mAddCard = null;
        target.mRegisterNow = null;
        target.mLayoutEnterCard = null;
        target.mLayoutRegister = null;
        target.mRegisterExt = null;
        target.mRbcTitle = null;
        target.mRbcSubtitle = null;
    }
}
