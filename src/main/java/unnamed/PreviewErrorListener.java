/*
 * Handles a failed music preview. If the player is still the activity's current preview, the whole
 * preview is stopped; a stale player is only released. In both cases the request answers false
 * through the shared once-only flag.
 */
package unnamed;

import android.media.MediaPlayer;

import com.telrotra.telrotra.MainActivity;

/**
 * The music preview failed: the preview stops and the request answers false, once.
 */
public final class PreviewErrorListener implements MediaPlayer.OnErrorListener {
    public final MainActivity activity;
    public final PreparedFlag resultSent;
    public final StreamListener result;

    public PreviewErrorListener(MainActivity activity, PreparedFlag resultSent, StreamListener result) {
        this.activity = activity;
        this.resultSent = resultSent;
        this.result = result;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        if (activity.musicPlayer == player) {
            activity.stopMusicPreview();
        } else {
            player.release();
        }
        MainActivity.postPreviewResult(resultSent, activity, result, false);
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
