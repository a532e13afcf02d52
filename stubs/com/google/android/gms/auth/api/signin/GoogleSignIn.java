// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth): sign-in succeeds locally and the Fit permissions are granted.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.fitness.FitnessOptions;

public final class GoogleSignIn {
    private static final GoogleSignInAccount ACCOUNT = new GoogleSignInAccount();

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getAccountForExtension(Context context, FitnessOptions options) {
        return ACCOUNT;
    }

    /** The device's user has granted the Fit permissions. */
    public static boolean hasPermissions(GoogleSignInAccount account) {
        return account != null;
    }

    /** Already granted (see hasPermissions): nothing is asked. */
    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account) {
    }
}
