/*
 * Receives the result of a referral-code share and reports which app was picked. For each extra
 * whose value is a ComponentName, it takes that component's package name, logs an Airship event,
 * posts an "invites_sent_invite" event carrying the package as activity_type, and sends one
 * analytics event chosen by the package name. Intents with no extras are only logged.
 */
package com.talvotra.broadcasts;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talvotra.api.CarrotApiManager;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.models.Event;
import com.talvotra.util.UAirshipEventManager;
import com.google.gson.JsonObject;

import retrofit.RetrofitError;

public class ReferralCodeShareReceiver extends BroadcastReceiver {
    private static final String TAG = ReferralCodeShareReceiver.class.getSimpleName();
    private static final String SENT_INVITE_EVENT_TYPE = "invites_sent_invite";
    private static final String ACTIVITY_TYPE_KEY = "activity_type";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(hasExtras(intent)) {
            Bundle bundle = intent.getExtras();
            // Every ComponentName value in the bundle is reported, so a bundle holding two would
            // send each event twice.
            for (String key: bundle.keySet()) {
                if(bundle.get(key) instanceof ComponentName) {
                    ComponentName name = (ComponentName)bundle.get(key);

                    //add event
                    UAirshipEventManager uAirshipEventManager = new UAirshipEventManager();
                    uAirshipEventManager.addEvent("invites_completed_share");
                    //add api request
                    String activity = name.getPackageName();
                    JsonObject extraData = new JsonObject();
                    extraData.addProperty(ACTIVITY_TYPE_KEY, activity);
                    Event event = new Event(SENT_INVITE_EVENT_TYPE, extraData);

                    // The failure override only delegates to the base class, so error handling is
                    // whatever OnboardFlowCarrotCallback does.
                    OnboardFlowCarrotCallback<Event> successReferralCallback = new OnboardFlowCarrotCallback<Event>(null) {
                        @Override
                        public void failure(RetrofitError retrofitError) {
                            super.failure(retrofitError);
                        }
                    };

                    CarrotApiManager.getInstance().postEvent(event, successReferralCallback);

                    // The checks run in order and the first substring found wins:
                    // "com.google.android.gm" contains "android.gm" and is sent as email, while a
                    // package matching none of them falls to the other event.
                    if(activity.contains("twitter")) {
                        CarrotApplication.getApplication().getAnalyticsManager().sendReferralCodeViaTwitterAnalyticsEvent();
                    } else if (activity.contains("facebook")) {
                        CarrotApplication.getApplication().getAnalyticsManager().sendReferralCodeViaFacebookAnalyticsEvent();
                    } else if (activity.contains("mms")) {
                        CarrotApplication.getApplication().getAnalyticsManager().sendReferralCodeViaMessagesAnalyticsEvent();
                    } else if (activity.contains("android.gm")) {
                        CarrotApplication.getApplication().getAnalyticsManager().sendReferralCodeViaEmailAnalyticsEvent();
                    } else {
                        CarrotApplication.getApplication().getAnalyticsManager().sendReferralCodeViaOtherAnalyticsEvent();
                    }
                }
            }
        } else {
            Log.i(TAG, "OnReceive method has no intent");
        }

    }


    /**
     * Guards against both a null intent and an intent with no extras bundle.
     */
    private boolean hasExtras(Intent intent) {
        return intent != null && intent.getExtras()!=null;
    }

}
