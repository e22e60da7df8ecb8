/*
 * Full-screen activity that plays a bundled video centered in a RelativeLayout and finishes itself
 * when playback completes or reports an error.
 */
package com.ixleria.english.winter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.VideoView;

public class CommonVedioActivity extends Activity  implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// getExtras() is dereferenced directly, so the intent must carry extras; a missing key
		// reads as 0. Only type 0 sets a video URI, and other values call start with no source.
		int video_type = getIntent().getExtras().getInt("video_type");
		VideoView video = new VideoView(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout rel = new RelativeLayout(this);
		rel.addView(video,lp);
		setContentView(rel);
		video.setOnCompletionListener(this);
		video.setOnErrorListener(this);
		if(video_type ==0){
	        video.setVideoURI(Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.ke));
		}
		video.start();
	}
	

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Any error code closes the activity.
		this.finish();
		return false;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// The activity closes as soon as playback reaches the end.
		this.finish();
	}

}
