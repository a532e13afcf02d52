/*
 * Confirms that a password-reset email was sent. It puts the address from the intent extra into
 * the description text. It shows the help email from the stored settings, read through a settings
 * DAO built on the application's Realm. The login button opens SignInActivity without finishing
 * this screen. onDestroy closes the DAO's Realm.
 */
package com.talvotra.activities;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.RealmManager;
import com.talvotra.models.Settings;

import io.realm.Realm;

public class ResetPasswordActivity extends BaseActivity {

    @InjectView(R.id.txt_sent_email_description) CarrotTextView mEmailDescription;
    @InjectView(R.id.txt_contact_email) CarrotTextView mContactEmailAddress;
    private String mEmailValue;
    private Realm mRealm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.inject(this);
        enableUpButton(false);
        setActionBarTitle(R.string.create_account_action_bar_title);
        // The extra is read as a Serializable and cast to String; when it is absent the
        // description keeps its layout text.
        mEmailValue = (String) getIntent().getExtras().getSerializable("extra_user_current_email");

        if (mEmailValue != null) {
            mEmailDescription.setText(getString(R.string.reset_password_description, mEmailValue));
        }

        // The DAO is created here; onDestroy closes its Realm only if this assignment happened.
        mRealm = CarrotApplication.getApplication().getRealm();
        mSettingsDao = RealmManager.createSettingsDao(mRealm);
        Settings settings = mSettingsDao.getSettings(mRealm);
        // Without stored settings the contact email view keeps its layout text.
        if (settings != null) {
            mContactEmailAddress.setText(settings.getHelpEmail());
        }

    }

    @OnClick(R.id.btn_login)
    public void backToLogin() {
        Intent signIn = new Intent(this,SignInActivity.class);
        // This screen is not finished, so it stays beneath SignInActivity in the task.
        startActivity(signIn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSettingsDao != null) {
            // Fetches the application's Realm again instead of reusing mRealm, and hands it to the
            // DAO to close.
            mRealm = CarrotApplication.getApplication().getRealm();
            mSettingsDao.closeRealm(mRealm);
        }
    }
}
