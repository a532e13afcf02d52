package com.talvotra.requests;

/**
 * Body of POST /devices.
 */
public class PushNotificationsToken {
}
