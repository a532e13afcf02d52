// Stand-in for Urban Airship's NamedUser: keeps the id the app associates with this device.
package com.urbanairship.push;

import android.util.Log;

public class NamedUser {

    private String mId;

    public synchronized void setId(String id) {
        mId = id;
        Log.i("NamedUser", "named user id: " + id);
    }
}
