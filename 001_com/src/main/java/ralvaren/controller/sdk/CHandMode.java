package ralvaren.controller.sdk;

/**
 * 手势模式对象
 */
public class CHandMode {

    /**
     * 右手模式
     */
    public static final int RIGHT_HAND_MODE=0;

    /**
     * 左手模式
     */
    public static final int LEFT_HAND_MODE=1;


}
