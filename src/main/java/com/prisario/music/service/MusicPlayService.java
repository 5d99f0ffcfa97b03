/*
 * Runs the application's player as a foreground service that is driven entirely by Intents. The
 * static helpers build an explicit Intent with an action and up to two extras and call
 * startService. onStartCommand passes the Intent to handleAction, which calls the player or its
 * queue. The player then calls back through PlayerListener and PlayStateListener, and the service
 * passes each event on to the lock-screen controls, the notification and a copy of MyApplication's
 * listener list. onCreate attaches the service to the player, and onDestroy detaches it, so events
 * reach listeners only while the service exists.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.lb.library.ToastUtils;
import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.model.playback.CompactNotificationBuilder;
import com.prisario.music.model.playback.ExpandedNotificationBuilder;
import com.prisario.music.model.playback.HeadsetReceiverRegistry;
import com.prisario.music.model.playback.MusicPlayer;
import com.prisario.music.model.playback.MusicQueue;
import com.prisario.music.model.playback.NotificationBuilder;
import com.prisario.music.model.playback.PlayStateListener;
import com.prisario.music.model.playback.PlayerListener;
import com.prisario.music.model.playback.RemoteControlHelper;
import com.prisario.music.model.playback.ShakeDetector;
import com.prisario.music.util.SettingsManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import samsunge.musicapp.playerpro.appsdev.R;

/**
 * Plays the application's MusicPlayer in the background. Every request arrives as an Intent
 * action ("music_action_*" drive the player, "opraton_action_*" change the queue, the mode or the
 * data); the value, if any, is the extra "music_action_data". The service hears the player and
 * its queue and tells every MusicStateListener, the ongoing notification and the lock screen.
 */
public class MusicPlayService extends Service implements PlayerListener, PlayStateListener {
    /**
     * Holds an int (a seek position, a queue index, the first swap position or the sleep minutes)
     * or a Serializable (a MusicSet or a MusicItem), depending on the action.
     */
    public static final String EXTRA_DATA = "music_action_data";
    /** Second value of an action, such as the track of "play a set" or the target of a swap. */
    public static final String EXTRA_DATA2 = "music_action_data2";

    /**
     * The action strings are matched one by one in handleAction; an action without a case there
     * falls through to the default branch and is ignored.
     */
    public static final String ACTION_START = "music_action_start";
    public static final String ACTION_PAUSE_NO_SLIDE = "music_action_pause_no_slide";
    public static final String ACTION_PLAY_PAUSE = "music_action_play_pause";
    public static final String ACTION_NEXT = "music_action_next";
    public static final String ACTION_PREVIOUS = "music_action_previous";
    public static final String ACTION_NEXT_WITH_RANDOM = "music_action_next_with_random";
    public static final String ACTION_STOP = "music_action_stop";
    public static final String ACTION_CLEAR = "music_action_clear";
    public static final String ACTION_SEEK = "music_action_seek";
    public static final String ACTION_PLAY_SET = "music_action_play_set";
    public static final String ACTION_PLAY_INDEX = "music_action_play_index";
    public static final String ACTION_ENQUEUE = "opraton_action_enqueue";
    public static final String ACTION_REMOVE = "opraton_action_remove";
    public static final String ACTION_MUSIC_REMOVED = "opraton_action_music_removed";
    public static final String ACTION_SWAP = "opraton_action_swap";
    public static final String ACTION_DATA_CHANGED = "opraton_action_data_changed";
    public static final String ACTION_UPDATE_MUSIC = "opraton_action_update_music";
    public static final String ACTION_UPDATE_MUSIC_QUEUE = "opraton_action_update_music_queue";
    public static final String ACTION_CHANGE_MODE = "opraton_action_change_mode";
    public static final String ACTION_CHANGE_FAVOURITE = "opraton_action_change_favourite";
    public static final String ACTION_SLEEP = "opraton_action_sleep";
    public static final String ACTION_UPDATE_WIDGET = "opraton_action_update_widget";

    /**
     * Every startForeground call uses this same id, so each update replaces the one ongoing
     * notification.
     */
    private static final int NOTIFICATION_ID = 1;
    /** Set id of the favourites list. */
    private static final int FAVOURITE_SET = 1;

    /**
     * The queue is the player's own queue, so a change made through the queue changes what the
     * player plays next.
     */
    private MusicPlayer player;
    private MusicQueue queue;
    private NotificationBuilder notificationBuilder;
    private RemoteControlHelper remoteControl;
    private HeadsetReceiverRegistry headsetReceiver;
    private ShakeDetector shakeDetector;
    private Handler sleepHandler;
    /**
     * A single instance, so removeCallbacks can cancel a timer posted earlier; it calls back into
     * onSleepTime.
     */
    private final Runnable sleepTask = new SleepTask(this);

