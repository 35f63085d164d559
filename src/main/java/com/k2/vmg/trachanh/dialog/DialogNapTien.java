package com.k2.vmg.trachanh.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The top-up dialog of a table, over dialog_nap_tien. Its card and SMS buttons name the napTien
 * and napSMS handlers of the table screen, which opens it; the screen wires its other buttons.
 */
public class DialogNapTien extends Dialog {

	public DialogNapTien(Context context, int theme) {
		// Only passes context and theme on; the caller sets the layout and button listeners.
		super(context, theme);
	}
}
