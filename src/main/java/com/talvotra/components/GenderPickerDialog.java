/*
 * Shows a dialog with a wheel picker of gender options and reports the chosen index. The caller
 * hands in a Realm list and a listener before showing. onCreateDialog inflates the layout and
 * wires the select button, and onResume fills the picker from the list each time the dialog
 * resumes. Pressing select, when a listener is set, passes the picker's current index to it and
 * dismisses. The wheel's text color is changed by a helper that reaches into the picker's private
 * paint.
 */
package com.talvotra.components;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.models.GenderOptions;

import io.realm.RealmList;

import java.lang.reflect.Field;

public class GenderPickerDialog extends DialogFragment {

    public interface OnGenderSelectionListener {
        public void onClick(int position);
    }

    private View mRootView;
    private RealmList<GenderOptions> mPickerItems;
    private OnGenderSelectionListener mPositiveListener;
    private NumberPicker mNumberPicker;

    public GenderPickerDialog() {
    }

    public void setPickerItems(RealmList<GenderOptions> items) {
        this.mPickerItems = items;
    }

    public void setPositiveListener(OnGenderSelectionListener mPositiveListener) {
        this.mPositiveListener = mPositiveListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        mRootView = getActivity().getLayoutInflater().inflate(R.layout.gender_picker_dialog, null);
        ButterKnife.inject(this, mRootView);

        builder.setView(mRootView);

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The picker is filled only for a live, non-empty Realm list; otherwise mNumberPicker
        // stays null and selectGender dismisses without reporting a choice.
        if(mPickerItems!= null && mPickerItems.isValid() && mPickerItems.size()>0) {
            mNumberPicker = (NumberPicker) mRootView.findViewById(R.id.picker);
            mNumberPicker.setOnValueChangedListener(announceNewValueForAccessibility());
            mNumberPicker.setMinValue(0);
            // The range is index-based, so three options give 0..2, and the displayed array below
            // holds exactly one name per value.
            mNumberPicker.setMaxValue(mPickerItems.size()-1);
            String[] displayedValues = new String[mPickerItems.size()];
            for(int i=0; i<mPickerItems.size(); i++){
                displayedValues[i]=mPickerItems.get(i).getName();
            }

            mNumberPicker.setDisplayedValues(displayedValues);
            setNumberPickerTextColor(mNumberPicker, getResources().getColor(R.color.default_text_color));
            mNumberPicker.setWrapSelectorWheel(false);
        }
    }

    // Recolors both the input field and the private selector wheel paint, which is reached via reflection.
    public static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color){
        final int count = numberPicker.getChildCount();
        for(int i = 0; i < count; i++){
            View child = numberPicker.getChildAt(i);
            if(child instanceof EditText){
                try{
                    // getDeclaredField on the runtime class only sees fields declared on that
                    // exact class, so the lookup fails for a NumberPicker subclass; each failure
                    // is logged and the loop moves on to the next EditText child, ending in false.
                    Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint)selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText)child).setTextColor(color);
                    numberPicker.invalidate();
                    return true;
                }
                catch(NoSuchFieldException e){
                    Log.w("GPD NoSuchField ", e);
                }
                catch(IllegalAccessException e){
                    Log.w("GPD IllegalAccess ", e);
                }
                catch(IllegalArgumentException e){
                    Log.w("GPD IllegalArgument ", e);
                }
            }
        }
        return false;
    }

    private NumberPicker.OnValueChangeListener announceNewValueForAccessibility() {
        return new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Because the minimum is 0, the new value doubles as an array index: moving to
                // value 2 announces the third name.
                picker.getRootView()
                        .announceForAccessibility(picker.getDisplayedValues()[newVal]);
            }
        };
    }

    @OnClick(R.id.btn_select_gender) public void selectGender(){
        // With no listener the click does nothing and the dialog stays open.
        if (mPositiveListener != null) {
            if(mNumberPicker!=null)
                mPositiveListener.onClick(mNumberPicker.getValue());
            dismiss();
        }
    }
}
