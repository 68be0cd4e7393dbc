/*
 * Event payload pairing an int message code with a JSON string, plus an optional GoodsInfo
 * attached after construction.
 */
package com.belvonix.lorlavex.data.eventbus;

import com.belvonix.lorlavex.bean.GoodsInfo;

public class MessageEvent {
    private int message;
    /**
     * The constructor does not set this field, so it stays null unless setGoodsInfo is called.
     */
    private GoodsInfo goodsInfo;
    private String dataJson;

    public MessageEvent(int message, String dataJson) {
        this.message = message;
        this.dataJson = dataJson;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }
}
