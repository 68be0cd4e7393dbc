/*
 * A store goods with its detail, its media list and a map of games. Each nested bean is
 * Serializable, so the whole graph can be written as one object. Identity rests on goodsid alone:
 * equals and hashCode ignore every other field, so two copies with different prices or cart flags
 * count as one entry in a set or map.
 */
package com.belvonix.lorlavex.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A goods of the store with its detail and one game per platform. Serializable: it travels as the download
 * task's extra1 and as an intent extra. Two GoodsInfo are equal when their goodsid is.
 */
public class GoodsInfo implements Serializable {
    /**
     * Fixed so that serialized copies stay readable after fields are added; changing it makes
     * copies saved earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String goodsid;
    private int isHave;
    private boolean cartExist;
    private String goodsversion;
    private String goodslanguage;
    private GoodsdetailBean goodsdetail;
    /**
     * Keyed by headset type, the same string as AppInfoHolder.deviceType ("2" by default), so the
     * game shown for a goods depends on the chosen headset; a type with no entry gives null.
     */
    private Map<String, GameBean> gamesMap;
    private List<ImgvideosBean> imgvideos;

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public int getIsHave() {
        return isHave;
    }

    public void setIsHave(int isHave) {
        this.isHave = isHave;
    }

    public boolean isCartExist() {
        return cartExist;
    }

    public void setCartExist(boolean cartExist) {
        this.cartExist = cartExist;
    }

    public String getGoodsversion() {
        return goodsversion;
    }

    public String getGoodslanguage() {
        return goodslanguage;
    }

    public GoodsdetailBean getGoodsdetail() {
        return goodsdetail;
    }

    public Map<String, GameBean> getGamesMap() {
        return gamesMap;
    }

    public void setGamesMap(Map<String, GameBean> gamesMap) {
        this.gamesMap = gamesMap;
    }

    public List<ImgvideosBean> getImgvideos() {
        return imgvideos;
    }

    @Override
    public boolean equals(Object o) {
        // A goods whose goodsid is null equals nothing, itself included, so it cannot be found
        // with contains or indexOf. Example: two goods with goodsid "7" are equal even when one
        // has cartExist true and the other false.
        return o instanceof GoodsInfo && goodsid != null && goodsid.equals(((GoodsInfo) o).goodsid);
    }

    @Override
    public int hashCode() {
        // Matches equals: goods with the same goodsid hash alike, and a null goodsid hashes to 0.
        return goodsid == null ? 0 : goodsid.hashCode();
    }

    public static class GoodsdetailBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String goodsname;
        private float showprice;
        private String currencySymbol;
        private String picurl;
        private String iconurl;
        private String description;

        public String getGoodsname() {
            return goodsname;
        }

        public float getShowprice() {
            return showprice;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getIconurl() {
            return iconurl;
        }

        public String getDescription() {
            return description;
        }
    }

    public static class GameBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String gameid;
        private String downurl;
        private String packagename;
        private String size;
        private float level;
        /**
         * count and the five star tallies are kept as sent; nothing here checks that the five add
         * up to count.
         */
        private int count;
        private int onestar;
        private int twostar;
        private int threestar;
        private int fourstar;
        private int fivestar;

        public String getGameid() {
            return gameid;
        }

        public String getDownurl() {
            return downurl;
        }

        public void setDownurl(String downurl) {
            this.downurl = downurl;
        }

        public String getPackagename() {
            return packagename;
        }

        public String getSize() {
            return size;
        }

        public float getLevel() {
            return level;
        }

        public int getCount() {
            return count;
        }

        public int getOnestar() {
            return onestar;
        }

        public int getTwostar() {
            return twostar;
        }

        public int getThreestar() {
            return threestar;
        }

        public int getFourstar() {
            return fourstar;
        }

        public int getFivestar() {
            return fivestar;
        }
    }

    public static class ImgvideosBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * filetype tells what kind of media url points to; its values are not interpreted here.
         */
        private int filetype;
        private String url;

        public int getFiletype() {
            return filetype;
        }

        public String getUrl() {
            return url;
        }
    }
}
