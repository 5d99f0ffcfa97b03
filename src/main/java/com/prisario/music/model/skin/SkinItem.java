/*
 * Names a skin image by its path and by its source type, bundled asset or user-added, with
 * equality on both fields.
 */
package com.prisario.music.model.skin;

public final class SkinItem {
	public String path;

	public int type;

	public static SkinItem createDefault() {
		SkinItem item = new SkinItem();
		item.type = TYPE_ASSET;
		item.path = "skin/res/bg_001.jpg";
		return item;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		SkinItem other = (SkinItem) obj;
		if (this.type != other.type) {
			return false;
		}
		// Two null paths count as equal; SkinManager's contains and remove rely on this equality.
		if (this.path == null) {
			if (other.path != null) {
				return false;
			}
		} else if (!this.path.equals(other.path)) {
			return false;
		}
		return true;
	}

	public static final int TYPE_URI = 1;
	public static final int TYPE_ASSET = 0;
}
