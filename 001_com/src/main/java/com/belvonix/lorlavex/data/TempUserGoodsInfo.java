package com.belvonix.lorlavex.data;

import java.util.Map;

/**
 * One entry of the user's purchased goods list, as read from the stored goods JSON: the package of
 * the game for each device type, and its icon.
 */
public class TempUserGoodsInfo {
    private Map<String, String> gameTypeMapPackageName;
    private String goodsIconUrl;

    public Map<String, String> getGameTypeMapPackageName() {
        return gameTypeMapPackageName;
    }

    public String getGoodsIconUrl() {
        return goodsIconUrl;
    }
}
