package com.k2.vmg.trachanh;

import android.content.Context;
import android.telephony.SmsManager;

/**
 * Sends the SMS syntaxes (top-up, registration, password recovery, share and feedback) from the
 * phone itself. A message that cannot be sent (no number, no SMS service) is only logged.
 */
public class SMSSender {

	/** Sends text to number as one message. */
	public static void sendSMS(String number, String text, Context context) {
		try {
			SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Sends a free text, which may be longer than one message, in as many parts as it takes. */
	public static void sendSMSNEW(String number, String text, Context context) {
		try {
			SmsManager sms = SmsManager.getDefault();
			sms.sendMultipartTextMessage(number, null, sms.divideMessage(text), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
