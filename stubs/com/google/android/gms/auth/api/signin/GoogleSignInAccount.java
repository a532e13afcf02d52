// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth): the account signed in on this device, locally.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    GoogleSignInAccount() {
    }
}
