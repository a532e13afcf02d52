package com.talvotra.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;

import com.talvotra.R;
import com.talvotra.components.CustomMessageDialog;
import com.talvotra.components.CustomMessageDialogEnding;
import com.talvotra.core.CarrotApplication;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.samsung.android.sdk.healthdata.HealthDataService;

import java.text.NumberFormat;
import java.util.concurrent.TimeUnit;

import io.realm.RealmConfiguration;

/**
 * Static helpers shared across the app: unit conversion, number formatting, connectivity and
 * location checks, common dialogs, step tracker set-up and the Realm configuration.
 */
public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    private static final String REALM_NAME = "talvotra.realm";
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static float convertDpToPixels(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static float convertSpToPixels(Resources resources, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }

    public static float convertPixelsToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Groups thousands the way the device's locale does, e.g. 12345 gives "12,345".
     */
    public static String convertIntegerToFormattedString(int value) {
        return NumberFormat.getIntegerInstance().format(value);
    }

    /**
     * Upper-cases the first letter of every word and leaves the other letters as they are.
     */
    public static String toCamelCase(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        boolean isWordStart = true;
        for (char c : text.toCharArray()) {
            builder.append(isWordStart ? Character.toUpperCase(c) : c);
            isWordStart = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    public static boolean isValidEmail(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The context may be the application's, so the settings screen opens in a new task.
     */
    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True when stepsEnabled is set and this phone can count steps through Google Fit: its model
     * is not on the excluded list and Play Services are available.
     */
    public static boolean isStepsEnabled(boolean stepsEnabled, Context context) {
        return stepsEnabled
                && !GoogleFitWrapper.DISABLED_DEVICE_FOR_GOOGLE_FIT.contains(Build.MODEL.toUpperCase())
                && GoogleFitWrapper.isGooglePlayServicesAvailable(context);
    }

    /**
     * Initializes the Samsung Health SDK. False when it throws, e.g. when Samsung Health is not
     * installed.
     */
    public static boolean connectToSamsungHealth(Context context) {
        try {
            new HealthDataService().initialize(context);
            return true;
        } catch (Exception e) {
            Log.d(TAG, "connectToSamsungHealth: " + e.getMessage());
            return false;
        }
    }

    /**
     * Turns Google Fit off for this app. Blocks, so it must run off the main thread.
     */
    public static void deauthorizeGoogleFit(Context context) {
        GoogleApiClient client = new GoogleApiClient.Builder(context)
                .addApi(Fitness.CONFIG_API)
                .build();
        if (client.blockingConnect().isSuccess()) {
            Fitness.ConfigApi.disableFit(client).await(10, TimeUnit.SECONDS);
            client.disconnect();
        }
        CarrotApplication.getApplication().setUserAuthenticatedWithGoogleFit(false);
    }

    public static long getBeginningOfDayInMillis() {
        return DateUtils.getBeginningOfDayInMillis();
    }

    public static long getEndOfDayInMillis() {
        return DateUtils.getEndOfDayInMillis();
    }

    /**
     * One clockwise turn about the icon's centre over the given duration, slowing towards the
     * end. Fill-after keeps the final pose.
     */
    public static AnimationSet rotateIcon(int durationMillis) {
        AnimationSet animSet = new AnimationSet(true);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.setFillAfter(true);
        animSet.setFillEnabled(true);

        final RotateAnimation animRotate = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        animRotate.setDuration(durationMillis);
        animRotate.setFillAfter(true);
        animSet.addAnimation(animRotate);

        return animSet;
    }

    /**
     * Returns the drawable at position in R.array.invitation_badges, whose item n shows the count
     * n; a quantity beyond the list gets its last item.
     */
    public static int getIntFromDrawableBadge(int quantity, int position, Context context) {
        TypedArray badges = context.getResources().obtainTypedArray(R.array.invitation_badges);
        int lastIndex = badges.length() - 1;
        int index = quantity > lastIndex ? lastIndex : position;
        int drawable = badges.getResourceId(index, 0);
        badges.recycle();
        return drawable;
    }

    public static void displayConnectivityDialog(Resources resources, FragmentManager fragmentManager) {
        final CustomMessageDialog dialog = new CustomMessageDialog.Builder()
                .withCustomDialog(R.layout.custom_white_dialog)
                .withTitle(resources.getString(R.string.connectivity_dialog_title))
                .withDescription(resources.getString(R.string.connectivity_dialog_description))
                .withAffirmativeButtonLabel(resources.getString(R.string.connectivity_dialog_button))
                .build();
        dialog.setCustomMessageDialogListener(new CustomMessageDialog.SimpleCustomMessageDialogListener() {
            @Override
            public void onClose() {
                dialog.dismiss();
            }

            @Override
            public void onClickAffirmativeButton() {
                dialog.dismiss();
            }
        });
        dialog.show(fragmentManager, "custom_msg_dialog");
    }

    /**
     * The ending message can't be closed; its learn-more link opens ending_dialog_url.
     */
    public static void displayConnectivityDialogEnding(Resources resources, FragmentManager fragmentManager) {
        CustomMessageDialogEnding dialog = new CustomMessageDialogEnding.Builder()
                .withTitle(resources.getString(R.string.ending_dialog_title))
                .withDescription(resources.getString(R.string.ending_dialog_description))
                .withUrl(resources.getString(R.string.ending_dialog_url))
                .build();
        dialog.show(fragmentManager, "custom_msg_dialog_ending");
    }

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            hexChars[i * 2] = HEX_DIGITS[v >>> 4];
            hexChars[i * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static byte[] hexToByteArray(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((Character.digit(hex.charAt(i * 2), 16) << 4)
                    + Character.digit(hex.charAt(i * 2 + 1), 16));
        }
        return bytes;
    }

    /**
     * The app's one encrypted Realm; the key must be 64 bytes.
     */
    public static RealmConfiguration getRealmConfiguration(byte[] key) {
        return new RealmConfiguration.Builder()
                .name(REALM_NAME)
                .encryptionKey(key)
                .build();
    }
}
