package unnamed;

import androidx.annotation.NonNull;

public final class DispatchRunnable implements Runnable {
    public final int mode;
    @NonNull
    public final StatusEmitter emitter;
    @NonNull
    public final StatusSource source;

    /**
     * owner is not stored, because resolve is static. Mode 0 goes to onStatus and every other value
     * goes to onFallbackStatus.
     */
    public DispatchRunnable(@NonNull StatusEmitter emitter, @NonNull StatusResolver owner, @NonNull StatusSource source, int mode) {
        this.mode = mode;
        this.emitter = emitter;
        this.source = source;
    }

    @Override
    public final void run() {
        switch(this.mode) {
        case 0:
            // The status is resolved each time run executes, not when the runnable is created.
            int status = StatusResolver.resolve(this.source);
            this.emitter.onStatus(status);
            return;
        default:
            status = StatusResolver.resolve(this.source);
            this.emitter.onFallbackStatus(status);
        }

    }


}
