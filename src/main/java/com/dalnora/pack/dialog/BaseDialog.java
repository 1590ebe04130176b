package com.dalnora.pack.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog shown with a given theme; DialogHelper builds its dialogs on it with R.style.BaseDialog.
 */
public class BaseDialog extends Dialog {

    /**
     * themeResId is passed to Dialog unchanged. With 0, Dialog falls back to the context's default
     * dialog theme.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
