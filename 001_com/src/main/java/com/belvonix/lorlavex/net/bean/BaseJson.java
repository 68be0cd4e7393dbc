package com.belvonix.lorlavex.net.bean;

import com.belvonix.lorlavex.bean.RequestJson;

/**
 * One request of the store engine: a RequestJson (the address and the JSON text sent as the body)
 * under the name the engine's beans extend.
 */
public class BaseJson extends RequestJson {
}
