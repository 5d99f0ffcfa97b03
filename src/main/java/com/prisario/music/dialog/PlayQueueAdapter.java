/*
 * Backs the play-queue list, reading songs and the current song straight from the owning
 * PlayQueueFragment's fields. It does not copy them, so a refresh from the fragment only needs
 * notifyDataSetChanged. Rows are recycled through a ViewHolder stored as the view's tag, and the
 * current song is drawn in the app skin's color.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daasuu.ei.R;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicItem;

final class PlayQueueAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int titleColor;
    private int artistColor;
    /**
     * Shared with RemoveClickListener, which reaches the fragment's activity through it.
     */
    final PlayQueueFragment fragment;

    public PlayQueueAdapter(PlayQueueFragment fragment) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(this.fragment.activity);
        // Fixed colors for rows that are not the current song; the current song uses the skin
        // color instead.
        this.titleColor = -12763843;
        this.artistColor = -8488061;
    }

    private MusicItem getMusic(int position) {
        return (MusicItem) this.fragment.musicList.get(position);
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list can be shown before the fragment has tracks.
        return this.fragment.musicList != null ? this.fragment.musicList.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getMusic(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for new rows; recycled rows get their cached views
        // back from the tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.notification_template_big_media_narrow, null);
            holder = new ViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(samsunge.musicapp.playerpro.appsdev.R.id.current_list_music_title);
            holder.artistView = (TextView) convertView.findViewById(samsunge.musicapp.playerpro.appsdev.R.id.current_list_music_artist);
            holder.removeView = convertView.findViewById(samsunge.musicapp.playerpro.appsdev.R.id.current_list_remove);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MusicItem music = getMusic(position);
        // Colors are reset on every bind because a recycled row may have been highlighted for a
        // different song; matching uses equals, not identity.
        if (this.fragment.currentMusic == null || !this.fragment.currentMusic.equals(music)) {
            holder.titleView.setTextColor(this.titleColor);
            holder.artistView.setTextColor(this.artistColor);
        } else {
            holder.titleView.setTextColor(MyApplication.instance.skin.color);
            holder.artistView.setTextColor(MyApplication.instance.skin.color);
        }
        holder.titleView.setText(music.getTitle());
        holder.artistView.setText(" - " + music.getArtist());
        // A new listener is attached on each bind, so a recycled row removes the song it currently
        // shows, not the one it was first built for.
        holder.removeView.setOnClickListener(new RemoveClickListener(this, music));
        return convertView;
    }
}
