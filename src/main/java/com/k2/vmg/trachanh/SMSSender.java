package com.k2.vmg.trachanh;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

/**
 * Sends the SMS syntaxes (top-up, registration, password recovery, share and feedback) from the
 * phone itself. A text with no number, or one that the phone can't divide into messages, opens the
 * phone's SMS app instead, through the caller's context. A message that cannot be sent at all is
 * only logged.
 */
public class SMSSender {

	/** Sends text to number as one message; with no number, the user picks whom in the SMS app. */
	public static void sendSMS(String number, String text, Context context) {
		try {
			// An empty number opens the SMS app so that the user picks the recipient. A null
			// number throws here and is only logged, like any sending error.
			if (number.length() == 0) {
				openSMS(number, text, context);
			} else {
				// With null intents, no report of sending or delivery comes back.
				SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Sends a free text, which may be longer than one message, in as many parts as it takes. */
	public static void sendMultipartSMS(String number, String text, Context context) {
		try {
			SmsManager sms = SmsManager.getDefault();
			// divideMessage cuts the text into the parts that each fit one SMS, and they go out as
			// one multipart message.
			sms.sendMultipartTextMessage(number, null, sms.divideMessage(text), null, null);
		} catch (UnsupportedOperationException e) {
			// "Sms is not supported": the phone has no SMS service to divide the text with
			openSMS(number, text, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Opens the phone's SMS app on number (empty: the user picks) with the text to send. */
	static void openSMS(String number, String text, Context context) {
		try {
			// With an empty number, "smsto:" leaves the recipient blank. A phone with no app for
			// the intent throws, and that is only logged.
			context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)).putExtra("sms_body", text));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
