/*
 * Stand-in for the Wi-Fi analyzer module's list helper (the module is not served by any registry):
 * the networks in the order they are shown.
 */
package d.c.a;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public static List a(List list) {
        return new ArrayList(list);
    }
}
