/*
 * A StickerView subclass that adds no behaviour; its constructor only passes the context on to
 * StickerView.
 */
package com.pribelor.sticker;

import android.content.Context;

/**
 * A text sticker: a StickerView of rendered text.
 */
public class BubbleTextView extends StickerView {

	public BubbleTextView(Context context) {
		super(context);
	}
}
