package org.alvotec.basen;

import java.nio.charset.Charset;

/**
 * Operations on {@link String} that are null safe. 此类用于操作String的工具类
 */
public class StringUtils {
    /**
     * Decodes the given bytes into a String using the UTF-8 charset.
     * @param bytes
     *            The bytes to be decoded into characters
     * @return A new <code>String</code> decoded from the specified array of bytes using the UTF-8 charset, or
     *         <code>null</code> if the input byte array was <code>null</code>.
     */
    public static String newStringUtf8(final byte[] bytes) {
        // A null array gives null, not an empty string.
        return newString(bytes, Charset.forName("UTF-8"));
    }
    
    private static String newString(final byte[] bytes, final Charset charset) {
        // The null check sits here so every charset variant shares the same null rule.
        return bytes == null ? null : new String(bytes, charset);
    }
    
    public static boolean isEmpty(final String cs) {
        // Both null and "" count as empty. A string of only spaces does not.
        return cs == null || cs.length() == 0;
    }
    
    /**
     * Compares two Strings, returning {@code true} if they represent equal sequences of characters, ignoring case.
     * <p>
     * {@code null}s are handled without exceptions. Two {@code null} references are considered to be equal. The
     * comparison is case insensitive.
     * </p>
     *
     * @param cs1  the first String, may be null
     * @param cs2  the second String, may be null
     * @return {@code true} if the Strings are equal, case insensitive, or both {@code null}
     * @see String#equalsIgnoreCase(String)
     */
    public static boolean equalsIgnoreCase(final String cs1, final String cs2) {
        // Both null is true. A non-null cs1 with a null cs2 is false through
        // String.equalsIgnoreCase.
        return cs1 == null ? cs2 == null : cs1.equalsIgnoreCase(cs2);
    }
    
    /**
     * Null in gives null out, so encode(String) with null ends up returning null.
     */
    private static byte[] getBytes(final String string, final Charset charset) {
        if (string == null) {
            return null;
        }
        return string.getBytes(charset);
    }
    
    
    /**
     * Removes a substring only if it is at the beginning of a source string, otherwise returns the source string.
     * <p>
     * A {@code null} source string will return {@code null}. An empty ("") source string will return the empty string.
     * A {@code null} search string will return the source string.
     * </p>
     *
     * <pre>
     * StringUtils.removeStart(null, *)      = null
     * StringUtils.removeStart("", *)        = ""
     * StringUtils.removeStart(*, null)      = *
     * StringUtils.removeStart("www.domain.com", "www.")   = "domain.com"
     * StringUtils.removeStart("domain.com", "www.")       = "domain.com"
     * StringUtils.removeStart("www.domain.com", "domain") = "www.domain.com"
     * StringUtils.removeStart("abc", "")    = "abc"
     * </pre>
     *
     * @param str  the source String to search, may be null
     * @param remove  the String to search for and remove, may be null
     * @return the substring with the string removed if found,
     *  {@code null} if null String input
     */
    public static String removeStart(final String str, final String remove) {
        // An empty prefix or empty source returns the source unchanged, so no substring call is
        // made.
        if (isEmpty(str) || isEmpty(remove)) {
            return str;
        }
        if (str.startsWith(remove)) {
            // Only the first occurrence, at position 0, is removed.
            return str.substring(remove.length());
        }
        return str;
    }
    public static byte[] getBytesUtf8(final String string) {
        // Null input gives null output.
        return getBytes(string, Charset.forName("UTF-8"));
    }
    
    /**
     * Removes a substring only if it is at the end of a source string, otherwise returns the source string.
     * <p>
     * A {@code null} source string will return {@code null}. An empty ("") source string will return the empty string.
     * A {@code null} search string will return the source string.
     * </p>
     *
     * <pre>
     * StringUtils.removeEnd(null, *)      = null
     * StringUtils.removeEnd("", *)        = ""
     * StringUtils.removeEnd(*, null)      = *
     * StringUtils.removeEnd("www.domain.com", ".com.")  = "www.domain.com"
     * StringUtils.removeEnd("www.domain.com", ".com")   = "www.domain"
     * StringUtils.removeEnd("www.domain.com", "domain") = "www.domain.com"
     * StringUtils.removeEnd("abc", "")    = "abc"
     * </pre>
     *
     * @param str  the source String to search, may be null
     * @param remove  the String to search for and remove, may be null
     * @return the substring with the string removed if found,
     *  {@code null} if null String input
     */
    public static String removeEnd(final String str, final String remove) {
        // Same early exit as removeStart: an empty suffix or source returns the source.
        if (isEmpty(str) || isEmpty(remove)) {
            return str;
        }
        if (str.endsWith(remove)) {
            // Cuts exactly remove.length() characters off the end, which endsWith has just
            // confirmed match.
            return str.substring(0, str.length() - remove.length());
        }
        return str;
    }
    
   
}
