/*
 * Shows a two-button confirmation dialog whose text and OK action depend on an integer mode stored
 * in the fragment arguments. Static factories put the mode into the arguments, along with a
 * serialized track, track list or set where needed. onCreateView reads them to pick the title,
 * message and OK label, and onClick reads them again to carry out the action. Either button
 * dismisses the dialog first. Only OK then clears the queue, deletes files or playlist rows, stops
 * a scan or resets play data, and several of these branches end by telling the play service that
 * data changed.
 */
package com.prisario.music.dialog;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.MusicDataManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.FileUtils;
import com.lb.library.ToastUtils;
import com.lb.library.progress.ProgressDialog;

import java.util.ArrayList;

import samsunge.musicapp.playerpro.appsdev.R;

public final class ConfirmDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * DELETE covers a single track, a track list or a set; which argument key is present tells
     * them apart.
     */
    private static final int DELETE = 1;

    private static final int EXIT = 2;

    private static final int CLEAR = 3;

    private static final int DELETE_ALL = 4;

    /**
     * DELETE_PLAYLIST removes the playlist row as well as its track links, while DELETE_ALL only
     * empties the links.
     */
    private static final int DELETE_PLAYLIST = 5;

    Handler handler;

    /**
     * Read from the arguments in onCreateView and reused by onClick, so onClick depends on the
     * view having been created first.
     */
    private int mode;

    private String messageText;

    private String titleText;

    private String okText;

    /**
     * Data travels in the arguments rather than constructor parameters, because fragments are
     * re-created through this no-argument constructor.
     */
    public ConfirmDialogFragment() {
        handler = new DialogHandler(this);
    }

    /**
     * Single-track delete: onCreateView shows the track's title, and onClick deletes its file.
     */
    public static ConfirmDialogFragment newInstanceForMusic(MusicItem data) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", DELETE);
        bundle.putSerializable("music", data);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Multi-track delete: no single item or set is stored, so the generic delete message is shown
     * and the deletion runs in a DeleteMusicsTask.
     */
    public static ConfirmDialogFragment newInstanceForMusics(ArrayList<MusicItem> musics) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", DELETE);
        bundle.putSerializable("musics", musics);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Uses DELETE_PLAYLIST, which removes the playlist and its links directly inside onClick.
     */
    public static ConfirmDialogFragment newInstanceForSet(MusicSet data) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", DELETE_PLAYLIST);
        bundle.putSerializable("set", data);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same set argument, but in DELETE mode: the album-style message is shown and the deletion is
     * handed to a DeleteSetTask behind a progress dialog.
     */
    public static ConfirmDialogFragment newInstanceForSetDelete(MusicSet musicSet) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", DELETE);
        bundle.putSerializable("set", musicSet);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores only the mode; any value other than 1 to 5 makes onCreateView throw
     * IllegalArgumentException.
     */
    public static ConfirmDialogFragment newInstanceForMode(int mode) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // getArguments() must be non-null here, so the fragment has to be built through one of the
        // factories.
        mode = getArguments().getInt("mode");
        if (mode == CLEAR) {
            messageText = getString(R.string.clear_message);
            titleText = getString(R.string.clear);
            okText = getString(R.string.clear);
        } else if (mode == DELETE) {
            titleText = getString(R.string.equize_edit_delete);
            okText = getString(R.string.equize_edit_delete);
            // Precedence is track, then set, then generic text; for example, arguments from
            // newInstanceForMusics hold neither key and fall through to delete_musics.
            MusicItem musicItem = (MusicItem) getArguments().getSerializable("music");
            MusicSet musicSet = (MusicSet) getArguments().getSerializable("set");
            if (musicItem != null) {
                messageText = getString(R.string.dlg_delete_file_tip, musicItem.getTitle());
            } else if (musicSet != null) {
                messageText = getString(R.string.dlg_delete_album_tip, musicSet.getName());
            } else {
                messageText = getString(R.string.delete_musics);
            }
        } else if (mode == EXIT) {
            titleText = getString(R.string.slidingmenu_exit);
            okText = getString(R.string.slidingmenu_exit);
            messageText = getString(R.string.scan_interrupt);
        } else if (mode == DELETE_ALL) {
            titleText = getString(R.string.clear);
            okText = getString(R.string.clear);
            messageText = getString(R.string.clear_message);
        } else if (mode == DELETE_PLAYLIST) {
            // Requires the set argument, which newInstanceForSet supplies.
            MusicSet musicSet = (MusicSet) getArguments().getSerializable("set");
            titleText = getString(R.string.equize_edit_delete);
            okText = getString(R.string.equize_edit_delete);
            messageText = getString(R.string.list_delete_msg, musicSet.getName());

        } else {
            throw new IllegalArgumentException("Illegal mode : " + mode);
        }
        // The title, message and button views are found by id in the inflated layout, and this
        // fragment handles clicks on both buttons.
        view = inflater.inflate(com.daasuu.ei.R.layout.abc_list_menu_item_layout, null);
        TextView messageTextView = (TextView) view.findViewById(R.id.dialog_message);
        messageTextView.setText(messageText);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(titleText);
        TextView okButton = (TextView) view.findViewById(R.id.dialog_button_ok);
        View cancelButton = view.findViewById(R.id.dialog_button_cancel);
        okButton.setText(okText);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onClick(View v) {
        // Dismissing before the mode check means Cancel needs no branch of its own.
        dismiss();
        if (v.getId() == R.id.dialog_button_ok) {
            if (mode == CLEAR) {
                MusicPlayService.sendAction(activity, MusicPlayService.ACTION_CLEAR);
                // When this dialog was opened from another dialog fragment, that parent is closed
                // too, so both disappear together.
                Fragment fragment = getParentFragment();
                if (fragment != null && fragment instanceof BaseDialogFragment) {
                    ((BaseDialogFragment) getParentFragment()).dismiss();
                }
            } else if (mode == DELETE) {
                MusicItem musicItem = (MusicItem) getArguments().getSerializable("music");
                MusicSet musicSet = (MusicSet) getArguments().getSerializable("set");
                ArrayList<MusicItem> musics = (ArrayList<MusicItem>) getArguments().getSerializable("musics");
                if (musicItem != null) {
                    // deleteFile returns a status code; only FAILED and DELETED are handled, and
                    // any other result leaves the database and player untouched.
                    int deleteResult = FileUtils.deleteFile(activity, musicItem.getPath());
                    if (deleteResult == FileUtils.FAILED) {
                        ToastUtils.showToast(activity, R.string.equize_edit_delete_failed);
                    } else if (deleteResult == FileUtils.DELETED) {
                        // 从数据库删除
                        MusicDataManager.getInstance().deleteMusic(musicItem.getId());
                        ToastUtils.showToast(activity, R.string.equize_edit_delete_success);
                        // 有音乐更新
                        MusicPlayService.notifyMusicRemoved(activity, musicItem);
                        MusicPlayService.notifyDataChanged(activity);
                    }
                } else if (musicSet != null) {
                    // The progress dialog is shown on the UI thread before the background task
                    // starts with this fragment and the set.
                    ProgressDialog.show(activity, activity.getString(R.string.deleting));
                    new DeleteSetTask(this, musicSet).start();
                } else if (musics != null) {
                    ProgressDialog.show(activity, activity.getString(R.string.deleting));
                    new DeleteMusicsTask(this, musics).start();
                }
            } else if (mode == EXIT) {
                ((ScanMusicActivity) activity).exitScan();
            } else if (mode == DELETE_ALL) {
                MusicSet musicSet = (MusicSet) getArguments().getSerializable("set");
                // The mode factory gives no set, and then there is none to clear.
                if (musicSet != null && musicSet.getId() == -2) {
                    // A set whose id is -2 takes a separate path: play info is reset through
                    // updatePlayInfo(0, 0L, -1) instead of deleting rows.
                    MusicDataManager.getInstance().updatePlayInfo(0, 0L, -1);
                } else if (musicSet != null && musicSet.getId() > 0) {
                    // For a positive id, every music_playlist row whose p_id equals the set id is
                    // removed and the playlist row itself stays. Errors are printed, and the
                    // connection is closed in finally.
                    MusicDataManager dataManager = MusicDataManager.getInstance();
                    try {
                        dataManager.getDatabase().delete("music_playlist", "p_id = ?",
                                new String[]{String.valueOf(musicSet.getId())});
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        dataManager.close(null);
                    }
                }
                // Runs in this mode whether or not anything was removed.
                MusicPlayService.notifyDataChanged(activity);
            } else if (mode == DELETE_PLAYLIST) {
                MusicSet musicSet = (MusicSet) getArguments().getSerializable("set");
                if (musicSet != null) {
                    // If the playlist being deleted is the one in the play queue, the queue is
                    // cleared and refreshed before its rows are removed.
                    if (musicSet.equals(MyApplication.instance.getPlayQueue().getPlaylist())) {
                        MusicPlayService.sendAction(activity, MusicPlayService.ACTION_CLEAR);
                        MusicPlayService.sendAction(activity, MusicPlayService.ACTION_UPDATE_MUSIC_QUEUE);
                    }
                    MusicDataManager dataManager = MusicDataManager.getInstance();
                    // A set with id 1 is never removed from the database, though listeners are
                    // still notified below. For id 7, the playlist row with _id 7 and its
                    // music_playlist links with p_id 7 are both deleted.
                    if (musicSet.getId() != 1) {
                        try {
                            SQLiteDatabase database = dataManager.getDatabase();
                            database.delete("playlist", "_id = ?", new String[]{String.valueOf(musicSet.getId())});
                            database.delete("music_playlist", "p_id = ?",
                                    new String[]{String.valueOf(musicSet.getId())});
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            dataManager.close(null);
                        }
                    }
                    MusicPlayService.notifyDataChanged(activity);
                }
            } else {
                throw new IllegalArgumentException("Illegal mode : " + mode);
            }
        }
    }
}
