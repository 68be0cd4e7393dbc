/*
 * Stand-in for the Ping++ SDK's payment screen (com.pingplusplus.android.PaymentActivity, not served): it
 * shows nothing and returns at once with the stand-in's answer (pay_result "cancel" unless a test set it).
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent()
                .putExtra("pay_result", Pingpp.payResult)
                .putExtra("error_msg", "no payment channel")
                .putExtra("extra_msg", ""));
        finish();
    }
}
