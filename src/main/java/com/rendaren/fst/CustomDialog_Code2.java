/*
 * Builds a dialog showing the stored user's avatar, nickname, signup value and a QR code image.
 * Builder.create inflates z_dialog_mycode2 into a dialog with the R.style.Dialog theme, reads the
 * user through SystemPrameterUtil, fills the views and returns the dialog; showing it is left to
 * the caller.
 */
package com.rendaren.fst;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendaren.fst.activity.my.User;
import com.rendaren.fst.activity.my.UserInfo;
import com.rendaren.fst.activity.tools.Code2AndPic;
import com.rendaren.fst.framework.util.CommTools;
import com.rendaren.fst.framework.util.ImageLoaderConfig;
import com.rendaren.fst.framework.util.SystemPrameterUtil;

/**
 * <p>
 * <b>类描述:</b>自定义dialog
 * </p>
 */
public class CustomDialog_Code2 extends Dialog {

	public CustomDialog_Code2(Context context) {
		super(context);
	}

	public CustomDialog_Code2(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds only the Context, so each create() call builds a new dialog and reads the saved user
	 * again.
	 */
	public static class Builder {
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}
		
		public CustomDialog_Code2 create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog_Code2 dialog = new CustomDialog_Code2(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.z_dialog_mycode2, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			ImageView img_code2_head = (ImageView)layout.findViewById(R.id.img_code2_head);//用户头像
			TextView tv_code2_uname = (TextView)layout.findViewById(R.id.tv_code2_uname);//用户名字
			TextView tv_code2_id = (TextView)layout.findViewById(R.id.tv_code2_id);//用户id
			ImageView img_code2_code = (ImageView)layout.findViewById(R.id.img_code2_code);//二维码
			User user = SystemPrameterUtil.getUser(context);
			// When no user is saved, or the user has no UserInfo, every view keeps what the layout
			// defines and no QR code is generated.
			if (user != null) {
				if (user.getUsermsg() != null) {
					UserInfo uinfo = user.getUsermsg();
					tv_code2_uname.setText(CommTools.sCheckString(uinfo.getNicheng(), ""));
					tv_code2_id.setText(CommTools.sCheckString(uinfo.getSignup(), ""));
					try {
						// The avatar falls back to pic_default_1 both when bCheckString rejects
						// the image value and when loading throws; the exception is only printed.
						if(CommTools.bCheckString(uinfo.getImg(), "")){
							ImageLoader.getInstance().displayImage(uinfo.getImg(),img_code2_head,ImageLoaderConfig.initDisplayOptions(R.drawable.pic_default_1));
						}else{
							img_code2_head.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_default_1));
						}
					} catch (Exception e) {
						e.printStackTrace();
						img_code2_head.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_default_1));
					}
					// The QR content is the phone number, or the nickname when the phone is an
					// empty string, drawn at 500 by 500. A null phone makes equals throw, which
					// the catch below turns into a printed stack trace and an unset QR view.
					try {
						if (uinfo.getPhone().equals("")) {
							Code2AndPic.generate(context, CommTools.sCheckString(uinfo.getNicheng(), ""),img_code2_code, 500, 500);
						}else{
							Code2AndPic.generate(context, CommTools.sCheckString(uinfo.getPhone(),""),img_code2_code, 500, 500);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
