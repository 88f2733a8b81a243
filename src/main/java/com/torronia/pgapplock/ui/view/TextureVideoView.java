/*
 * Plays a single video file through a MediaPlayer that renders onto this TextureView's surface.
 * setVideoPath creates the player and prepares it asynchronously. A start that arrives before
 * preparation sets playWhenPrepared, so the prepared callback starts playback; stop clears
 * prepared, so the next start prepares the player again. The surface arrives separately through
 * the SurfaceTextureListener callbacks and is attached to whichever player exists at that time.
 * Progress reports come from a repeating task on a main-looper Handler; pause, stop, completion
 * and release remove it, and detaching from the window releases the player.
 */
package com.torronia.pgapplock.ui.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays one video file on a TextureView with a MediaPlayer. While it plays, the progress listener
 * hears the position and duration twice a second, and it hears the start and the end of playback.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface IProgressListener {
        void onPlaybackStart();

        void onPlaybackEnd();

        void onProgress(int progress, int duration);
    }

    /**
     * Milliseconds between progress reports, giving two per second.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private MediaPlayer mediaPlayer;
    private Surface surface;
    /**
     * prepared means preparation finished and no stop has happened since; stopped means the player
     * must be prepared again before it can start; playWhenPrepared holds a start request that is
     * waiting for preparation.
     */
    private boolean prepared;
    private boolean stopped;
    private boolean playWhenPrepared;
    private IProgressListener progressListener;

    /**
     * Bound to the main looper, so the progress task and its listener calls run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself only while the video plays, so it also ends on its own once
            // playback stops.
            if (isPlaying()) {
                if (progressListener != null) {
                    progressListener.onProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setIProgressListener(IProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Drops any earlier video and prepares this one. A path the player cannot open leaves the
     * view without a video.
     */
    public void setVideoPath(String path) {
        release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
        } catch (Exception e) {
            e.printStackTrace();
            // On a path the player cannot open, the new player is released and the field cleared,
            // so later start and seekTo calls find no player and do nothing.
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        // The surface already exists if the texture became available first; otherwise
        // onSurfaceTextureAvailable attaches it later.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // A start that was requested before preparation finished is carried out here.
                if (playWhenPrepared) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progressTask);
                if (progressListener != null) {
                    progressListener.onPlaybackEnd();
                }
            }
        });
        // Preparation runs in the background; the prepared listener above sets prepared when it is
        // done.
        mediaPlayer.prepareAsync();
    }

    public boolean isPlaying() {
        // Checks prepared before querying the player, so a player that is still preparing or has
        // been stopped is never asked whether it plays.
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /**
     * Starts or resumes playback; before the video is prepared (again, after stop) it starts as
     * soon as it is.
     */
    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        if (!prepared) {
            playWhenPrepared = true;
            // After stop, the player must be prepared again; prepareAsync runs only once here,
            // while a prepare already started by setVideoPath is simply waited for.
            if (stopped) {
                stopped = false;
                mediaPlayer.prepareAsync();
            }
            return;
        }
        playWhenPrepared = false;
        mediaPlayer.start();
        if (progressListener != null) {
            progressListener.onPlaybackStart();
        }
        // Removing before posting keeps a single progress task running, even when start is called
        // twice.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void pause() {
        // Also cancels a start that is still waiting for preparation.
        playWhenPrepared = false;
        if (isPlaying()) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(progressTask);
    }

    /**
     * Stops playback; a later start plays the same video from its beginning.
     */
    public void stop() {
        playWhenPrepared = false;
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
            // Clearing prepared sends the next start through the prepareAsync branch.
            prepared = false;
            stopped = true;
        }
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null && prepared) {
            // Ignored until the player is prepared, and again after stop.
            mediaPlayer.seekTo(msec);
        }
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        stopped = false;
        playWhenPrepared = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window frees the player; setVideoPath must be called again before anything
        // can play.
        release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The Surface is kept so that a player created later by setVideoPath can be attached to it
        // too.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            // The player is detached before the Surface is released, so it never renders into a
            // released surface.
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture right away.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
