/*
 * Stand-in for the headset vendor's interaction SDK (controllers of the headset; not served, absent here).
 * The model description of a controller type.
 */
package com.brisato.api;

public class ControllerConfig {
    public String sourceString;
}
