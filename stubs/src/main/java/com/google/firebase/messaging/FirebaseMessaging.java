/*
 * Stand-in for the push-messaging client: only what the app's MessagingSuccessListener uses. Auto
 * init is off until enabled; handled payloads are counted.
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {
    public final AutoInit autoInit = new AutoInit();
    public int payloadsHandled;

    public void onPayloadHandled() {
        payloadsHandled++;
    }

    /** Whether the client starts by itself. */
    public static class AutoInit {
        public boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
