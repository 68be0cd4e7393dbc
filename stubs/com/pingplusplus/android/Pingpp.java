/*
 * Stand-in for the Ping++ payment SDK (com.pingplusplus.android.Pingpp, not served). Like the SDK it opens
 * its PaymentActivity for a result, but no payment channel is reachable there: every payment is answered
 * with pay_result "cancel", so nothing is paid; only a test's own setPayResult may change the answer.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0x1e7a;
    static String payResult = "cancel";

    public static void setPayResult(String result) {
        payResult = result;
    }

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class).putExtra("charge", charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
