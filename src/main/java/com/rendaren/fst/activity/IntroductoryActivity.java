/*
 * Shows a three-page image guide in a ViewPager and, once the user reaches the last page, a button
 * that leaves for the home map or the login screen depending on the saved login flag.
 * initDataForView writes firest_open=false to the "system" profile, which StartActivity reads with
 * a default of true, so later launches stop routing here once that write happens.
 */
package com.rendaren.fst.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.rendaren.fst.R;
import com.rendaren.fst.activity.my.Vo_Enter_Login;
import com.rendaren.fst.framework.bean.Animated;
import com.rendaren.fst.framework.bean.AnimatedUtil;
import com.rendaren.fst.framework.bean.BaseActivity;
import com.rendaren.fst.framework.util.SharedPreferencesUtil;
import com.rendaren.fst.framework.util.SystemPrameterUtil;
import com.rendaren.fst.newversion.NewHomeMap;
import com.rendaren.fst.newversion.activity.NewLogInActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <b>类描述:</b>新功能介绍
 * </p>
 */
public class IntroductoryActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private ViewPager introductoryViewPager;// 加载c层引导图
	private List<View> viewList = new ArrayList<View>();// 装在引导图控件的arrlist
	/**
	 * One guide page is built per entry, so adding a drawable here adds a page and moves the index
	 * that reveals the button.
	 */
	private final int[] iconIds = { R.drawable.guidepage1, R.drawable.guidepage2, R.drawable.guidepage3 };// 引导页图片
	private ImageView immediatelyExperience;// 立即体验按钮
	private LayoutInflater inflater;// 将xml转换成view
	private Bean_IntroductoryVo introductoryvo = null;// 跨页面传递bean对象
	private boolean bflag = false;// true从第一次进入；false从新功能介绍进入
	private int currentIndex = 0;

	@Override
	public int contentViewId() {
		return R.layout.zhy_activity_introductory;
	}

	@Override
	public void initDataForView() {
		// The flag is cleared as soon as the guide loads, so StartActivity's userFirestOpen
		// returns false on later launches even if the user leaves before the last page.
		SharedPreferencesUtil.setProfile(this, "system", "firest_open", false);
	}

	/**
	 * <p>
	 * <b>描述:</b>判读是否为第一次加载还是新功能介绍加载
	 * </p>
	 */
	private void IsVisibleBtn() {
		bflag = false;
		introductoryvo = getBudle(Bean_IntroductoryVo.class);// 跨页面传递bean对象
		if (introductoryvo != null) {
			bflag = introductoryvo.isBflag();
		}
		if (bflag) {
			immediatelyExperience.setVisibility(View.VISIBLE);
		} else {
			immediatelyExperience.setVisibility(View.GONE);
		}
		if (!bflag) {
		}
	}

	@Override
	public void initView() {
		context = this;
		introductoryViewPager = (ViewPager) findViewById(R.id.introductoryViewPager);
		immediatelyExperience = (ImageView) findViewById(R.id.immediatelyExperience);
		// Hidden until onPageScrolled reports the last index, regardless of how the layout
		// declares it.
		immediatelyExperience.setVisibility(View.GONE);
		inflater = LayoutInflater.from(this);// 将xml转换成view
		// Each page inflates the same item layout and uses its drawable as the background; with
		// three drawables the pages are indexed 0 to 2, and index 2 is the one that reveals the
		// button.
		for (int i = 0; i < iconIds.length; i++) {
			View itemView = inflater.inflate(R.layout.zhy_activity_introductory_item, null);
			itemView.setBackgroundResource(iconIds[i]);
			if (i == (iconIds.length - 1)) {
			}
			itemView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
			viewList.add(itemView);
		}
		introductoryViewPager.setAdapter(new zhy_IntroductoryAdapter(viewList));// 给viewpager做一个切换界面的显示
		introductoryViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// position is the leftmost visible page, so this fires while the last page is reached.
				// Nothing hides the button again, so it stays visible after swiping back. The
				// click listener is replaced on each scroll callback.
				if (position == (iconIds.length - 1)) {
					immediatelyExperience.setVisibility(View.VISIBLE);
					((View) immediatelyExperience.getParent()).setVisibility(View.VISIBLE);
					immediatelyExperience.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Logged-in users go straight to NewHomeMap; others go to
							// NewLogInActivity with Vo_Enter_Login(false) passed along, both
							// without a transition animation.
							if (SystemPrameterUtil.getbLoginflg(context)) {
								Intent intent = new Intent(context , NewHomeMap.class);
								startActivityFinish(intent , Animated.NO_ANIMATED);
							}else{
								Intent intent  = new Intent(context  , NewLogInActivity.class);
								startActivityFinish(intent, new Vo_Enter_Login(false) , Animated.NO_ANIMATED);
							}
						}
					});
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void ExitActivity() {
		finish();
		AnimatedUtil.overridePendingTransition(this, Animated.RIGHT_TO_LEFT);
	}

	@Override
	public void setTitleType() {
	}

	@Override
	public void setTitle() {
	}

	@Override
	public void onclickBack() {
		// Back only finishes this activity; since firest_open is already false, the next launch
		// skips the guide.
		finish();
	}

	@Override
	public void onClick(View v) {
	}
}
