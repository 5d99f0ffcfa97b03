/*
 * Holds one grid entry's title and icon resource ids for SetMenuAdapter.
 */
package com.prisario.music.dialog;

final class SetMenuItem
{
    int iconRes;
    int titleRes;

    public SetMenuItem()
    {
    }

    /**
     * The title comes first, which matches every call in MusicMenuDialog.
     */
    public SetMenuItem(int titleRes, int iconRes)
    {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }
}
