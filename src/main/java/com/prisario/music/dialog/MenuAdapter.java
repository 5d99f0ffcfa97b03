/*
 * Feeds the song-menu grid, casting each entry of the raw list to a MenuItem and rendering it as
 * an icon plus a title. The title resource is also set as the row view's id. The owning fragment's
 * item-click switch reads that id to choose an action, so two entries with the same title could
 * not be told apart there.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daasuu.ei.R;

import java.util.ArrayList;

final class MenuAdapter extends BaseAdapter {
    final MusicMenuFragment fragment;
    ArrayList items;
    LayoutInflater inflater;

    public MenuAdapter(MusicMenuFragment musicMenuFragment, LayoutInflater inflater, ArrayList items) {
        this.fragment = musicMenuFragment;
        this.items = items;
        this.inflater = inflater;
    }

    /**
     * The unchecked cast requires the list to hold only MenuItem objects; a position outside the
     * list throws from ArrayList.get.
     */
    private MenuItem getMenuItem(int position) {
        return (MenuItem) this.items.get(position);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getMenuItem(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused, so each row gets
        // freshly looked-up image and text views.
        View contentView = this.inflater.inflate(R.layout.abc_search_view, null);
        ImageView imageView = (ImageView) contentView.findViewById(samsunge.musicapp.playerpro.appsdev.R.id.item_image);
        TextView textView = (TextView) contentView.findViewById(samsunge.musicapp.playerpro.appsdev.R.id.item_text);
        MenuItem menuItem = getMenuItem(position);
        imageView.setImageResource(menuItem.iconRes);
        textView.setText(menuItem.titleRes);
        // The title resource doubles as the view id for the click handler
        contentView.setId(menuItem.titleRes);
        return contentView;
    }
}
