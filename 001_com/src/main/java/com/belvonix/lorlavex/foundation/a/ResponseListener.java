package com.belvonix.lorlavex.foundation.a;

/**
 * Has no methods. OrderService.requestOrder takes it as the callback for the order result.
 */
public interface ResponseListener {
}