    // ---------------------------------------------------------------- static helpers

    public static void sendAction(Context context, String action) {
        // startService creates the service first if it is not running, so onCreate has wired
        // everything up before onStartCommand handles the action.
        context.startService(createIntent(context, action));
    }

    public static void sendAction(Context context, String action, int value) {
        // Read back with getIntExtra, which yields 0 when the extra is missing.
        context.startService(createIntent(context, action).putExtra(EXTRA_DATA, value));
    }

    public static void sendAction(Context context, String action, Serializable value) {
        context.startService(createIntent(context, action).putExtra(EXTRA_DATA, value));
    }

    /** Plays the set from the given track, or from its first track when track is null. */
    public static void playMusicSet(Context context, MusicSet set, MusicItem track) {
        // A null track is stored as a null extra, and playSet receives it as null.
        context.startService(createIntent(context, ACTION_PLAY_SET).putExtra(EXTRA_DATA, set)
                .putExtra(EXTRA_DATA2, track));
    }

    public static void playAtIndex(Context context, int index) {
        sendAction(context, ACTION_PLAY_INDEX, index);
    }

    /** Adds a MusicItem, or every track of a MusicSet, at the end of the play queue. */
    public static void enqueue(Context context, Serializable musicOrSet) {
        sendAction(context, ACTION_ENQUEUE, musicOrSet);
    }

    public static void removeFromQueue(Context context, MusicItem music) {
        sendAction(context, ACTION_REMOVE, music);
    }

    public static void swapQueueItems(Context context, int from, int to) {
        // from and to are positions in the play queue, passed as the two extras of the swap.
        context.startService(createIntent(context, ACTION_SWAP).putExtra(EXTRA_DATA, from)
                .putExtra(EXTRA_DATA2, to));
    }

    /** The library changed: the queue drops deleted tracks and the screens reload. */
    public static void notifyDataChanged(Context context) {
        sendAction(context, ACTION_DATA_CHANGED);
    }

    /** The track's file was deleted: it leaves the play queue. */
    public static void notifyMusicRemoved(Context context, MusicItem music) {
        sendAction(context, ACTION_MUSIC_REMOVED, music);
    }

    private static Intent createIntent(Context context, String action) {
        // An explicit component, so the Intent reaches this service whatever its action string.
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction(action);
        return intent;
    }

    // ---------------------------------------------------------------- service

