// Stand-in for the kongzue dialog library v2 (not served; only DialogX, another API, is): an input dialog.
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.kongzue.dialog.listener.InputDialogOkButtonClickListener;

/** An AlertDialog with a text field; "确定" hands the text to the listener, "取消" closes it. */
public class InputDialog {
    private InputDialog() {
    }

    public static InputDialog show(Context context, String title, String hint,
                                   final InputDialogOkButtonClickListener listener) {
        final EditText input = new EditText(context);
        input.setHint(hint);
        input.setSingleLine(true);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setPositiveButton("确定", (d, which) -> {
                    if (listener != null) listener.onClick((Dialog) d, input.getText().toString());
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        return new InputDialog();
    }
}
