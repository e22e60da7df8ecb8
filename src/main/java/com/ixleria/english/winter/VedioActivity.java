/*
 * Plays a video bundled as a raw resource full screen in a CustomVideoView and closes the activity
 * when playback completes or fails. Playback is paused in onPause and started again in onResume.
 */
package com.ixleria.english.winter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

public class VedioActivity extends Activity implements OnCompletionListener,
		OnErrorListener {

	private CustomVideoView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The full-screen flag is set before setContentView, so the video view is laid out without
		// the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		view = new CustomVideoView(this);
		setContentView(view);

		view.setOnCompletionListener(this);
		view.setOnErrorListener(this);
		view.setVideoURI(Uri.parse("android.resource://" + getPackageName()
				+ "/" + R.raw.ke));
		view.start();
	}

	public boolean onError(MediaPlayer player, int what, int extra) {
		finish();
		// Returning false marks the error as unhandled, so the player also calls onCompletion,
		// which calls finish again.
		return false;
	}

	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	@Override
	protected void onPause() {
		if(view!=null){
			view.pause();			
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if(view!=null){
			view.start();			
		}
		super.onResume();
	}
}
