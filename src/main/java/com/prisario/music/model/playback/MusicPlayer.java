/*
 * Drives one MediaPlayer through a MusicQueue. start loads the queue's current track if none is
 * ready, then asks VolumeFader to gain focus and fade in. On success it sets playing and begins
 * ProgressHandler's once-a-second ticks. sourceReady says the MediaPlayer is prepared with a
 * track, while playing is the state reported to PlayerListener. Pauses stop the ticks and either
 * fade out or stop at once. On completion the queue advances by play mode, and the player either
 * continues or rewinds and stops. VolumeFader calls back into startPlayback, pausePlayback and
 * setVolume.
 */
package com.prisario.music.model.playback;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.util.DefaultSetProvider;
import com.lb.library.Logger;

public final class MusicPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, VolumeListener {
    private boolean playing;
    public boolean sourceReady = false;
    public boolean released = false;
    private MediaPlayer mediaPlayer;
    private MusicQueue queue;
    /**
     * Package-private so ProgressHandler can send position reports.
     */
    PlayerListener listener;
    private VolumeFader volumeFader;
    Handler progressHandler;

    public MusicPlayer(Context context, Looper looper) {
        this.volumeFader = new VolumeFader();
        this.volumeFader.setCallback(this);
        this.queue = new MusicQueue();
        this.mediaPlayer = new MediaPlayer();
        // The same stream that audio focus is requested on.
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.mediaPlayer.setVolume(1.0F, 1.0F);
        this.mediaPlayer.setOnCompletionListener(this);
        this.mediaPlayer.setOnErrorListener(this);
        // The equalizer is bound to this player's audio session id, and release detaches it
        // through EqualizerManager.release.
        EqualizerManager.getInstance().attach(context, mediaPlayer.getAudioSessionId());
        this.progressHandler = new ProgressHandler(this, looper);
    }

    private void setPlaying(boolean playing) {
        // Only a real change reaches the listener, so repeated pauses or starts report once.
        if (this.playing != playing) {
            this.playing = playing;
            if (this.listener != null) {
                this.listener.onPlayingChanged(playing);
            }
        }

    }