    @Override
    public void onCreate() {
        super.onCreate();
        // The service does not create the player: it takes the application's instance, attaches
        // itself as its listener here and detaches again in onDestroy.
        this.player = MyApplication.instance.getPlayer();
        this.queue = this.player.getQueue();
        this.player.setListener(this);
        this.player.setQueueListener(this);
        // The large custom view of the notification exists from API 18 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.notificationBuilder = new ExpandedNotificationBuilder(this);
        } else {
            this.notificationBuilder = new CompactNotificationBuilder(this);
        }
        this.remoteControl = new RemoteControlHelper(this);
        // The lock-screen controls get the current track and play state now, because the player's
        // callbacks only report later changes.
        this.remoteControl.register();
        this.remoteControl.updateMetadata(this.queue.getCurrent());
        this.remoteControl.updatePlaybackState(this.player.isPlaying());
        this.headsetReceiver = new HeadsetReceiverRegistry();
        this.headsetReceiver.register(this);
        this.shakeDetector = new ShakeDetector(this);
        this.shakeDetector.setEnabled(SettingsManager.getInstance().isShakeEnabled());
        this.shakeDetector.start();
        this.sleepHandler = new Handler(Looper.getMainLooper());
        // Moves the service to the foreground with the current track right away.
        updateNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The shake setting may have changed since the last request.
        this.shakeDetector.setEnabled(SettingsManager.getInstance().isShakeEnabled());
        // Switching on a null string would throw, so an Intent without an action is treated as a
        // settings change and passed on to every listener.
        if (intent != null && intent.getAction() != null) {
            handleAction(intent);
        } else {
            for (MusicStateListener listener : listeners()) {
                listener.onSettingsChanged();
            }
        }
        return START_NOT_STICKY;
    }

    private void handleAction(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case ACTION_START:
                this.player.start();
                break;
            case ACTION_PAUSE_NO_SLIDE:
                // Pauses without a fade; the sleep timer pauses with a fade instead.
                this.player.pauseWithoutFade();
                break;
            case ACTION_PLAY_PAUSE:
                this.player.startOrPause();
                break;
            case ACTION_NEXT:
                this.player.next();
                break;
            case ACTION_PREVIOUS:
                this.player.previous();
                break;
            case ACTION_NEXT_WITH_RANDOM:
                this.player.nextWithRandom();
                // Listeners are told to refresh the play mode after this step.
                notifyPlayModeChanged();
                break;
            case ACTION_STOP:
                // The application exits first; stopSelf then leads to onDestroy, which releases
                // the receivers and removes the notification.
                MyApplication.instance.exit();
                stopSelf();
                break;
            case ACTION_CLEAR:
                // The queue is emptied before the player rewinds and stops.
                this.queue.clear();
                this.player.rewindAndStop();
                break;
            case ACTION_SEEK:
                // A missing extra seeks to position 0.
                this.player.seekTo(intent.getIntExtra(EXTRA_DATA, 0));
                break;
            case ACTION_PLAY_SET:
                playSet((MusicSet) intent.getSerializableExtra(EXTRA_DATA),
                        (MusicItem) intent.getSerializableExtra(EXTRA_DATA2));
                break;
            case ACTION_PLAY_INDEX:
                // If setCurrentIndex returns false (for example, index 3 while 3 is already
                // current), the player keeps its source and start only resumes it; if it returns
                // true, the new current track is loaded first.
                if (this.queue.setCurrentIndex(intent.getIntExtra(EXTRA_DATA, 0))) {
                    this.player.setSource(this.queue.getCurrent());
                }
                this.player.start();
                break;
            case ACTION_ENQUEUE:
                enqueue(intent.getSerializableExtra(EXTRA_DATA));
                break;
            case ACTION_REMOVE:
            case ACTION_MUSIC_REMOVED:
                remove((MusicItem) intent.getSerializableExtra(EXTRA_DATA));
                break;
            case ACTION_SWAP:
                this.queue.swap(intent.getIntExtra(EXTRA_DATA, 0), intent.getIntExtra(EXTRA_DATA2, 0));
                break;
            case ACTION_DATA_CHANGED:
                // The whole library, as the all-music set, is the list the queue keeps tracks
                // from. When retainTracks returns true, the player continues with whatever is
                // current afterwards. Listeners reload only after the queue has been brought up to
                // date.
                ArrayList library = MusicDataManager.getInstance().getMusicList(MusicSet.createAllMusicSet());
                if (this.queue.retainTracks(library)) {
                    this.player.continuePlayback();
                }
                for (MusicStateListener listener : listeners()) {
                    listener.onDataUpdated();
                }
                break;
            case ACTION_UPDATE_MUSIC:
            case ACTION_UPDATE_WIDGET:
                notifyMusicStateChanged();
                break;
            case ACTION_UPDATE_MUSIC_QUEUE:
                // When reload returns true, the player continues with the queue's current track.
                if (this.queue.reload()) {
                    this.player.continuePlayback();
                }
                break;
            case ACTION_CHANGE_MODE:
                // Steps the queue's play mode to its next value, then tells listeners.
                this.queue.getPlayMode().nextMode();
                notifyPlayModeChanged();
                break;
            case ACTION_CHANGE_FAVOURITE:
                toggleFavourite((MusicItem) intent.getSerializableExtra(EXTRA_DATA));
                break;
            case ACTION_SLEEP:
                // A missing extra gives 0, which cancels the timer.
                setSleepTimer(intent.getIntExtra(EXTRA_DATA, 0));
                break;
            default:
                break;
        }
    }

    private void playSet(MusicSet set, MusicItem track) {
        // Works like playing an index: a true result loads the new current track before start, and
        // a false one only resumes.
        if (this.queue.setPlaylist(set, track)) {
            this.player.setSource(this.queue.getCurrent());
        }
        this.player.start();
    }

    private void enqueue(Serializable musicOrSet) {
        ArrayList tracks;
        if (musicOrSet instanceof MusicSet) {
            // A new list is built from the set's tracks; a lone MusicItem is wrapped in a
            // one-element list instead.
            tracks = new ArrayList(MusicDataManager.getInstance().getMusicList((MusicSet) musicOrSet));
        } else {
            tracks = new ArrayList();
            tracks.add(musicOrSet);
        }
        // Read before adding, because once addTracks succeeds the queue is no longer empty.
        boolean wasEmpty = this.queue.isEmpty();
        // The return value is the number of tracks added; with 0, neither the listeners nor the
        // current index are touched.
        if (this.queue.addTracks(tracks) > 0) {
            onQueueChanged();
            // The first track put into an empty queue becomes the current one.
            if (wasEmpty && !this.queue.setCurrentIndex(0)) {
                this.queue.notifyChanged();
            }
        }
    }

    /**
     * Leaving the queue, the current track gives way to the next one, which plays if music was
     * playing; the last track leaving stops the player.
     */
    private void remove(MusicItem music) {
        // A true result means the current track left the queue, so the player continues with the
        // new current track. A false result with tracks left needs nothing more.
        if (this.queue.removeTrack(music)) {
            this.player.continuePlayback();
        } else if (this.queue.isEmpty()) {
            this.player.rewindAndStop();
        }
    }

    private void toggleFavourite(MusicItem music) {
        MusicDataManager data = MusicDataManager.getInstance();
        // The track's membership in the favourites set, id 1, decides whether it is removed or
        // added.
        if (data.isFavourite(music.getId())) {
            data.removeFromPlaylist(music.getId(), FAVOURITE_SET);
        } else {
            data.addToPlaylist(music.getId(), FAVOURITE_SET);
        }
        // Listeners get both a music-state update and a data update, so views of the track and of
        // the favourites list both refresh.
        notifyMusicStateChanged();
        for (MusicStateListener listener : listeners()) {
            listener.onDataUpdated();
        }
    }

    /** Minutes from now, after which the music pauses; 0 turns the timer off. */
    private void setSleepTimer(int minutes) {
        // Any earlier timer is cancelled first, so a new request replaces it; setting 30 minutes
        // and then 10 leaves only the 10-minute timer. The delay is 10 × 60 × 1000 = 600000 ms; 0
        // or a negative value only cancels.
        this.sleepHandler.removeCallbacks(this.sleepTask);
        if (minutes > 0) {
            this.sleepHandler.postDelayed(this.sleepTask, minutes * 60 * 1000L);
        }
    }

    /** The sleep time is up. */
    final void onSleepTime() {
        // Pauses with a fade, unlike the pause action.
        this.player.pauseWithFade();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled so SleepTask cannot reach a destroyed service. The player's
        // listeners are cleared so it stops calling back into this service. stopForeground(true)
        // removes the notification.
        this.sleepHandler.removeCallbacks(this.sleepTask);
        this.shakeDetector.stop();
        this.headsetReceiver.unregister(this);
        this.remoteControl.unregister();
        this.player.setListener(null);
        this.player.setQueueListener(null);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // ---------------------------------------------------------------- player and queue events

    @Override
    public void onProgress(int position) {
        // Each position report reaches every listener, DeskLrcService among them.
        for (MusicStateListener listener : listeners()) {
            listener.onPlayProgress(position);
        }
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        // The lock screen, then the notification, then the listeners learn the new play state.
        this.remoteControl.updatePlaybackState(playing);
        updateNotification();
        for (MusicStateListener listener : listeners()) {
            listener.onPlayStateChanged(playing);
        }
    }

    @Override
    public void onSourceError(MusicItem item) {
        // Only a toast is shown; the failed item is not used here.
        ToastUtils.showToast(this, R.string.play_error);
    }

    @Override
    public void onQueueChanged() {
        for (MusicStateListener listener : listeners()) {
            listener.onQueueChanged();
        }
    }

    @Override
    public void onMusicChanged(MusicItem music) {
        // The new track goes to the lock screen, the notification and every listener in that
        // order; DeskLrcService reloads its lyrics from this call.
        this.remoteControl.updateMetadata(music);
        updateNotification();
        for (MusicStateListener listener : listeners()) {
            listener.onMusicChanged(music);
        }
    }

    private void notifyPlayModeChanged() {
        for (MusicStateListener listener : listeners()) {
            listener.onPlayModeChanged();
        }
    }

    private void notifyMusicStateChanged() {
        for (MusicStateListener listener : listeners()) {
            listener.onMusicStateChanged();
        }
    }

    /** A copy, so that a listener may add or remove listeners while it is told. */
    private static List<MusicStateListener> listeners() {
        return new ArrayList<MusicStateListener>(MyApplication.instance.listeners);
    }

    private void updateNotification() {
        // Calling startForeground again with the same id reposts the notification with the current
        // track and play state and keeps the service in the foreground.
        startForeground(NOTIFICATION_ID,
                this.notificationBuilder.buildNotification(this.queue.getCurrent(), this.player.isPlaying()));
    }
}
