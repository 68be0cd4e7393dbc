/*
 * Holds the port the server binds to; SimpleHttpServer sets it at construction and reads it on
 * each bind.
 */
package com.belvonix.lorlavex.network.httpServer;

/**
 * 服务配置项
 */
public class ServerConfig {
    private int port;   //端口号

    /**
     * 获取端口号
     */
    public int getPort() {
        return port;
    }

    /**
     * 设置端口号
     */
    public void setPort(int mport) {
        port = mport;
    }
    /**
     * 预留的回调，当前为空实现
     */

    public void onPortChange(int mport) {

    }
}
