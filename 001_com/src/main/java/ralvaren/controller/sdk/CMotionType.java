/*
 * Integer tags that tell motion, key and touch reports apart.
 */
package ralvaren.controller.sdk;

public class CMotionType {
    //位置事件
    public static final int REPORT_MOTION = 0;
    //按键事件
    public static final int REPORT_KEY = 1;
    //触摸事件
    public static final int REPORT_TOUCH = 2;
}
