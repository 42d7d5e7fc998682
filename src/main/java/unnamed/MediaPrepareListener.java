/*
 * Runs when the MediaPlayer reports it is prepared, and works on music state held in MainActivity.
 * The listener first compares the prepared player with activity.musicPlayer, and a player that no
 * longer matches is discarded. For the current player it writes musicPrepared, musicStartMs and
 * musicEndMs back to the activity. When a trim window is present, it schedules a
 * PlaybackProgressTask on mainHandler.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;

import com.telrotra.telrotra.MainActivity;

/**
 * Handles a prepared music player. It applies volume, the trim window, the seek and optional
 * autoplay, then reports the outcome through postPreviewResult.
 */
public final class MediaPrepareListener implements MediaPlayer.OnPreparedListener {
    public final MainActivity activity;
    public final int startPosition;
    public final int endPosition;
    public final PreparedFlag readyCallback;
    public final StreamListener errorCallback;
    
    public MediaPrepareListener(MainActivity activity, int startPosition, int endPosition, PreparedFlag readyCallback, StreamListener errorCallback) {
        this.activity = activity;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.readyCallback = readyCallback;
        this.errorCallback = errorCallback;
    }
    
    @Override
    public void onPrepared(MediaPlayer mp) {
        MainActivity activity = this.activity;
        MediaPlayer musicPlayer;
        // A player that is no longer activity.musicPlayer has been superseded. It is released, any
        // release error is swallowed, and the preview reports false.
        if (activity.musicPlayer != (musicPlayer = mp)) {
            try {
                musicPlayer.release();
            } catch (Exception ignored) {}
            MainActivity.postPreviewResult(readyCallback, activity, errorCallback, false);
        } else {
            try {
                activity.musicPrepared = true;
                float volume = activity.musicVolume;
                musicPlayer.setVolume(volume, volume);
                int duration = musicPlayer.getDuration();
                // A trim window that does not fit the track is ignored.
                int startMs = startPosition > 0 && duration > (startPosition + 500) ? startPosition : 0;
                // The end is kept only when it lies more than 800 ms past startMs, and it is
                // pulled back to 150 ms before the end of the track. For example, duration 60000,
                // start 1000 and end 59950 give startMs 1000 and endMs 59850, while end 1500 gives
                // endMs 0.
                int endMs = endPosition > (startMs + 800) ? ((duration > 0 && endPosition > (duration - 150)) ? duration - 150 : endPosition) : 0;
                activity.musicStartMs = startMs;
                activity.musicEndMs = endMs;
                int seekPosition = MainActivity.resolvePreviewPosition(startMs, endMs, duration, activity.musicOffsetMs);
                if (seekPosition > 0) {
                    MainActivity.seekPlayer(musicPlayer, seekPosition);
                }
                if (activity.musicAutoPlay) {
                    musicPlayer.start();
                }
                // Only a real window needs the progress task. An earlier task is removed first, so
                // only the newest one stays scheduled, and that one first runs after 120 ms.
                if (startMs > 0 || endMs > 0) {
                    Handler handler = activity.mainHandler;
                    PlaybackProgressTask task = activity.progressTask;
                    if (task != null) {
                        handler.removeCallbacks(task);
                    }
                    handler.postDelayed(activity.progressTask = new PlaybackProgressTask(activity, musicPlayer, endMs, startMs), 120L);
                }
                MainActivity.postPreviewResult(readyCallback, activity, errorCallback, true);
            } catch (Exception e) {
                // Any exception while configuring the player stops the preview through
                // stopMusicPreview and reports false.
                activity.stopMusicPreview();
                MainActivity.postPreviewResult(readyCallback, activity, errorCallback, false);
            }
        }
    }
}
