/*
 * Hosts the game: it loads the native library "game" and, in onCreate, hands itself to
 * AndroidToolsForNative and Purchase360Tool. The engine's static sendMSG_* calls post to a Handler
 * built in onCreate, so they must not run before the first onCreate. The Handler then finishes the
 * activity, starts a Purchase360Tool payment, or opens its quit screen on the main thread. Results
 * come back through the two callbacks: a finished payment's product id and an exit choice are
 * passed to the engine through AndroidToolsForNative.
 */
package com.ixleria.english.winter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixleria.qihoo.Purchase360Tool;

public class DonutGameActivity extends Activity implements
		Purchase360Tool.CallBack_pay, Purchase360Tool.CallBack_exit {

	static {
		System.loadLibrary("game");
	}

	private static final int MSG_EXIT = 1;
	private static final int MSG_PAY = 2;
	private static final int MSG_QUIT = 3;

	/**
	 * Static so the engine's static calls can reach it; it is null until the first onCreate and is
	 * replaced on each onCreate, so messages go to the newest instance.
	 */
	private static Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidToolsForNative.setContext(this);
		Purchase360Tool.getInstance().init(this);
		// Built in onCreate, so it is bound to the main looper and handles messages there whatever
		// thread the engine calls from.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_EXIT:
					finish();
					break;
				case MSG_PAY:
					Purchase360Tool.getInstance().doSdkPay((String) msg.obj,
							msg.arg1, msg.arg2, DonutGameActivity.this);
					break;
				case MSG_QUIT:
					Purchase360Tool.getInstance().doSdkQuit(DonutGameActivity.this);
					break;
				}
			}
		};
	}

	@Override
	public void onBackPressed() {
		new ComtonDialog(this, getString(R.string.exit_title),
				getString(R.string.exit_msg)).show();
	}

	// 以下由引擎调用
	public static void sendMSG_Exitapp() {
		handler.sendEmptyMessage(MSG_EXIT);
	}

	public static void sendMSG_Pay(String proName, int proId, int price) {
		// The product id travels in arg1, the price in arg2 and the name in obj; the MSG_PAY case
		// reads them back in that order.
		handler.obtainMessage(MSG_PAY, proId, price, proName).sendToTarget();
	}

	public static void sendMSG_Quit() {
		handler.sendEmptyMessage(MSG_QUIT);
	}

	// 最小化
	public void myAppAssement() {
		moveTaskToBack(true);
	}

	// 支付成功: 订单交给引擎
	public void onFinished(int proId, Boolean success) {
		// The success flag is not read: only the product id is sent to the engine.
		AndroidToolsForNative.native360OrderBack(proId);
	}

	// 360退出界面选择退出: 同退出按钮
	public void onExit() {
		// The engine is told first; finish() runs later, when the main looper handles the posted
		// exit message.
		AndroidToolsForNative.nativeCloseApp();
		sendMSG_Exitapp();
	}
}
