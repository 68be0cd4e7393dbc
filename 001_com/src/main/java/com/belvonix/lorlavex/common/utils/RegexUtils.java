package com.belvonix.lorlavex.common.utils;

import java.util.regex.Pattern;

/**
 * Checks of account names and passwords typed by the user.
 */
public class RegexUtils {

    /** True when the whole input matches the regular expression. */
    public static boolean matches(String regex, String input) {
        return input != null && Pattern.matches(regex, input);
    }

    /** A phone number of 6 to 15 digits, optionally led by "+". */
    public static boolean isPhoneNumber(String input) {
        return matches("^\\+?[0-9]{6,15}$", input);
    }

    /** A mainland China mobile number: 11 digits starting with 13 to 19. */
    public static boolean isMobileNumber(String input) {
        return matches("^1[3-9][0-9]{9}$", input);
    }

    public static boolean containsLetter(String input) {
        return matches(".*[a-zA-Z].*", input);
    }

    public static boolean containsDigit(String input) {
        return matches(".*[0-9].*", input);
    }

    public static boolean containsUpperAndLowerCase(String input) {
        return matches(".*[A-Z].*", input) && matches(".*[a-z].*", input);
    }

    /** At least one digit and one character that is neither letter nor digit. */
    public static boolean containsNumberAndSpecialChar(String input) {
        return containsDigit(input) && matches(".*[^a-zA-Z0-9].*", input);
    }
}
