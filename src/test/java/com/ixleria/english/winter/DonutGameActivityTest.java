/*
 * Robolectric tests of DonutGameActivity's start-up and its back-button exit dialog, with a fresh
 * activity built through setup() before each test. backOpensExitDialog presses back, checks that
 * the newest dialog is a showing ComtonDialog whose title view holds the exit message, and returns
 * it. Each test then presses one of its three buttons: OK finishes the activity, minimise moves
 * the task back and closes the dialog, and cancel only closes it.
 */
package com.ixleria.english.winter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DonutGameActivityTest {
	private DonutGameActivity activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(DonutGameActivity.class).setup().get();
	}

	@Test
	public void startGivesTheNativeToolsTheirContext() {
		// These answers depend on the context that onCreate passes to
		// AndroidToolsForNative.setContext.
		assertTrue(AndroidToolsForNative.isAppInstalled("com.ixleria.english.winter"));
		assertFalse(AndroidToolsForNative.isAppInstalled("com.example.not.installed"));
	}

	private ComtonDialog backOpensExitDialog() {
		activity.onBackPressed();
		ComtonDialog dialog = (ComtonDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView msg = dialog.findViewById(R.id.dialog_title);
		// The exit message is expected in the view with id dialog_title.
		assertEquals(activity.getString(R.string.exit_msg), msg.getText().toString());
		return dialog;
	}

	@Test
	public void exitTellsTheEngineAndFinishes() {
		backOpensExitDialog().findViewById(R.id.dialog_ok_btn).performClick();
		// Finishing may be posted to the main looper, so the looper is run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void minimiseMovesTheGameToTheBackground() {
		ComtonDialog dialog = backOpensExitDialog();
		dialog.findViewById(R.id.dialog_min_btn).performClick();
		// No looper run is needed here: the move to back and the dismissal must happen during the
		// click itself.
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void cancelClosesTheDialogOnly() {
		ComtonDialog dialog = backOpensExitDialog();
		dialog.findViewById(R.id.dialog_cancle_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertFalse(shadowOf(activity).isTaskMovedToBack());
	}
}
