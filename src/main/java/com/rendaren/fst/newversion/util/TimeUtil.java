/*
 * Formats unix-second timestamps as dates or as relative phrases, using the device's default time
 * zone.
 */
package com.rendaren.fst.newversion.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * @param seconds unix秒
     * @param format  为空时用 yyyy-MM-dd HH:mm:ss
     */
    public static String timeStamp2Date(String seconds, String format) {
        // Input that is not all digits, such as "-5" or "12a", gives "" instead of a date.
        if (StringUtil.isEmpty(seconds) || !StringUtil.isNumber(seconds.trim())) {
            return "";
        }
        if (StringUtil.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(format).format(new Date(Long.parseLong(seconds.trim()) * 1000));
    }

    /**
     * unix秒转为 刚刚/几分钟前/几小时前/几天前, 更早或以后的显示日期
     */
    public static String convertTimeToFormat(long timeStamp) {
        // Seconds elapsed since timeStamp; a negative value means the time lies in the future.
        long time = System.currentTimeMillis() / 1000 - timeStamp;
        if (time >= 0 && time < 60) {
            return "刚刚";
        } else if (time >= 60 && time < 3600) {
            return time / 60 + "分钟前";
        } else if (time >= 3600 && time < 3600 * 24) {
            return time / 3600 + "小时前";
        } else if (time >= 3600 * 24 && time < 3600 * 24 * 30) {
            // For example, 90000 seconds ago gives 1天前; 30 days or more, or a time in the future,
            // falls through to the date below.
            return time / 3600 / 24 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timeStamp * 1000));
    }
}
