// Stand-in for the Banner library 1.x (not served; 2.x differs): a tap on a page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
