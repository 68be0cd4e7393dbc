/*
 * Stand-in for the Huawei in-app payment agent (com.belvonix.lorlavex.pay.huawei.HWPayAgent, built on the
 * vendor's pay SDK, which is not served). No coin payment is reachable: every order is answered unpaid
 * through onStatuFail; only a test's own setPaid(true) makes it answer onStatuSucess.
 */
package com.belvonix.lorlavex.pay.huawei;

import android.app.Application;

import com.belvonix.lorlavex.foundation.a.ResponseListener;
import com.belvonix.lorlavex.foundation.b.OrderService;

public class HWPayAgent implements OrderService {
    private static boolean paid;

    public HWPayAgent(Application application) {
    }

    public static void setPaid(boolean value) {
        paid = value;
    }

    @Override
    public void requestOrder(String url, String reqJson, String deviceSN, ResponseListener listener) {
        if (paid) {
            listener.onStatuSucess("paid");
        } else {
            listener.onStatuFail("unpaid");
        }
    }
}
