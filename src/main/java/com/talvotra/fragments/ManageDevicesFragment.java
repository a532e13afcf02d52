/*
 * Shows which step-tracking source the server holds for the user ("fitbit", "device" or
 * "samsung_health") and lets the user switch it. On every resume it blanks the three status rows,
 * fetches the user, and defineVisibility shows the row that matches getStepsStatus().getSource().
 * A button tap goes through setDeviceFromAPI. That method logs an event, tells the host activity
 * if it implements StepAuthorizationChangedListener, and posts the new source through
 * updateFitnessDeviceOnAPI, whose reply redraws the rows. The "fitbit" and "samsung_health"
 * choices also record the source in CarrotApplication and run Utils.deauthorizeGoogleFit on a
 * background thread. The views come from ButterKnife in onCreateView, so every method that touches
 * them needs that to have run.
 */
package com.talvotra.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.activities.WebViewActivity;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.components.CarrotTextView;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.core.RealmManager;
import com.talvotra.database.SettingsDAO;
import com.talvotra.listener.StepAuthorizationChangedListener;
import com.talvotra.models.Account;
import com.talvotra.models.ApiError;
import com.talvotra.models.Settings;
import com.talvotra.models.StepsStatus;
import com.talvotra.models.User;
import com.talvotra.util.UAirshipEventManager;
import com.talvotra.util.Utils;
import com.google.gson.JsonObject;

