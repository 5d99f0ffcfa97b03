/*
 * Adapts MusicMenuDialog's list of SetMenuItem entries to its grid, one cell per entry showing the
 * entry's icon and title.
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

final class SetMenuAdapter extends BaseAdapter
{
	/**
	 * Must hold only SetMenuItem objects, because getItemAt casts each element and any other type
	 * throws ClassCastException.
	 */
	ArrayList items;
    LayoutInflater inflater;
    final MusicMenuDialog owner;

    public SetMenuAdapter(MusicMenuDialog dialog, LayoutInflater inflater, ArrayList items)
    {
        owner = dialog;
        this.items = items;
        this.inflater = inflater;
    }

    private SetMenuItem getItemAt(int i)
    {
        return (SetMenuItem)items.get(i);
    }

    public final int getCount()
    {
        return items.size();
    }

    public final Object getItem(int i)
    {
        return getItemAt(i);
    }

    /**
     * The item id is just the position; the dialog's click handler switches on the view id
     * instead.
     */
    public final long getItemId(int i)
    {
        return i;
    }

    /**
     * A new cell is inflated on each call and the recycled view passed in is ignored, so every
     * cell gets its icon, text and id set from scratch.
     */
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        view = inflater.inflate(R.layout.abc_search_view, null);
        ImageView imageview = (ImageView)view.findViewById(samsunge.musicapp.playerpro.appsdev.R.id.item_image);
        TextView textview = (TextView)view.findViewById(samsunge.musicapp.playerpro.appsdev.R.id.item_text);
        SetMenuItem menuItem = getItemAt(i);
        imageview.setImageResource(menuItem.iconRes);
        textview.setText(menuItem.titleRes);
        // the title resource doubles as the view id, which the click handler switches on
        view.setId(menuItem.titleRes);
        return view;
    }
}
