/*
 * Builds a menu screen whose entries open the equalizer, skin, scan and settings screens, an exit
 * confirmation and a share chooser. It also toggles desktop lyrics and sets a sleep timer. The
 * sleep time picked in ActivitySleep comes back through onActivityResult and is stored in
 * SettingsManager as minutes plus an end time. SleepTimerHandler reads that end time and writes
 * the countdown into sleepTimeText once a second through message 0. That tick starts in
 * onCreateView and after each new timer, and is cancelled in onDestroyView. The desktop lyrics
 * button is synced from SettingsManager on each resume.
 */
package com.prisario.music.activity.browse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.meme.sdk_2x.com.binder.proxy.Events;
import com.prisario.dialog.ExitDialog;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivitySleep;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.SettingsManager;
import com.lb.library.ToastUtils;

import samsunge.musicapp.playerpro.appsdev.R;

public class MoreFragment extends BaseFragment implements View.OnClickListener {
    private View deskLrcButton;
    /**
     * Package-visible so SleepTimerHandler can write the remaining time into it.
     */
    TextView sleepTimeText;
    /**
     * Ticks through message what 0, the same code onDestroyView removes.
     */
    private Handler timerHandler = new SleepTimerHandler(this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_more, null);
        contentView.findViewById(R.id.menu_equalizer).setOnClickListener(this);
        contentView.findViewById(R.id.menu_skin).setOnClickListener(this);
        contentView.findViewById(R.id.menu_scan).setOnClickListener(this);
        contentView.findViewById(R.id.menu_sleep).setOnClickListener(this);
        contentView.findViewById(R.id.menu_share).setOnClickListener(this);
        contentView.findViewById(R.id.menu_setting).setOnClickListener(this);
        contentView.findViewById(R.id.menu_exit).setOnClickListener(this);
        this.deskLrcButton = contentView.findViewById(R.id.menu_desk_lrc_image);
        this.deskLrcButton.setOnClickListener(this);
        this.sleepTimeText = (TextView) contentView.findViewById(R.id.menu_sleep_time);
        // The first tick runs at once, so the text shows either the time left or the close text
        // straight away.
        this.timerHandler.sendEmptyMessage(0);
        return contentView;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String str;
            // Sleep time in minutes, 0 turns the timer off
            int time = data.getIntExtra("time", 0);
            if (time == 0) {
                str = getString(R.string.sleep_close);
                SettingsManager.getInstance().setSleepMinutes(0);
                SettingsManager.getInstance().setSleepEndTime(0L);
            } else {
                // The end time is now plus the minutes in milliseconds; 30 minutes adds 1,800,000.
                // The product is int arithmetic, so the minutes must stay below about 35,791 for
                // it not to overflow.
                SettingsManager.getInstance().setSleepEndTime(System.currentTimeMillis() + time * 60 * 1000);
                // Restarts the countdown so the text follows the new end time.
                this.timerHandler.sendEmptyMessage(0);
                SettingsManager.getInstance().setSleepMinutes(time);
                str = getString(R.string.sleep_mode_tips, Integer.valueOf(time));
            }
            ToastUtils.showToast(this.activity, str);
            // The service receives the minutes in both cases, including 0 when the timer is turned
            // off.
            MusicPlayService.sendAction(this.activity, MusicPlayService.ACTION_SLEEP, time);
        }
    }

    @Override
    public final void onDestroyView() {
        // Drops pending ticks so the handler stops writing to sleepTimeText once the view is gone.
        this.timerHandler.removeMessages(0);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        Log.d("_MyLog:", "item_click");
        Events.loadAndShowAds("one_click", this.activity);
        switch (v.getId()) {
            case R.id.menu_setting:
                this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
                return;
            case R.id.menu_exit:
                // ExitListener exits the application only when the user confirms the dialog.
                ExitDialog.show(this.activity, new ExitListener(this));
                return;
            case R.id.menu_skin:
                this.activity.startActivity(new Intent(this.activity, ActivityTheme.class));
                return;
            case R.id.menu_equalizer:
                this.activity.startActivity(new Intent(this.activity, ActivityEqualizer.class));
                return;
            case R.id.menu_scan:
                this.activity.startActivity(new Intent(this.activity, ScanMusicActivity.class));
                return;
            case R.id.menu_sleep:
                // Request code 20 is not checked in onActivityResult; only the result code and a
                // non-null intent are checked there.
                startActivityForResult(new Intent(this.activity, ActivitySleep.class), 20);
                return;
            case R.id.menu_desk_lrc_image:
                boolean showLrcDesk;
                // The new state is the opposite of the button's current one. It is saved before
                // DeskLrcService.refresh runs, so the refresh sees the updated setting.
                if (this.deskLrcButton.isSelected()) {
                    showLrcDesk = false;
                } else {
                    showLrcDesk = true;
                }
                this.deskLrcButton.setSelected(showLrcDesk);
                ToastUtils.showToast(this.activity, showLrcDesk ? R.string.desk_lrc_show_tip : R.string.desk_lrc_dismiss_tip);
                SettingsManager.getInstance().setDeskLrcShown(showLrcDesk);
                DeskLrcService.refresh(this.activity);
                return;
            case R.id.menu_share:
                String menuShare = this.activity.getString(R.string.slidingmenu_share);
                // The share text is the share message followed by a store details link built from
                // this app's package name.
                String shareUrl = this.activity.getString(R.string.share_message) + ("http://market.android.com/details?id=" + this.activity.getPackageName());
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, menuShare);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(Intent.createChooser(shareIntent, menuShare));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The button is re-read from the stored setting on every resume, rather than kept from the
        // last tap.
        this.deskLrcButton.setSelected(SettingsManager.getInstance().isDeskLrcShown());
    }
}
