package com.rendaren.fst.framework.bean;

/**
 * en;some animations and switch some activity
 * @cn 某些动画和切换界面的动画
 *
 */
public enum Animated {
    /**
     * no animated
     */
    NO_ANIMATED,

    /**
     * from left to right
     */
    LEFT_TO_RIGHT,

    /**
     * from right to left
     */
    RIGHT_TO_LEFT,

    /**
     * from up to down
     */
    UP_TO_DOWN,

    /**
     * from down to up
     */
    DOWN_TO_UP,

    /**
     * fade out and in
     */
    FADE_OUT_FADE_IN;
}
