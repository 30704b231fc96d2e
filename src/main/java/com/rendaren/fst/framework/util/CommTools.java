/*
 * Static helpers used across the screens: a custom toast, layout scaling against a 640 by 1136
 * design grid, string and phone checks, HTML-styled text, Base64 image conversion and a few device
 * queries. All scaling runs through getWidthTextDefSrn and getHeightTextDefSrn, which read the
 * screen size stored at startup through SystemPrameterUtil, so that size must exist before any
 * layout helper is called. The set helpers change the view passed in and return that same view, so
 * calls can be chained on one view.
 */
package com.rendaren.fst.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.rendaren.fst.R;
import com.rendaren.fst.framework.widget.FilmGallery;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

/** 
 * FileName: CommTools.java
 * Fun:常用公用类
 *
 */

public class CommTools {
	
	private static final String TAG = ""+ String.valueOf(CommTools.class) ; 
	/**
	 * ----------------------------------------------------------------------------------
	 * 加载自己定义的Toast.显示Toast框
	 * ----------------------------------------------------------------------------------
	 * @param context
	 * @param message
	 */
	public static void showShortToast(Context context, String message) {
		// The inflater comes from the given context, so the toast layout is styled with that
		// context's theme.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The view is inflated with no parent, so it becomes the toast's own view.
		View toastView = inflater.inflate(R.layout.custom_toast, null);

		TextView mTextView = (TextView) toastView.findViewById(R.id.toast_message);
		mTextView.setText(message);
		// A new Toast is created on every call, so several quick calls show one after another
		// instead of replacing each other.
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		// The toast sits 300 px above the bottom edge regardless of screen size.
		toast.setGravity(Gravity.BOTTOM, 0, 300);
		toast.setView(toastView);
		toast.show();
	}
	
	/**
	 * 处理改变屏幕大小后重绘界面的宽
	 * */
	public static int getWidthTextDefSrn(Context ctx,int iTextWidth){
		
		// Every input is scaled, so layout constants such as WRAP_CONTENT lose their meaning;
		// callers that need one use the helpers that pass it through unscaled.
		int iRet = 0;
		// The format is pinned to Locale.US so the ratio is written with a dot and parseDouble can
		// read it back; under a comma-decimal locale that round trip would fail.
		DecimalFormat df = new DecimalFormat("#0.00000", DecimalFormatSymbols.getInstance(Locale.US));
		// The width is scaled against a 640-unit design width and rounded to five decimals, then
		// multiplied by the real screen width and truncated by the int cast. For example, 320 on a
		// 1080-pixel screen gives 0.5 × 1080 = 540.
		double d = Double.parseDouble(df.format((double)iTextWidth/(double)640)) ;
		
		int Screenwidth = SystemPrameterUtil.getSystemScreen(ctx).getWidth();
		// The cast truncates, so sizes never round up: 100 on a 720-pixel screen gives 0.15625 ×
		// 720 = 112.5, stored as 112.
		iRet = (int)(Screenwidth*d);
		return iRet;
	}
	
	/**
	 * 处理改变屏幕大小后重绘界面的高
	 * */
	public static int getHeightTextDefSrn(Context ctx,int iTextHight){
		
		int iRet = 0;
		// Same Locale.US pinning as the width helper, for the same round trip through text.
		DecimalFormat df = new DecimalFormat("#0.00000", DecimalFormatSymbols.getInstance(Locale.US));
		// This is the height counterpart, scaled against a 1136-unit design height. For example,
		// 284 on a 2272-pixel screen gives 0.25 × 2272 = 568.
		double d = Double.parseDouble(df.format((double)iTextHight/(double)1136)) ;
		
		int Screenheight = SystemPrameterUtil.getSystemScreen(ctx).getHigh();
		// Height uses its own ratio, so a design square stays exactly square only when the screen
		// aspect matches 640 by 1136. For example, 100 by 100 on a 1080 by 1920 screen gives 168
		// wide by 169 high.
		iRet = (int)(Screenheight*d);
		return iRet;
	}
	
