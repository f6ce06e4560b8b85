// Replacement for the loading-dialog library: a dialog fragment that shows a spinner.
package com.roger.catloadinglibrary;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ProgressBar;

public class CatLoadingView extends DialogFragment {
    private boolean clickCancelAble = true;

    public void setClickCancelAble(boolean clickCancelAble) {
        this.clickCancelAble = clickCancelAble;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // Shows a plain spinner here, where the library draws an animated cat.
        dialog.setContentView(new ProgressBar(getActivity()));
        dialog.setCanceledOnTouchOutside(clickCancelAble);
        return dialog;
    }
}
