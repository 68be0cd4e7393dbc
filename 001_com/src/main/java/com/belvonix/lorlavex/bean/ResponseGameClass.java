/*
 * Response of a game category query: a response code and a list of category entries. The outer
 * class is a plain holder. The nested entry type is Parcelable, so single categories can be passed
 * through Parcels. Each entry writes its eight fields in one fixed order that its Parcel
 * constructor reads back.
 */
package com.belvonix.lorlavex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 游戏分类相应页
 */

public class ResponseGameClass {

    private String responseCode;
    /**
     * Stays null until set, so iterating it without a check can throw.
     */
    private List<GoodsTypeInfoListBean> goodsTypeInfoList;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public List<GoodsTypeInfoListBean> getGoodsTypeInfoList() {
        return goodsTypeInfoList;
    }

    public void setGoodsTypeInfoList(List<GoodsTypeInfoListBean> goodsTypeInfoList) {
        this.goodsTypeInfoList = goodsTypeInfoList;
    }

    /**
     * Static, so instances can exist without a ResponseGameClass, which CREATOR relies on.
     */
    public static class GoodsTypeInfoListBean implements Parcelable {
        /**
         * 游戏分类描述
         */
        private String description;
        private String goodstype;
        private String goodstypeid;
        /**
         * 语言环境
         */
        private String language;
        /**
         * 游戏分类图片
         */
        private String picurl;
        /**
         * Primitive ints: an unset sort or status is 0, not null.
         */
        private int sorts;
        private int status;
        /**
         * 游戏分类名称
         */
        private String typename;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getGoodstype() {
            return goodstype;
        }

        public void setGoodstype(String goodstype) {
            this.goodstype = goodstype;
        }

        public String getGoodstypeid() {
            return goodstypeid;
        }

        public void setGoodstypeid(String goodstypeid) {
            this.goodstypeid = goodstypeid;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public int getSorts() {
            return sorts;
        }

        public void setSorts(int sorts) {
            this.sorts = sorts;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order: description, goodstype, goodstypeid, language, picurl, sorts, status, typename;
         * the Parcel constructor below mirrors it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.description);
            dest.writeString(this.goodstype);
            dest.writeString(this.goodstypeid);
            dest.writeString(this.language);
            dest.writeString(this.picurl);
            dest.writeInt(this.sorts);
            dest.writeInt(this.status);
            dest.writeString(this.typename);
        }

        ;

        /**
         * The only constructor of this class takes a Parcel, so code outside the package and its
         * subclasses gets instances through CREATOR. Each read keeps the write order; for example,
         * sorts is the first int after five strings.
         */
        protected GoodsTypeInfoListBean(Parcel in) {
            this.description = in.readString();
            this.goodstype = in.readString();
            this.goodstypeid = in.readString();
            this.language = in.readString();
            this.picurl = in.readString();
            this.sorts = in.readInt();
            this.status = in.readInt();
            this.typename = in.readString();
        }

        /**
         * Looked up by the name CREATOR when a GoodsTypeInfoListBean is unparcelled; newArray
         * serves typed arrays.
         */
        public static final Parcelable.Creator<GoodsTypeInfoListBean> CREATOR = new Parcelable.Creator<GoodsTypeInfoListBean>() {
            @Override
            public GoodsTypeInfoListBean createFromParcel(Parcel source) {
                return new GoodsTypeInfoListBean(source);
            }

            @Override
            public GoodsTypeInfoListBean[] newArray(int size) {
                return new GoodsTypeInfoListBean[size];
            }
        };
    }
}
