package com.belvonix.lorlavex.foundation.b;

import com.belvonix.lorlavex.foundation.a.ResponseListener;

/**
 * 线下服务接口
 */
public interface OrderService {
    /**
     * @param url      线下服务器链接(http请求地址)
     * @param reqJson  与服务端约定的请求结构  json数据
     * @param deviceSN 服务端所需要的参数
     * @param listener 申请订单，订单结果回调。
     */
    void requestOrder(String url, String reqJson, String deviceSN, ResponseListener listener);

}
