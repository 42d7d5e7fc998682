package unnamed;

import android.media.MediaPlayer;

import com.telrotra.telrotra.MainActivity;

/**
 * A voice clip failed: the player is released when it still plays that URL.
 */
public final class VoiceErrorListener implements MediaPlayer.OnErrorListener {
    public final MainActivity activity;
    public final String url;

    public VoiceErrorListener(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        if (activity.audioPlayer == player && Intrinsics.areEqual(activity.audioUrl, url)) {
            activity.stopAudioPlayer();
        } else {
            player.release();
        }
        return true;
    }
}
