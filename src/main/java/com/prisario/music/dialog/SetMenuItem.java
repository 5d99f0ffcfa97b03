package com.prisario.music.dialog;

/**
 * Holder pairing a title string resource with an icon drawable; the constructor takes title first,
 * icon second.
 */
final class MenuItem2
{
    int iconRes;
    int titleRes;

    public MenuItem2()
    {
    }

    public MenuItem2(int i, int j)
    {
        titleRes = i;
        iconRes = j;
    }
}
