// Stand-in for Google Play services' Wearable (play-services-wearable): only the API name a client is built with.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {
    public static final Api API = new Api("Wearable.API");

    private Wearable() {
    }
}
