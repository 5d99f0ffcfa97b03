/*
 * Tests how the playing service appears and responds outside the app. This covers the ongoing
 * notification and its buttons, media-button broadcasts with the lock-screen RemoteControlClient,
 * and audio focus changes. It also covers headset plug broadcasts under the settings, and
 * accelerometer shakes. Each test starts the local set through MusicPlayService and pumps events
 * with a short main-looper idle followed by Device.runServices.
 */
package com.prisario.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.TestDevice;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.model.playback.MusicPlayer;
import com.prisario.music.util.DefaultSetProvider;
import com.prisario.music.util.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import host.Device;
import samsunge.musicapp.playerpro.appsdev.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationAndKeysTest {
    private Application app;
    private Device device;
    private MusicPlayer player;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        device = TestDevice.installSongs();
        player = MyApplication.instance.getPlayer();
    }

    private List<MusicItem> playLocal() throws Exception {
        MusicPlayService.playMusicSet(app, DefaultSetProvider.getDefaultSet(app), null);
        device.runServices();
        return player.getQueue().getTracks();
    }

    private void wait(int millis) {
        // Unlike the service test, this wait takes milliseconds. Tests call it with 0 to run only
        // the work already posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String clickAndGetAction(View notification, int id) {
        // The view comes from the notification's RemoteViews, so a click fires its pending intent,
        // which starts the service with an action.
        notification.findViewById(id).performClick();
        return shadowOf(app).getNextStartedService().getAction();
    }

    @Test
    public void ongoingNotificationWithTitleArtistAndButtons() throws Exception {
        playLocal();
        // The service runs in the foreground; the notification checked is the last one it posted.
        Notification notification = shadowOf(device.service(MusicPlayService.class)).getLastForegroundNotification();
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Applying the RemoteViews inflates the small layout, so its text views can be read.
        View small = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Morning Walk", ((TextView) small.findViewById(R.id.notify_text)).getText().toString());
        assertEquals("Ann Lee", ((TextView) small.findViewById(R.id.notify_msg)).getText().toString());

        View large = notification.bigContentView.apply(app, new FrameLayout(app));
        assertEquals("music_action_previous", clickAndGetAction(large, R.id.notify_previous));
        assertEquals("music_action_play_pause", clickAndGetAction(large, R.id.notify_play_pause));
        assertEquals("music_action_next", clickAndGetAction(large, R.id.notify_next));
        assertEquals("music_action_stop", clickAndGetAction(large, R.id.notify_exit));

        // The notification body opens the playing screen.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, MusicPlayActivity.class), opened.getComponent());

        // The exit button: the music stops and the service ends.
        MusicPlayService.sendAction(app, "music_action_stop");
        device.runServices();
        assertFalse(player.isPlaying());
        // The stop action both halts playback and makes the service stop itself.
        assertTrue(shadowOf(device.service(MusicPlayService.class)).isStoppedBySelf());
    }

    @Test
    public void mediaKeysAndTheLockScreen() throws Exception {
        playLocal();
        press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        // A full press, down then up, toggles playback once, so the playing song pauses.
        press(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(player.isPlaying());
        // Two reflective reads reach the RemoteControlClient kept by the service's remote control
        // helper, to read the state it reported.
        Object client = ReflectionHelpers.getField(ReflectionHelpers.getField(device.service(MusicPlayService.class), "remoteControl"), "client");
        assertEquals(RemoteControlClient.PLAYSTATE_PAUSED, (int) ReflectionHelpers.<Integer>getField(client, "mPlaybackState"));

        // Next and previous act on the down event alone.
        press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("River Song", player.getQueue().getCurrent().getTitle());
        press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("Morning Walk", player.getQueue().getCurrent().getTitle());
        // The lock screen's metadata is written off the main thread.
        TestDevice.awaitBackground();
        Bundle metadata = ReflectionHelpers.getField(client, "mMetadata");
        assertEquals("Morning Walk", metadata.getString(String.valueOf(MediaMetadataRetriever.METADATA_KEY_TITLE)));
        assertEquals("Ann Lee", metadata.getString(String.valueOf(MediaMetadataRetriever.METADATA_KEY_ARTIST)));
    }

    private void press(int action, int keyCode) throws Exception {
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(new ComponentName(app, MediaButtonReceiver.class));
        app.sendBroadcast(key.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
        // The broadcast is delivered on the main looper. Idling runs it, then runServices handles
        // the service intent the receiver started.
        wait(0);
        device.runServices();
    }

    @Test
    public void audioFocusPausesAndResumes() throws Exception {
        playLocal();
        AudioManager audioManager = (AudioManager) app.getSystemService(AudioManager.class);
        // This is the listener the service passed with its most recent focus request.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audioManager).getLastAudioFocusRequest().listener;
        // A transient loss pauses, and a later gain resumes.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        device.runServices();
        assertFalse(player.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        device.runServices();
        assertTrue(player.isPlaying());

        // After a permanent loss, a later gain does not restart playback.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        device.runServices();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        device.runServices();
        assertFalse(player.isPlaying());
    }

    @Test
    public void headsetFollowsTheSettings() throws Exception {
        SettingsManager.getInstance().setPauseOnHeadsetUnplug(true);
        SettingsManager.getInstance().setPlayOnHeadsetPlug(true);
        playLocal();
        // The plug state that arrives on registering is ignored for a second (of the real clock).
        Thread.sleep(1100);
        // The extra "state" is 0 for unplugged and 1 for plugged. Both settings are on, so unplug
        // pauses and plug plays.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        wait(0);
        device.runServices();
        assertFalse(player.isPlaying());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        wait(0);
        device.runServices();
        assertTrue(player.isPlaying());

        // With pause-on-unplug off, an unplug leaves the music playing.
        SettingsManager.getInstance().setPauseOnHeadsetUnplug(false);
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        wait(0);
        device.runServices();
        assertTrue(player.isPlaying());
    }

    @Test
    public void aShakeSkipsToTheNextSongWhenEnabled() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(SensorManager.class);
        // The accelerometer is added before playback starts, so the service can find it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        List<MusicItem> tracks = playLocal();
        // Shake is still off, so the shake changes nothing.
        shake(sensors);
        assertEquals(tracks.get(0), player.getQueue().getCurrent());

        SettingsManager.getInstance().setShakeEnabled(true);
        // A start action is sent after shake is enabled. The shake that follows then skips to the
        // next song.
        MusicPlayService.sendAction(app, "music_action_start");
        device.runServices();
        shake(sensors);
        assertEquals(tracks.get(1), player.getQueue().getCurrent());
    }

    private void shake(SensorManager sensors) throws Exception {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Two still samples and then a jump to 20 on the x axis make up the shake.
        for (float x : new float[]{0, 0, 20}) {
            SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 0, 0}).build();
            shadowOf(sensors).sendSensorEventToListeners(event);
            // Samples less than 70 ms apart (real clock) are dropped.
            Thread.sleep(100);
        }
        device.runServices();
    }
}
