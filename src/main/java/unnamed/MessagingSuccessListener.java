/*
 * Reacts to a successful task result on behalf of a FirebaseMessaging instance; kind, fixed at
 * construction, decides whether the result is treated as a TopicSubscriber or as a MessagePayload.
 */
package unnamed;

import com.google.firebase.messaging.FirebaseMessaging;

public final class MessagingSuccessListener implements SuccessListener {
    public final int kind;
    public final FirebaseMessaging messaging;

    public MessagingSuccessListener(FirebaseMessaging messaging, int kind) {
        this.kind = kind;
        this.messaging = messaging;
    }

    @Override
    public final void onSuccess(Object result) {
        FirebaseMessaging messaging = this.messaging;
        switch (this.kind) {
            case 0:
                // Kind 0 requires the result to be a TopicSubscriber; any other object fails the
                // cast.
                TopicSubscriber subscriber = (TopicSubscriber) result;
                // Sync starts only when auto-init is enabled.
                if (messaging.autoInit.isEnabled()) {
                    subscriber.startSync();
                }
                return;
            default:
                // Every kind other than 0 lands here, handing the payload's value to
                // PayloadHandler before notifying messaging.
                MessagePayload message = (MessagePayload) result;
                // A null payload is ignored and onPayloadHandled() is not called.
                if (message != null) {
                    PayloadHandler.handle(message.value);
                    messaging.onPayloadHandled();
                    return;
                }
                return;
        }
    }
}
