/*
 * A goods the user owns, known only by its goodsid; AppInfoHolder keeps the list as ownedGoods.
 */
package com.belvonix.lorlavex.bean;

import java.io.Serializable;

/**
 * A goods the user owns.
 */
public class UserGoodsInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String goodsid;

    public String getGoodsid() {
        return goodsid;
    }
}
