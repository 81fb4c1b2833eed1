/*
 * A fixed dialog about location and storage use, whose agree and cancel buttons report to the
 * ConfirmedCallback.
 */
package com.base.libs.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Tells what the app's permissions are for before they are asked for.
 */
public class PermissionStatementDialog extends AlertDialog {

    public PermissionStatementDialog(Context context, ConfirmedCallback callback) {
        super(context);
        setTitle("权限说明");
        setMessage("为了向您提供附近站点和实时公交，我们需要以下权限：\n位置：查找您附近的公交站点\n存储：保存您的收藏和搜索记录");
        // Back presses and outside taps can't close it, so the user leaves only through one of the
        // two buttons.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "同意", (dialog, which) -> callback.onConfirmed());
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> callback.onCancel());
    }

    public interface ConfirmedCallback {
        void onConfirmed();

        void onCancel();
    }
}
