package com.belvonix.lorlavex.bean;

/**
 * A row of the shopping cart: the goods and whether it is ticked. Rows are equal when their goods are.
 */
public class LiveBean {
    private GoodsInfo goodsInfo;
    private boolean select;

    public LiveBean(GoodsInfo goodsInfo, boolean select) {
        this.goodsInfo = goodsInfo;
        this.select = select;
    }

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LiveBean && goodsInfo != null && goodsInfo.equals(((LiveBean) o).goodsInfo);
    }

    @Override
    public int hashCode() {
        return goodsInfo == null ? 0 : goodsInfo.hashCode();
    }
}
