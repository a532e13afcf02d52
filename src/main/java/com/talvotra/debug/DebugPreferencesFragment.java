/*
 * Debug settings screen that loads debug_preferences, attaches itself as click listener to the
 * preferences inside the screen's categories, and listens to the default SharedPreferences. Clicks
 * on action entries are matched by key to handlers that clear app data, force a one-off step sync,
 * disconnect Google Fit or Fitbit, or show a sample daily-goals interstitial. A preference change
 * refreshes the matching row's summary or switch. A change to the periodic-sync switch or interval
 * reschedules the SyncStepDataService periodic tasks. Most handlers check isAdded first, because
 * they need the host activity.
 */
package com.talvotra.debug;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talvotra.R;
import com.talvotra.activities.InterstitialActivity;
import com.talvotra.activities.SplashScreenActivity;
import com.talvotra.core.CarrotApplication;
import com.talvotra.models.DailyGoalsInterstitial;
import com.talvotra.services.SyncStepDataService;
import com.talvotra.util.GoogleFitWrapper;
import com.talvotra.util.UAirshipEventManager;
import com.talvotra.util.Utils;

import java.util.TimeZone;

public class DebugPreferencesFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Skipping the XML when a screen already exists keeps the preferences from being added
        // twice when the view is created again.
        if (getPreferenceScreen() == null) {
            addPreferencesFromResource(R.xml.debug_preferences);
        }
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
        // This must run after the screen is loaded, since it walks the screen's categories.
        setOnPreferenceClickListener(this);

        final ListPreference syncIntervalPref = (ListPreference) findPreference(getString(R.string.preference_key_periodic_sync_interval));
        // The interval list shows its chosen entry as its summary from the start, and
        // onSharedPreferenceChanged updates it later.
        syncIntervalPref.setSummary(syncIntervalPref.getEntry());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The listener is registered on the app-wide preferences, so changes can arrive while the
        // fragment is detached, and this guard skips them.
        if(isAdded()) {
            // findPreference returns null for keys not on this screen, and null fails both
            // instanceof tests, so such keys matter only if they are one of the two sync keys.
            Preference p = findPreference(key);

            if (p instanceof ListPreference) {
                ListPreference listPref = (ListPreference) p;
                p.setSummary(listPref.getEntry());
            } else if (p instanceof SwitchPreference) {
                // The stored value is read again so that a switch changed elsewhere shows the same
                // state.
                boolean enabled = sharedPreferences.getBoolean(key, false);
                ((SwitchPreference) p).setChecked(enabled);
            }

            // A change to either sync key recomputes both values, since rescheduling needs the
            // switch state and the interval together.
            if ((key.equals(getString(R.string.preference_key_periodic_sync_enabled)))
                    || (key.equals(getString(R.string.preference_key_periodic_sync_interval)))) {
                boolean periodicSyncEnabled = sharedPreferences.getBoolean(getString(R.string.preference_key_periodic_sync_enabled), false);
                String syncFreqInSecondsString = ((ListPreference) findPreference(getString(R.string.preference_key_periodic_sync_interval))).getValue();
                // The list value is parsed as whole seconds, so a stored "3600" gives 3600. A
                // non-numeric value makes Integer.valueOf throw NumberFormatException.
                int syncFreqInSeconds = Integer.valueOf(syncFreqInSecondsString);
                onPeriodicSyncStateChanged(periodicSyncEnabled, syncFreqInSeconds);
            }
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returning true tells the framework the click was consumed, and only the four action keys
        // do so.
        boolean handled = true;
        String preferenceKey = preference.getKey();

        if (preferenceKey.equals(getString(R.string.preference_key_clear_data))) {
            onClickClearData();
        } else if (preferenceKey.equals(getString(R.string.preference_key_force_one_off_sync))) {
            onClickForceOneOffSync();
        } else if (preferenceKey.equals(getString(R.string.preference_key_disconnect_google_fit))) {
            onClickDisconnectGoogleFit();
        } else if (preferenceKey.equals(getString(R.string.preference_key_disconnect_fitbit))) {
            onClickDisconnectFitbit();
        } else {
            // The mock entry runs its handler but still reports the click as not handled.
            if (preferenceKey.equals(getString(R.string.preference_key_mock_baseline_evaluated))) {
                onClickDisplayUnlockDailyGoals();
            }
            handled = false;
        }

        return handled;
    }

    private void onClickDisplayUnlockDailyGoals() {
        // Builds a fixed sample of 5 credits, a baseline of 8100 steps and a goal of 9000, with
        // the goal formatted into the body text.
        DailyGoalsInterstitial interstitial = new DailyGoalsInterstitial("daily_goals");
        interstitial.setCredits(5);
        interstitial.setStepBaseline(8100);
        interstitial.setStepGoal(9000);
        interstitial.setBody(getString(R.string.interstitial_daily_goals_no_points, Utils.convertIntegerToFormattedString(9000)));
        String postfix = " points";
        Intent intent = new Intent(getActivity(), InterstitialActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("EXTRA_INTERSTITIAL", interstitial);
        intent.putExtra("EXTRA_POINTS_POST_FIX", postfix);
        startActivity(intent);
    }

    private void onClickDisconnectGoogleFit(){
        if(isAdded()) {
            // Sign-in blocks, so it runs off the main thread.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    GoogleFitWrapper googleFit = new GoogleFitWrapper.Builder(getActivity()).build();
                    boolean signedIn = googleFit.signInAndBlock();
                    if (signedIn) {
                        CarrotApplication.getApplication().setUserAuthenticatedWithGoogleFit(false);
                        googleFit.signOut();
                    } else {
                        // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so
                        // a failed sign-in shows the failure toast rather than the success one.
                        cancel(true);
                    }
                    return null;
                }

                @Override
                protected void onCancelled(Void aVoid) {
                    // The task can finish after the fragment is detached, and without this check
                    // getActivity could be null for the toast.
                    if(isAdded()) {
                        Toast.makeText(getActivity(), R.string.debug_sign_out_failure, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if(isAdded()) {
                        Toast.makeText(getActivity(), R.string.debug_sign_out_success, Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
        }
    }

    private void onClickDisconnectFitbit(){
        // This only records an analytics event and clears the local Fitbit flag, and no call is
        // made to Fitbit.
        new UAirshipEventManager().addEvent("permission_fitbit_auth_cancelled");
        Toast.makeText(getActivity(), "TODO: Waiting for API // Fitbit has been set to false", Toast.LENGTH_SHORT).show();
        CarrotApplication.getApplication().setUserAuthenticatedWithFitbit(false);
    }

    private void onClickForceOneOffSync() {
        Toast.makeText(getActivity(), "Sending step data ...", Toast.LENGTH_SHORT).show();
        SyncStepDataService.startOneOffTask(getActivity());
    }

    private void onPeriodicSyncStateChanged(boolean enabled, Integer syncFreqInSeconds) {
        if(isAdded()) {
            // Periodic tasks under this tag are cancelled first, so a new interval replaces the
            // old schedule instead of running alongside it. When sync is disabled, nothing is
            // restarted.
            SyncStepDataService.cancelTasksWith(getActivity(), "com.talvotra.services.SYNC_PERIODIC");

            if (enabled) {
                SyncStepDataService.startPeriodicTasks(getActivity(), true, syncFreqInSeconds);
            }
        }
    }

    private void onClickClearData() {
        if(isAdded()) {
            // clearApplicationUserData exists from API 19 on, so older systems only get a notice.
            if (Build.VERSION.SDK_INT >= 19) {
                Toast.makeText(getActivity(), "Clearing Application Data", Toast.LENGTH_SHORT).show();
                ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);

                activityManager.clearApplicationUserData();

                TimeZone.getDefault().getDisplayName();
            } else {
                Toast.makeText(getActivity(), "This function is not supported on this OS version", Toast.LENGTH_SHORT).show();
            }

            // This runs on both branches and sends the user back to the splash screen.
            Intent showMainActivity = new Intent(getActivity(), SplashScreenActivity.class);
            startActivity(showMainActivity);
        }
    }

    private void setOnPreferenceClickListener(Preference.OnPreferenceClickListener onClickListener) {
        // Every top-level entry must be a PreferenceCategory or the cast throws
        // ClassCastException. Only preferences directly inside a category get the listener, so
        // anything nested deeper is not reached.
        for(int x=0; x < getPreferenceScreen().getPreferenceCount(); x++) {
            PreferenceCategory preferenceCategory = (PreferenceCategory)getPreferenceScreen().getPreference(x);

            for(int y=0; y < preferenceCategory.getPreferenceCount(); y++) {
                Preference pref = preferenceCategory.getPreference(y);
                pref.setOnPreferenceClickListener(onClickListener);
            }
        }
    }
}
