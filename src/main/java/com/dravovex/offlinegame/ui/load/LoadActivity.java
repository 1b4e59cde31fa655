/*
 * Fetches one game and opens it. The AppItem arrives as JSON in the "app_item" extra, and the
 * download view model starts the fetch with a speed-aware okdownload listener. That listener draws
 * progress and, on success, hands off to observeDownloadResult, which sends the unpacked folder's
 * index.html to WebViewActivity and saves the downloaded flag. A failed download or unpack shows
 * the error layout, whose click either retries the download or wipes the game's folder. Each retry
 * builds a new listener, so the total length it keeps starts afresh.
 */
package com.dravovex.offlinegame.ui.load;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProviders;

import app.config.AppConfig;
import app.database.AppDatabase;
import app.ui.base.BaseActivity;
import app.download.DownloadViewModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.dravovex.offlinegame.App;
import com.dravovex.offlinegame.R;
import com.dravovex.offlinegame.model.AppItem;
import com.dravovex.offlinegame.ui.web.WebViewActivity;
import com.dravovex.offlinegame.ui.widget.RoundAngleImageView;
import com.dravovex.offlinegame.utils.GsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.Map;

public class LoadActivity extends BaseActivity {


    private AppCompatImageView refreshIcon;
    private ProgressBar progressBar;
    private TextView percentText;
    private LinearLayout networkErrorLayout;
    private TextView errorText;
    private RoundAngleImageView iconImage;

    private DownloadViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_load;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initViews() {

        viewModel = ViewModelProviders.of(this).get(DownloadViewModel.class);
        // The AppItem must be set before startDownload and before the icon path below, since both
        // read it back from the view model.
        viewModel.setAppItem(GsonUtils.parseObject(getIntent().getStringExtra("app_item"), AppItem.class));

        refreshIcon = findViewById(R.id.refresh_iv);
        progressBar = findViewById(R.id.progressbar);
        percentText = findViewById(R.id.percent_text);

        viewModel.startDownload(createDownloadListener());

        networkErrorLayout = findViewById(R.id.network_error_ll);
        errorText = findViewById(R.id.error_tv);

        iconImage = findViewById(R.id.icon_iv);


        // Prefers the icon stored in the cache folder named after the game id. If that file is
        // absent, it falls back to the copy in the app's assets, and Glide shows the default icon
        // while loading.
        String iconPath = AppConfig.cacheDir + "/" + viewModel.getAppItem().getId() + "/" + viewModel.getAppItem().getIconName();
        if (!new File(iconPath).exists()) {
            iconPath = "file:///android_asset/res/" + viewModel.getAppItem().getIconName();
        }

        Glide.with(this).load(iconPath).apply(new RequestOptions().placeholder(R.drawable.icon_default)).into(iconImage);


    }

