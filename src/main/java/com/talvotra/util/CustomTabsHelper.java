/*
 * Chooses a package to open Custom Tabs, preferring the default browser.
 */
package com.talvotra.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsService;

import java.util.List;

/**
 * Finds a browser that can show Custom Tabs.
 */
public class CustomTabsHelper {

    /**
     * The default browser when it supports Custom Tabs, otherwise the first browser that does;
     * null when none does.
     */
    public static String getPackageNameToUse(Context context) {
        PackageManager pm = context.getPackageManager();
        // Any http URL makes browsers match this intent. Nothing is opened; the intent is only
        // used for resolving.
        Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost"));

        // With no default browser set, this may resolve to the system chooser, whose package then
        // matches no browser in the loop.
        ResolveInfo defaultHandler = pm.resolveActivity(activityIntent, 0);
        String defaultPackageName = defaultHandler != null && defaultHandler.activityInfo != null
                ? defaultHandler.activityInfo.packageName : null;

        String packageNameToUse = null;
        // These are all activities that can view the URL, in the order the package manager returns
        // them.
        List<ResolveInfo> handlers = pm.queryIntentActivities(activityIntent, 0);
        for (ResolveInfo info : handlers) {
            String packageName = info.activityInfo.packageName;
            // A package counts as supporting Custom Tabs when it has a service answering
            // ACTION_CUSTOM_TABS_CONNECTION.
            Intent serviceIntent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
            serviceIntent.setPackage(packageName);
            if (pm.resolveService(serviceIntent, 0) != null) {
                // The default browser wins at once, whatever its place in the list.
                if (packageName.equals(defaultPackageName)) {
                    return packageName;
                }
                // Only the first supporting package is kept. Example: handlers A (no tabs), B
                // (tabs) and C (tabs), with C as the default, return C. With A as the default,
                // they return B.
                if (packageNameToUse == null) {
                    packageNameToUse = packageName;
                }
            }
        }
        return packageNameToUse;
    }
}
