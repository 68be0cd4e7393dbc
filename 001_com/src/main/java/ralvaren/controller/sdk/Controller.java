/*
 * Holds the SDK version and service-name constants; getController builds a new
 * ControllerServiceImpl for the given context on every call rather than reusing one.
 */
package ralvaren.controller.sdk;

import android.content.Context;

public class Controller {
    public static final int SDK_VERSION_INT=8;
    public static final String SDK_VERSION_NAME="3.0.7";
    public static final String SERVICE_NAME="ralvaren.controller.service";
    public static ControllerService getController(Context context){
        return new ControllerServiceImpl(context);
    }
}
