// Stand-in for Urban Airship's PushManager: no channel is ever registered here (that needs Airship's servers).
package com.urbanairship.push;

public class PushManager {

    /** Null until a channel is registered, which never happens without the server. */
    public String getChannelId() {
        return null;
    }
}
