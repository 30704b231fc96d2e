/*
 * Base screen that fixes the order of setup for subclasses and passes one JSON-encoded parameter
 * between screens. onCreate calls the abstract hooks in turn (title type, window flags, content
 * view, title), then fills pagePrameter from the launching Intent before initView and
 * initDataForView run. The start and result helpers turn any object into JSON with GsonUtil, store
 * it in the PAGE_PRAMETER extra, launch, and then apply an Animated transition. pagePrameter is
 * saved under PAGE_BACKUPS with the instance state and restored from it. Each instance is added to
 * AppManager on create and removed on destroy.
 */
package com.rendaren.fst.framework.bean;

import static com.rendaren.fst.framework.bean.Constants.SYSTEM.PAGE_BACKUPS;
import static com.rendaren.fst.framework.bean.Constants.SYSTEM.PAGE_PRAMETER;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.rendaren.fst.R;

public abstract class BaseActivity extends AutoLayoutActivity{


    /**
     * 页面参数备份使用系统onSaveInstanceState 和onCreate()时还原
     */
    public Bundle savedInstanceState;

    /**
     * 页面参数
     */
    private String pagePrameter;

    private Dialog myProgress;


    /**
     * 设置参数
     *
     * @param pagePrameter 参数
     */
    public void setPagePrameter(String pagePrameter) {
        // A value set before onCreate reaches its parameter step is kept, because that step only
        // fills a null field.
        this.pagePrameter = pagePrameter;
    }


    public String getPagePrameter() {
        return pagePrameter;
    }


    public abstract void setTitleType();


    public abstract int contentViewId();


    public abstract void setTitle();


    public abstract void initView();


    public abstract void initDataForView();

