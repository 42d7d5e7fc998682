/*
 * Sends method calls over a named channel and registers a handler for incoming ones: calls are
 * encoded by the codec and passed to the messenger under the channel name.
 */
package unnamed;

public final class MethodChannel {
    public final BinaryMessenger messenger;
    public final MethodCodec codec;
    public final String name;

    /**
     * Uses the shared StandardMethodCodec when no codec is given.
     */
    public MethodChannel(BinaryMessenger messenger, String name) {
        this(messenger, name, StandardMethodCodec.INSTANCE);
    }

    public MethodChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public final void invokeMethod(String method, Object arguments, StreamListener callback) {
        MethodCall methodCall = new MethodCall(method, arguments);
        // Without a callback, null is passed as the reply handler instead of a ReplyHandler
        // wrapper.
        this.messenger.send(this.name, this.codec.encodeMethodCall(methodCall), callback == null ? null : new ReplyHandler(1, this, callback));
    }

    public final void setMethodCallHandler(MethodResultHandler handler) {
        // A null handler passes null to the messenger instead of an adapter.
        this.messenger.setMessageHandler(this.name, handler == null ? null : new CallHandlerAdapter(22, this, handler));
    }
}
