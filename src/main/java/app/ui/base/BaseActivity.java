/*
 * Base for the app's activities. onCreate registers the activity with RxActivityTool, sets the
 * status bar style and inflates the layout from getLayoutId. It then starts the Mobile Ads SDK and
 * only afterwards calls initViews, so subclasses can look up their views there. On KitKat it also
 * adds a transparent status-bar view and makes the content root fit system windows. Interstitial
 * ads load on demand and stop after three failures in a row spaced 10 seconds apart; onDestroy
 * unregisters the activity and cancels any pending retry.
 */
package app.ui.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dravovex.offlinegame.R;
import com.dravovex.offlinegame.utils.StatusBarUtil;
import com.dravovex.offlinegame.utils.rxtool.RxActivityTool;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 应用基类activity
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null until a load succeeds, and set back to null after a failed one.
     */
    public InterstitialAd interstitialAd = null;
    /**
     * Counts load attempts since the last success; loadInterstitialAd stops once it reaches 3.
     */
    public int adRetryCount = 0;
    /**
     * The wait before the next load after a failure; disposed at destroy.
     */
    public Disposable adRetryTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加入activity管理器
        RxActivityTool.addActivity(this);
        //统一设置状态栏模式
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        //加载布局
        setContentView(getLayoutId());
        // The completion callback is empty, so this class takes no action when initialization
        // finishes.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Runs after setContentView because applyStatusBarCompat reads the first child of the
        // content view.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            applyStatusBarCompat();
        }
        //初始化控件
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity管理器中移除
        RxActivityTool.removeActivity();
        if (adRetryTimer != null) {
            adRetryTimer.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen, and the event is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 布局控件初始化
     */
    public abstract void initViews();

    /**
     * 设置布局
     *
     * @return 布局id
     */
    public abstract int getLayoutId();

    /**
     * If the decor view's last child is already a TextView, as after an earlier call, it is only
     * made transparent, so repeated calls do not stack status-bar views. The layout root then gets
     * fitsSystemWindows with clipped padding, which pads its content clear of the status bar.
     */
    public final void applyStatusBarCompat() {
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        int childCount = viewGroup.getChildCount();
        if (childCount > 0 && viewGroup.getChildAt(childCount - 1) instanceof TextView) {
            viewGroup.getChildAt(childCount - 1).setBackgroundColor(Color.TRANSPARENT);
        } else {
            viewGroup.addView(createStatusBarView());
        }
        ViewGroup contentView = findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);

        ViewCompat.setFitsSystemWindows(rootView, true);
        rootView.setClipToPadding(true);
    }

    public final View createStatusBarView() {
        TextView statusBarView = new TextView(this);
        // The height comes from getStatusBarHeight, so if that lookup fails the view is 0 pixels
        // tall.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(Color.TRANSPARENT);
        return statusBarView;
    }

    public void loadInterstitialAd() {
        // Trace: the count goes from 0 to 1 and the load fails, a 10-second timer calls back, it
        // goes from 1 to 2 and fails, then from 2 to 3 and fails, and the fourth call returns
        // here. Only a successful load sets the count back to 0.
        if (adRetryCount >= 3) {
            return;
        }
        adRetryCount++;
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The callback's parameter hides the field, so the field is reached through
                // BaseActivity.this.
                BaseActivity.this.interstitialAd = interstitialAd;
                adRetryCount = 0;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                // The timer's disposable is stored in adRetryTimer so onDestroy can cancel a
                // pending retry; the reload runs in onComplete, after the single tick.
                Observable.timer(10, TimeUnit.SECONDS).subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        adRetryTimer = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        loadInterstitialAd();
                    }
                });
            }
        });
    }

    /**
     * Reads the platform's internal status_bar_height resource id by reflection and converts it to
     * pixels for this device; any failure is printed and gives 0.
     */
    public final int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusBarHeight = getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    /**
     * Finishes every activity tracked by RxActivityTool, then ends the process through
     * System.exit.
     */
    public void exitApp() {
        /** 将所有activity结束 */
        RxActivityTool.finishAllActivity();
        System.exit(0);
        /** 以下处理分三步：
         * 1 杀掉本应用的其他进程
         * 2 关闭当前进程
         * 3 关闭jvm
         */
        ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : mList) {
            if (runningAppProcessInfo.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(runningAppProcessInfo.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    public void openActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }
}
