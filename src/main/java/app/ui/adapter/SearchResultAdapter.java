/*
 * Shows search results as rows with an icon, a name, a tag and a play button. Each icon comes from
 * the item's cache folder when the file exists there, and from the bundled assets otherwise.
 * Clicking an item that is already downloaded opens WebViewActivity on the index.html in that
 * folder. Any other item is passed to the ItemClickListener, if one is set, and updateItems swaps
 * in a new list and redraws every row.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravovex.offlinegame.R;
import com.dravovex.offlinegame.model.AppItem;
import com.dravovex.offlinegame.ui.web.WebViewActivity;
import com.dravovex.offlinegame.ui.widget.RoundAngleImageView;

import app.config.AppConfig;

import java.io.File;
import java.util.List;

/**
 * 搜出结果adapter
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchViewHolder> {

    public Context context;
    public ItemClickListener listener;
    public List<AppItem> items;

    /**
     * The list is held as given rather than copied, and it must not be null because getItemCount
     * calls size on it.
     */
    public SearchResultAdapter(Context context, List<AppItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final SearchViewHolder holder, int position) {
        // Skips binding for a position that lies outside the current list.
        if (position >= items.size()) {
            return;
        }
        final AppItem appItem = items.get(position);

        String path = AppConfig.cacheDir + "/" + appItem.getId() + "/" + appItem.getIconName();
        final File file = new File(path);
        if (!file.exists()) {
            path = "file:///android_asset/res/" + appItem.getIconName();
        }
        Glide.with(context).load(path).apply(new RequestOptions().placeholder(R.drawable.icon_default)).into(holder.iconView);

        // Both branches set the same label; they differ only in what a click does.
        if (appItem.getDownloaded()) {
            holder.statusButton.setText(context.getString(R.string.play_text));
            holder.statusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With id 7 the activity receives filePath cacheDir/7/index.html, which is
                    // inside the same folder that DownloadViewModel downloads and unzips into.
                    String directory = AppConfig.cacheDir + "/" + appItem.getId();
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("id", appItem.getId());
                    intent.putExtra("filePath", directory + "/index.html");
                    intent.putExtra("direction", appItem.getScreenDirection());
                    context.startActivity(intent);
                }
            });
        } else {
            holder.statusButton.setText(context.getString(R.string.play_text));
            holder.statusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, so one set after binding still
                    // takes effect; with no listener set, the click does nothing.
                    if (listener != null) {
                        listener.onItemClick(appItem);
                    }
                }
            });
        }
        holder.nameView.setText(appItem.getName());
        holder.descView.setText(appItem.getTag());
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        return new SearchViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_search, parent, false));
    }

    public void updateItems(List<AppItem> list) {
        items = list;
        notifyDataSetChanged();
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        public RoundAngleImageView iconView;
        public TextView nameView;
        public TextView descView;
        public AppCompatButton statusButton;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_iv);
            nameView = itemView.findViewById(R.id.name_tv);
            descView = itemView.findViewById(R.id.desc_tv);
            statusButton = itemView.findViewById(R.id.status_btn);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(AppItem appItem);
    }
}
