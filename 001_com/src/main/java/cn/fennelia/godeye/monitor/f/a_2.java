/*
 * Turns any object into a JSON string using one shared default Gson instance.
 */
package cn.fennelia.godeye.monitor.f;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class a_2 {

    private static Gson a = new GsonBuilder().create();

    public static String a(Object obj) {
        return a.toJson(obj);
    }

}
