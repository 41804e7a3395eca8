// Stand-in for youth Banner 1.4.x (not served by any registry): only the members this app calls.
package com.youth.banner.listener;

/** Told which page of a Banner was clicked. */
public interface OnBannerListener {
    /** position is 0-based, in the order of Banner.setImages. */
    void OnBannerClick(int position);
}
