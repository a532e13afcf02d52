/*
 * Handles the action chosen on a level-up notification: it reads the challenge id and action type
 * from the intent extras, dismisses the notification, and for a postpone action records an Airship
 * event and sends an interstitial update to the server. The network call is fire-and-forget, and
 * its outcome is only logged on failure.
 */
package com.talvotra.broadcasts;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talvotra.api.CarrotApiManager;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.requests.InterstitialRequest;
import com.talvotra.services.CarrotFcmListenerService;
import com.talvotra.util.UAirshipEventManager;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LevelUpNotificationReceiver extends BroadcastReceiver {
    public static final String TAG = LevelUpNotificationReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // getInt returns 0 when the extra is absent, so a missing id reaches the request as 0.
            int compositeChallengeId = bundle.getInt("composite_challenge_id");
            String action = bundle.getString("action_type", null);
            if (action == null) return;

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The tag and id must match those used when the notification was posted, or this
            // cancel removes nothing.
            notificationManager.cancel("CarrotGcmListener", CarrotFcmListenerService.NOTIFICATION_ID);

            // Only "action_postpone" is handled; any other action type just dismisses the
            // notification.
            switch (action) {
                case "action_postpone":
                    new UAirshipEventManager().addEvent("notification_denied_challenge");
                    postponeChallenge(compositeChallengeId);
            }

        }
    }

    private void postponeChallenge(int compositeChallengeId) {

        // Postponing is expressed as a PUT of the level_up_goal_complete interstitial for this
        // composite challenge.
        InterstitialRequest request = new InterstitialRequest(compositeChallengeId, "level_up_goal_complete");
        OnboardFlowCarrotCallback<JSONObject> updateInterstitialCallback = new OnboardFlowCarrotCallback<JSONObject>(null) {
            @Override
            public void success(JSONObject interstitialPutResponse, Response response) {
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.e(TAG, "postponeChallenge - Error updating the interstitial");
            }
        };
        CarrotApiManager.getInstance().putInterstitial(request, updateInterstitialCallback);
    }
}
