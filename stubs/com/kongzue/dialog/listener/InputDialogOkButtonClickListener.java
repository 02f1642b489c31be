// Stand-in for the kongzue dialog library v2 (not served; only DialogX, another API, is): OK listener of InputDialog.
package com.kongzue.dialog.listener;

import android.app.Dialog;

/** Gets the text typed into an InputDialog when OK is pressed. */
public interface InputDialogOkButtonClickListener {
    void onClick(Dialog dialog, String inputText);
}
