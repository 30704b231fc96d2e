/*
 * Changes the signed-in user's password after checking the three input fields on the UI thread.
 * The click handler validates in a fixed order: old password, new password, confirmation, match,
 * then length. It stops at the first failure with a toast. Only when every check passes does it
 * start a ThreadLoginEdtPw worker, with a Handler that shows the outcome. The confirmation field's
 * watcher alone controls whether the button is clickable.
 */
package com.rendaren.fst.newversion.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaren.fst.R;
import com.rendaren.fst.activity.RetMsgInfo_int;
import com.rendaren.fst.activity.my.ThreadLoginEdtPw;
import com.rendaren.fst.newversion.util.StringUtil;

public class ChangePassWordActivity extends AbsBaseActivity {
	private EditText oldPassWordEt;
	private EditText newPassWordEt;
	private EditText qrPassWordEt;
	private Button changePswBtn;

	private TextView titleTv;
	private ImageView backImg;

	private Context context;

	@Override
	protected int getLayout() {
		return R.layout.activity_password_change;
	}

	@Override
	protected void initView() {
		titleTv = (TextView) findView(R.id.titleTv);
		backImg = (ImageView) findView(R.id.backImg);
		oldPassWordEt = (EditText) findView(R.id.oldPassWordEt);
		newPassWordEt = (EditText) findView(R.id.newPassWordEt);
		qrPassWordEt = (EditText) findView(R.id.qrPassWordEt);
		changePswBtn = (Button) findView(R.id.changePswBtn);
	}

	@Override
	protected void initData() {
		context = this;
		titleTv.setText("修改密码");
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		changePswBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passwords are read untrimmed, so spaces count toward the length and toward the
				// match check.
				String oldp = oldPassWordEt.getText().toString();
				String newp = newPassWordEt.getText().toString();
				String qrp = qrPassWordEt.getText().toString();
				if (!StringUtil.isEmpty(oldp)) {
					if (!StringUtil.isEmpty(newp)) {
						if (!StringUtil.isEmpty(qrp)) {
							if (newp.equals(qrp)) {
								// Length bounds are inclusive: a 4-character password such as
								// "abcd" is rejected, while 5 and 25 characters are accepted.
								if (newp.length() <= 25 && newp.length() >= 5) {
									Handler h = new Handler() {
										@Override
										public void handleMessage(Message msg) {
											super.handleMessage(msg);
											switch (msg.what) {
												case 0x998:
													// For code 0x998 the message object is read as
													// RetMsgInfo_int and its getMessage text is shown;
													// codes other than 0x998 and 0x999 are ignored.
													RetMsgInfo_int ri = (RetMsgInfo_int) msg.obj;
													customToast(false, ri.getMessage());
													break;
												case 0x999:
													customToast(true, "修改成功");
													finish();
													break;
											}
										}
									};
									// The Handler is built here on the UI thread, so its toasts
									// and finish run there while the worker runs in the
									// background.
									new Thread(new ThreadLoginEdtPw(context,
											h, getUserId_2(), oldp, newp))
											.start();
								} else {
									customToast(false, "请输入5-25位密码");
								}
							} else {
								customToast(false, "两次密码输入不一致");
							}
						} else {
							customToast(false, "请输入确定密码");
						}
					} else {
						customToast(false, "请输入新密码");
					}
				} else {
					customToast(false, "请输入原密码");
				}
			}
		});

		// Only the confirmation field decides the button state, so an empty old or new password is
		// caught by the click checks instead.
		qrPassWordEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null && s.length() > 0 && !StringUtil.isEmpty(s.toString())) {
					changePswBtn.setFocusable(true);
					changePswBtn.setClickable(true);
					changePswBtn.setBackgroundResource(R.drawable.dialog_order_br_bule_btn_bg);
				} else {
					changePswBtn.setFocusable(false);
					changePswBtn.setClickable(false);
					changePswBtn.setBackgroundResource(R.drawable.dialog_order_br_grey_btn_bg);
				}
			}
		});
	}
}
