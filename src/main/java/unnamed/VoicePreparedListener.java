package unnamed;

import android.media.MediaPlayer;

import com.telrotra.telrotra.MainActivity;

/**
 * playAudioUrl's player is prepared: it starts and the call answers true. A player that is no
 * longer the activity's voice player is released and the call answers false.
 */
public final class VoicePreparedListener implements MediaPlayer.OnPreparedListener {
    public final MainActivity activity;
    public final StreamListener result;

    public VoicePreparedListener(MainActivity activity, StreamListener result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (activity.audioPlayer != player) {
            player.release();
            result.onEvent(false);
            return;
        }
        try {
            player.start();
            result.onEvent(true);
        } catch (Exception e) {
            activity.stopAudioPlayer();
            result.onEvent(false);
        }
    }
}
