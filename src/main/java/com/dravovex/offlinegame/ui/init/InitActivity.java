package com.dravovex.offlinegame.ui.init;

import androidx.lifecycle.ViewModelProviders;

import app.init.InitViewModel;
import app.ui.base.BaseActivity;

import com.dravovex.offlinegame.R;
import com.dravovex.offlinegame.ui.main.MainActivity;

/**
 * Launcher: copies the catalogue, installs the bundled games on first use, then opens the home
 * screen.
 */
public class InitActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_init;
    }

    @Override
    public void initViews() {
        InitViewModel viewModel = ViewModelProviders.of(this).get(InitViewModel.class);
        // The database is opened only once the copy is done.
        viewModel.copyDatabaseAsync().subscribe(copied -> {
            if (viewModel.getFirstUse()) {
                viewModel.setFirstUse(false);
                // Opens MainActivity once the bundled games are installed.
                viewModel.loadDefaults(this);
            } else {
                openActivity(MainActivity.class);
                finish();
            }
        });
    }
}
