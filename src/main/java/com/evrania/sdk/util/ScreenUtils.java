/*
 * Reads the default display's metrics to report screen size in pixels and to convert between dp
 * and px. Every call fetches fresh DisplayMetrics and needs a context that provides the window
 * service.
 */
package com.evrania.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {
	/**
	 * 获取屏幕分辨率宽, 单位为px
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 把dp转换成px
	 */
	public static int dpToPx(Context context, int dp) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px, where
		// truncation alone would give 27.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 获取屏幕分辨率高, 单位为px
	 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 把px转换成dp
	 */
	public static int pxToDp(Context context, int px) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// The same rounding in reverse: 100 px at density 3.0 gives 33.33 + 0.5, which truncates
		// to 33 dp.
		return (int) (px / density + 0.5f);
	}
}
