package com.lorlavex.callandroid;

/**
 * Callbacks between Android and Unity. The first four carry Android-side changes to Unity; the
 * last two carry values from Unity back to Android.
 */
public interface UnityExchangesListener {
    /**
     * 改变已经安装的应用列表
     */
    void onAndroidAppsChanged(String dataJson);

    /**
     * 登陆的账号变化（可能换号了）
     */
    void onAndroidLoginChanged(String userJson);

    /**
     * 用于传递头盔信息到游戏商城
     */
    void onAndroidHelmetChanged(String helmetJson);

    /**
     * 用于将购物车信息传递到Nolo 支付
     */
    void onAndroidShippingCartChanged(String cartJson);

    /*以下为Unity反向传值*/

    /**
     * Unity反向传值  Unity 的登录信息变化
     */
    void onUnityLoginChanged(String userJson);

    /**
     *Unity反向传值  Unity 要自己解析传递过来的 支付信息
     */
    void onUnityPayResult(String payResultJson);


}