	public static float getText_FontSize_Float (Context ctx,int iFontSize){
		// 640 is the same design width that getWidthTextDefSrn uses, so text grows by the same
		// factor as widths.
		float fBaseTep = 640;
		float fRet = 0;
		
		// Here the whole result, not just the ratio, is rounded to five decimals through the
		// US-pinned format.
		DecimalFormat df = new DecimalFormat("#0.00000", DecimalFormatSymbols.getInstance(Locale.US));
		
		int Screenwidth = SystemPrameterUtil.getSystemScreen(ctx).getWidth();
		// The font size scales with screen width only. For example, 28 on a 1080-pixel screen
		// gives 1080 × 28 / 640 = 47.25 px, which is applied as raw pixels by
		// setTextView_FontSize.
		fRet = Float.parseFloat(df.format((float)Screenwidth*iFontSize/fBaseTep));
		return fRet;
	}
	
	public static View setView_LineLayoutParams_WidthChange(Context ctx,View view,int iTextWidth,int iTextHeight,int ileft,int itop, int iright ,int ibottom){
		// Only the width is scaled here. The height goes through unchanged as pixels or a layout
		// constant, while all margins are scaled.
		LayoutParams params = new LinearLayout.LayoutParams(CommTools.getWidthTextDefSrn(ctx,iTextWidth), iTextHeight);
		// Horizontal margins use the width ratio and vertical margins the height ratio, the split
		// every margin helper in this class follows.
		params.setMargins(CommTools.getWidthTextDefSrn(ctx,ileft), CommTools.getHeightTextDefSrn(ctx,itop), CommTools.getWidthTextDefSrn(ctx,iright), CommTools.getHeightTextDefSrn(ctx,ibottom));
		view.setLayoutParams(params);
		return view;
	}
	
	public static View setView_LineLayoutParams(Context ctx,View view,int iTextWidth,int iTextHeight,int ileft,int itop, int iright ,int ibottom,String sflag){
		// Width and height are both scaled before the flag is checked; the flag affects only the
		// top margin.
		LayoutParams params = new LinearLayout.LayoutParams(CommTools.getWidthTextDefSrn(ctx,iTextWidth), CommTools.getHeightTextDefSrn(ctx,iTextHeight));
		int iiTop = CommTools.getHeightTextDefSrn(ctx,itop);
		// sflag must be non-null. When it is "top" in any case, the top margin is used as given in
		// pixels, and every other value is still scaled.
		if (sflag.equalsIgnoreCase("top")){
			iiTop = itop;
		}
		params.setMargins(CommTools.getWidthTextDefSrn(ctx,ileft), iiTop, CommTools.getWidthTextDefSrn(ctx,iright), CommTools.getHeightTextDefSrn(ctx,ibottom));
		view.setLayoutParams(params);
		return view;
	}
	
	
	/**
	 * Horizontal padding uses the width ratio and vertical padding the height ratio: 20 on a 1080
	 * by 1920 screen gives 33 px on all four sides.
	 */
	public static ImageView setImageViewsetPadding(Context ctx,ImageView view,int ileft,int itop, int iright ,int ibottom){
		view.setPadding(CommTools.getWidthTextDefSrn(ctx,ileft), CommTools.getHeightTextDefSrn(ctx,itop), 
				CommTools.getWidthTextDefSrn(ctx,iright), CommTools.getHeightTextDefSrn(ctx,ibottom));
		return view;
	}
	
	/**
	 * Same scaling as setImageViewsetPadding; font padding is left as it was.
	 */
	public static TextView setTextViewsetPadding(Context ctx,TextView view,int ileft,int itop, int iright ,int ibottom){
		view.setPadding(CommTools.getWidthTextDefSrn(ctx,ileft), CommTools.getHeightTextDefSrn(ctx,itop), 
				CommTools.getWidthTextDefSrn(ctx,iright), CommTools.getHeightTextDefSrn(ctx,ibottom));
		return view;
	}
	