    public abstract void onclickBack();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate so the hooks called later in this method can read it; it is
        // null on a fresh start.
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);

        // setTitleType and the window flags run before setContentView, and setTitle runs after it,
        // once the layout is attached.
        setTitleType();
        setImmersionStatus();
        setContentView(contentViewId());

        // 输入法弹出时调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setTitle();



        // On recreation, Android calls onRestoreInstanceState after onCreate, so the backed-up
        // value replaces this Intent value only after initView and initDataForView have already
        // run.
        if (autoSetPrameter() && pagePrameter == null) {
            pagePrameter = getPrameter();
        }

        // initView runs before initDataForView, so views exist by the time data is bound to them.
        initView();
        initDataForView();
        // 将此activity放入管理栈
        AppManager.getAppManager().addActivity(this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 将此activity移除管理栈
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * 携带参数启动activity并等待返回结果
     *
     * @param intent    the intent
     * @param pramter   the pramter
     * @param animated  the animated
     * @param requestCode the request code
     */
    public void startActivityForResult(Intent intent, Object pramter,
                                       Animated animated,int requestCode) {
        // A null intent makes the call a no-op, and no transition is applied.
        if (intent != null) {
            setBudle(intent,pramter);
            startActivityForResult( intent, requestCode);
            // The transition override comes right after the start call so it applies to this
            // launch.
            AnimatedUtil.overridePendingTransition(this,animated);
        }
    }

    /**
     * 不携带参数 回去的 参数是在回调函数
     *
     * @param intent    the intent
     * @param animated  the animated
     * @param requestCode the request code
     */
    public void startActivityForResult(Intent intent,Animated animated,int requestCode) {
        if (intent != null) {
            startActivityForResult( intent, requestCode);
            AnimatedUtil.overridePendingTransition(this,animated);
        }
    }

    private void setBudle(Intent intent,Object pramter){
        Bundle bundle = new Bundle();
        // Any object is written as JSON, e.g. an object with name "a" becomes {"name":"a"}, and
        // the receiver parses it back with whatever class it names.
        String str = GsonUtil.toJson(pramter);
        bundle.putString(PAGE_PRAMETER, str);
        intent.putExtras(bundle);
    }

    /**
     * Reads the Intent each time rather than pagePrameter, so a value restored from instance state
     * or set with setPagePrameter is not seen here. It returns null when there are no extras or
     * the key is absent, because GsonUtil skips parsing null or empty strings.
     */
    public <T> T getBudle(Class<T> c){

        Intent it = getIntent();
        Bundle bundle = it.getExtras();

        if (bundle == null) {
            return null;
        }
        String result = bundle.getString(PAGE_PRAMETER);

        return GsonUtil.fromJson(result, c);
    }

    /**
     * startActivity 不finish
     *
     * @param intent   the intent
     * @param pramter  the pramter
     * @param animated the animated
     */
    public void startActivityNoFinish(Intent intent, Object pramter,
                                      Animated animated) {
        if (intent != null) {
            setBudle(intent,pramter);
            startActivity( intent);
            AnimatedUtil.overridePendingTransition(this,animated);
        }
    }

    /**
     * startActivityNoFinish不finish
     *
     * @param intent   the intent
     * @param animated the animated
     */
    public void startActivityNoFinish(Intent intent, Animated animated) {
        if (intent != null) {
            startActivity( intent);
            AnimatedUtil.overridePendingTransition(this,animated);
        }
    }

    /**
     * startActivityFinish finish
     *
     * @param intent   the intent
     * @param animated the animated
     */
    public void startActivityFinish(Intent intent, Animated animated) {
        if (intent != null) {
            startActivity( intent);
            // startActivity comes before finish so the new screen is launched before this one
            // closes; the transition is set after both calls.
            this.finish();
            AnimatedUtil.overridePendingTransition(this,animated);
        }
    }

    /**
     * startActivityFinish finish
     *
     * @param intent   the intent
     * @param pramter  the pramter
     * @param animated the animated
     */
    public void startActivityFinish(Intent intent, Object pramter,
                                    Animated animated) {
        if (intent != null) {
            setBudle(intent,pramter);
            startActivity( intent);
            this.finish();
            AnimatedUtil.overridePendingTransition(this,animated);
        }
    }

    /**
     * set result for result
     *
     * @param resultCode result Code
     * @param intent     the extras with intent are required
     * @param animated   the animated
     */
    public void setRsult(int resultCode, Intent intent, Animated animated) {
        // The result is set before finish so it reaches the caller's onActivityResult.
        setResult(resultCode, intent);
        finish();
        AnimatedUtil.overridePendingTransition(this,animated);
    }

    /***:获取页面参数
     * @return 页面参数
     */
    private String getPrameter() {
        String pagePrameter = null;
        Intent pageIntent = getIntent();
        if (pageIntent != null) {
            Bundle bundle = pageIntent.getExtras();
            if (bundle != null) {
                pagePrameter = bundle.getString(PAGE_PRAMETER);
            }
        }
        return pagePrameter;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handed to onclickBack; super.onKeyDown is not called for any key, and false is
        // returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onclickBack();
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Backs up the current value, including one changed with setPagePrameter after launch.
        savedInstanceState.putString(PAGE_BACKUPS, pagePrameter);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Overwrites whatever onCreate read from the Intent, so the saved value wins after
        // recreation.
        pagePrameter = savedInstanceState.getString(PAGE_BACKUPS);
    }


    /**
     * 将pagePrameter进行反序列化,pagePrameter为JSON格式
     *
     * @return 请求上一个活动回来的请求结果
     */
    public <T> T getPageOject(Class<T> c) {

        // Returns null when pagePrameter is null or empty; JSON that does not fit the class throws
        // JsonSyntaxException.
        return GsonUtil.fromJson(pagePrameter, c);
    }

    /**
     * 如果不写Prameter默认实现
     * on the returns true
     *
     * @return boolean 是否自动实现Prameter
     */
    public boolean autoSetPrameter() {
        // Subclasses return false to stop onCreate from filling pagePrameter from the Intent.
        return true;
    }

    /**
     * 设置沉浸式状态
     */
    private void setImmersionStatus() {

        // Translucent status and navigation bars are requested only on API 19 (KITKAT) and later,
        // where these flags exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public Dialog createDialog(Context  context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loding, null);

        // Returns the dialog unshown, styled with loading_dialog; the caller must show and dismiss
        // it.
        Dialog  loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(false);// 不可以用"返回键"取消
        loadingDialog.setContentView(v);// 设置布局
        return loadingDialog;
    }


    /**
     * 设置沉浸式状态栏
     */
     public void setStatusBarColor() {
        Window window = getWindow();
        //状态栏设置透明
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // A coloured view the height of the status bar is added to the content frame so it shows
        // under the translucent bar; each call adds another view.
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        View statusBarView = new View(this);
        android.view.ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(this));
        statusBarView.setBackgroundColor(getResources().getColor(R.color.new_version));

        contentView.addView(statusBarView, lp);
    }

    /**
     * 获取状态栏高度
     * @param context context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the system dimension is not found, so the height stays 0 in
        // that case.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


}
