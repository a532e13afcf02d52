/*
 * Confirmation screen reached after an invite succeeds. It sets its title and an up button. One
 * button starts the invite flow again in a fresh InviteToStepActivity, and the other just closes
 * this screen.
 */
package com.talvotra.activities;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvotra.R;

public class InviteSentActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_sent);
        ButterKnife.inject(this);
        defineActionBarVisibility();
    }

    private void defineActionBarVisibility() {
        setActionBarTitle(R.string.invite_to_step_title);
        enableUpButton(true);
    }

    @OnClick(R.id.btn_invite_friends)
    public void onClickInvite() {
        // Finishing right after starting replaces this screen rather than leaving it under the new
        // one.
        Intent inviteToStepActivityIntent = new Intent(this, InviteToStepActivity.class);
        startActivity(inviteToStepActivityIntent);
        finish();
    }

    @OnClick(R.id.friends_link)
    public void onClickShowFriends() {
        finish();
    }
}
