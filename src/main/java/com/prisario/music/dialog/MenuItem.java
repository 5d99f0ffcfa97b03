/*
 * Plain holder that pairs a title string resource with an icon drawable resource for one menu
 * entry.
 */
package com.prisario.music.dialog;

final class MenuItem {
    int iconRes;
    int titleRes;

    public MenuItem() {
    }

    public MenuItem(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }
}
