/*
 * Drives the app end to end through the Start rule: steps types text, clicks views and relaunches,
 * see waits for text or a screen, and app.server holds what the server recorded. Each test starts
 * at LoginActivity, because launch turns off printing, screenshots and the server chooser. Tests
 * then check the screen as well as the server's state, such as accounts, balances, feedback and
 * events. Tests that need the chooser turn it on again themselves, and some change the server's
 * handlers or version before a relaunch. Outgoing SMS, intents and notifications are read back
 * from Robolectric shadows or app.outside.
 */
package com.k2.vmg.trachanh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.facebook.Settings;
import com.k2.vmg.trachanh.proto.InitInfoResponse;
import com.k2.vmg.trachanh.proto.Version;
import com.k2.vmg.trachanh.util.Util;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

/** The account, lobby, social and money jobs, each run from Splash by the start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class JobsTest {

	@Rule
	public final Start app = new Start();

	@Before
	public void launch() throws Exception {
		// Printing and screenshots are off and settle is 200; these are Start's own options.
		app.print = false;
		app.shots = false;
		app.settle = 200;
		// With the chooser hidden, logging in goes straight to the games.
		BemConfig.showChoseServer = false;
		app.launch();
		app.see("LoginActivity");
	}

	/**
	 * Logs the demo account in through the form and waits for the games screen.
	 */
	void logIn() throws Exception {
		app.steps("type edt_username demo", "type edt_password demo123", "click btn_login");
		app.see("GamesActivity");
	}

	@Test
	public void logInShowsTheGamesWithTheBalance() throws Exception {
		logIn();
		// 50000 is the demo account's starting balance; several tests below compare against it.
		app.see("btn_koin:" + Util.formatCurrency(50000));
	}

	@Test
	public void aReturningPlayerIsLoggedInAtLaunch() throws Exception {
		logIn();
		// A relaunch must log in again from what was saved, without the form.
		app.step("relaunch");
		app.see("GamesActivity");
		assertEquals("demo", BemContext.instance.username);
	}

	@Test
	public void aReturningGuestIsLoggedInAtLaunch() throws Exception {
		app.steps("click btn_playNow", "click sex_male", "click Đồng ý");
		app.see("GamesActivity");
		// The generated guest name is read before the relaunch so both sessions can be compared.
		String guest = BemContext.instance.username;
		app.step("relaunch");
		app.see("GamesActivity");
		assertEquals(guest, BemContext.instance.username);
	}

	@Test
	public void aReturningFacebookPlayerIsLoggedInAtLaunch() throws Exception {
		// The Facebook user id set here decides the account name, which is "fb" followed by the
		// id.
		Settings.userId = "778";
		app.steps("click btn_try");
		app.see("GamesActivity");
		app.step("relaunch");
		app.see("GamesActivity");
		assertEquals("fb778", BemContext.instance.username);
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		app.steps("type edt_username demo", "type edt_password demo999", "click btn_login");
		app.see("toast:Tên đăng nhập hoặc mật khẩu không đúng");
		// A refused login leaves the user on the login screen.
		assertTrue(app.top().getClass().getSimpleName().equals("LoginActivity"));
	}

	@Test
	public void registerLogsTheNewPlayerIn() throws Exception {
		app.steps("click btn_reg", "type dang_ky_username newbie", "type dang_ky_pass abcd", "type dang_ky_repass abcd", "click Đăng ký");
		app.see("Đăng ký thành công tài khoản newbie");
		app.steps("click popup_message_btn_close");
		app.see("SelectGenderActivity");
		app.steps("click sex_female", "click Đồng ý");
		app.see("GamesActivity");
		// Choosing female is stored as gender 2, the same value a Facebook "female" gives.
		assertEquals(2, app.server.accounts.get("newbie").gender);
	}

	@Test
	public void aGuestPlaysUnderAGuestAccount() throws Exception {
		app.steps("click btn_playNow");
		app.see("SelectGenderActivity");
		app.steps("click sex_male", "click Đồng ý");
		app.see("GamesActivity");
		assertTrue(BemContext.instance.username.startsWith("khach"));
	}

	@Test
	public void aTableOfAGameIsJoined() throws Exception {
		logIn();
		app.steps("click game_3cay");
		app.see("TablesActivity");
		app.steps("click table_scrollView 0");
		app.see("GameBacayActivity");
		// The joined table on the server must belong to the game that was tapped.
		assertEquals("bacay", app.server.accounts.get("demo").table().game);
	}

	@Test
	public void topPlayersAreTheRichest() throws Exception {
		logIn();
		app.steps("click game_daigia");
		app.see("TopPlayerActivity");
		app.see("khanh");
	}

	@Test
	public void theProfileShowsThePlayer() throws Exception {
		logIn();
		app.steps("click btn_info");
		app.see("profile_user_id:ID : demo");
	}

	@Test
	public void theAvatarIsChangedWithTheCamera() throws Exception {
		logIn();
		// The camera step hands the picker an image file, and the server stores the upload under a
		// name that starts with the account name.
		app.steps("click btn_info", "click profile_avatar", "click Chụp ảnh mới", "camera res/drawable/card_7_d.png");
		app.see("Đã đổi ảnh đại diện");
		assertTrue(app.server.accounts.get("demo").avatar.startsWith("demo_up"));
	}

	@Test
	public void aForgottenPasswordIsAskedForBySms() throws Exception {
		app.steps("click txtForgot", "type edt_feedback demo", "click set");
		// Robolectric's SMS shadow keeps the last text the app sent.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("8085", sms.getDestinationAddress());
		assertEquals("MK demo", sms.getText());
	}

	@Test
	public void thePasswordIsChanged() throws Exception {
		logIn();
		app.steps("click btn_info", "click Đổi mật khẩu");
		app.see("ChangePassActivity");
		app.steps("type change_pass_newpass abcd1", "type change_pass_repass abcd1", "click Đổi mật khẩu");
		app.see("Đổi mật khẩu thành công");
		assertEquals("abcd1", app.server.accounts.get("demo").pass);
	}

	@Test
	public void feedbackIsSent() throws Exception {
		logIn();
		app.steps("click btn_menu", "click 1226", "type edt_feedback Vui lắm", "click set");
		app.see("Cảm ơn demo đã góp ý");
		// The server keeps each feedback prefixed with the username and the client's platform and
		// version.
		assertEquals("demo: [Android 3.6.0] Vui lắm", app.server.feedback.get(0));
	}

	@Test
	public void theEventsShowAtLogIn() throws Exception {
		logIn();
		// The events list alternates title and content: item 1 is the first content, item 2 the
		// next title and item 3 its content.
		app.see("content:" + app.server.events.get(1));
		app.steps("click " + app.server.events.get(2));
		app.see("content:" + app.server.events.get(3));
	}

	@Test
	public void feedbackBySmsOpensTheSmsAppOnAPhoneThatCantDivideIt() throws Exception {
		app.steps("click login_txt_gopy", "type edt_gopy Vui lắm", "click gopy_send");
		// The last intent the app sent outside itself.
		Intent sms = app.outside.get(app.outside.size() - 1);
		assertEquals("smsto:8085", sms.getDataString());
		assertEquals("GY KH Vui lắm", sms.getStringExtra("sms_body"));
	}

	@Test
	public void aShareBySmsLetsTheUserPickWhomInTheSmsApp() throws Exception {
		logIn();
		app.steps("click btn_miss", "click btn_invite_link", "click share_fb", "click share_sms");
		Intent sms = app.outside.get(app.outside.size() - 1);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// An SMS address with no number, so the user picks the recipient in the SMS app.
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").endsWith("referrer=demo"));
	}

	@Test
	public void theNoticesAreListed() throws Exception {
		logIn();
		// The first close dismisses the events popup that appears after login.
		app.steps("click close", "click btn_menu", "click 1223");
		app.see("NotifyActivity");
		app.see("tv_title:" + app.server.events.get(0));
		app.see("Luật chơi Phỏm");
	}

	@Test
	public void aCardTopUpIsAnsweredUnpaid() throws Exception {
		logIn();
		app.steps("click btn_koin", "click btn_nap_viettel", "type dialog_nap_the_number 12345678", "type dialog_nap_the_seri 87654321",
				"click dialog_nap_the_btn_nap");
		app.see("chưa được thanh toán. Tài khoản hiện tại là 50000");
		// An unpaid card top-up must leave the balance untouched.
		assertEquals(50000, app.server.accounts.get("demo").balance);
	}

	@Test
	public void anSmsTopUpSendsItsText() throws Exception {
		logIn();
		app.steps("click btn_koin", "click SMS10");
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("8185", sms.getDestinationAddress());
		assertEquals("NAP demo", sms.getText());
	}

	@Test
	public void facebookLogInReachesTheGames() throws Exception {
		Settings.userId = "777";
		Settings.userGender = "female";
		app.steps("click btn_try");
		app.see("GamesActivity");
		assertEquals(2, app.server.accounts.get("fb777").gender);
	}

	@Test
	public void aGcmMessageShowsItsNotification() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The broadcast has the GCM receive action and this package, so only the app's receiver
		// gets it; run gives it time to post.
		context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName())
				.putExtra("message", "Tặng 20% khi nạp thẻ"));
		app.run(1000);
		Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("Tặng 20% khi nạp thẻ", n.tickerText.toString());
	}

	@Test
	public void eachNoticeRowOpensItsOwnNoticeOrGuide() throws Exception {
		// Adds four title/content pairs, "Tin 3"/"Nội dung 3" through "Tin 6"/"Nội dung 6", so the
		// list has more rows than the default notices.
		for (int i = 3; i <= 6; i++) {
			app.server.events.addAll(Arrays.asList("Tin " + i, "Nội dung " + i));
		}
		logIn();
		app.steps("click close", "click btn_menu", "click 1223", "click lv_List 0");
		app.see("content:Nội dung 5");
		app.steps("click close", "click lv_List 5");
		// Row 5 is past the notices and opens the forum, like the game guides listed with them.
		app.see("ForumActivity");
	}

	@Test
	public void aNoticeWithNoLinkLeavesTheListOpen() throws Exception {
		// An extra notice entry, opened at row 4, which must leave the list on screen.
		app.server.notices.add("Luật chơi Xâm");
		logIn();
		app.steps("click close", "click btn_menu", "click 1223", "click lv_List 4");
		app.see("NotifyActivity");
	}

	@Test
	public void aSecondGcmMessageOpensWithItsOwnText() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		for (String m : new String[] { "Tặng 20% khi nạp thẻ", "Giải cuối tuần" }) {
			context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName()).putExtra("message", m));
			app.run(1000);
		}
		// Both messages post under id 0, so the second replaces the first and its intent must
		// carry the newer text.
		PendingIntent open = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0).contentIntent;
		assertEquals("Giải cuối tuần", shadowOf(open).getSavedIntent().getStringExtra("message"));
	}

	@Test
	public void aServerChosenAtLaunchLogsTheSavedPlayerIn() throws Exception {
		logIn();
		BemConfig.showChoseServer = true;
		// With the chooser back on, the relaunch must show it, and picking the first server still
		// logs the saved player in.
		app.steps("relaunch", "click listview 0");
		app.see("GamesActivity");
	}

	@Test
	public void aGuestPlaysOnTheChosenServer() throws Exception {
		BemConfig.showChoseServer = true;
		// Closing the chooser once and trying again must still reach the gender screen once a
		// server is picked.
		app.steps("click btn_playNow", "click close", "click btn_playNow", "click listview 0");
		app.see("SelectGenderActivity");
	}

	@Test
	public void theTypedAccountLogsInOnTheChosenServerAfterAFacebookPlayer() throws Exception {
		app.steps("click btn_try");
		// A Facebook login with no user set greets a new player; going back then returns to the
		// login form.
		app.see("Chào bạn mới");
		app.steps("click close", "back");
		app.see("LoginActivity");
		BemConfig.showChoseServer = true;
		app.steps("type edt_username demo", "type edt_password demo123", "click btn_login", "click listview 0");
		app.see("GamesActivity");
		// The typed account must replace the earlier Facebook session.
		assertEquals("demo", BemContext.instance.username);
	}

	@Test
	public void aServerWithNoPasswordSmsStillLeadsToTheLogin() throws Exception {
		// Message 150 is answered with an InitInfoResponse carrying only hasError false, and the
		// relaunch must still reach the login screen.
		app.server.handlers.put(150, (c, sv, b) -> c.send(150, InitInfoResponse.newBuilder().setHasError(false).build()));
		app.step("relaunch");
		app.see("LoginActivity");
	}

	/**
	 * The recommended version 3.7.0 is above the app's 3.6.0 and the forced one, 3.0.0, is below
	 * it, so the update is offered but can be closed.
	 */
	static final Version UPDATE = Version.newBuilder().setVersionRcmUpdate("3.7.0").setVersionForceUpdate("3.0.0")
			.setMsgRcmUpdate("Đã có bản 3.7.0").setWap("http://update.example").build();

	@Test
	public void aNewPlayerWhoSkipsAnUpdateChoosesAGender() throws Exception {
		app.server.version = UPDATE;
		app.steps("click btn_playNow", "click btn_close");
		app.see("SelectGenderActivity");
		// Skipping the update must leave only the gender screen on the stack.
		assertEquals(1, app.stack.size());
	}

	@Test
	public void aNewPlayerWhoSkipsAnUpdateAtLaunchChoosesAGender() throws Exception {
		app.steps("click btn_playNow");
		app.see("SelectGenderActivity");
		// The update is set only after the guest reached the gender screen, so it is offered at
		// the relaunch, before a gender is chosen.
		app.server.version = UPDATE;
		app.steps("relaunch", "click btn_close");
		app.see("SelectGenderActivity");
		assertEquals(1, app.stack.size());
	}
}
