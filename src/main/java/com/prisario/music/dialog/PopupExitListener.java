/*
 * Serves as the exit-dialog callback from MorePopupMenu; confirming calls exit on the application
 * instance.
 */
package com.prisario.music.dialog;

import com.prisario.dialog.ConfirmListener;
import com.prisario.music.activity.base.MyApplication;

final class PopupExitListener
	implements ConfirmListener
{

	PopupExitListener(MorePopupMenu popup)
	{
		this.popup = popup;
	}

	@Override
	public final void onConfirm()
	{
		MyApplication.instance.exit();
	}

	final MorePopupMenu popup;
}