	public static TextView setTextView_LineLayoutParams(Context ctx,TextView view,int iTextWidth,int iTextHeight,int ileft,int itop, int iright ,int ibottom){
		// Unlike the WidthChange variant, both width and height are scaled, so neither may be a
		// layout constant.
		LayoutParams params = new LinearLayout.LayoutParams(CommTools.getWidthTextDefSrn(ctx,iTextWidth), CommTools.getHeightTextDefSrn(ctx,iTextHeight));
		params.setMargins(CommTools.getWidthTextDefSrn(ctx,ileft), CommTools.getHeightTextDefSrn(ctx,itop), CommTools.getWidthTextDefSrn(ctx,iright), CommTools.getHeightTextDefSrn(ctx,ibottom));
		view.setLayoutParams(params);
		// Font padding is turned off so the scaled height fits the text without extra top and
		// bottom space.
		view.setIncludeFontPadding(false);
		return view;
	}
	
	public static TextView setTextView_FrameLayoutParams(Context ctx,TextView view,int iTextWidth,int iTextHeight,int ileft,int itop, int iright ,int ibottom){
		// FrameLayout counterpart of setTextView_LineLayoutParams. The params class must match the
		// view's parent layout, since each parent reads its own LayoutParams subclass.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CommTools.getWidthTextDefSrn(ctx,iTextWidth), CommTools.getHeightTextDefSrn(ctx,iTextHeight));
		params.setMargins(CommTools.getWidthTextDefSrn(ctx,ileft), CommTools.getHeightTextDefSrn(ctx,itop), CommTools.getWidthTextDefSrn(ctx,iright), CommTools.getHeightTextDefSrn(ctx,ibottom));
		view.setLayoutParams(params);
		view.setIncludeFontPadding(false);
		return view;
	}
	
	public static TextView setTextView_LineLayoutParams_WH_WRAP_CONTENT(Context ctx,TextView view,int iTextWidth,int iTextHeight,int ileft,int itop, int iright ,int ibottom){
		// Width and height pass through unscaled, so constants such as WRAP_CONTENT keep their
		// meaning. Only the margins are scaled.
		LayoutParams params = new LinearLayout.LayoutParams(iTextWidth, iTextHeight);
		params.setMargins(CommTools.getWidthTextDefSrn(ctx,ileft), CommTools.getHeightTextDefSrn(ctx,itop), CommTools.getWidthTextDefSrn(ctx,iright), CommTools.getHeightTextDefSrn(ctx,ibottom));
		view.setLayoutParams(params);
		view.setIncludeFontPadding(false);
		return view;
	}
	
