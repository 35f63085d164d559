/*
 * Opens single account screens against a LocalServer, types into their fields and calls their
 * handlers directly. It then checks either the refusal text, a toast or the popup dialog's
 * message, or the frame the screen wrote for a service number. For the register screen the test
 * also answers the name check, because the registration frame only follows that answer. Each test
 * gets a fresh LocalServer in connect that close shuts, so no frame carries over between tests.
 */
package com.k2.vmg.trachanh.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.ConstantString;
import com.k2.vmg.trachanh.SharePreferenceManager;
import com.k2.vmg.trachanh.proto.CommonInt;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.proto.CommonVectorValue;

import java.util.Arrays;

import k2.bem.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screens' checks before anything goes to the server, and what goes once they pass. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Reads the screens' frames with receive and answers with send, both keyed by service number.
	 */
	private LocalServer server;

	@Before
	public void connect() throws Exception {
		server = new LocalServer();
	}

	@After
	public void close() throws Exception {
		server.close();
	}

	@Test
	public void loginRefusesEmptyFieldsThenSendsTheLogin() throws Exception {
		LoginActivity login = server.open(LoginActivity.class, new Intent());
		type(login, R.id.edt_username, "");
		type(login, R.id.edt_password, "");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("Bạn cần phải nhập thông tin", ShadowToast.getTextOfLatestToast());
		// With empty fields typeLogin stays 0 and nothing is sent.
		assertEquals(0, login.typeLogin);

		type(login, R.id.edt_username, "alice");
		type(login, R.id.edt_password, "secret");
		login.findViewById(R.id.btn_login).performClick();
		// With both fields filled the login type becomes 1 and a frame with an empty body goes out
		// on service 1.
		assertEquals(1, login.typeLogin);
		assertEquals(0, server.receive(1).length);
	}

	@Test
	public void registerChecksItsFieldsThenTheNameThenRegisters() throws Exception {
		DangKyActivity reg = server.open(DangKyActivity.class, new Intent());
		reg.dangky(null);
		assertEquals(ConstantString.TXT_ALERT_1, popupText());
		type(reg, R.id.dang_ky_username, "bob");
		type(reg, R.id.dang_ky_pass, "pw1234");
		// The repeat differs by one character, so after the empty-field check (TXT_ALERT_1)
		// passes, the repeat check (TXT_ALERT_5) fires.
		type(reg, R.id.dang_ky_repass, "pw12345");
		reg.dangky(null);
		assertEquals(ConstantString.TXT_ALERT_5, popupText());

		type(reg, R.id.dang_ky_repass, "pw1234");
		reg.dangky(null);
		assertEquals("bob", CommonString.parseFrom(server.receive(36)).getValue());
		// Answering the name check with 0 is what makes the screen send the registration on
		// service 0, whose first two strings are the name and the password.
		server.send(36, CommonInt.newBuilder().setValue(0).build());
		CommonVectorValue sent = CommonVectorValue.parseFrom(server.receive(0));
		assertEquals(Arrays.asList("bob", "pw1234"), sent.getLstStringValue().subList(0, 2));
	}

	@Test
	public void changePassChecksLengthAndRepeat() throws Exception {
		ChangePassActivity change = server.open(ChangePassActivity.class, new Intent());
		change.changePass(null);
		assertEquals("Mật khẩu không được để trống", ShadowToast.getTextOfLatestToast());
		type(change, R.id.change_pass_newpass, "abc");
		type(change, R.id.change_pass_repass, "abc");
		// "abc" has 3 characters, and the length rule needs more than 3, so the repeat is not
		// compared yet.
		change.changePass(null);
		assertEquals("Mật khẩu mới phải dài hơn 3 ký tự", ShadowToast.getTextOfLatestToast());
		type(change, R.id.change_pass_newpass, "abcd");
		// "abcd" passes the length rule, but the repeat is still "abc", so the mismatch message
		// shows.
		change.changePass(null);
		assertEquals("Nhập lại mật khẩu mới không chính xác", ShadowToast.getTextOfLatestToast());
		type(change, R.id.change_pass_repass, "abcd");
		change.changePass(null);
		assertEquals(Arrays.asList("abcd"), CommonVectorValue.parseFrom(server.receive(33)).getLstStringValue());
	}

	@Test
	public void aGenderMustBeChosenBeforeItIsSent() throws Exception {
		SelectGenderActivity select = server.open(SelectGenderActivity.class, new Intent());
		select.selectGender(null);
		assertEquals("Bạn phải chọn giới tính", popupText());
		select.findViewById(R.id.sex_female).performClick();
		select.selectGender(null);
		// The female choice is sent as 2 and also kept in BemContext.gender.
		assertEquals(2, CommonInt.parseFrom(server.receive(41)).getValue());
		assertEquals(2, BemContext.instance.gender);
	}

	@Test
	public void aSavedGuestIsLoggedInAgainWhenTheLoginOpens() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		SharePreferenceManager.setDefaults(LoginActivity.TYPE_LOGIN, 2, c);
		SharePreferenceManager.setDefaults(LoginActivity.AUTO_LOGIN, true, c);
		SharePreferenceManager.setDefaults(LoginActivity.ACCOUNT_GUEST, "khach1", c);
		SharePreferenceManager.setDefaults(LoginActivity.PASS_GUEST, "123456", c);
		// Clearing the username shows that the name asserted below comes from the saved
		// preferences.
		BemContext.instance.username = null;
		server.open(LoginActivity.class, new Intent());
		// Opening the screen, with no click, sends the login frame, since auto login is on for a
		// saved guest of login type 2.
		assertEquals(0, server.receive(1).length);
		assertEquals("khach1", BemContext.instance.username);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Reads the message of the latest dialog, the popup these screens use for some of their
	 * checks.
	 */
	private static String popupText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_message_content)).getText()
				.toString();
	}
}
