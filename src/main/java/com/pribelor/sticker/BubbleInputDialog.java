/*
 * A Dialog subclass that adds nothing: its constructor only passes the context on to Dialog.
 */
package com.pribelor.sticker;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog in which a text sticker's text is typed.
 */
public class BubbleInputDialog extends Dialog {

	public BubbleInputDialog(Context context) {
		super(context);
	}
}
