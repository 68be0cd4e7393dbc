package com.belvonix.lorlavex.bean;

/**
 * Base of the request beans.
 */
public class BaseRequest {
}
