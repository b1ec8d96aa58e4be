/*
 * Wraps a Dialog with no title whose content is inflated from a layout. The constructor hands the
 * inflated root to the callback, so callers can find and bind views before the first show.
 */
package com.android.law.agent.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * 自定义布局的对话框，布局创建后交给 OnReturnView 绑定
 */
public class BaseDialog {
    private Dialog dialog;

    /**
     * Inflated with a null parent, so layout params declared on the root element are not applied.
     */
    public BaseDialog(Context context, int layoutId, OnReturnView onReturnView) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Called synchronously inside the constructor, so binding finishes before the constructor
        // returns.
        onReturnView.returnView(view);
    }

    /**
     * Cancelability is set on every show, so it can differ between shows.
     */
    public void show(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnReturnView {
        void returnView(View v);
    }
}
