/*
 * Exercises ticket screens that are web pages with a JavaScript bridge, run against the
 * tickets.test data with vsapi.http set. Each test builds a screen and reads either the last
 * loaded URL or a named bridge object from the WebView's shadow. It then calls bridge methods as
 * the page would and checks toasts, started intents and URLs. tearDown drops the data, clears the
 * property and stops vsapi, so a session does not carry over into the next test.
 */
package net.torverex.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.fenmeto.jni.vsapi;
import com.fenmeto.util.Misc;

import java.time.LocalDate;
import java.util.concurrent.Callable;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Ticket list, booking, orders and payment. */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// The property is set before startOnTestData, so it is in place from the very first start.
		System.setProperty("vsapi.http", "true");
		AppHost.startOnTestData("tickets.test");
	}

	@After
	public void tearDown() {
		AppHost.forgetTestData();
		System.clearProperty("vsapi.http");
		vsapi.stop();
	}

	/**
	 * Polls up to 5 s for the latest toast to equal text. This covers toasts raised after
	 * background work, which a direct check could miss.
	 */
	private static void toast(final String text) throws Exception {
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}, 5000);
	}

	private static String url(android.app.Activity screen) {
		return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	private static Object bridge(android.app.Activity screen, String name) {
		return shadowOf((WebView) screen.findViewById(R.id.webview)).getJavascriptInterface(name);
	}

	/**
	 * Builds the booking screen for a product id the way the ticket list's intent does.
	 */
	private ReserveActivity booking(String pid) {
		Intent it = new Intent(app, ReserveActivity.class).putExtra("pid", pid);
		return Robolectric.buildActivity(ReserveActivity.class, it).setup().get();
	}

	@Test
	public void ticketListBooksAfterSignInWhenTheTicketNeedsIt() throws Exception {
		Intent it = new Intent(app, TicketListActivity.class).putExtra("id", 1).putExtra("name", "近山公园");
		TicketListActivity tickets = Robolectric.buildActivity(TicketListActivity.class, it).setup().get();
		// The ticket list URL carries zone id 1 from the intent, the current session and
		// version=2.
		assertEquals("http://" + vsapi.msServer + "/tsapi/ticket/ticketlist.php?zid=1&session=" + vsapi.sSession
				+ "&version=2", url(tickets));
		TicketListActivity.Test page = (TicketListActivity.Test) bridge(tickets, "YudingListActivity");
		// A second argument of 1 marks a ticket that needs a sign-in. While signed out it toasts
		// and opens LoginActivity; with 0 it goes straight to booking, with isLoginFirst false.
		page.yuding("p1", "1");
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(tickets).getNextStartedActivity().getComponent().getClassName());
		page.yuding("p2", "0");
		Intent book = shadowOf(tickets).getNextStartedActivity();
		assertEquals("p2", book.getStringExtra("pid"));
		assertFalse(book.getBooleanExtra("isLoginFirst", true));
		// After signing in with the data's account, whose password is sent as MD5, the same ticket
		// with 1 opens ReserveActivity with isLoginFirst true.
		assertEquals(0, vsapi.signIn(0, null, null, null, "13800138000", Misc.encode("123456", "MD5")));
		page.yuding("p1", "1");
		book = shadowOf(tickets).getNextStartedActivity();
		assertEquals(ReserveActivity.class.getName(), book.getComponent().getClassName());
		assertTrue(book.getBooleanExtra("isLoginFirst", false));
	}

	@Test
	public void firstBookableDateCrossesMonthEndsAndTheTimeLimit() throws Exception {
		ReserveActivity reserve = booking("p1");
		assertTrue(url(reserve).contains("/tsapi/ticket/order.php?pid=p1&session=" + vsapi.sSession));
		ReserveActivity.Test page = (ReserveActivity.Test) bridge(reserve, "DingpiaoActivity");
		LocalDate today = LocalDate.now();
		// dismiss with 70 sets defaultTime to today plus 70 days, which crosses month ends. The
		// date is written as year-month-day without zero padding and is pushed to the page through
		// setMyTime.
		page.dismiss("<html>order</html>", "70");
		LocalDate expected = today.plusDays(70);
		assertEquals(expected.getYear() + "-" + expected.getMonthValue() + "-" + expected.getDayOfMonth(), reserve.defaultTime);
		assertEquals("javascript:setMyTime(\"" + reserve.defaultTime + "\")", url(reserve));

		ReserveActivity late = booking("p2");
		((ReserveActivity.Test) bridge(late, "DingpiaoActivity")).dismiss("", "1", "00:01");
		expected = today.plusDays(2);
		assertEquals(expected.getYear() + "-" + expected.getMonthValue() + "-" + expected.getDayOfMonth(), late.defaultTime);
	}

	@Test
	public void aFirstDateOnTodaysDayOfAnotherMonthIsKept() throws Exception {
		ReserveActivity reserve = booking("p1");
		// Looks for a later month whose day matches today's, skipping months too short for it; for
		// example, from the 31st it moves on to the next month that has a 31st. The number of days
		// until then is passed with limit 00:00, and that date must come back unchanged.
		LocalDate today = LocalDate.now(), first = today.plusMonths(1);
		for (int months = 2; first.getDayOfMonth() != today.getDayOfMonth(); months++)
			first = today.plusMonths(months);
		((ReserveActivity.Test) bridge(reserve, "DingpiaoActivity")).dismiss("", ""
				+ java.time.temporal.ChronoUnit.DAYS.between(today, first), "00:00");
		assertEquals(first.getYear() + "-" + first.getMonthValue() + "-" + first.getDayOfMonth(), reserve.defaultTime);
	}

	@Test
	public void anEarlierPickedDateIsWarnedAbout() throws Exception {
		ReserveActivity reserve = booking("p1");
		// The first date is 2013-10-2. Month index 9, day 12 is October 12, since the date picker
		// counts months from 0, so it is accepted without a toast. Month index 8, day 30 is
		// earlier and gives exactly one toast.
		reserve.defaultTime = "2013-10-2";
		ShadowToast.reset();
		reserve.onDateSetListener.onDateSet(null, 2013, 9, 12);
		assertEquals(0, ShadowToast.shownToastCount());
		reserve.onDateSetListener.onDateSet(null, 2013, 8, 30);
		assertEquals(1, ShadowToast.shownToastCount());
		// The earlier date is still sent to the page, as 2013-9-30 with a trailing space.
		assertEquals("javascript:setMyTime(\"2013-9-30 \")", url(reserve));
	}

	@Test
	public void submitRegistersASignedOutBuyerFromThePagesPhone() throws Exception {
		ReserveActivity reserve = booking("p1");
		ReserveActivity.Test page = (ReserveActivity.Test) bridge(reserve, "DingpiaoActivity");
		// A phone of 1234 with no client name is rejected with the incomplete-information toast.
		page.setUserInfo("phone", "1234");
		page.submit();
		toast("您填写的信息不完整或者格式有误，请检查");
		page.setUserInfo("client", "王五");
		page.setUserInfo("phone", "13700001111");
		page.submit();
		// With a valid name and phone, submit registers the buyer in the background. The test
		// waits for a user id and an account string.
		AppHost.waitFor(() -> vsapi.uUserID > 0 && page.getAccount() != null, 5000);
		assertEquals("王五", vsapi.getString(null, "user_name", ""));
		vsapi.signOut();
		// The account string is the phone, a plus sign, then the password. The rejected sign-in
		// with 001111 shows the password is not simply the phone's last six digits.
		String password = page.getAccount().substring("13700001111+".length());
		assertNotEquals(0, vsapi.signIn(0, null, null, null, "13700001111", Misc.encode("001111", "MD5")));
		assertEquals(0, vsapi.signIn(0, null, null, null, "13700001111", Misc.encode(password, "MD5")));
		// jump with 1 opens the order list.
		page.jump("1");
		assertEquals(OrderListActivity.class.getName(), shadowOf(reserve).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ordersAreCancelledOnTheServerOnlyWhenTheyAreTheUsers() throws Exception {
		assertEquals(0, vsapi.signIn(0, null, null, null, "13800138000", Misc.encode("123456", "MD5")));
		OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		assertTrue(url(orders).contains("/tsapi/ticket/orderlist.php?session=" + vsapi.sSession));
		OrderListActivity.MyJavascriptInterface page = (OrderListActivity.MyJavascriptInterface) bridge(orders, "OrderListActivity");
		// B2 is not the signed-in user's order, so cancelling it fails. A1 is the user's, so the
		// first cancel of A1 succeeds and a second one fails.
		page.jump("B2");
		page.abolish();
		toast("取消失败！");
		page.jump_new("A1", "0");
		// settle(0) runs the posted work, so the order-info URL for A1 is loaded before it is
		// checked.
		AppHost.settle(0);
		assertTrue(url(orders).contains("orderinfo.php?session=" + vsapi.sSession + "&order_id=A1&version=2&isPaid=0"));
		page.abolish();
		toast("取消成功！");
		// Resetting first makes the second failure toast a new one, not the earlier failure that
		// would match anyway.
		ShadowToast.reset();
		page.abolish();
		toast("取消失败！");
	}

	@Test
	public void paymentNeedsThePluginAndIsNeverPaidWithoutAPartnerKey() throws Exception {
		assertEquals(0, vsapi.signIn(0, null, null, null, "13800138000", Misc.encode("123456", "MD5")));
		ReserveActivity reserve = booking("p1");
		ReserveActivity.Test page = (ReserveActivity.Test) bridge(reserve, "DingpiaoActivity");
		// Without the payment plugin package installed, pay starts no activity. After a
		// PackageInfo with that package name is installed, the same call starts the payment
		// activity.
		page.pay("A1", "NO1", "门票", "近山公园门票", "0.01");
		assertEquals(null, shadowOf(reserve).getNextStartedActivity());
		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "com.alipay.android.app";
		shadowOf(app.getPackageManager()).installPackage(plugin);
		page.pay("A1", "NO1", "门票", "近山公园门票", "0.01");
		Intent pay = shadowOf(reserve).getNextStartedActivity();
		assertEquals(AlipayActivity.class.getName(), pay.getComponent().getClassName());
		// The payment screen stops at the order-signing failure message, so no payment goes
		// through.
		AlipayActivity alipay = Robolectric.buildActivity(AlipayActivity.class, pay).setup().get();
		assertTrue(AppHost.texts(alipay.getWindow().getDecorView()).contains("订单签名失败，无法支付"));
	}
}
