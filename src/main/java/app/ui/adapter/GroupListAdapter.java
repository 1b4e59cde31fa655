/*
 * Home-screen list of groups. Each row is one inflated layout that holds both a game grid and a
 * native ad slot, and binding decides which half shows. Row 0 always shows up to eight downloaded
 * items and a link to MoreActivity. A group with a non-empty groupId shows the items listed in its
 * comma-separated gameIds, and any other group becomes an ad slot. Ad slots share one NativeAd
 * kept in AppConfig.nativeAd, which is loaded when first needed and reused by later slots. Grids
 * are nested RecyclerViews that never scroll on their own.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;
import app.database.AppDatabase;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.dravovex.offlinegame.App;
import com.dravovex.offlinegame.R;
import com.dravovex.offlinegame.model.AppItem;
import com.dravovex.offlinegame.model.GroupItem;
import com.dravovex.offlinegame.ui.more.MoreActivity;
import com.dravovex.offlinegame.ui.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.GroupViewHolder> {

    public FragmentActivity activity;

    public List<GroupItem> groups;

    /**
     * Given to every group-id grid, so tile views that leave one group's grid can be reused by
     * another's.
     */
    public RecyclerView.RecycledViewPool sharedPool;

    public GroupListAdapter(FragmentActivity activity, List<GroupItem> groups) {
        this.activity = activity;
        this.groups = groups;
        sharedPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_group, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {

        // A position at or past the list size binds nothing and leaves the holder as it was.
        if (position < groups.size()) {
            GroupItem item = groups.get(position);
            // Row 0 does not use the group at its position; it always shows recent downloads.
            if (position == 0) {

                // Both halves are set explicitly because a recycled holder may last have been an
                // ad slot.
                holder.container.setVisibility(View.VISIBLE);
                holder.adContainer.setVisibility(View.GONE);

                // Read from the database on every bind of row 0, so newly downloaded items appear
                // once the row is bound again.
                List<AppItem> items = loadRecentApps();

                // A new adapter is built on each bind; with at most 8 items and 4 spans, the grid
                // has at most two rows.
                AppListAdapter gridAdapter = new AppListAdapter(activity, items, 2);

                // Both scroll directions are disabled, so touches scroll the outer list and not
                // the grid.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }

                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                };

                holder.listView.setLayoutManager(gridLayoutManager);
                holder.listView.setAdapter(gridAdapter);

                // Tells the grid that adapter changes never alter its own size, which saves a
                // re-layout of its bounds.
                holder.listView.setHasFixedSize(true);
                holder.listView.setNestedScrollingEnabled(false);

                holder.titleView.setText(activity.getString(R.string.offline_name));
                holder.moreView.setVisibility(View.VISIBLE);
                holder.moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(activity, MoreActivity.class);
                        activity.startActivity(intent);
                    }
                });
            } else if (!TextUtils.isEmpty(item.getGroupId())) {

                // A group row. For example, gameIds "12,40,7" gives three lookups in that order,
                // and each result goes into the grid as returned.
                holder.container.setVisibility(View.VISIBLE);
                holder.adContainer.setVisibility(View.GONE);

                String appIds = item.getGameIds();
                // split drops trailing empty pieces, so "12,40," still gives two ids.
                String[] appIdArr = appIds.split(",");

                List<AppItem> appItems = new ArrayList<>();
                for (int i = 0; i < appIdArr.length; i++) {
                    // Each lookup takes the AppDatabase class lock, and the session's identity
                    // scope returns the same object for a repeated id.
                    AppItem appItem = AppDatabase.getInstance(activity).getAppItem(appIdArr[i]);
                    appItems.add(appItem);
                }
                AppListAdapter gridAdapter = new AppListAdapter(activity, appItems, 2);

                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }

                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                };

                holder.listView.setLayoutManager(gridLayoutManager);
                holder.listView.setAdapter(gridAdapter);

                holder.listView.setHasFixedSize(true);
                holder.listView.setNestedScrollingEnabled(false);
                // Keeps up to 100 off-screen tile views with this grid before any of them reach
                // the shared pool.
                holder.listView.setItemViewCacheSize(100);
                // The pool can be shared because every grid uses AppListAdapter's single view
                // type.
                holder.listView.setRecycledViewPool(sharedPool);

                holder.titleView.setText(item.getGroupName());
                // The holder may have shown row 0 and its more link before.
                holder.moreView.setVisibility(View.GONE);

            } else {
                // Ad slot: the grid half is hidden, and adContainer appears only once an ad is
                // bound.
                holder.container.setVisibility(View.GONE);

                // A cached ad is reused for this slot without a new request.
                if (AppConfig.nativeAd != null) {
                    bindNativeAd(holder, AppConfig.nativeAd);
                } else {
                    // Hidden while the load runs, so nothing from the holder's earlier binding
                    // shows.
                    holder.adContainer.setVisibility(View.GONE);
                    loadNativeAd(activity, new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {

                            // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), hence the
                            // version check; an ad for a destroyed activity is released and never
                            // cached.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                                nativeAd.destroy();
                                return;
                            }

                            // A finishing activity, or one being recreated for a configuration
                            // change, also drops the ad, so the next activity instance makes its
                            // own request.
                            if (activity.isFinishing() || activity.isChangingConfigurations()) {
                                nativeAd.destroy();
                                return;
                            }

                            // Only one ad is cached at a time; one that arrives while another is
                            // cached is destroyed, and the cached one, which other rows may show,
                            // is bound instead.
                            if (AppConfig.nativeAd != null) {
                                nativeAd.destroy();
                            } else {
                                AppConfig.nativeAd = nativeAd;
                            }

                            // The holder may have been reused for a game row while the ad loaded;
                            // only an ad slot, whose list part is hidden, gets the ad.
                            if (holder.container.getVisibility() != View.VISIBLE) {
                                bindNativeAd(holder, AppConfig.nativeAd);
                            }
                        }
                    }, new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                            // On failure the slot stays collapsed; the cache is still empty, so a
                            // later bind of an ad row tries the load again.
                            holder.adContainer.setVisibility(View.GONE);
                        }

                    });
                }
            }
        }
    }

    /**
     * Replaces the list by reference and rebinds every row, so row 0 and ad rows run their loading
     * steps again.
     */
    public void setGroups(List<GroupItem> groups){
        this.groups = groups;
        notifyDataSetChanged();
    }

    /**
     * Fills the slot's views from the ad and registers them with the NativeAdView; it is called
     * both for a cached ad and from the load callback.
     */
    public final void bindNativeAd(GroupViewHolder holder, NativeAd nativeAd) {

        holder.adContainer.setVisibility(View.VISIBLE);
        NativeAdView adView = holder.adView;

        // Only a non-empty body is written and made visible; an empty one leaves the view as it
        // was.
        if (!TextUtils.isEmpty(nativeAd.getBody())) {
            holder.adBody.setVisibility(View.VISIBLE);
            holder.adBody.setText(nativeAd.getBody());
        }

        holder.adHeadline.setText(nativeAd.getHeadline());
        holder.adMedia.setMediaContent(nativeAd.getMediaContent());
        // CENTER_INSIDE fits the image asset inside the media view without cropping it.
        holder.adMedia.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
        adView.setMediaView(holder.adMedia);
        adView.setCallToActionView(holder.installButton);
        adView.setIconView(holder.iconView);
        adView.setHeadlineView(holder.adHeadline);
        adView.setBodyView(holder.adBody);
        // Set after the asset views are registered, so the SDK tracks clicks and impressions on them.
        adView.setNativeAd(nativeAd);

        // A missing call to action leaves the button INVISIBLE, so it keeps its space and the
        // layout does not shift; a missing icon is removed with GONE.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // getDrawable has a value here because loadNativeAd asks for image assets as drawables and
        // not as URLs.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new AdLoader on each call and requests one native ad: video starts muted, the
     * AdChoices icon sits at the top right, and images come back as drawables. Results go only to
     * the two listeners; nothing here caches them.
     */
    public final void loadNativeAd(Context context, NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener, AdListener adListener) {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .setReturnUrlsForImageAssets(false)
                .build();

        AdLoader adLoader = new AdLoader.Builder(context, "ca-app-pub-0000000000000000/0000000000")
                .forNativeAd(onNativeAdLoadedListener)
                .withAdListener(adListener)
                .withNativeAdOptions(adOptions)
                .build();

        // Returns at once; the listeners are called when the request completes.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Returns at most 8 downloaded items in the order getAllAppItems gives them; e.g. if only the
     * 2nd, 5th and 9th items are downloaded, it returns those three. An exception is logged, and
     * the items gathered so far are returned, so row 0 shows an empty or partial grid.
     */
    public List<AppItem> loadRecentApps() {

        List<AppItem> appRecentItems = new ArrayList<>();

        try {
            List<AppItem> allAppItems = AppDatabase.getInstance(App.getContext()).getAllAppItems();

            for (AppItem item : allAppItems) {

                // The loop keeps going past 8 items but adds nothing more.
                if (item.getDownloaded() && appRecentItems.size() < 8) {
                    appRecentItems.add(item);
                }
            }
        } catch (Exception e) {
            Log.e("Application", "loadRecentApps", e);
        }

        return appRecentItems;
    }

    @Override
    public int getItemCount() {
        // Every list entry is one row, whether it binds as recent items, a group or an ad slot.
        return groups.size();
    }

    /**
     * One holder type serves all three row kinds, so the views of both the grid half and the ad
     * half are looked up here.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView listView;

        public TextView titleView;

        public ConstraintLayout container;

        public LinearLayout adContainer;

        public MediaView adMedia;

        public TextView adHeadline;

        public TextView adBody;

        public NativeAdView adView;

        public RoundAngleImageView iconView;

        public AppCompatButton installButton;

        public TextView moreView;

        public GroupViewHolder(View view) {
            super(view);


            listView = view.findViewById(R.id.list_rv);
            titleView = view.findViewById(R.id.title_tv);
            container = view.findViewById(R.id.list_cl);

            adContainer = view.findViewById(R.id.ad_ll);
            adMedia = view.findViewById(R.id.ad_media);
            adHeadline = view.findViewById(R.id.ad_headline);
            adBody = view.findViewById(R.id.ad_body);
            adView = view.findViewById(R.id.ad_view);
            iconView = view.findViewById(R.id.icon_iv);
            installButton = view.findViewById(R.id.install_btn);

            moreView = view.findViewById(R.id.more_tv);
        }
    }

}
