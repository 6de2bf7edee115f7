// Stand-in for the OneSignal push SDK: start-up settings only; not the real library.
package com.onesignal;

import android.content.Context;

/**
 * Push-service stand-in: init() keeps the chosen settings; nothing is registered and no network is
 * used.
 */
public class OneSignal {

    /** How a notification that arrives while the app is in front is shown. */
    public enum OSInFocusDisplayOption {
        Notification
    }

    private static Builder settings;

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        private OSInFocusDisplayOption inFocusDisplayOption;
        private boolean unsubscribeWhenNotificationsAreDisabled;

        private Builder() {
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            inFocusDisplayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenNotificationsAreDisabled = set;
            return this;
        }

        /**
         * Records these settings as the service's own.
         */
        public void init() {
            settings = this;
        }
    }
}
