/*
 * Supplies the five order tabs (all, in progress, unfinished, expired, completed), building each
 * tab's fragment through MyOrderFragmentFactory from its position.
 */
package com.rendaren.fst.newversion.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rendaren.fst.newversion.util.MyOrderFragmentFactory;

public class MyOrderTitleAdapter extends FragmentPagerAdapter {
    /**
     * The tab count and titles come from this array, so position i pairs title[i] with the
     * factory's fragment for i.
     */
    private String[] title = new String[]{"全部", "进行中", "未完成","已过期", "已完成"};

    public MyOrderTitleAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return MyOrderFragmentFactory.createFragment(position);
    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }

}
