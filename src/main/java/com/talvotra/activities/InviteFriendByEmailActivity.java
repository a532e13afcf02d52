/*
 * Lets the user build a list of email addresses and send an invite to each one through the API. An
 * address comes from typing into the email field or from picking a contact, whose email is read
 * through the contacts provider and placed in the field. addEmailAddress checks it and puts it at
 * the front of mGeneralReferralCodes, which the recycler adapter shows. sendInvite appends any
 * valid address still in the field, makes one call per address, shows a timed dialog and empties
 * the list. A favourite account from the intent extras or setFavouriteAccount fills in the footer
 * text on each resume.
 */
package com.talvotra.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.adapters.EmailAddressHorizontalAdapter;
import com.talvotra.adapters.InvitesHorizontalAdapter;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotButton;
import com.talvotra.components.CarrotTextView;
import com.talvotra.components.CustomMessageDialog;
import com.talvotra.core.ContentState;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.models.Account;
import com.talvotra.models.ApiError;
import com.talvotra.models.Invite;
import com.talvotra.util.UAirshipEventManager;
import com.talvotra.util.Utils;
import com.talvotra.views.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class InviteFriendByEmailActivity extends BaseActivity implements InvitesHorizontalAdapter.ViewActionListener {
    /**
     * Request code for the contact picker; onActivityResult acts only on results that carry it.
     */
    private static final int PICK_CONTACT = 1;
    @InjectView(R.id.to)
    EditText mEmailAddress;
    @InjectView(R.id.btn_send_invite)
    CarrotButton mSendInvite;
    @InjectView(R.id.footer_description)
    CarrotTextView mFooterDescription;
    @InjectView(R.id.rv_referral_code)
    RecyclerView mRecyclerView;
    private EmailAddressHorizontalAdapter mAdapter;
    private CustomMessageDialog mInviteSentCustomDialog;
    private NavigationListener mNavigationListener;
    private Account mFavouriteAccount;
    /**
     * These three keys lead from a picked contact's row to its email rows, in onActivityResult and
     * getEmail.
     */
    private String CONTACT_ID = ContactsContract.Contacts._ID;
    private Uri EMAIL_CONTENT_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
    private String EMAIL_CONTACT_ID = ContactsContract.CommonDataKinds.Email.CONTACT_ID;
    /**
     * Addresses waiting to be invited. addEmailAddress creates the list on first use, and
     * sendInvite empties it after each send. It stays null until the first add, so sendInvite does
     * nothing before then.
     */
    private List<String> mGeneralReferralCodes;


    /**
     * The footer is not updated here; onResume applies the stored account.
     */
    public void setFavouriteAccount(Account favouriteAccount) {
        this.mFavouriteAccount = favouriteAccount;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_invite_friend);
        ButterKnife.inject(this);
        setActionBarTitle(R.string.email_invite_title);
        enableUpButton(false);
        // The "custom_balance_account" extra must hold a serialized Account. Without extras,
        // mFavouriteAccount keeps whatever setFavouriteAccount stored, or null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mFavouriteAccount = (Account) extras.getSerializable("custom_balance_account");
        }

        // These steps use injected views, so they must come after ButterKnife.inject.
        changeBackgroundStyleOnTextChangedEvent();
        enableKeyEventAction();
        initRecyclerView();
        // Keeps the soft keyboard hidden when the screen opens, even though the email field is on
        // screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no account the footer keeps its layout state, because setDynamicComponents is
        // skipped.
        if (mFavouriteAccount != null) {
            setDynamicComponents(mFavouriteAccount);
        }

    }

    private void enableKeyEventAction() {
        mEmailAddress.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is consumed, so sendInvite runs once per press; every
                // other key goes on to the EditText.
                boolean isHandled = false;
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    sendInvite();
                    isHandled = true;
                }
                return isHandled;

            }
        });
    }

    private void initRecyclerView() {
        // The adapter starts in ContentState.EMPTY until addresses are given to it.
        mAdapter = new EmailAddressHorizontalAdapter(this);
        mAdapter.setActivityContext(this);
        mAdapter.setContentState(ContentState.EMPTY);
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Rows are stacked vertically with a divider drawable between them.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));
    }

    @OnClick(R.id.txt_add_email_address)
    public void addEmailAddress() {

        if (mGeneralReferralCodes == null) {
            mGeneralReferralCodes = new ArrayList();
        }
        String emailAddress = mEmailAddress.getText().toString();
        // Blank or invalid input is refused. For example, "   " trims to length 0 and fails before
        // isValidEmail is even called.
        if (emailAddress.trim().length() > 0 && Utils.isValidEmail(emailAddress)) {
            // Index 0 puts the newest address at the top. The adapter is handed this same list
            // instance and told to redraw.
            mGeneralReferralCodes.add(0, emailAddress);
            mAdapter.setDataSource(mGeneralReferralCodes);
            mAdapter.notifyDataSetChanged();
            mEmailAddress.setText("");
            mEmailAddress.setHint(getString(R.string.add_email_address));
        } else {

            // On refusal the field is cleared and the hint turns red to carry the invalid-email
            // message.
            mEmailAddress.setHintTextColor(getResources().getColor(R.color.brick_red));
            mEmailAddress.setText("");
            mEmailAddress.setHint(getString(R.string.invalid_email));
        }
    }

    private void changeBackgroundStyleOnTextChangedEvent() {

        mEmailAddress.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // This only ever turns the button green; clearing the field leaves the green
                // background in place.
                if (mEmailAddress.getText().toString().length() > 0) {
                    mSendInvite.setBackgroundResource(R.drawable.corners_round_green_button);

                }
            }

            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.btn_add_friend)
    public void onClickAddFriend() {
        // Logs the event, then opens the system contact picker. The choice comes back to
        // onActivityResult under PICK_CONTACT.
        UAirshipEventManager mUAirshipEventManager = new UAirshipEventManager();
        mUAirshipEventManager.addEvent("invites_opened_contacts");
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(contactPickerIntent, PICK_CONTACT);
    }

    @OnClick(R.id.btn_view_invitations)
    public void onClickViewInvitations() {
        // With no listener set, the click does nothing.
        if (mNavigationListener != null) {
            mNavigationListener.onClickViewInvitations();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Only a PICK_CONTACT result with RESULT_OK reads the contact. A cancelled pick falls
        // through to default and is ignored.
        switch (reqCode) {
            case PICK_CONTACT:
                if (resultCode == Activity.RESULT_OK) {
                    // On API 23 and up without READ_CONTACTS, the permission is requested and this
                    // pick is abandoned; nothing in this method retries it.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                            break;
                        }
                    }
                    UAirshipEventManager mUAirshipEventManager = new UAirshipEventManager();
                    mUAirshipEventManager.addEvent("invites_selected_contact");
                    // The picked contact's URI is queried for its _ID, which getEmail then uses to
                    // find the contact's email rows.
                    Uri contactData = data.getData();
                    ContentResolver cr = getContentResolver();
                    Cursor c = cr.query(contactData, new String[]{CONTACT_ID}, null, null, null);
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndex(CONTACT_ID));
                        String email = getEmail(id);
                        // The email goes into the field, not the list, so the user still has to
                        // add or send it. A contact with no email gives null, which the field
                        // shows as empty text.
                        mEmailAddress.setText(email);
                        mSendInvite.setVisibility(View.VISIBLE);
                    }
                    c.close();
                    break;
                }

            default:
                break;
        }
    }

    /**
     * Reads every email row of the contact and returns the last one, or null when there are none.
     * For example, rows a@x then b@y return b@y.
     */
    private String getEmail(String contactId) {
        ContentResolver cr = getContentResolver();
        Cursor emailCursor = cr.query(EMAIL_CONTENT_URI, null, EMAIL_CONTACT_ID + " = ?",
                new String[]{contactId}, null);
        String email = null;
        while (emailCursor.moveToNext()) {
            email = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
        }
        emailCursor.close();
        return email;

    }


    @OnClick(R.id.btn_send_invite)
    public void sendInvite() {
        // Sending needs at least one address already in the list. With a null or empty list, even
        // a valid address typed in the field is not sent.
        if (mGeneralReferralCodes != null && mGeneralReferralCodes.size() > 0) {
            String emailAddress = mEmailAddress.getText().toString();
            if (emailAddress.trim().length() > 0 && Utils.isValidEmail(emailAddress)) {
                // A valid address still in the field is appended at the end so it goes out too.
                // With list [b, a] and field c, invites go to b, a, c.
                mGeneralReferralCodes.add(emailAddress);
                mEmailAddress.setText("");

            }

            // Each address gets its own Invite, event and API call. The loop does not wait for any
            // response.
            for (final String email : mGeneralReferralCodes) {
                Invite invite = new Invite();
                invite.setRecipient(email);
                UAirshipEventManager mUAirshipEventManager = new UAirshipEventManager();
                mUAirshipEventManager.addEvent("invites_sent_invite");
                // When onStartApiCall returns false, the call for that address is skipped.
                if (onStartApiCall()) {
                    CarrotApiManager.getInstance().sendInvite(invite, new OnboardFlowCarrotCallback<Invite>(this) {
                        @Override
                        public void success(Invite model, Response response) {
                            InviteFriendByEmailActivity.this.onEndApiCall();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On failure, the first message of the first error-map entry is
                            // toasted, prefixed with the address it belongs to.
                            super.failure(error);
                            InviteFriendByEmailActivity.this.onEndApiCall();
                            ApiError apiError = InviteFriendByEmailActivity.this.parseApiError(error);
                            if (hasErrorMap(apiError)) {
                                String errorMessage = apiError.getErrorMap().valueAt(0).get(0);
                                Toast.makeText(InviteFriendByEmailActivity.this, email + " " + errorMessage, Toast.LENGTH_SHORT).show();

                            }
                        }
                    });

                }

            }

            // The dialog and the clearing below run as soon as the calls are queued, before any
            // response has arrived.
            mInviteSentCustomDialog = new CustomMessageDialog.Builder().withCustomDialog(R.layout.custom_dialog_extra_message)
                    .withTimer(CustomMessageDialog.LENGTH_SHORT)
                    .withDrawableImage(R.drawable.ic_invite_sent)
                    .withTitle(getResources().getString(R.string.invite_sent_dialog_title))
                    .withDescription(getResources().getString(R.string.invite_sent_dialog_description))
                    .build();
            mInviteSentCustomDialog.show(getSupportFragmentManager(), "custom_msg_dialog");
            // Clearing the same list the adapter holds also empties the list on screen.
            mGeneralReferralCodes.clear();
            mAdapter.setDataSource(mGeneralReferralCodes);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickBackInviteFriendsView() {
        // The adapter's back action is handled like the system back key.
        onBackPressed();
    }

    /**
     * Hides the footer first, so it stays hidden for a null account. For a real account, the
     * footer shows the provider's invitation points and its upper-cased long credit postfix; for
     * example, 50 and "points" appear as 50 and "POINTS".
     */
    public void setDynamicComponents(Account favouriteAccount) {
        mFooterDescription.setVisibility(View.INVISIBLE);
        if (favouriteAccount != null) {
            mFavouriteAccount = favouriteAccount;
            String formatedfooterDescription = getString(R.string.invite_a_friend_footer, mFavouriteAccount.getProvider().getCredits().getInvitationPoints(), mFavouriteAccount.getProvider().getCreditPostfixLong().toUpperCase()).toString();
            mFooterDescription.setText(formatedfooterDescription);
            mFooterDescription.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implemented by a host that shows the invitations list; onClickViewInvitations forwards the
     * tap to it.
     */
    public interface NavigationListener {
        void onClickViewInvitations();
    }


}