	public static TextView setTextView_LineLayoutParams_width_WRAP_CONTENT(Context ctx,TextView view,int iTextHeight,int ileft,int itop, int iright ,int ibottom){
		// The width follows the text through WRAP_CONTENT; the height and all four margins are
		// scaled.
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, CommTools.getHeightTextDefSrn(ctx,iTextHeight));
		params.setMargins(CommTools.getWidthTextDefSrn(ctx,ileft), CommTools.getHeightTextDefSrn(ctx,itop), CommTools.getWidthTextDefSrn(ctx,iright), CommTools.getHeightTextDefSrn(ctx,ibottom));
		view.setLayoutParams(params);
		view.setIncludeFontPadding(false);
		return view;
	}
	
	public static ViewPager setViewPager_LineLayoutParams(Context ctx,ViewPager view,int iTextWidth,int iTextHeight,int itop){
		// Both size values are scaled, and these LinearLayout params suit a ViewPager whose parent
		// is a LinearLayout.
		LayoutParams params = new LinearLayout.LayoutParams(CommTools.getWidthTextDefSrn(ctx,iTextWidth), CommTools.getHeightTextDefSrn(ctx,iTextHeight));
		view.setLayoutParams(params);
		// Only the top padding is scaled. The left, right and bottom padding are fixed at zero.
		view.setPadding(0, CommTools.getHeightTextDefSrn(ctx,itop), 0, 0);
		return view;
	}
	
	public static ViewPager setViewPager_FrameLayoutParams(Context ctx,ViewPager view,int iTextWidth,int iTextHeight,int itop){
		// FrameLayout counterpart of setViewPager_LineLayoutParams, with the same top-only
		// padding.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CommTools.getWidthTextDefSrn(ctx,iTextWidth), CommTools.getHeightTextDefSrn(ctx,iTextHeight));
		view.setLayoutParams(params);
		view.setPadding(0, CommTools.getHeightTextDefSrn(ctx,itop), 0, 0);
		return view;
	}
	
	public static ImageView setImageView_LineLayoutParams(Context ctx,ImageView view,int iTextWidth,int iTextHeight,int ileft,int itop, int iright ,int ibottom){
		// Sets a scaled size and scaled margins for an ImageView in a LinearLayout; padding is
		// left unchanged.
		LayoutParams params = new LinearLayout.LayoutParams(CommTools.getWidthTextDefSrn(ctx,iTextWidth), CommTools.getHeightTextDefSrn(ctx,iTextHeight));
		params.setMargins(CommTools.getWidthTextDefSrn(ctx,ileft), CommTools.getHeightTextDefSrn(ctx,itop), CommTools.getWidthTextDefSrn(ctx,iright), CommTools.getHeightTextDefSrn(ctx,ibottom));
		view.setLayoutParams(params);
		return view;
	}
	
	public static ImageView setImageView_FrameLayoutParams8(Context ctx,ImageView view,int iTextWidth,int iTextHeight,int ileft,int itop, int iright ,int ibottom){
		// FrameLayout counterpart of setImageView_LineLayoutParams, scaling the size and all
		// margins.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getWidthTextDefSrn(ctx,iTextWidth), getHeightTextDefSrn(ctx,iTextHeight));
		params.setMargins(CommTools.getWidthTextDefSrn(ctx,ileft), CommTools.getHeightTextDefSrn(ctx,itop), CommTools.getWidthTextDefSrn(ctx,iright), CommTools.getHeightTextDefSrn(ctx,ibottom));
		view.setLayoutParams(params);
		return view;
	}
	
	public static ImageView setImageView_FrameLayoutParams(Context ctx,ImageView view,int iTextWidth,int iTextHeight){
		// Only the size is set, and fresh params replace the old ones, so any earlier margins or
		// gravity on the view are reset.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CommTools.getWidthTextDefSrn(ctx,iTextWidth), CommTools.getHeightTextDefSrn(ctx,iTextHeight));
		view.setLayoutParams(params);
		return view;
	}
	
	public static FilmGallery setFilmGallery_LineLayoutParams_width_MATCH_PARENT(Context ctx,FilmGallery view,int iTextWidth,int iTextHeight){
		// The width is used as given, so the caller can pass MATCH_PARENT. Only the height is
		// scaled.
		LayoutParams params = new LinearLayout.LayoutParams(iTextWidth, CommTools.getHeightTextDefSrn(ctx,iTextHeight));
		view.setLayoutParams(params);
		return view;
	}
	
		
	public static LinearLayout setLinearLayout(Context ctx,LinearLayout view,int iTextWidth,int iTextHeight,int ileft,int itop, int iright ,int ibottom){
		// The view's parent must be a LinearLayout, since these are LinearLayout params; size and
		// margins are all scaled.
		LayoutParams params = new LinearLayout.LayoutParams(CommTools.getWidthTextDefSrn(ctx,iTextWidth), CommTools.getHeightTextDefSrn(ctx,iTextHeight));
		params.setMargins(CommTools.getWidthTextDefSrn(ctx,ileft), CommTools.getHeightTextDefSrn(ctx,itop), CommTools.getWidthTextDefSrn(ctx,iright), CommTools.getHeightTextDefSrn(ctx,ibottom));
		view.setLayoutParams(params);
		return view;
}
	
	public static LinearLayout setLinearLayout_Width_MATCH_PARENT(Context ctx,LinearLayout view,int iTextHeight,int ileft,int itop, int iright ,int ibottom){
		// Fills the parent's width; only the height and margins are scaled.
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommTools.getHeightTextDefSrn(ctx,iTextHeight));
		params.setMargins(CommTools.getWidthTextDefSrn(ctx,ileft), CommTools.getHeightTextDefSrn(ctx,itop), CommTools.getWidthTextDefSrn(ctx,iright), CommTools.getHeightTextDefSrn(ctx,ibottom));
		view.setLayoutParams(params);
		return view;
	}
	
	public static TextView setTextView_FontSize(Context ctx,TextView view,int ifontsize){
		// Because the unit is COMPLEX_UNIT_PX, the system font-size setting does not change these
		// views, and their size follows screen width alone.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommTools.getText_FontSize_Float(ctx, ifontsize));
		return view;
	}
	
	public static TextView setTextView_TextColor(Context ctx,TextView view,int ifontColor){
		// ifontColor is a color resource id, not a color value.
		view.setTextColor(ctx.getResources().getColor(ifontColor));
		return view;
	}
	
	public static TextView setTextView_IncludeFontPadding(Context ctx,TextView view,boolean bIncludeFontPadding){
		view.setIncludeFontPadding(bIncludeFontPadding);
		return view;
	}
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
	        // scale is the display density. For negative dp the added 0.5 rounds toward zero
	        // instead, so -10 dp at density 2.75 gives -27.5 + 0.5 = -27.
	        final float scale = context.getResources().getDisplayMetrics().density;
	        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For
	        // example, 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28.
	        return (int) (dpValue * scale + 0.5f);
	}
	
	/***
	 * 功能:检查字符串是否为可以使用
	 * @param str 判断字符串
	 * @return boolean 字符串校验结果
	 */
	public static boolean bCheckString(String str){
		// trim removes only characters up to U+0020, so a string holding just a full-width space
		// passes as usable.
		boolean bRet = false ;
		// Null, blank, and the literal text "null" in any case are all treated as unusable.
		if(str!=null
			&& !str.toString().trim().equals("")
			&& !str.toString().trim().equalsIgnoreCase("null"))
			bRet = true;
		return bRet;
	}
	
	/***
	 * 功能:检查字符串是否为可以使用,不能与默认值一致
	 * @param str 判断字符串
	 * @param sDefalutValue 默认值
	 * @return boolean 字符串校验结果
	 */
	public static boolean bCheckString(String str,String sDefalutValue){
		boolean bRet = false ;
		// A null str is unusable whatever the default, and a null default makes this match the
		// one-argument check. For example, str "  abc " with default "abc" returns false, and with
		// default "x" returns true.
		if(str!=null ) {
			// A value that matches the default after trimming counts as unusable. The default
			// itself is compared without trimming.
			if(sDefalutValue!=null && str.toString().trim().equals(sDefalutValue)){
				bRet = false;
			}else if(!str.toString().trim().equals("")
					&& !str.toString().trim().equalsIgnoreCase("null")){
				bRet = true;
			}
		}
			
		return bRet;
	}
	
	/***
	 * 功能:检查字符串是否为可以使用,不可用时返回默认值
	 * @param str 判断字符串
	 * @param sDefalutValue 默认值
	 * @return String 去除首尾空白后的字符串或默认值
	 */
	public static String sCheckString(String str,String sDefalutValue){
		String sRet = "";
		if(sDefalutValue!=null){
			// The result is the trimmed default, or "" when the default is null. It is replaced
			// only when str is usable.
			sRet = sDefalutValue.toString().trim();
		}
		// For example, str " x " with default " d " returns "x", while str "NULL" returns "d".
		if(str!=null
				&& !str.toString().trim().equals("")
				&& !str.toString().trim().equalsIgnoreCase("null"))
			sRet = str.toString().trim();
		return sRet;
	}

	/**
	 * 检测手机号
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		String[] teleMobile={"133","142","144","146","148","149","153","180","181","189"};
		// An empty default makes this the one-argument check, so null, blank and "null" return
		// false before the length test.
		if (bCheckString(mobiles,"")) {
			// Only lengths from 4 to 12 pass. Of those, only numbers whose first three characters
			// match an entry in teleMobile return true.
			if (mobiles.length() < 4||mobiles.length()> 12) {
				 return false; 
			}
			boolean bret = false;
			// The length test and the prefix both use the untrimmed string, so " 13312345678"
			// fails while "13312345678" (11 characters, prefix 133) passes. Characters after the
			// prefix are not checked.
			String str = mobiles.substring(0, 3);
			int ilen = teleMobile.length;
			for (int i = 0; i< ilen; i++){
				if (str.equals(teleMobile[i])) {
					 bret = true;
					break;
				}
			}
			return bret;
		}else {
			return false;
		}
	}

	/**
	 * After trimming, the whole string must be 11 ASCII digits: a 1, then 3 to 9, then nine more.
	 * " 13912345678 " matches and "12345678901" does not, and a null input returns false.
	 */
	public static boolean isMobile(String mobiles) {
		return mobiles != null && mobiles.trim().matches("1[3-9]\\d{9}");
	}

	/**
	 * 功能:创建线程间交互的消息
	 * @param msg 消息体
	 * @param smsg Object 线程间传输的数据
	 * @return Message 消息
	 */
	public static Message setMessage(Context context,Handler handler,Message msg,int iwhat,Object smsg){
		Message msgRet = msg;
		// A message passed in is reused and overwritten. The handler is consulted only when msg is
		// null.
		if(msgRet==null)
			msgRet = handler.obtainMessage();
		
		// Only what and obj are overwritten on a reused message; its arg1, arg2 and target stay as
		// they were.
		msgRet.what 	= iwhat;
		msgRet.obj	 	= smsg;
		
		return msgRet;
	}
	
	/**
	 * 全角转换为半角 
	 * @param input 
	 * @return 
	*/ 
	public static String ToDBC(String input) { 
		// A null input throws NullPointerException here; every character outside the two handled
		// cases is copied unchanged.
		char[] c = input.toCharArray(); 
		for (int i = 0; i< c.length; i++) { 
		if (c[i] == 12288) { 
		  c[i] = (char) 32; 
		  continue; 
		  } 
		// Characters in the full-width range are shifted down by 65248 to their half-width form.
		// For example, 'Ａ' (65313) becomes 'A' (65). The full-width space 12288 is handled
		// separately above.
		if (c[i]> 65280&& c[i] < 65375) 
		  c[i] = (char) (c[i] - 65248); 
		} 
		// The upper bound 65375 is exclusive, so the mapped results run from '!' (33) to '~'
		// (126), the printable ASCII range.
		return new String(c); 
		} 
	
	/**
	 * A null str throws NullPointerException. The search strings carry no regex meaning, so
	 * replaceAll replaces each one literally, and the replacement brackets are plain characters
	 * too.
	 */
	public static String stringFilter(String str){ 
        // Full-width brackets, exclamation marks, colons and parentheses become their ASCII forms.
        // Afterwards 『』 are stripped and the result is trimmed.
        String s = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！","!").replaceAll("：",":")
                .replaceAll("（","(").replaceAll("）",")");
        String regEx="[『』]"; // 清除掉特殊字符 
        Pattern p = Pattern.compile(regEx); 
        // Trimming comes last, so spaces left behind by the removed marks go too: "『 a 』" becomes
        // "a".
        return p.matcher(s).replaceAll("").trim(); 
	}
	
	/**
	 * 功能: 文字处理为HTML文字处理
	 * @param sType
	 * @param sSpecial
	 * @param snormal
	 * @param sColor
	 * @return
	 */
	public static CharSequence  HtmlToStringFontStyle(String sType,String sSpecial,String snormal,String sColor) {
		
		CharSequence spannedRet = "";
		String shtml = "";
		
		// The styled part is built only when both sSpecial and sType are usable. sSpecial goes in
		// unescaped, so any markup inside it is parsed as HTML.
		if (CommTools.bCheckString(sSpecial)
				&& CommTools.bCheckString(sType)) {
			
			if (CommTools.sCheckString(sType, "").equalsIgnoreCase("bold")) {
				shtml = "<b>" + sSpecial + "</b>";
			}

			// This check runs after the bold one, so a type of "color" overrides it. Only the
			// color "red" produces markup; any other color leaves shtml holding just snormal.
			if (CommTools.sCheckString(sType, "").equalsIgnoreCase("color")
					&& CommTools.sCheckString(sColor, "").equalsIgnoreCase("red")) {
				shtml = "<font color=\"#ff0000\">"+ sSpecial + "</font>";
			}
			
		}
				
		// For example, type "bold", special "5" and normal "元" give <b>5</b>元, while type "color"
		// with color "blue" leaves only 元.
		if (CommTools.bCheckString(snormal)) {
			shtml += snormal;
		}
		// The HTML is parsed only when something was built. Otherwise the empty CharSequence is
		// returned.
		if (!shtml.equals("")){
			spannedRet = android.text.Html.fromHtml(shtml);
		}
		
		return spannedRet;
	}
	
	
	/**
	 * 功能: 文字处理为HTML文字处理
	 * @param sCinemaCount
	 * @param sRoomCount
	 * @return
	 */
	public static CharSequence  HtmlToStringFontColor(String sCinemaCount,String sRoomCount) {
		
		CharSequence spannedRet = "";
		String shtml = "<font color=\"#949494\">今天</font>";
		
		// The counts are concatenated as given, so a null count renders as the text null.
		shtml += "<font color=\"#FFC000\">"+sCinemaCount+"</font>";
		
		shtml += "<font color=\"#949494\">家影院上映</font>";
		
		shtml += "<font color=\"#FFC000\">"+sRoomCount+"</font>";
		
		shtml += "<font color=\"#949494\">场</font>";
		
		// shtml always holds the fixed font tags, so this check always passes.
		if (!shtml.equals("")){
			spannedRet = android.text.Html.fromHtml(shtml);
		}
		
		return spannedRet;
	}
	
	/**
	 * 功能: 文字处理为HTML文字处理
	 * @param shead
	 * @param sinfo
	 * @return
	 */
	public static CharSequence  HtmlToStringFontColor_HeadInfo(String shead,String sinfo) {
		
		// When both parts are unusable, the plain empty string is returned rather than a parsed
		// Spanned.
		CharSequence spannedRet = "";
		String shtml = "";
		//head 文字颜色 #898989
		//info 文字颜色 #313131
		if (bCheckString(shead)) {
			// stringFilter runs before ToDBC, so full-width brackets and punctuation are already
			// mapped before the width conversion. 『』 are removed entirely.
			shtml += "<font color=\"#898989\">"+ToDBC(stringFilter(shead))+"</font>";
		}
		if (bCheckString(sinfo)) {
			shtml += "<font color=\"#313131\">"+ToDBC(stringFilter(sinfo))+"</font>";
		}
		if (!shtml.equals("")){
			spannedRet = android.text.Html.fromHtml(shtml);
		}
		
		return spannedRet;
	}
	
	/**
	 * 功能: 文字处理为HTML文字处理
	 * @param shead
	 * @param sinfo
	 * @return
	 */
	public static CharSequence  HtmlToStringFontColor_SeatOrder(String shead,String sinfo) {
		
		// Same steps as HtmlToStringFontColor_HeadInfo; only the two font colors differ.
		CharSequence spannedRet = "";
		String shtml = "";
		//head 文字颜色 #A4A4A4
		//info 文字颜色 #3A3A3A
		if (bCheckString(shead)) {
			shtml += "<font color=\"#A4A4A4\">"+ToDBC(stringFilter(shead))+"</font>";
		}
		if (bCheckString(sinfo)) {
			shtml += "<font color=\"#3A3A3A\">"+ToDBC(stringFilter(sinfo))+"</font>";
		}
		if (!shtml.equals("")){
			spannedRet = android.text.Html.fromHtml(shtml);
		}
		
		return spannedRet;
	}
	
	/**
	 * 功能: HTML文字处理下划线文字
	 * @param sinfo
	 * @return
	 */
	public static CharSequence  HtmlToString_underline(String sinfo) {
		
		CharSequence spannedRet = "";
		String shtml = "";
		// The text is filtered and converted like the head and info helpers, then underlined;
		// unusable input returns the empty string.
		if (bCheckString(sinfo)) {
			shtml += "<u>"+ToDBC(stringFilter(sinfo))+"</u>";
		}
		if (!shtml.equals("")){
			spannedRet = android.text.Html.fromHtml(shtml);
		}
		
		return spannedRet;
	}
		
	 /**
     * bitmap转为base64
     * @param bitmap
     * @return
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // The image is JPEG at quality 75. NO_WRAP keeps the Base64 output on a single
                // line. A null bitmap yields null.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // compressed data afterwards.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = android.util.Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block runs on every path; when bitmap is null, baos is still null and
            // nothing is closed.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    //base64转为bitmap
    public static Bitmap base64ToBitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
        // returns null when the bytes are not an image.
        byte[] bytes = android.util.Base64.decode(base64Data, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
    
	/**
	 * 获取状态栏高度
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context)
	{
	   int statusBarHeight = 0;
	   try
	   {
	      // The height is read by reflection on an internal resource class. Any failure is caught,
	      // and the method returns 0.
	      Class<?> c = Class.forName("com.android.internal.R$dimen");
	      // An instance is created only to read the field. Its value, a resource id, is parsed
	      // from its string form and then resolved to pixels against the app's resources.
	      Object o = c.newInstance();
	      Field field = c.getField("status_bar_height");
	      int x = Integer.parseInt(field.get(o).toString());
	      statusBarHeight = context.getResources().getDimensionPixelSize(x);
	   }
	   catch (Exception e)
	   {
	      e.printStackTrace();
	   }
	   return statusBarHeight;
	}
	
	public static String getAppVersion(Context cnt)
	{
		PackageManager pm = cnt.getPackageManager();
		PackageInfo pi = null;
		String versionName = null;
		try {
			// Flag 0 requests no optional package details; only versionName is read.
			pi = pm.getPackageInfo(cnt.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// "0.0" is returned only when the package lookup fails.
			versionName = "0.0";
		}

		return versionName;
	}
	
	public static boolean isLocationSuccess() throws InterruptedException {

		// This always returns false.
		return false;
	}
	
	/**
	 * 获得两地间距离,目前只校验坐标格式,总是返回"0m"
	 * @param context
	 * @return
	 */
	public static String getDistance(Context context ,String longit,String lati){
		String distance = "";
		// Null or empty coordinates return "0m" without parsing.
		if (longit==null||"".equals(longit)||lati==null||"".equals(lati))
			return "0m";
		// Non-numeric coordinates throw NumberFormatException here instead of reaching the "0m"
		// result.
		Double.parseDouble(lati);
		// parseDouble trims whitespace first, so " 12.5 " is accepted, while a blank "  " passes
		// the empty check above and then throws.
		Double.parseDouble(longit);
		distance = "0m";
		return distance;
	}
	
	
}
