/*
 * Initializes the Universal Image Loader singleton, which must happen once before any display
 * call, and builds the display options used with it.
 */
package com.rendaren.fst.framework.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderConfig {

	public static void initImageLoader(Context context) {
		// Priority 3 (NORM_PRIORITY 5 minus 2) keeps loader threads below normal ones.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * @param imgRes 加载中、无地址和加载失败时显示的图片
	 */
	public static DisplayImageOptions initDisplayOptions(int imgRes) {
		// One resource covers loading, empty URI and failure; RGB_565 decoding stores 2 bytes per
		// pixel and drops alpha.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(imgRes)
				.showImageForEmptyUri(imgRes)
				.showImageOnFail(imgRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
