/*
 * Builds and shows the app's exit confirmation dialog from the layout_exit_dialog view, whose
 * check box decides whether Wi-Fi is shut down as well. Confirming exits through SysApplication;
 * cancelling just closes the dialog.
 */
package com.cmcc.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cmcc.SysApplication;
import com.cmcc.wifitest.R;
import com.cmcc.wifitest.WifiUitl;
import com.cmcc.wifitest.auth.SimEapAuth;

/**
 * Single shared instance. isCloseWlan lives on it; each exit dialog starts it from its own box,
 * and it changes when the box is toggled.
 */
public class DialogUtil {
	
	private static final String TAG = "DialogUtil";
	private boolean isCloseWlan = false;
	
	/**
	 * Created eagerly when the class loads; the null branch in getInstance repeats the same
	 * construction.
	 */
	private static DialogUtil instance = new DialogUtil();
	
	public static DialogUtil getInstance() {
		if (instance == null) {
			instance = new DialogUtil();
		}
		return instance;
	}

	/**
	 * 退出对话框
	 */
	public void showExitDialog(final Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View exitDialog = inflater
				.inflate(R.layout.layout_exit_dialog, null);
		AlertDialog.Builder	builder = new AlertDialog.Builder(context);
		builder.setView(exitDialog);
		CheckBox check = (CheckBox) exitDialog.findViewById(R.id.check);
		// Reset from the newly inflated box on each call, so an earlier dialog's choice does not
		// carry over.
		isCloseWlan = check.isChecked();
	    check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
	    	@Override
	    	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    		isCloseWlan = isChecked;
	    	}
	    });
		builder.setTitle(R.string.dialog_exit_title);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// When the box is checked, SimEapAuth.removeAutoConfig runs before Wi-Fi is
				// closed; the app exits in either case.
				if (isCloseWlan) {
					Log.d(TAG, "remove config and close wifi");
					SimEapAuth.removeAutoConfig(context);
					WifiUitl wifi = new WifiUitl(context);
					wifi.closeWifi();
				}
				SysApplication.getInstance().exit();
			}
		});
		builder.create();
		builder.show();
	}
	
}
