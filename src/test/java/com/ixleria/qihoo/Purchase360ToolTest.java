/*
 * Robolectric tests of the 360 payment flow, driven through DonutGameActivity's static engine
 * calls. Before each test a Game is built, the shared Purchase360Tool singleton's user, token and
 * validity flags are reset, and Matrix is set to answer payments as unpaid. The user-info service
 * is started once for the class, and its address goes into the openapi.host system property. The
 * tests cover sign-in before the first payment, unpaid, paid and token-error answers, the quit
 * screen, account switching, score upload and a login answer without errno.
 */
package com.ixleria.qihoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixleria.english.winter.DonutGameActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.matrix.OpenApiServer;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Purchase360ToolTest {

	/** The game's activity, noting the orders that reach its CallBack_pay. */
	public static class Game extends DonutGameActivity {
		/**
		 * -1 means no order has reached the engine yet; every payment in these tests uses product
		 * id 7.
		 */
		int paidOrder = -1;

		@Override
		public void onFinished(int proId, Boolean success) {
			paidOrder = proId;
			// super still sends the id on to the engine, so the recording does not change the
			// flow.
			super.onFinished(proId, success);
		}
	}

	private Game game;
	private Purchase360Tool tool;

	@BeforeClass
	public static void startUserInfoService() throws Exception {
		System.setProperty("openapi.host", OpenApiServer.start());
	}

	@Before
	public void launch() {
		game = Robolectric.buildActivity(Game.class).setup().get();
		tool = Purchase360Tool.getInstance();
		// The tool is one instance shared by every test, so its user, token and flags are reset
		// here or one test's sign-in would carry into the next.
		tool.mQihooUserInfo = null;
		tool.mAccessToken = null;
		Purchase360Tool.isAccessTokenValid = true;
		Purchase360Tool.isQTValid = true;
		// Payments default to unpaid, so an order only succeeds where a test sets a success
		// answer.
		Matrix.setPayAnswer("{\"error_code\":-1,\"error_msg\":\"未支付\"}");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void signIn() throws InterruptedException {
		// With no user, the first payment signs in instead; the user may arrive after the looper
		// is idle, so the loop polls up to 250 rounds of 20 ms, about 5 s, running the looper each
		// round.
		DonutGameActivity.sendMSG_Pay("金币", 7, 6);
		idle();
		for (int i = 0; i < 250 && tool.mQihooUserInfo == null; i++) {
			Thread.sleep(20);
			idle();
		}
	}

	@Test
	public void payingSignsInFirstThenHandsPaidOrdersToTheEngine() throws Exception {
		signIn();
		assertNotNull(tool.mAccessToken);
		assertTrue(tool.mQihooUserInfo.isValid());
		// Signing in alone must not report a payment.
		assertEquals(-1, game.paidOrder);

		DonutGameActivity.sendMSG_Pay("金币", 7, 6);
		idle();
		// The toast shows the answer's error_code and error_msg: -1 and 未支付 give this text.
		assertEquals("状态码:-1, 状态描述：未支付", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, game.paidOrder);

		Matrix.setPayAnswer("{\"error_code\":0,\"error_msg\":\"支付成功\"}");
		DonutGameActivity.sendMSG_Pay("金币", 7, 6);
		idle();
		// Only error_code 0 hands the order on, so id 7 reaches onFinished.
		assertEquals(7, game.paidOrder);
		assertEquals("状态码:0, 状态描述：支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tokenErrorsDropTheToken() throws Exception {
		signIn();
		// Code 4009911 drops the token and clears isQTValid; code 4010201 below drops it and
		// clears isAccessTokenValid. Neither one reaches the engine.
		Matrix.setPayAnswer("{\"error_code\":4009911}");
		DonutGameActivity.sendMSG_Pay("金币", 7, 6);
		idle();
		assertNull(tool.mAccessToken);
		assertFalse(Purchase360Tool.isQTValid);
		assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());

		Purchase360Tool.isQTValid = true;
		// A token is put back by hand so that the second error has one to drop.
		tool.mAccessToken = "expired";
		Matrix.setPayAnswer("{\"error_code\":4010201}");
		DonutGameActivity.sendMSG_Pay("金币", 7, 6);
		idle();
		assertNull(tool.mAccessToken);
		assertFalse(Purchase360Tool.isAccessTokenValid);
		assertEquals(-1, game.paidOrder);
	}

	@Test
	public void quitExitsOnlyOnChoiceTwo() {
		// Choice 0 leaves the game running, while choice 2 finishes it.
		Matrix.setQuitChoice(0);
		DonutGameActivity.sendMSG_Quit();
		idle();
		assertFalse(game.isFinishing());

		Matrix.setQuitChoice(2);
		DonutGameActivity.sendMSG_Quit();
		idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void switchAccountReplacesTheToken() throws Exception {
		signIn();
		String before = tool.mAccessToken;
		// Each sign-in answer carries a fresh random token, so switching accounts must store a
		// different one.
		tool.doSdkSwitchAccount(true);
		assertNotNull(tool.mAccessToken);
		assertNotEquals(before, tool.mAccessToken);
	}

	@Test
	public void scoreUploadNeedsAUser() throws Exception {
		// With no user, the upload is refused with a sign-in toast.
		tool.doSdkUploadScore(null);
		assertEquals("需要登录才能执行此操作", ShadowToast.getTextOfLatestToast());

		signIn();
		tool.doSdkUploadScore(tool.mQihooUserInfo);
		// The toast shows the raw upload answer, here with a score of 100.
		assertEquals("{\"errno\":0,\"score\":\"100\"}", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginAnswerWithoutErrnoCountsAsCancelled() throws Exception {
		// The login callback is private, so reflection reaches it to feed an answer in directly.
		Field field = Purchase360Tool.class.getDeclaredField("mLoginCallback");
		field.setAccessible(true);
		((IDispatcherCallback) field.get(tool)).onFinished("{\"data\":{\"access_token\":\"t\"}}");
		// An answer without errno counts as cancelled: its token is not stored, even though one is
		// present, and the raw answer is shown as a toast.
		assertNull(tool.mAccessToken);
		assertEquals("{\"data\":{\"access_token\":\"t\"}}", ShadowToast.getTextOfLatestToast());
	}
}
