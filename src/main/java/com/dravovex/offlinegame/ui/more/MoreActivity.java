/*
 * Shows the downloaded games as a grid: the layout supplies grid_rv, and the DownloadedViewModel
 * taken from this activity's ViewModel store fills that grid and handles taps on its tiles.
 */
package com.dravovex.offlinegame.ui.more;

import androidx.lifecycle.ViewModelProviders;

import app.home.downloaded.DownloadedViewModel;
import app.ui.base.BaseActivity;

import com.dravovex.offlinegame.R;

/**
 * The grid of every downloaded game.
 */
public class MoreActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    public void initViews() {
        DownloadedViewModel viewModel = ViewModelProviders.of(this).get(DownloadedViewModel.class);
        viewModel.setupGrid(this, findViewById(R.id.grid_rv));
    }
}
