package unnamed;

import android.media.MediaPlayer;

import com.telrotra.telrotra.MainActivity;

/**
 * Keeps the music preview inside its window: every 120 ms it seeks back to the start once the
 * position reaches the end, or before the start. It stops when the player is no longer the
 * activity's preview.
 */
public final class PlaybackProgressTask implements Runnable {
    public final MainActivity activity;
    public final MediaPlayer player;
    public final int endMs;
    public final int startMs;

    public PlaybackProgressTask(MainActivity activity, MediaPlayer player, int endMs, int startMs) {
        this.activity = activity;
        this.player = player;
        this.endMs = endMs;
        this.startMs = startMs;
    }

    @Override
    public void run() {
        if (activity.musicPlayer != player || activity.progressTask != this) {
            return;
        }
        try {
            if (player.isPlaying()) {
                int position = player.getCurrentPosition();
                if ((endMs > 0 && position >= endMs) || position < startMs) {
                    MainActivity.seekPlayer(player, startMs);
                }
            }
        } catch (Exception e) {
            return;
        }
        activity.mainHandler.postDelayed(this, 120L);
    }
}
