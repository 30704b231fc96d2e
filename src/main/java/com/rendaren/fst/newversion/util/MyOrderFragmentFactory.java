/*
 * Creates a new MyOrderFragment for a tab and passes the tab position to it under the argument key
 * "tab", so each tab gets its own instance.
 */
package com.rendaren.fst.newversion.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.rendaren.fst.newversion.fragment.MyOrderFragment;

/**
 * One MyOrderFragment per tab of MyOrderTitleAdapter: 0 全部, 1 进行中, 2 未完成, 3 已过期, 4 已完成.
 */
public class MyOrderFragmentFactory {

    public static Fragment createFragment(int position) {
        Fragment f = new MyOrderFragment();
        Bundle b = new Bundle();
        b.putInt("tab", position);
        f.setArguments(b);
        return f;
    }
}
