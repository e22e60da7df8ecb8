/*
 * Dialog with a message and three buttons that all share one click listener, which dispatches by
 * view id. The ok button dismisses the dialog and sends the exit calls, the min button calls
 * myAppAssement on the host, and cancel only dismisses. The min button needs the context to be a
 * DonutGameActivity.
 */
package com.ixleria.english.winter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ComtonDialog extends Dialog{
	String title = "";
	Context context =null;
	String msg = "";
	/**
	 * The title becomes the window title and the message goes into the text view with id
	 * dialog_title.
	 */
	public ComtonDialog(Context _context ,String _title,String _msg) {
		super(_context);
		title = _title;
		context = _context;
		msg = _msg;
	
	}

	
	View.OnClickListener customDialogListener = new View.OnClickListener() {
	    public void onClick(View v) {
	        switch(v.getId()) {
	        case R.id.dialog_ok_btn://退出
	        	// Dismisses first, then tells the native library and DonutGameActivity to exit.
	        	dismiss();
	        	AndroidToolsForNative.nativeCloseApp();
				DonutGameActivity.sendMSG_Exitapp();
	            break;
	        case R.id.dialog_min_btn://最小化
	        	// This cast throws ClassCastException if the dialog was built with any other
	        	// context.
	        	DonutGameActivity ac = (DonutGameActivity )context;
	        	ac.myAppAssement();
	        	dismiss();
	            break;
	        case R.id.dialog_cancle_btn://取消
	        	dismiss();
	            break;
	        }
	    }
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must hold the text view and all three button ids, or the calls that follow
		// get null and throw.
		setContentView(R.layout.cottom_dialog);
		setTitle(title);
		TextView msgs = findViewById(R.id.dialog_title);
		msgs.setText(msg);
		Button okBtn = findViewById(R.id.dialog_ok_btn);
		Button minBtn = findViewById(R.id.dialog_min_btn);
		Button cancleBtn = findViewById(R.id.dialog_cancle_btn);
		okBtn.setOnClickListener(customDialogListener);
		minBtn.setOnClickListener(customDialogListener);
		cancleBtn.setOnClickListener(customDialogListener);	
	}



}
