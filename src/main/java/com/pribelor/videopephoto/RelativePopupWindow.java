/*
 * Wraps showAsDropDown, turning two position codes into offsets computed from the popup's current
 * getWidth and getHeight.
 */
package com.pribelor.videopephoto;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup placed relative to an anchor view. vertPos: 0 above, 1 centred on, 2 below the anchor.
 * horizPos: 0 centred on, 1 to the left of, 2 to the right of the anchor.
 */
public class RelativePopupWindow extends PopupWindow {

    /**
     * For a 100 by 40 anchor and a 60 by 30 popup, xs is {20, -60, 100} and ys is {-70, -35, 0},
     * all offsets from the anchor's bottom left. Any index outside 0 to 2 throws.
     */
    public void showOnAnchor(View anchor, int vertPos, int horizPos) {
        int[] xs = {(anchor.getWidth() - getWidth()) / 2, -getWidth(), anchor.getWidth()};
        int[] ys = {-anchor.getHeight() - getHeight(), -(anchor.getHeight() + getHeight()) / 2, 0};
        showAsDropDown(anchor, xs[horizPos], ys[vertPos]);
    }
}
