/*
 * Builds a choice dialog whose content is a white vertical column of two full-width text buttons,
 * positive above negative. Each button forwards its click to the listener stored by the Builder,
 * together with the matching BUTTON_POSITIVE or BUTTON_NEGATIVE constant. The setters only record
 * text and listener and return the Builder for chaining. create() reads them once, so setter calls
 * made afterwards do not change a dialog already built.
 */
package com.rendaren.fst;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 头像选择对话框: 拍照 / 相册
 */
public class CustomDialog_UpImgUser extends Dialog {

	public CustomDialog_UpImgUser(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog_UpImgUser create() {
			final CustomDialog_UpImgUser dialog = new CustomDialog_UpImgUser(context, R.style.Dialog);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(Color.WHITE);
			// The minimum width is 280 dp converted to pixels and truncated by the cast; at
			// density 2.75 that is 770 px.
			layout.setMinimumWidth((int) (280 * context.getResources().getDisplayMetrics().density));
			// Both buttons are always added, in this order, whether or not their setter was
			// called.
			addButton(layout, dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			addButton(layout, dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		private void addButton(LinearLayout layout, final Dialog dialog, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			TextView btn = new TextView(context);
			btn.setText(text);
			btn.setTextSize(16);
			btn.setTextColor(Color.DKGRAY);
			btn.setGravity(Gravity.CENTER);
			int p = (int) (14 * context.getResources().getDisplayMetrics().density);
			btn.setPadding(p, p, p, p);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click does not dismiss the dialog; the listener receives the dialog and
					// which, and must dismiss it itself.
					listener.onClick(dialog, which);
				}
			});
			layout.addView(btn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
}