import io.realm.Realm;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ManageDevicesFragment extends BaseFragment {

    /**
     * JSON key for the new source in the update request body; its value is one of the three source
     * strings used in the switches below.
     */
    public static final String STEPS_SOURCE_KEY = "steps_source";

    @InjectView(R.id.container)
    LinearLayout mContainer;

    @InjectView(R.id.lbl_fitbit_active)
    LinearLayout mFitbitActiveLabel;

    @InjectView(R.id.fitbit_status)
    CarrotTextView mFitbitStatus;

    @InjectView(R.id.lbl_google_fit_active)
    LinearLayout mGoogleFitActiveLabel;

    @InjectView(R.id.google_fit_status)
    CarrotTextView mGoogleFitStatus;

    @InjectView(R.id.lbl_samsung_active)
    LinearLayout mSamsungActiveLabel;

    @InjectView(R.id.samsung_health_status)
    CarrotTextView mSamsungStatus;

    private Account mFavouriteAccount;
    /**
     * Set only when the host activity implements the interface, and cleared in onDetach, so every
     * use checks it for null.
     */
    private StepAuthorizationChangedListener mStepPermissionChangedListener;
    /**
     * Filled on the first FAQ tap; onDestroyView closes the realm only when settingsDao was
     * created.
     */
    private Realm realm;
    private SettingsDAO settingsDao;

    public ManageDevicesFragment() {
    }

    public void setFavouriteAccount(Account favouriteAccount) {
        mFavouriteAccount = favouriteAccount;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StepAuthorizationChangedListener) {
            mStepPermissionChangedListener = (StepAuthorizationChangedListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps later callbacks from reaching an activity the fragment has
        // left.
        mStepPermissionChangedListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_manage_devices, container, false);
        // Must run before onResume, since disableAllViews and defineVisibility dereference the
        // injected fields.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        initActionBar();
        // Runs on every resume, so the rows are refetched each time the screen comes back.
        getSelectedDeviceFromAPI();
    }

    private void initActionBar() {
        setHasOptionsMenu(true);
        getBaseActivity().enableUpButton(true);
        getBaseActivity().getSupportActionBar().setLogo(null);
        getBaseActivity().setActionBarTitle(R.string.manage_devices_bar_title);
    }

    @Override
    public boolean hasTabs() {
        return true;
    }

    public void getSelectedDeviceFromAPI() {

        // Public entry point; it returns early so no request is started while the fragment has no
        // activity.
        if (!isAdded()) {
            return;
        }
        // Blanking first means a failed or empty reply leaves no row marked active.
        disableAllViews();

        onStartApiCall();
        CarrotApiManager.getInstance().getUser(new OnboardFlowCarrotCallback<User>(getBaseActivity()) {
            @Override
            public void success(User u, Response r) {
                super.success(u, r);
                if (u != null && u.getStepsStatus() != null) {
                    defineVisibility(u);
                }
                // onEndApiCall runs whether or not the reply had a status, matching the
                // onStartApiCall above.
                onEndApiCall();

            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // On failure the rows stay blank from disableAllViews.
                onEndApiCall();
            }
        });
    }

    private void deauthorizeGoogleFit() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Runs in doInBackground, so this call stays off the main thread.
                Utils.deauthorizeGoogleFit(getContext());
                return null;
            }
        }.execute();
    }

    private void updateFitbitConnection() {
        // Records locally that the user is authenticated for "fitbit" and makes it the tracking
        // source.
        CarrotApplication.getApplication().setUserAuthenticatedWithFitbit(true);
        CarrotApplication.getApplication().setStepTrackingSource("fitbit");

    }

    private void updateSamsungHealthConnection() {
        CarrotApplication.getApplication().setUserAuthenticatedWithSamsungHealth(true);
        CarrotApplication.getApplication().setStepTrackingSource("samsung_health");
    }

    public void setDeviceFromAPI(String whatDevice) {

        // Rows are blanked before the request and redrawn only from the server reply in
        // updateFitnessDeviceOnAPI.
        disableAllViews();

        // With a null source or no network it falls through to the connectivity dialog. Example:
        // "fitbit" while online logs devices_activated_fitbit, notifies the listener, posts the
        // source, sets the local fitbit flags and runs the background deauthorize.
        if(whatDevice != null && Utils.isNetworkAvailable(getContext())) {
            switch (whatDevice) {
                case "fitbit":
                    UAirshipEventManager UAEventManager = new UAirshipEventManager();
                    UAEventManager.addEvent("devices_activated_fitbit");

                    if (mStepPermissionChangedListener != null) mStepPermissionChangedListener.onClickStepAuthorized("fitbit");

                    updateFitnessDeviceOnAPI("fitbit");
                    updateFitbitConnection();
                    deauthorizeGoogleFit();
                    break;

                case "device":
                    UAirshipEventManager UAEvent = new UAirshipEventManager();
                    UAEvent.addEvent("devices_activated_device");
                    if (mStepPermissionChangedListener != null) mStepPermissionChangedListener.onClickStepAuthorized("device");
                    // The "device" case changes no local flags and runs no deauthorize; only the
                    // server and the listener learn of it.
                    updateFitnessDeviceOnAPI("device");
                    break;

                case "samsung_health":
                    UAirshipEventManager UAEventSamsung = new UAirshipEventManager();
                    UAEventSamsung.addEvent("devices_activated_samsung");

                    if (mStepPermissionChangedListener != null) mStepPermissionChangedListener.onClickStepAuthorized("samsung_health");
                    updateFitnessDeviceOnAPI("samsung_health");
                    updateSamsungHealthConnection();
                    deauthorizeGoogleFit();
                    break;
            }

            // Any non-null string skips the dialog when online, including strings that match no
            // case; those leave all rows blank.
            return;
        }

        Utils.displayConnectivityDialog(getResources(), getFragmentManager());
    }

    @OnClick(R.id.btn_fitbit)
    public void onClickFitbit() {
        setDeviceFromAPI("fitbit");
    }

    @OnClick(R.id.btn_samsung_health)
    public void onClickSamsung() {
        setDeviceFromAPI("samsung_health");
    }

    @OnClick(R.id.btn_google_fit)
    public void onClickGoogleFit() {
        // The Google Fit button maps to the "device" source string.
        setDeviceFromAPI("device");
    }

    private void updateFitnessDeviceOnAPI(String deviceType) {

        // The network is checked again, so a direct call also ends in the dialog when offline.
        if (Utils.isNetworkAvailable(getContext())) {

            JsonObject obj = new JsonObject();

            obj.addProperty(STEPS_SOURCE_KEY, deviceType);

            CarrotApiManager.getInstance().updateUserFitnessDevice(obj, new OnboardFlowCarrotCallback<User>(getBaseActivity()) {
                @Override
                public void success(User user, Response response) {
                    super.success(user, response);
                    // The rows show the source the server returns, not the one that was tapped.
                    defineVisibility(user);
                    onEndApiCall();
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    onEndApiCall();

                    // Shows only the first message of the first entry in the error map, as a short
                    // toast; without an error map nothing is shown beyond the base callback's
                    // handling.
                    ApiError apiError = getBaseActivity().parseApiError(error);
                    if (hasErrorMap(apiError)) {
                        String errorMsg = apiError.getErrorMap().valueAt(0).get(0);
                        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Utils.displayConnectivityDialog(getResources(), getFragmentManager());
        }
    }

    private void defineVisibility(User user) {
        // Returns without change on a null user, status or source; a source that matches no case
        // also leaves every row hidden. It only shows rows and never hides them, so callers blank
        // first.
        if (user == null || user.getStepsStatus() == null || user.getStepsStatus().getSource() == null) {
            return;
        }

        switch (user.getStepsStatus().getSource()) {
            case "fitbit":
                mFitbitActiveLabel.setVisibility(View.VISIBLE);
                mFitbitStatus.setText(getFitbitStatus(user.getStepsStatus()));
                // Local app state follows the server reply as well as taps.
                updateFitbitConnection();
                break;
            case "device":
                mGoogleFitActiveLabel.setVisibility(View.VISIBLE);
                // Reports "disconnected" when there is no listener, because isGoogleFitConnected
                // then returns false.
                mGoogleFitStatus.setText(getGoogleFitStatus());
                break;
            case "samsung_health":
                mSamsungActiveLabel.setVisibility(View.VISIBLE);
                // The text is read from the stored tracking source before
                // updateSamsungHealthConnection stores "samsung_health" on the next line, so it
                // reflects the source stored before this reply.
                mSamsungStatus.setText(getSamsungHealthStatus(user.getStepsStatus()));
                updateSamsungHealthConnection();
                break;
        }
    }

    private void disableAllViews() {
        // INVISIBLE keeps each row's space, so the layout does not shift when a row reappears.
        mFitbitActiveLabel.setVisibility(View.INVISIBLE);
        mGoogleFitActiveLabel.setVisibility(View.INVISIBLE);
        mSamsungActiveLabel.setVisibility(View.INVISIBLE);
        mFitbitStatus.setText("");
        mGoogleFitStatus.setText("");
        mSamsungStatus.setText("");
    }

    @OnClick(R.id.txt_need_help_faq_link)
    public void onClickFAQLink() {
        // The realm and dao are fetched again on every tap, replacing the earlier ones.
        realm = CarrotApplication.getApplication().getRealm();
        settingsDao = RealmManager.createSettingsDao(realm);
        Settings settings = settingsDao.getSettings(realm);
        if (settings != null){
            UAirshipEventManager UAEvent = new UAirshipEventManager();
            UAEvent.addEvent("steps_help_shown");
            openCustomTabs(settings.getFaqUrl());
        } else
        {
            // With no stored settings this only asks the activity to load them; the FAQ opens on a
            // later tap.
            getBaseActivity().loadSettings();
        }

    }
    private void showWebView(String url) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra(Intent.ACTION_VIEW, url);
        intent.putExtra("manage_devices_fragment_tag", getTag());
        getActivity().startActivityForResult(intent, 5);
    }

    private String getFitbitStatus(StepsStatus stepsStatus) {
        String status = "";
        // getString needs an attached fragment, so a detached one gets an empty string.
        if (isAdded()) {
            // getFitbit() must be non-null whenever the source is "fitbit", or this throws.
            status = String.format(getString(stepsStatus.getFitbit().isConnected() ? R.string.device_status_connected : R.string.device_status_disconnected));
        }
        return status;
    }

    private String getSamsungHealthStatus(StepsStatus stepsStatus) {
        String status = "";
        if (isAdded()) {
            status = String.format(getString("samsung_health".equals(CarrotApplication.getApplication().getStepTrackingSource()) ? R.string.device_status_connected : R.string.device_status_disconnected));
        }
        return status;
    }

    private String getGoogleFitStatus() {
        String status = "";
        if (isAdded()) {
            boolean isConnected = isGoogleFitConnected();
            status = String.format(getString(isConnected ? R.string.device_status_connected : R.string.device_status_disconnected));
        }
        return status;
    }

    private boolean isGoogleFitConnected() {
        // false without a listener, so a detached fragment reports "disconnected".
        return mStepPermissionChangedListener != null ? mStepPermissionChangedListener.isGoogleFitConnected() : false;
    }

    private boolean isSamsungHealthConnected() {
        return mStepPermissionChangedListener != null ? mStepPermissionChangedListener.isSamsungHealthConnected() : false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // settingsDao is non-null only after an FAQ tap, so the realm is closed only when this
        // fragment opened it.
        if (settingsDao != null)
        {
            realm = CarrotApplication.getApplication().getRealm();
            settingsDao.closeRealm(realm);
        }
    }
}
