package com.rendaren.fst.framework.bean;

/**
 * PAGE_PRAMETER is the key for the JSON parameter in intent extras; PAGE_BACKUPS is the key for
 * the same value in saved instance state.
 */
public class Constants {

    /***
     * 系统定义的一些值
     * @
     */
    public static final class SYSTEM {
        /**
         * 页面参数 封装一个Bundle在启动Activity需要加一个值用
         * Bundle.putExtra(key,""); key 定义为PAGE_PRAMETER
         * <p>
         * remark:获取的时候可能用到 比如activit接返回值
         * 如果没有默认返回的直接在本函数前面修改默认实现
         */

        public static final String PAGE_PRAMETER = "pagePrameter";

        /**
         * pageBackups变量备份 onSaveInstanceState和
         * onRestoreInstanceState()可以捕捉到
         */
        public static final String PAGE_BACKUPS = "pageBackups";

        /**
         * bundle 封装到bundle中
         */
        public static final String PAGE_BANDLE = "pageBandle";

    }
}
