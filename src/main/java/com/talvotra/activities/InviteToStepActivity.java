/*
 * Shows the user's own referral code and lets them submit a bonus code to the invite API.
 * Submitting, by button or by Enter, goes through onClickInvite, which calls inviteFriends only
 * when the network is available. A success shows a thank-you line and a dialog, and closing that
 * dialog moves on to InviteSentActivity; a failure shows the first server error. If the success
 * arrives after the fragment manager has saved its state, the dialog is put off through
 * mIsInviteSentPending and shown from onPostResume.
 */
package com.talvotra.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotEditText;
import com.talvotra.components.CarrotTextView;
import com.talvotra.components.CustomMessageDialog;
import com.talvotra.core.BaseCarrotCallback;
import com.talvotra.core.CarrotApplication;
import com.talvotra.models.ApiError;
import com.talvotra.util.Utils;

import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class InviteToStepActivity extends BaseActivity {
    @InjectView(R.id.txt_bonus_code)
    CarrotEditText mBonusCodeText;
    @InjectView(R.id.bonus_code_error)
    CarrotTextView mReferralCodeErrorMsg;
    @InjectView(R.id.referral_code)
    CarrotTextView mReferralCode;
    @InjectView(R.id.txt_error)
    CarrotTextView mErrorMsg;
    @InjectView(R.id.error_layout)
    RelativeLayout mErrorLayout;
    private CustomMessageDialog mInviteSentCustomDialog;
    private boolean mIsActionBarVisible;
    /**
     * Set when a success arrives after fragment state is saved, because showing a DialogFragment
     * then would throw; it is cleared before the dialog is shown.
     */
    private boolean mIsInviteSentPending;

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // onPostResume runs after the fragments have resumed, so show() can commit the dialog
        // here.
        if (mIsInviteSentPending) {
            mIsInviteSentPending = false;
            showInviteSent();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_to_step);
        ButterKnife.inject(this);
        defineActionBarVisibility();
        // The keyboard offers a Done action for the code field.
        mBonusCodeText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The user's own code comes from the application object; the copy button reads it again
        // when tapped.
        mReferralCode.setText(CarrotApplication.getApplication().getUserReferralCode());
        mBonusCodeText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down submits the typed code, like the invite button.
                boolean isHandled = false;
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    onClickInvite();
                    isHandled = true;
                }
                return isHandled;


            }
        });

        mBonusCodeText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch shows the cursor. Returning false lets the EditText still handle the
                // touch, for focus and the keyboard.
                mBonusCodeText.setCursorVisible(true);


                return false;

            }
        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void defineActionBarVisibility() {
        setActionBarTitle(R.string.invite_to_step_title);
        enableUpButton(true);
    }

    @OnClick(R.id.btn_invite_friends)
    public void onClickInvite() {
        // Without a network the tap does nothing and shows no message.
        if (Utils.isNetworkAvailable(this)) {
            String referralCode = mBonusCodeText.getText().toString();
            inviteFriends(referralCode);
        }

    }

    @OnClick(R.id.btn_share_code)
    public void onClickCopyUserCode() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // "Copied text" is only the clip's label; the clip's content is the user's referral code.
        ClipData clipData = ClipData.newPlainText("Copied text", CarrotApplication.getApplication().getUserReferralCode());
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(this, "Copied text: " + CarrotApplication.getApplication().getUserReferralCode(), Toast.LENGTH_SHORT).show();
    }

    private void inviteFriends(String referralCode) {
        // The loading state starts before the call, and each callback ends it.
        onStartApiCall();
        // The typed code goes as the argument and the body is an empty JSONObject; an empty code
        // is still sent.
        CarrotApiManager.getInstance().inviteFriends(referralCode, new JSONObject(), new BaseCarrotCallback<Response>(this) {
            @Override
            public void success(Response model, Response response) {
                super.success(model, response);
                InviteToStepActivity.this.onEndApiCall();
                mReferralCodeErrorMsg.setTextColor(InviteToStepActivity.this.getResources().getColor(R.color.midnight_blue));
                mReferralCodeErrorMsg.setText(R.string.thanks);
                mReferralCodeErrorMsg.setVisibility(View.VISIBLE);
                // isStateSaved is true after onSaveInstanceState, for example when the user has
                // left the app mid-call.
                if (getSupportFragmentManager().isStateSaved()) {
                    mIsInviteSentPending = true;
                } else {
                    showInviteSent();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                ApiError apiError = InviteToStepActivity.this.parseApiError(error);
                // Errors without an error map get nothing past the base failure handling.
                if (hasErrorMap(apiError)) {
                    handleApiError(apiError);

                }
                InviteToStepActivity.this.onEndApiCall();
            }
        });
    }

    private void handleApiError(ApiError apiError) {
        String errorMessage;
        // Prefers the first map entry as "key message"; for example, key code with message "is
        // invalid" gives "code is invalid". Otherwise the plain message is used.
        if (apiError.getErrorMap() != null && apiError.getErrorMap().size() > 0) {
            errorMessage = apiError.getErrorMap().keyAt(0) + " " + apiError.getErrorMap().valueAt(0).get(0);
        } else {
            errorMessage = apiError.getMessage();
        }

        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorMsg.setText(errorMessage);
        // Announces the error text for accessibility services as well as showing it.
        sendAccessibilityError(mErrorMsg.getText());
    }

    private void showInviteSent() {
        // This dialog waits for the user instead of using a timer, so onClose below decides when
        // the screen moves on.
        mInviteSentCustomDialog = new CustomMessageDialog.Builder().withCustomDialog(R.layout.custom_dialog_extra_message)
                .withTimer(CustomMessageDialog.WAIT_FOR_USER_INTERACTION)
                .withDrawableImage(R.drawable.ic_invite_sent)
                .withTitle(getResources().getString(R.string.invite_sent_dialog_title))
                .withDescription(getResources().getString(R.string.invite_sent_dialog_description))
                .withFooter(getResources().getString(R.string.attention_msg))
                .build();
        // Only closing the dialog has an effect: it opens the sent screen in place of this activity.
        // The other callbacks do nothing.
        mInviteSentCustomDialog.setCustomMessageDialogListener(new CustomMessageDialog.CustomMessageDialogListener() {
            @Override
            public void onClickDismissiveButton() {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onClickAffirmativeButton() {

            }

            @Override
            public void onClickSkipButton() {

            }

            @Override
            public void onClose() {
                startActivity(new Intent(InviteToStepActivity.this, InviteSentActivity.class));
                finish();

            }
        });
        // The tag matches the one the email invite screen uses for its dialog.
        mInviteSentCustomDialog.show(getSupportFragmentManager(), "custom_msg_dialog");
    }

}
