package unnamed;

import android.media.MediaPlayer;

import com.telrotra.telrotra.MainActivity;

/**
 * A voice clip played to its end: its player is released.
 */
public final class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MainActivity activity;

    public VoiceCompletionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (activity.audioPlayer == player) {
            activity.stopAudioPlayer();
        } else {
            player.release();
        }
    }
}
