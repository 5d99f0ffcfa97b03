package com.prisario.music.model.skin;

import com.lb.library.Predicate;

// Matches skins bundled in the assets
final class SkinFilter implements Predicate {
	@Override
	public final boolean test(Object obj) {
		return ((SkinItem) obj).type == SkinItem.TYPE_ASSET;
	}
}
