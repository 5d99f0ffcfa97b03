/*
 * Exercises the full player screen through the Player helper, which opens it from the mini player
 * with the first of three songs playing. The tests cover the page pager that mirrors the queue,
 * including shuffle order and clearing, and lyrics that follow playback position and a chosen
 * file. They also cover the transport and extra controls with their dialogs, and the queue panel's
 * play, remove, drag, save and clear actions. Every click or service action is followed by
 * settle(), so background loads, services and the looper finish before the views and the shared
 * play queue are read.
 */
package com.prisario.music.activity.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AddToPlaylistDialog;
import com.prisario.music.dialog.ConfirmDialogFragment;
import com.prisario.music.dialog.LrcSearchDialog;
import com.prisario.music.dialog.MusicDetailDialog;
import com.prisario.music.dialog.PlaylistEditFragment;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.model.playback.MusicQueue;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.SettingsManager;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.RecyclerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import samsunge.musicapp.playerpro.appsdev.R;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {

    private static RecyclerViewPager pager(Player player) {
        return (RecyclerViewPager) player.activity.findViewById(R.id.recycler_viewpager);
    }

    /**
     * Reads the text of whichever lyric line the view currently marks as current.
     */
    private static String line(LrcView view) {
        return view.getLrcContent().getLine(view.getCurrentLine()).text;
    }

    @Test
    public void pagesShowTheQueueAndPlayTheChosenPage() throws Exception {
        Player player = new Player();
        assertEquals("Morning Walk", player.text(R.id.music_play_title));
        assertEquals("Ann Lee", player.text(R.id.music_play_artist));
        RecyclerViewPager pager = pager(player);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(0, pager.getCentredPage());
        // The page next to the centred one is drawn shrunk to 90% of its height.
        assertEquals(0.9f, pager.getChildAt(1).getScaleY(), 0.001f);
        View page = pager.getChildAt(0);
        // With no lyric file found, the search button is hidden and the lyric view only wraps its
        // content.
        assertEquals(View.GONE, page.findViewById(R.id.play_lrc_search).getVisibility());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, page.findViewById(R.id.music_play_lrc).getLayoutParams().height);

        // A tap on the page peeking in at the right plays it.
        float y = pager.getHeight() / 2f;
        // Down and up at the same x, 5 px in from the right edge, make a tap rather than a swipe.
        Player.touch(pager, pager.getWidth() - 5, pager.getWidth() - 5, y);
        player.settle();
        assertEquals("River Song", player.text(R.id.music_play_title));
        assertEquals(1, pager.getCentredPage());
        // A swipe to the left settles on the next page, which plays.
        Player.touch(pager, pager.getWidth() * 0.8f, pager.getWidth() * 0.2f, y);
        player.settle();
        assertEquals(2, pager.getCentredPage());
        // The third song is checked through the queue's current item rather than through the title
        // view.
        assertEquals("night_drive", player.playing());

        // The extra button puts the queue panel fragment into its container. Back is pressed to
        // close it before the back arrow finishes the activity.
        player.click(R.id.music_play_extra);
        assertTrue(player.activity.getSupportFragmentManager().findFragmentById(R.id.music_play_extra_layout) instanceof PlayExtraFragment);
        player.activity.onBackPressed();
        player.settle();
        player.click(R.id.music_play_back);
        assertTrue(player.activity.isFinishing());
    }

    @Test
    public void pagesFollowShuffleOrderAndAClearedQueue() throws Exception {
        Player player = new Player();
        MusicQueue queue = MyApplication.instance.getPlayQueue();
        // Each click moves to the next play mode, and the loop stops at the first mode that is
        // random.
        while (!queue.getPlayMode().isRandomMode()) {
            player.click(R.id.music_play_control_model);
        }
        List<Object> shuffled = new ArrayList<Object>();
        // getOrderedTracks holds indexes into getTracks. Mapping them through gives the shuffled
        // play order, which the pager's items must match.
        for (Object index : queue.getOrderedTracks()) {
            shuffled.add(queue.getTracks().get((Integer) index));
        }
        assertEquals(shuffled, player.content().items);
        // Clearing the queue through the service action leaves no pages and an empty title.
        MusicPlayService.sendAction(player.activity, "music_action_clear");
        player.settle();
        assertEquals(0, pager(player).getAdapter().getItemCount());
        assertEquals("", player.text(R.id.music_play_title));
    }

    @Test
    public void lyricsFollowTheProgressAndTheChosenFile() throws Exception {
        // Lyrics are turned on and shown in the full view, as the lyric assertions below need.
        SettingsManager.getInstance().setShowLyric(true);
        SettingsManager.getInstance().setFullLrcView(true);
        File dir = new File(Environment.getExternalStorageDirectory(), "Music/lyrics");
        dir.mkdirs();
        // morning.lrc sits in Music, next to the lyrics folder. Its title tag is not a timed line,
        // so three lines are expected.
        Files.write(new File(dir.getParentFile(), "morning.lrc").toPath(),
                "[ti:Morning Walk]\n[00:00]Sun up\n[00:10]Shoes on\n[00:20]Out".getBytes("UTF-8"));
        // A second file in Music/lyrics gives the search dialog two candidates.
        Files.write(new File(dir, "Morning Walk (live).lrc").toPath(), "[00:00]Live".getBytes("UTF-8"));
        Player player = new Player();
        RecyclerViewPager pager = pager(player);
        View page = pager.getChildAt(0);
        LrcView lrcView = (LrcView) page.findViewById(R.id.music_play_lrc);
        assertEquals(3, lrcView.getLrcContent().size());
        assertEquals("Sun up", line(lrcView));
        // Once lyrics are found, the search button shows and the pager is fully opaque.
        assertEquals(View.VISIBLE, page.findViewById(R.id.play_lrc_search).getVisibility());
        assertEquals(1f, pager.getAlpha(), 0f);
        // Seeking to 10000 ms reaches the [00:10] timestamp, so the current line becomes "Shoes
        // on".
        MusicPlayService.sendAction(player.activity, "music_action_seek", 10000);
        player.settle();
        assertEquals("Shoes on", line(lrcView));

        // Tapping the lyrics fades the pager out to alpha 0.
        lrcView.performClick();
        player.settle();
        assertEquals(0f, pager.getAlpha(), 0f);

        page.findViewById(R.id.play_lrc_search).performClick();
        player.settle();
        // The search dialog is taken as the third fragment in the manager's list.
        LrcSearchDialog dialog = (LrcSearchDialog) player.activity.getSupportFragmentManager().getFragments().get(2);
        ListView list = (ListView) dialog.getDialog().findViewById(R.id.lrc_search_list);
        assertEquals(2, list.getAdapter().getCount());
        // The order of the two entries is not fixed, so the entry whose text contains "live" is
        // picked.
        int chosen = list.getAdapter().getItem(0).toString().contains("live") ? 0 : 1;
        list.performItemClick(null, chosen, chosen);
        player.settle();
        // The lyric view is looked up again after the choice. Its first line must now come from
        // the live file.
        lrcView = (LrcView) pager.getChildAt(0).findViewById(R.id.music_play_lrc);
        assertEquals("Live", lrcView.getLrcContent().getLine(0).text);
    }

    @Test
    public void controlsDriveThePlayer() throws Exception {
        Player player = new Player();
        // The first song's 185000 ms is shown as 3:05.
        assertEquals("3:05", player.text(R.id.music_play_total_time));
        SeekBar seekBar = (SeekBar) player.activity.findViewById(R.id.music_play_progress);
        // A tap at half the bar's width seeks to about half of 185000 ms, which is 92500, within 5
        // seconds.
        Player.touch(seekBar, seekBar.getWidth() / 2f, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f);
        player.settle();
        int position = MyApplication.instance.getPlayer().getCurrentPosition();
        assertEquals(92500, position, 5000);
        // The bar's progress must be within 1.5 seconds of the player's position, and the
        // current-time text is that progress formatted.
        assertEquals(seekBar.getProgress(), position, 1500);
        assertEquals(com.lb.library.TimeUtils.formatDuration(seekBar.getProgress()), player.text(R.id.music_play_curr_time));

        ImageView playPause = (ImageView) player.activity.findViewById(R.id.music_play_control_play_pause);
        assertTrue(playPause.isSelected());
        player.click(R.id.music_play_control_play_pause);
        assertFalse(MyApplication.instance.getPlayer().isPlaying());
        assertFalse(playPause.isSelected());
        // Next and then previous return to the first song.
        player.click(R.id.music_play_control_next);
        assertEquals("River Song", player.playing());
        player.click(R.id.music_play_control_previous);
        assertEquals("Morning Walk", player.playing());

        player.click(R.id.music_play_control_model);
        // The mode button shows the white icon of whichever mode the click switched to.
        assertEquals(MyApplication.instance.getPlayQueue().getPlayMode().getModeWhiteIcon(), shadowOf(
                ((ImageView) player.activity.findViewById(R.id.music_play_control_model)).getDrawable()).getCreatedFromResId());
        player.click(R.id.music_play_control_equalizer);
        assertEquals(ActivityEqualizer.class.getName(),
                shadowOf(player.activity).getNextStartedActivity().getComponent().getClassName());
        player.click(R.id.music_play_control_favourite);
        assertTrue(player.activity.findViewById(R.id.music_play_control_favourite).isSelected());
        player.click(R.id.music_play_control_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(player.activity).getNextStartedActivity().getAction());
        // Add, detail and remove each open a dialog, and none closes an earlier one, so all three
        // are counted below.
        player.click(R.id.music_play_control_add);
        player.click(R.id.music_play_control_detail);
        // The current song is kept before removal so it can be looked for afterwards.
        MusicItem current = MyApplication.instance.getPlayQueue().getCurrent();
        player.click(R.id.music_play_control_remove);
        assertEquals(3, player.shown(AddToPlaylistDialog.class, MusicDetailDialog.class, ConfirmDialogFragment.class));
        player.inDialog(ConfirmDialogFragment.class, R.id.dialog_button_ok).performClick();
        player.settle();
        // Confirming removes the song from the play queue and from the library's all-music set.
        assertFalse(MyApplication.instance.getPlayQueue().getTracks().contains(current));
        assertFalse(MusicDataManager.getInstance().getMusicList(MusicSet.createAllMusicSet()).contains(current));
    }

    @Test
    public void queuePanelPlaysRemovesReordersAndCloses() throws Exception {
        Player player = new Player();
        player.click(R.id.music_play_extra);
        View panel = player.activity.getSupportFragmentManager().findFragmentById(R.id.music_play_extra_layout).getView();
        TextView nowPlaying = (TextView) panel.findViewById(R.id.music_play_now_playing);
        // The header shows the current position over the queue size.
        assertEquals("Now playing(1/3)", nowPlaying.getText().toString());
        RecyclerView list = (RecyclerView) panel.findViewById(R.id.recyclerview);
        // row lays the list out first so that the holder for position 1 exists. Clicking it plays
        // the second song.
        Player.row(list, 1).performClick();
        player.settle();
        assertEquals("River Song", player.playing());
        assertEquals("Now playing(2/3)", nowPlaying.getText().toString());
        // The row menu on the third song removes it, which leaves two songs with the current one
        // in second place.
        Player.row(list, 2).findViewById(R.id.music_item_menu).performClick();
        player.settle();
        assertEquals("Now playing(2/2)", nowPlaying.getText().toString());
        // A drag through the list's callback: the service's queue follows.
        DragCallback drag = ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
        // Moving position 0 onto 1 swaps the first two songs, so the playing River Song becomes
        // first and the header reads 1/2.
        assertTrue(drag.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1)));
        player.settle();
        assertEquals("River Song", ((MusicItem) MyApplication.instance.getPlayQueue().getTracks().get(0)).getTitle());
        assertEquals("Now playing(1/2)", nowPlaying.getText().toString());

        // The queue is saved as a playlist named Queue. It becomes the first playlist and keeps
        // the queue's order.
        panel.findViewById(R.id.music_play_save).performClick();
        player.settle();
        ((EditText) player.inDialog(PlaylistEditFragment.class, R.id.new_playlist_edittext)).setText("Queue");
        player.inDialog(PlaylistEditFragment.class, R.id.dialog_button_ok).performClick();
        player.settle();
        MusicDataManager data = MusicDataManager.getInstance();
        List<MusicItem> saved = data.getMusicList(data.getPlaylists(false).get(0));
        assertEquals("River Song", saved.get(0).getTitle());
        assertEquals(MyApplication.instance.getPlayQueue().getTracks(), saved);
        // Clearing asks for confirmation, and the queue empties only after OK is pressed.
        panel.findViewById(R.id.music_play_clear).performClick();
        player.settle();
        player.inDialog(ConfirmDialogFragment.class, R.id.dialog_button_ok).performClick();
        player.settle();
        assertTrue(MyApplication.instance.getPlayQueue().getTracks().isEmpty());
        // The panel's back arrow removes the panel fragment from its container.
        panel.findViewById(R.id.music_play_back).performClick();
        player.settle();
        assertNull(player.activity.getSupportFragmentManager().findFragmentById(R.id.music_play_extra_layout));
    }
}
