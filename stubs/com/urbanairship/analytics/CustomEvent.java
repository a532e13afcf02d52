// Stand-in for Urban Airship's CustomEvent: a named analytics event.
package com.urbanairship.analytics;

/**
 * Holds only the name; library events also carry values.
 */
public class CustomEvent {

    private final String mEventName;

    private CustomEvent(String eventName) {
        mEventName = eventName;
    }

    public String getEventName() {
        return mEventName;
    }

    public static class Builder {
        private final String mEventName;

        public Builder(String eventName) {
            mEventName = eventName;
        }

        public CustomEvent create() {
            return new CustomEvent(mEventName);
        }
    }
}
