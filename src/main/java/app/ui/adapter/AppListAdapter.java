/*
 * RecyclerView adapter that turns each AppItem into a tile with an icon, a name and an installed
 * badge. onBindViewHolder takes the icon from the item's folder under AppConfig.cacheDir and falls
 * back to a bundled asset. It also sets a click that opens WebViewActivity for a downloaded item,
 * or otherwise sends the item to LoadActivity as JSON. The list is kept by reference, so changes
 * to it show only after the adapter is notified.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravovex.offlinegame.R;
import com.dravovex.offlinegame.model.AppItem;
import com.dravovex.offlinegame.ui.load.LoadActivity;
import com.dravovex.offlinegame.ui.web.WebViewActivity;
import com.dravovex.offlinegame.ui.widget.RoundAngleImageView;
import com.dravovex.offlinegame.utils.GsonUtils;

import java.io.File;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    public Context context;

    public List<AppItem> items;

    public int columnCount;

    public AppListAdapter(Context context, List<AppItem> items, int columnCount) {
        this.context = context;
        this.items = items;
        this.columnCount = columnCount;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_app, parent, false), columnCount);
    }

    @Override
    public void onBindViewHolder(AppViewHolder viewHolder, int position) {

        if (position < items.size()) {

            AppItem item = items.get(position);

            String iconPath = AppConfig.cacheDir + "/" + item.getId() + "/" + item.getIconName();
            File iconFile = new File(iconPath);
            if (!iconFile.exists()) {
                iconPath = "file:///android_asset/res/" + item.getIconName();
            }

            // The placeholder shows while loading, and loading into the view replaces any request
            // left from the view's earlier item.
            Glide.with(context).load(iconPath).apply(new RequestOptions().placeholder(R.drawable.icon_default)).into(viewHolder.iconView);

            viewHolder.nameView.setText(item.getName());

            // Both branches set visibility because holders are recycled and may still show an
            // earlier item's badge.
            if (item.getDownloaded()) {
                viewHolder.installedView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.installedView.setVisibility(View.GONE);
            }

            // Set again on every bind, so a recycled holder's click acts on the current item and
            // not on one it showed before.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getDownloaded()) {

                        // Same per-item folder as the icon; the index.html there is the page
                        // handed to WebViewActivity.
                        String filePath = AppConfig.cacheDir + "/" + item.getId() + "/index.html";

                        Intent intent = new Intent(context, WebViewActivity.class);

                        intent.putExtra("id", item.getId());
                        intent.putExtra("filePath", filePath);
                        intent.putExtra("direction", item.getScreenDirection());

                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoadActivity.class);
                        // The item goes as a JSON string extra, which LoadActivity has to parse
                        // back into an object.
                        String appJson = GsonUtils.object2Json(item);
                        intent.putExtra("app_item", appJson);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's child views once per inflated layout, so binds do not search the view
     * tree again.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {

        public View itemLayout;

        public RoundAngleImageView iconView;

        public TextView nameView;

        public TextView installedView;

        public TextView sizeView;

        public AppViewHolder(View view, int columnCount) {
            super(view);

            itemLayout = view.findViewById(R.id.item_cl);

            iconView = view.findViewById(R.id.icon_iv);
            sizeView = view.findViewById(R.id.size_tv);
            nameView = view.findViewById(R.id.name_tv);
            installedView = view.findViewById(R.id.ok_tv);
        }

    }

}
