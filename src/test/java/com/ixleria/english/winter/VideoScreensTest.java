/*
 * Robolectric tests for the two video screens, VedioActivity and CommonVedioActivity. videoOf
 * finds the VideoView as the content root's first child or as that child's first child. It returns
 * the view's shadow, so tests can read the URI and play state and fire the completion and error
 * listeners by hand. The intro screen plays raw resource ke, pauses and restarts with the
 * activity, and closes on completion or error; the common screen picks its source from the
 * video_type extra.
 */
package com.ixleria.english.winter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
	private static final String KE = "android.resource://com.ixleria.english.winter/" + R.raw.ke;

	private static ShadowVideoView videoOf(Activity activity) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Covers layouts where the VideoView sits inside one wrapper group; any deeper nesting or
		// another view type fails the cast below.
		if (view instanceof ViewGroup) {
			view = ((ViewGroup) view).getChildAt(0);
		}
		return shadowOf((VideoView) view);
	}

	private static ActivityController<CommonVedioActivity> common(int type) {
		// The type goes under the extra key video_type, and the controller is returned after
		// setup() has created, started and resumed the screen.
		Intent intent = new Intent().putExtra("video_type", type);
		return Robolectric.buildActivity(CommonVedioActivity.class, intent).setup();
	}

	@Test
	public void introPlaysKeAndPausesWithTheActivity() {
		ActivityController<VedioActivity> screen = Robolectric.buildActivity(VedioActivity.class).setup();
		ShadowVideoView video = videoOf(screen.get());
		assertEquals(KE, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		screen.pause();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		screen.resume();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// Listeners are fired with a null player, so these tests need the screens to leave that
		// argument unused.
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(screen.get().isFinishing());
	}

	@Test
	public void introClosesOnError() {
		VedioActivity screen = Robolectric.buildActivity(VedioActivity.class).setup().get();
		// onError(null, 1, 0) stands for any playback error; the screen must finish, as it does on
		// completion.
		videoOf(screen).getOnErrorListener().onError(null, 1, 0);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void commonScreenPlaysKeForTypeZeroAndClosesOnCompletion() {
		CommonVedioActivity screen = common(0).get();
		ShadowVideoView video = videoOf(screen);
		assertEquals(KE, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void commonScreenSetsNoSourceForOtherTypesAndClosesOnError() {
		CommonVedioActivity screen = common(3).get();
		ShadowVideoView video = videoOf(screen);
		// Type 3, unlike type 0, sets no URI, yet the error listener must still close the screen.
		assertNull(video.getVideoURIString());
		video.getOnErrorListener().onError(null, 1, 0);
		assertTrue(screen.isFinishing());
	}
}
