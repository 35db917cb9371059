package com.obtalor.PaymentSdkV2;

import static com.braratro.fistfight.uc.Game.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.braratro.fistfight.uc.Game;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** PaymentJoy as the game calls it, into PlatformUC and the UC SDK stand-in (payment_res/config.txt has forcelogin=1). */
@RunWith(RobolectricTestRunner.class)
public class PaymentJoyTest {

	@Before
	public void setUp() throws Exception {
		// Starts a fresh server and activity; PaymentJoy's static state is not reset between
		// tests.
		Game.start();
	}

	private static Game initialised() {
		Game game = new Game();
		PaymentJoy.init(Game.activity, game);
		// Init answers on the main looper, and one second of idling delivers that answer.
		idleFor(1);
		return game;
	}

	private static Game paid(String chargePoint) throws Exception {
		Game game = initialised();
		PaymentJoy.pay(chargePoint, game);
		// Two answers arrive: init's, then the pay result.
		Game.waitFor(() -> game.answers.size() == 2);
		return game;
	}

	@Test
	public void initAnswers100() {
		assertEquals(Arrays.asList("100 初始化成功"), initialised().answers);
	}

	@Test
	public void payTakesAnOrderAndTheStandInAnswersUnpaid() throws Exception {
		assertEquals("101 支付失败", paid("1").answers.get(1));
		// The order body starts with these fields in this order.
		assertTrue(Game.received("/single_uc/order {\"chargePoint\":\"1\",\"goodsName\":\"60钻石\",\"goodsPrice\":\"6.00\""));
	}

	@Test
	public void payAnswersPaidOnlyWhenTheTestSaysSo() throws Exception {
		UCGameSdk.defaultSdk().answerPaid(true);
		try {
			assertEquals("100 支付成功", paid("2").answers.get(1));
		} finally {
			UCGameSdk.defaultSdk().answerPaid(false);
		}
	}

	@Test
	public void payBeforeTheSdkIsInitialisedFails() {
		Game game = new Game();
		PaymentJoy.init(Game.activity, game);
		// Pay runs without idling, so init has not answered yet and pay fails.
		PaymentJoy.pay("1", game);
		assertEquals(Arrays.asList("101 支付失败，初始化未成功"), game.answers);
	}

	@Test
	public void exitAnswers100() {
		Game game = initialised();
		PaymentJoy.exitGame(game);
		idleFor(1);
		assertEquals("100 退出成功", game.answers.get(1));
	}

	@Test
	public void forcedLoginBindsTheAccountForTheNextOrder() throws Exception {
		paid("1");
		// With forcelogin=1, the login's session id goes into thirdAccount as an escaped JSON
		// string.
		assertTrue(Game.received("\"thirdAccount\":\"{\\\"sid\\\":\\\"sid_"));
		Game.server.received.clear();
		// loginControl "0" turns the binding off, so thirdAccount is sent empty; it is restored in
		// finally.
		PaymentJoy.loginControl = "0";
		try {
			paid("1");
		} finally {
			PaymentJoy.loginControl = "1";
		}
		assertTrue(Game.received("\"thirdAccount\":\"\""));
	}

	@Test
	public void aLaterLoginStartsNoPayOnceThePayHasEnded() throws Exception {
		Game game = paid("1");
		Game.server.received.clear();
		UCGameSdk.defaultSdk().login(Game.activity, new SDKParams());
		idleFor(1);
		// Real time lets background threads run; the second idle then delivers anything they
		// posted.
		Thread.sleep(500);
		idleFor(1);
		assertEquals(2, game.answers.size());
		// A login after the pay has ended must not start another order.
		assertFalse(Game.received("/single_uc/order"));
	}

	@Test
	public void aForcedLoginThatFailsBeforeAnyPayOnlyLeavesTheInitAnswer() {
		UCGameSdk.defaultSdk().answerLoginFailed(true);
		try {
			assertEquals(Arrays.asList("100 初始化成功"), initialised().answers);
		} finally {
			UCGameSdk.defaultSdk().answerLoginFailed(false);
		}
	}

	@Test
	public void theApplicationRegistersTheUcSdk() {
		assertSame(RuntimeEnvironment.getApplication(), PaymentBaseApplication.getApplication());
		// Registration writes the first log under the UCSdk tag.
		assertTrue(ShadowLog.getLogsForTag("UCSdk").get(0).msg.startsWith("registerEnvironment"));
	}
}