    private DownloadListener createDownloadListener() {
        return new DownloadListener4WithSpeed() {

            // Set from the breakpoint info in infoReady and used as the divisor in progress; each
            // listener instance keeps its own.
            private long totalLength;

            @Override
            public void taskStart(DownloadTask task) {
                //开始下载时回调
                Log.i("bqt", "【1、taskStart】");
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception e, SpeedCalculator speed) {
                //下载结束时回调
                Log.i("bqt", "【8、taskEnd】" + cause.name() + "：" + (e != null ? e.getMessage() : "无异常"));
                // The task already runs, e.g. when the screen is made anew, and reports to this
                // listener from now on; its end is still to come.
                if (cause == EndCause.SAME_TASK_BUSY) {
                    return;
                }

                // No exception means the bytes arrived, so unpacking starts. Any exception shows
                // the network error and makes the whole error layout a retry button.
                if (e == null) {
                    observeDownloadResult();

                } else {
                    errorText.setText(getString(R.string.network_error_text));
                    networkErrorLayout.setVisibility(View.VISIBLE);
                    networkErrorLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewModel.startLoadingAnimation(LoadActivity.this, refreshIcon);
                            // Passes a new listener, whose totalLength stays 0 until its own
                            // infoReady.
                            viewModel.startDownload(createDownloadListener());
                        }
                    });
                }


            }

            @Override
            public void progress(DownloadTask task, long currentOffset, SpeedCalculator speed) {
                //下载过程中会频繁回调
                float percent = (float) currentOffset / totalLength * 99;
                // percent is scaled to 99 rather than 100, so the bar stops at 99% while
                // downloading; only observeDownloadResult shows 100%, once unpacking succeeds. For
                // example, 512 of 1024 bytes gives 49.5, cut to 49%.
                progressBar.setProgress((int) percent);
                percentText.setText((int) percent + "%");

            }

            @Override
            public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                //URL信息就绪时回调
                viewModel.stopLoadingAnimation(refreshIcon);
                // Info arriving means the connection worked, so the retry spinner stops and the
                // error layout is hidden and made unclickable.
                networkErrorLayout.setVisibility(View.GONE);
                networkErrorLayout.setOnClickListener(null);

                totalLength = info.getTotalLength();
                // The logged percent is the offset already on disk over the total, so a resumed
                // download logs above 0%.
                Log.i("bqt", "【2、infoReady】当前进度" + (float) info.getTotalOffset() / totalLength * 100 + "%，" + info.toString());
            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
                //连接请求发起时回调
                Log.i("bqt", "【3、connectStart】" + blockIndex);
            }

            @Override
            public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
                //连接请求得到响应时回调
                Log.i("bqt", "【4、connectEnd】" + blockIndex + "，" + responseCode);

            }

            @Override
            public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long blockOffset, SpeedCalculator speed) {

            }

            @Override
            public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator speed) {
            }


        };
    }

    /**
     * Deletes a file, or a folder and everything in it.
     */
    private static void deleteRecursively(File file) {
        // listFiles returns null for a plain file or when the folder can't be read, so such a file
        // falls straight through to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // Runs only after the children are gone, because File.delete does not remove a folder that
        // still holds entries.
        file.delete();
    }

    private void observeDownloadResult() {
        viewModel.unzipGame().subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {


            }

            @Override
            public void onNext(String filePath) {
                // An empty or null path leads nowhere: the bar stays at 99% and the screen stays
                // open.
                if (!TextUtils.isEmpty(filePath)) {
                    progressBar.setProgress(100);
                    percentText.setText("100%");
                    Intent intent = new Intent(LoadActivity.this, WebViewActivity.class);
                    intent.putExtra("id", viewModel.getAppItem().getId());
                    // The game is launched from the index.html at the top of the unpacked folder;
                    // its id and screen direction travel with it.
                    intent.putExtra("filePath", filePath + "/index.html");
                    intent.putExtra("direction", viewModel.getAppItem().getScreenDirection());
                    startActivity(intent);
                    // Closing this screen means back navigation from the game does not return to
                    // the loader.
                    finish();
                }

            }

            @Override
            public void onError(Throwable e) {

                errorText.setText(getString(R.string.unzip_error_text));
                // Unlike the download error, the click here does not retry: it deletes the game's
                // files, records the game as not downloaded and closes the screen.
                viewModel.startLoadingAnimation(LoadActivity.this, refreshIcon);
                networkErrorLayout.setVisibility(View.VISIBLE);
                networkErrorLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The game's folder goes with all it holds: the archive and what was unpacked.
                        File file = new File(AppConfig.cacheDir + "/" + viewModel.getAppItem().getId());
                        deleteRecursively(file);
                        viewModel.getAppItem().setDownloaded(false);
                        AppDatabase.getInstance(LoadActivity.this).saveAppItem(viewModel.getAppItem());
                        finish();
                    }
                });
            }

            @Override
            public void onComplete() {
                viewModel.getAppItem().setDownloaded(true);
                // Saved through the application context, because onNext may already have finished
                // this activity; onComplete follows the last onNext.
                AppDatabase.getInstance(App.getContext()).saveAppItem(viewModel.getAppItem());
            }
        });
    }

}
