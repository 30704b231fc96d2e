/*
 * Applies an activity transition for an Animated value; only FADE_OUT_FADE_IN sets fade
 * animations, and every other value leaves the system default.
 */
package com.rendaren.fst.framework.bean;

import android.app.Activity;

public class AnimatedUtil {

    public static void overridePendingTransition(Activity activity,Animated animated){

        switch (animated){
            case FADE_OUT_FADE_IN:
                activity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                break;
        }
    }
}
