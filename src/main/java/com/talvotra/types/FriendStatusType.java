/*
 * Friend connection status strings (requested, connected, rejected, cancelled) as constants of a
 * source-only annotation.
 */
package com.talvotra.types;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FriendStatusType {
    String CANCELLED = "cancelled";
    String CONNECTED = "connected";
    String REJECTED = "rejected";
    String REQUESTED = "requested";
}
