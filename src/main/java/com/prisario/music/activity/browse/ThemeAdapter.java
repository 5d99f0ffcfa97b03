/*
 * Feeds the picture-skin grid. Position 0 is an add cell that opens the system image picker, and
 * positions 1 onward show the stored skins, one above their index in the skins list. Each skin
 * cell loads a preview from assets or a file at the fragment's item size. A tap saves that skin as
 * current, sets theme type 1 and refreshes the app, and a long press opens a dialog for the skin.
 * selectedPosition, a grid position, tracks the checked cell, and setSelectedPosition updates
 * cells on screen directly without a full rebind.
 */
package com.prisario.music.activity.browse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.SkinSelectDialog;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageRequest;

import java.util.ArrayList;
import java.util.List;

import samsunge.musicapp.playerpro.appsdev.R;

final class ThemeAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
	final ThemeFragment fragment;

	public ThemeAdapter(ThemeFragment themeFragment, LayoutInflater layoutinflater) {
		super();
		fragment = themeFragment;
		// -1 means no cell is checked.
		selectedPosition = -1;
		skins = new ArrayList();
		inflater = layoutinflater;
	}

	private SkinItem getSkin(int i) {
		return (SkinItem) skins.get(i);
	}

	public final void setSelectedPosition(int i) {
		// Only cells on screen exist as children, so a grid position minus the first visible
		// position gives the child index: with position 6 at the top, position 8 is child 2. Cells
		// off screen get their state from getView later.
		int count = fragment.gridView.getChildCount();
		int index = selectedPosition - fragment.gridView.getFirstVisiblePosition();
		if(index >= 0 && index < count) {
			View view = fragment.gridView.getChildAt(index);
			view.findViewById(R.id.theme_check).setVisibility(View.GONE);
		}
		index = i - fragment.gridView.getFirstVisiblePosition();
		if(index >= 0 && index < count) {
			View view = fragment.gridView.getChildAt(index);
			view.findViewById(R.id.theme_check).setVisibility(View.VISIBLE);
		}
		selectedPosition = i;
	}

	public final void selectSkin(SkinItem skinItem) {
		if(skins == null) {
			setSelectedPosition(-1);
		} else {
			// A skin at index k in the list sits at grid position k + 1.
			setSelectedPosition(skins.indexOf(skinItem) + 1);
		}
	}

	public final void setSkins(List list) {
		skins.clear();
		skins.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		
		// One extra cell for the add button, so an empty list still gives a count of 1.
		return 1 + (skins != null ? skins.size() : 0);
	}

	@Override
	public final Object getItem(int i) {
		
		// Position 0 is the add cell, which holds no skin.
		return i == 0 ? null : getSkin(i - 1);
	}

	@Override
	public final long getItemId(int i) {
		
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		ThemeViewHolder holder;
		// A recycled view keeps its holder in its tag, so the lookups and listeners are set up
		// once per view.
		if(view == null) {
			view = inflater.inflate(R.layout.fragment_theme_drawable_list_item, null);
			holder = new ThemeViewHolder(this);
			holder.image = (ImageView) view.findViewById(R.id.theme_image);
			holder.addView = view.findViewById(R.id.theme_add);
			holder.checkView = (ImageView) view.findViewById(R.id.theme_check);
			view.setOnLongClickListener(this);
			view.setOnClickListener(this);
			view.setTag(holder);
		} else {
			holder = (ThemeViewHolder) view.getTag();
		}
		// Rewritten on every bind so the tap handlers act on the cell as it is now shown.
		holder.position = i;
		if(i == 0) {
			holder.image.setTag("");
			holder.image.setImageResource(R.drawable.th_music_large);
			holder.addView.setVisibility(View.VISIBLE);
			holder.checkView.setVisibility(View.GONE);
		} else {
			holder.addView.setVisibility(View.GONE);
			// The check shows only while a picture skin is the active theme type, not merely when
			// the positions match.
			holder.checkView.setVisibility(fragment.customSelected && selectedPosition == i ? View.VISIBLE : View.GONE);
			SkinItem theme = (SkinItem) skins.get(i - 1);
			ImageRequest request = new ImageRequest();
			request.path = theme.path;
			// Decoded at the size set by ThemeFragment: a third or quarter of the screen width
			// wide, and 1.78 times that tall.
			request.width = fragment.itemWidth;
			request.height = fragment.itemHeight;
			request.bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
			// Asset skins are read from the app package and every other type as a file.
			if(theme.type == SkinItem.TYPE_ASSET) {
				request.scheme = "assets";
			} else {
				request.scheme = "file";
			}
			request.placeholderResId = com.daasuu.ei.R.drawable.abc_btn_default_mtrl_shape;
			ImageLoader.getInstance().load(holder.image, request);
		}
		return view;
	}

	@Override
	public final void onClick(View view) {
		ThemeViewHolder holder = (ThemeViewHolder) view.getTag();
		if(holder != null) {
			// The picked image comes back in ThemeFragment.onActivityResult.
			if(holder.position == 0) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				fragment.openForResult(intent);
			} else if(holder.position > 0 && holder.position < getCount() && holder.position != selectedPosition) {
				SkinItem theme = getSkin(holder.position - 1);
				SkinManager.saveCurrentSkin(fragment.activity, theme);
				SkinManager.setThemeType(fragment.activity, 1);
				MyApplication.instance.refreshTheme();
			}
		}
	}

	@Override
	public final boolean onLongClick(View view) {
		ThemeViewHolder holder = (ThemeViewHolder) view.getTag();
		boolean result = false;
		// The add cell has no long-press action; returning false leaves the press unhandled.
		if(holder != null && holder.position != 0) {
			SkinItem theme = getSkin(holder.position - 1);
			SkinSelectDialog dialog = SkinSelectDialog.newInstance(theme);
			dialog.show(fragment.getFragmentManager(), null);
			result = true;
		}
		return result;
	}

	private LayoutInflater inflater;
	private final List skins;
	private int selectedPosition;
}
