package com.belvonix.lorlavex.foundation.a;

/**
 * OrderService.requestOrder takes it as the callback for the order result.
 */
public interface ResponseListener {
    void onStatuSucess(String msg);

    void onStatuFail(String msg);
}
