// Stand-in for Adjust's LogLevel: how much the SDK logs.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, INFO
}
