package com.lf.mm.activity.content;

import android.support.v4.view.ViewPager;

/**
 * MainActivity's page listener: a page reached by a menu tap or a swipe gets its menu item
 * highlighted, and the "me" tab loads its data the first time it shows.
 */
final class PopularViewHolder implements ViewPager.OnPageChangeListener {
    private MainActivity activity;

    PopularViewHolder(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectMenu(position);
        if (position == 2) {
            activity.userPage.ensureLoaded();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
