/*
 * Describes the slide menu that every row of a SlideAndDragListView gets. The list reads items in
 * order to build the buttons, and reads transparent to decide row backgrounds.
 */
package com.rendaren.fst.newversion.slidelv;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表项侧滑菜单: 按钮按 addItem 的顺序编号
 */
public class Menu {

    final boolean transparent;

    /**
     * ItemView reads this list when each row view is created, so items added later appear only in
     * rows created after that.
     */
    final List<MenuItem> items = new ArrayList<MenuItem>();

    /**
     * @param wannaTransparent false 时, 没有背景的行内容得到白色背景以遮住菜单
     */
    public Menu(boolean wannaOver, boolean wannaTransparent, int viewType) {
        transparent = wannaTransparent;
    }

    public void addItem(MenuItem item) {
        items.add(item);
    }
}
