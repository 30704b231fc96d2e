/*
 * Screen built on BaseAppActivity that inflates the saoyisao layout, puts a back arrow and a
 * caption in the title bar, and listens for taps on its second row. The base class supplies the
 * call order: contentViewId gives the layout, initView binds the two rows, and initDataForView
 * then fills in the title. Both the left title button and the back callback close the screen.
 */
package com.rendaren.fst.activity.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendaren.fst.R;
import com.rendaren.fst.activity.base.BaseAppActivity;
import com.rendaren.fst.framework.util.LogUtil;

public class Activity_SaoYiSao extends BaseAppActivity implements View.OnClickListener {

	private Context context;

	private LinearLayout line_saoyisao_1;
	private LinearLayout line_saoyisao_2;

	@Override
	public int contentViewId() {
		return R.layout.saoyisao;
	}

	@Override
	public void initView() {
		context = this;

		line_saoyisao_1 = (LinearLayout) findViewById(R.id.line_saoyisao_1);
		line_saoyisao_2 = (LinearLayout) findViewById(R.id.line_saoyisao_2);

		// Only the second row gets a listener, so only taps on it reach onClick, where it is
		// matched by id.
		line_saoyisao_2.setOnClickListener(this);
	}

	@Override
	public void initDataForView() {
		setMyTitle();

	}

	private void setMyTitle() {
		titleSettings(1539);
		TextView tv_left = (TextView) left;
		// setCompoundDrawables draws a drawable only within bounds already set on it, so the
		// bounds are set to the drawable's minimum size first to show it at natural size.
		Drawable drawable = getResources().getDrawable(R.drawable.goback);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_left.setCompoundDrawables(drawable, null, null, null);

		((TextView) centerText).setText("扫一扫");
	}

	@Override
	public void onclickLeftButton() {
		finish();
	}

	@Override
	public void onclickRightButton() {
	}

	@Override
	public void onclickBack() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_saoyisao_2:
			LogUtil.infoLog("zhy", "line_saoyisao_2相册选取二维码");

			break;
		default:
			break;
		}

	}

}
