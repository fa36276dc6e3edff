/*
 * Builds a themed progress dialog from a shared layout. Use createDialog, because setMessage looks
 * up a text view that exists only after setContentView has run. setMessage returns the dialog so
 * calls can be chained.
 */
package com.cmcc.auto.ui.view.dialogview;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.cmcc.wifitest.R;

/**
 * 检查更新时的进度框，与DownLoadProgressDialog同一布局和样式
 */
public class LoadProgressDialog extends Dialog {

	public LoadProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static LoadProgressDialog createDialog(Context context) {
		LoadProgressDialog dialog = new LoadProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.downloadprogressdialog);
		return dialog;
	}

	public LoadProgressDialog setMessage(String strMessage) {
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(strMessage);
		return this;
	}
}
