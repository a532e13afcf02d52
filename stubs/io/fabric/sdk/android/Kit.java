// Stand-in for Fabric's Kit: the base of the kits Fabric starts.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    protected abstract void onStart(Context context);
}
