/*
 * Holds a mutable static base address and a request path for saving a user's game record.
 */
package com.belvonix.lorlavex.core.config;

public class GameUrlConfig {
    public static String baseUrl = "https://appservices.vendor.example/home";
    public static String saveUserGamePath = "/tally/saveUsersMobileVrGame";
}
