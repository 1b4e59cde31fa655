/*
 * Home screen: initViews uses HomeViewModel to fill the app grid inside the offline layout and the
 * group list. It also hooks up the search icon, the More link, and an overflow menu that rates or
 * shares the app. Back presses open an exit dialog built in initViews rather than closing the
 * screen. Every resume asks the view model to load the groups again.
 */
package com.dravovex.offlinegame.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseActivity;
import app.dialog.ExitAdDialog;
import app.ui.home.HomeViewModel;
import com.dravovex.offlinegame.R;
import com.dravovex.offlinegame.ui.more.MoreActivity;
import com.dravovex.offlinegame.ui.search.SearchActivity;
import com.dravovex.offlinegame.utils.ToastUtils;

public class MainActivity extends BaseActivity {

    private AppCompatImageView searchIcon;
    private AppCompatImageView moreIcon;
    private HomeViewModel viewModel;
    private ExitAdDialog exitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    public void initViews() {

        viewModel = ViewModelProviders.of(this).get(HomeViewModel.class);


        View offlineLayout = findViewById(R.id.offline_layout);

        TextView moreText = offlineLayout.findViewById(R.id.more_tv);
        moreText.setVisibility(View.VISIBLE);
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(MoreActivity.class);
            }
        });

        RecyclerView appList = offlineLayout.findViewById(R.id.list_rv);
        viewModel.setupAppGrid(this, appList);

        RecyclerView groupList = findViewById(R.id.group_rv);
        viewModel.setupGroupList(this, groupList);

        searchIcon = findViewById(R.id.search_iv);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(SearchActivity.class);
            }
        });

        moreIcon = findViewById(R.id.more_iv);
        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new PopupMenu, anchored to the more icon, is built on each tap, so no menu
                // state is kept between taps.
                final PopupMenu popupMenu = new PopupMenu(MainActivity.this, moreIcon);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Only rate_us and share do anything; any other item is still reported as
                        // handled, since the listener returns true for all.
                        if (menuItem.getItemId() == R.id.rate_us) {
                            MainActivity.this.openMarket();
                            if (popupMenu != null) {
                                popupMenu.dismiss();
                            }
                        } else if (menuItem.getItemId() == R.id.share) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            // The share text is the localized message with the package name
                            // appended, and the chooser lets the user pick a target app each time.
                            intent.putExtra(Intent.EXTRA_TEXT, MainActivity.this.getString(R.string.share_info_text) + "com.dravovex.offlinegame");
                            MainActivity.this.startActivity(Intent.createChooser(intent, MainActivity.this.getString(R.string.share_text)));
                            if (popupMenu != null) {
                                popupMenu.dismiss();
                            }
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });

        // The dialog is created once here and only shown on back; its exit callback dismisses it
        // before calling exitApp.
        exitDialog = new ExitAdDialog(this, getString(R.string.exit_text), new ExitAdDialog.ExitListener() {
            @Override
            public void onExit(Dialog dialog) {
                dialog.dismiss();
                MainActivity.this.exitApp();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, so the groups are loaded again each time this screen comes back
        // to the front.
        viewModel.loadGroups();
    }

    private void openMarket() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dravovex.offlinegame"));
            // Pinned to the store app's package, so only that app may handle the market link; if
            // it is missing, startActivity throws.
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // The toast appears only when the exception message names the missing-activity case;
            // any other failure is just printed.
            if (e.toString().contains("No Activity found to handle Intent")) {
                ToastUtils.shortShow(getString(R.string.no_market_text));
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // super is never called, so back never closes this screen directly. Leaving goes through
        // the dialog's exit callback, and if the dialog is null, back does nothing.
        if (exitDialog != null) {
            exitDialog.show();
        }

    }
}
