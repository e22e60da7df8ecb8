package com.ixleria.english.winter;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.matrix.OpenApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program in its host, as Android would: `mvn test -Dtest=Launcher`. Not a test: it
 * asserts nothing. The 360 user-info stand-in is started and the openapi.host setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void launch() throws Exception {
		// Set first, so the local service address is in place before the activity is built.
		System.setProperty("openapi.host", OpenApiServer.start());
		Activity activity = Robolectric.buildActivity(DonutGameActivity.class)
				.create().start().resume().get();
		// "resumed" is printed from !isFinishing, not from the lifecycle state.
		System.out.println("Started " + activity.getComponentName().flattenToShortString()
				+ " (" + activity.getTitle() + "), resumed: " + !activity.isFinishing());
	}
}
