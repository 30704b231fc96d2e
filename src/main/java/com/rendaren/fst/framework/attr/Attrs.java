package com.rendaren.fst.framework.attr;

/**
 * 引入组件属性
 */
public interface Attrs {
    /**
     * 适配宽
     */
    int WIDTH = 0x0001;
    /**
     * 适配高
     */
    int HEIGHT = 0x0002;
    /**
     * 适配字体
     */
    int TEXTSIZE = 0x0004;

    //以上为基础属性
    /**
     * padding
     */
    int PADDING = 0x0008;
    /**
     * margin
     */
    int MARGIN = 0x0010;

    //以上为复合属性
    /**
     * margin_left
     */
    int MARGIN_LEFT = 0x0020;
    /**
     * margin_top
     */
    int MARGIN_TOP = 0x0040;
    /**
     * margin_right
     */
    int MARGIN_RIGHT = 0x0080;
    /**
     * margin_bottom
     */
    int MARGIN_BOTTOM = 0x0100;
    /**
     * padding_left
     */
    int PADDING_LEFT = 0x0200;
    /**
     * padding_top
     */
    int PADDING_TOP = 0x0400;
    /**
     * padding_right
     */
    int PADDING_RIGHT = 0x0800;
    /**
     * padding_bottom
     */
    int PADDING_BOTTOM = 0x1000;

}
