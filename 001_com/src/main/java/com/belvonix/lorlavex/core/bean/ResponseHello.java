/*
 * Declares an empty type with no fields or methods beyond those inherited from Object.
 */
package com.belvonix.lorlavex.core.bean;

public class ResponseHello {
}
