/*
 * Lets a caller listen with callbacks typed to StickerView2. setOperationListener wraps the given
 * listener in a StickerView.OperationListener that forwards each call, passing this StickerView2
 * instead of the StickerView argument. It is an overload, not an override, so the inherited setter
 * stays callable and would replace the wrapper.
 */
package com.pribelor.sticker;

import android.content.Context;

/**
 * A StickerView whose listener is handed the StickerView2 itself.
 */
public class StickerView2 extends StickerView {

	public interface OperationListener {
		void onDeleteClick();

		void onEdit(StickerView2 stickerView);

		void onTop(StickerView2 stickerView);
	}

	public StickerView2(Context context) {
		super(context);
	}

	public void setOperationListener(final OperationListener listener) {
		setOperationListener(new StickerView.OperationListener() {
			@Override
			public void onDeleteClick() {
				listener.onDeleteClick();
			}

			@Override
			public void onEdit(StickerView stickerView) {
				listener.onEdit(StickerView2.this);
			}

			@Override
			public void onTop(StickerView stickerView) {
				listener.onTop(StickerView2.this);
			}
		});
	}
}