    private boolean isMediaPlayerPlaying() {
        boolean mediaPlaying = false;

        try {
            mediaPlaying = this.mediaPlayer.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mediaPlaying;
    }

    @Override
    public final void pausePlayback() {
        Logger.debug("MusicPlayer", "onSlideCompleted: pause " + this.isMediaPlayerPlaying());

        try {
            this.mediaPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void setVolume(float volume) {
        this.mediaPlayer.setVolume(volume, volume);
    }

    /**
     * Ignored until a source is prepared; otherwise the listener hears the new position at once
     * instead of on the next tick.
     */
    public final void seekTo(int position) {
        if (this.sourceReady) {
            this.mediaPlayer.seekTo(position);
            if (this.listener != null) {
                this.listener.onProgress(this.getCurrentPosition());
            }
        }

    }

    public final void setSource(MusicItem item) {
        try {
            Logger.debug("MusicPlayer", "setSource():" + item.getId());
            // A non-positive id marks no playable track: the MediaPlayer is left as it is and only
            // sourceReady is cleared.
            if (item.getId() <= 0) {
                this.sourceReady = false;
                return;
            }

            int duration = 0;
            try {
                // This pause has its own catch, so a failure here does not abort loading the new
                // track.
                if (this.sourceReady) {
                    this.mediaPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.mediaPlayer.reset();
            this.mediaPlayer.setDataSource(item.getPath());
            this.mediaPlayer.prepare();
            this.sourceReady = true;
            // The real length is read only when the item has none; otherwise updatePlayInfo
            // receives a duration of 0.
            if (item.getDuration() <= 0) {
                duration = this.mediaPlayer.getDuration();
                item.setDuration(duration);
            }
            MusicDataManager.getInstance().updatePlayInfo(item.getId(), System.currentTimeMillis(), duration);

            return;
        } catch (Exception e) {
            e.printStackTrace();
            this.sourceReady = false;
            if (this.listener != null) {
                this.listener.onSourceError(item);
            }
        }
    }

    public final void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public final void setQueueListener(PlayStateListener queueListener) {
        this.queue.setListener(queueListener);
    }

    @Override
    public final void startPlayback() {
        Logger.debug("MusicPlayer", "onSlideStarted()" + this.isMediaPlayerPlaying());
        this.mediaPlayer.start();
    }

    public final MusicQueue getQueue() {
        return this.queue;
    }

    public final int getCurrentPosition() {
        int position = 0;
        if (this.sourceReady) {
            try {
                position = this.mediaPlayer.getCurrentPosition();
            } catch (Exception ignored) {
                ;
            }
        }

        return position;
    }

    public final void continuePlayback() {
        // Called after the queue has already moved on. The next track is loaded, and if music was
        // playing it starts again with a fade, or pauses when focus is refused. If music was not
        // playing, the track is only loaded.
        this.setSource(this.queue.getCurrent());
        if (this.playing && !this.volumeFader.startWithFade()) {
            this.pauseWithFade();
        }
    }

    public final void pauseWithFade() {
        // The state change and the fade happen only while playing, but the ticks are stopped and a
        // final position is reported in every case.
        if (this.playing) {
            this.setPlaying(false);
            this.volumeFader.fadeOutAndPause();
        }

        this.progressHandler.removeMessages(0);
        if (this.listener != null) {
            this.listener.onProgress(this.getCurrentPosition());
        }

    }

    public final void pauseWithoutFade() {
        if (this.playing) {
            this.setPlaying(false);
            this.volumeFader.pauseImmediately();
        }

        this.progressHandler.removeMessages(0);
    }

    public final void rewindAndStop() {
        // Cleared so that a later focus gain does not restart the stopped player.
        AudioFocusManager.getInstance().clearPausedByFocusLoss();
        if (this.sourceReady || this.playing) {
            // Clearing sourceReady makes the next start load the current track again from the
            // beginning.
            this.sourceReady = false;
            this.mediaPlayer.seekTo(0);
            if (this.listener != null) {
                this.listener.onProgress(0);
            }
        }

        this.pauseWithoutFade();
    }

    public final void start() {
        Logger.debug("MusicPlayer", "start()");
        // Removed first because each tick reposts itself; without this, a second start would run
        // two tick loops.
        this.progressHandler.removeMessages(0);
        if (!this.sourceReady) {
            if (this.queue.isEmpty()) {
                MusicSet playlist = DefaultSetProvider.getDefaultSet(MyApplication.instance);
                this.queue.setPlaylist(playlist, null);
            }

            this.setSource(this.queue.getCurrent());
        }

        if (this.sourceReady) {
            if (!this.volumeFader.startWithFade()) {
                // Focus was refused. With playing still false, this only stops the ticks and
                // reports the position.
                this.pauseWithFade();
            } else {
                this.setPlaying(true);
                this.progressHandler.sendEmptyMessage(0);
            }

        }
    }

    public final void startOrPause() {
        Logger.debug("MusicPlayer", "startOrPause()");
        if (this.playing) {
            this.pauseWithFade();
        } else {
            this.start();
        }

    }

    public final void release() {
        this.playing = false;
        this.sourceReady = false;
        this.released = true;
        this.mediaPlayer.release();
        this.progressHandler.removeMessages(0);
        // A fade still under way would set the volume of the released player.
        this.volumeFader.cancelPendingMessages();
        EqualizerManager.getInstance().release();
    }

    public final boolean isPlaying() {
        return this.playing;
    }

    public final int getAudioSessionId() {
        int audioSessionId = 0;

        try {
            audioSessionId = this.mediaPlayer.getAudioSessionId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return audioSessionId;
    }

    public final void nextWithRandom() {
        Logger.debug("MusicPlayer", "nextWithRandom()");
        this.queue.nextRandom();
        this.setSource(this.queue.getCurrent());
        // setSource has already prepared the track, so start only fades in. If loading failed,
        // start tries the same track once more.
        this.start();
    }

    public final void next() {
        Logger.debug("MusicPlayer", "next()");
        this.queue.next();
        this.setSource(this.queue.getCurrent());
        this.start();
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // hasNext moves the queue index itself, by play mode. Only mode 1 at the last track
        // returns false, and that case rewinds and stops.
        if (this.queue.hasNext()) {
            this.continuePlayback();
        } else {
            this.rewindAndStop();
        }

    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        boolean handled = false;
        Logger.debug("MusicPlayer", "onError()");
        Logger.info("AutoStart_Sumsung", "MediaPlayer onError:" + what + extra);
        // While playing, the player is reset and started again, and false is returned, which lets
        // MediaPlayer go on to call onCompletion. While idle, the error is reported as handled.
        if (this.playing) {
            this.setPlaying(false);
            player.reset();
            // A reset player holds no source, so start() must load the track again.
            this.sourceReady = false;
            this.start();
        } else {
            handled = true;
        }

        return handled;
    }

    public final void previous() {
        Logger.debug("MusicPlayer", "previous()");
        this.queue.previous();
        this.setSource(this.queue.getCurrent());
        this.start();
    }
}
