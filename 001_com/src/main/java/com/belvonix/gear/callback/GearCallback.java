package com.belvonix.gear.callback;

import com.belvonix.lorlavex.bean.GoodsInfo;

/**
 * Told by GearService how re-packing a downloaded game goes; code 100 means success.
 */
public interface GearCallback {
    void onZipResult(int code, GoodsInfo goodsInfo);

    void onGearStart(int code, GoodsInfo goodsInfo);

    void onGearPause(int code, GoodsInfo goodsInfo);

    void onGearStop(int code, GoodsInfo goodsInfo);

    void onGearDone(int code, GoodsInfo goodsInfo);
}
