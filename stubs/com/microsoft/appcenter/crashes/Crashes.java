// Stand-in for App Center's Crashes service (only named when App Center is started).
package com.microsoft.appcenter.crashes;

public class Crashes {
}
