// Stand-in for App Center's Analytics service (only named when App Center is started).
package com.microsoft.appcenter.analytics;

public class Analytics {
}
