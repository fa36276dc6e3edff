/*
 * Shows a download progress dialog created through the static createDialog factory. The factory
 * stores the new dialog and its percentage TextView in static fields, so setDownLoadState,
 * setMessage and onWindowFocusChanged act on the dialog created most recently, not necessarily on
 * this instance. Each percentage is shown as text with a "%" suffix, and at exactly 100 the
 * message switches to a completion notice.
 */
package com.cmcc.auto.ui.view.dialogview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.wifitest.R;

public class DownLoadProgressDialog extends Dialog {

	public DownLoadProgressDialog(Context context) {
		super(context);
	}

	public DownLoadProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	private static DownLoadProgressDialog customProgressDialog = null;

	static TextView downLoadState;

	public void setDownLoadState(int currentPer) {
		if (downLoadState != null) {
			if (downLoadState.getVisibility() == View.GONE)
				downLoadState.setVisibility(View.VISIBLE);
			downLoadState.setText(currentPer + "%");

			if (currentPer == 100)
				this.setMessage("下载完成!");
		}
	}

	/**
	 * 加载下载过度进度框
	 * 
	 */
	public static DownLoadProgressDialog createDialog(Context context) {
		customProgressDialog = new DownLoadProgressDialog(context,
				R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.downloadprogressdialog);

		downLoadState = (TextView) customProgressDialog
				.findViewById(R.id.downLoadState);
		return customProgressDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// Does nothing until createDialog has run; the background of loadingImageView must be an
		// AnimationDrawable or the cast throws.
		if (customProgressDialog == null) {
			return;
		}

		ImageView imageView = (ImageView) customProgressDialog
				.findViewById(R.id.loadingImageView);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		animationDrawable.start();
	}

	public DownLoadProgressDialog setTitile(String strTitle) {
		return customProgressDialog;
	}

	public DownLoadProgressDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) customProgressDialog
				.findViewById(R.id.id_tv_loadingmsg);

		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}

		return customProgressDialog;
	}
}
