package com.dravovex.offlinegame.ui.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.search.SearchViewModel;
import app.ui.base.BaseActivity;

import com.dravovex.offlinegame.R;
import com.dravovex.offlinegame.ui.widget.ClearEditText;

/**
 * Lists every game, downloaded ones first, and filters them by what is typed.
 */
public class SearchActivity extends BaseActivity {

    private SearchViewModel viewModel;
    private ClearEditText searchEdit;
    private TextView noResultText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initViews() {
        viewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        searchEdit = findViewById(R.id.search_et);
        noResultText = findViewById(R.id.no_result_tv);
        RecyclerView resultList = findViewById(R.id.result_rv);

        // The adapter keeps the list it is given, so the items are loaded first.
        viewModel.loadItems(this);
        viewModel.setupList(this, resultList);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                viewModel.searchItems(s.toString(), noResultText);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the loader: reload so that a game downloaded there shows as downloaded.
        if (viewModel.isLaunched()) {
            viewModel.loadItems(this);
            viewModel.searchItems(searchEdit.getText().toString(), noResultText);
        }
    }
}
