/*
 * Home page request that adds nothing to BaseRequest.
 */
package com.belvonix.lorlavex.bean;

public class RequestHomePage extends BaseRequest {
}
