package com.prisario.music.model.skin;

/**
 * A background image: type TYPE_ASSET or TYPE_URI, plus a path.
 */
public final class SkinItem {
	public String path;

	public int type;

	public static SkinItem createDefault() {
		SkinItem item = new SkinItem();
		item.type = TYPE_ASSET;
		item.path = "skin/res/bg_001.jpg";
		return item;
	}

	/**
	 * Equal when type and path match, with a null path equal only to null. hashCode is not
	 * overridden, so hash-based collections won't match equal items.
	 */
	@Override
	public final boolean equals(Object obj) {
		boolean same = true;
		boolean different = false;
		if (this == obj) {
			return same;
		}
		if (obj == null) {
			return different;
		}
		if (getClass() != obj.getClass()) {
			return different;
		}
		SkinItem other = (SkinItem) obj;
		if (this.type != other.type) {
			return different;
		}
		if (this.path == null) {
			if (other.path != null) {
				return different;
			}
		} else if (!this.path.equals(other.path)) {
			return different;
		}
		return same;
	}

	public static final int TYPE_URI = 1;
	public static final int TYPE_ASSET = 0;
}
