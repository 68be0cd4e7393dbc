package com.youth.banner.listener;

/** Stand-in for the banner's click listener (see com.youth.banner.Banner). */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
