/*
 * Shows a non-cancelable exit dialog and, when built with a label and a listener, requests a
 * native ad and puts it into the dialog once it arrives. The full constructor first lets the base
 * class set up the window and initViews inflate the layout. It then wires the right button to the
 * caller's ExitListener and starts loadAd, whose callback hands the ad to bindNativeAd. That
 * method registers the asset views with the NativeAdView and swaps the plain exit text for the ad.
 * The setters and bindNativeAd use fields that initViews sets, so they only work after
 * construction.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.dravovex.offlinegame.R;
import com.dravovex.offlinegame.ui.widget.RoundAngleImageView;

public class ExitAdDialog extends TransparentDialog {

    public NativeAdView adView;
    public TextView exitText;
    public MediaView mediaView;
    public RoundAngleImageView iconView;
    public AppCompatButton installButton;
    public AppCompatButton cancelButton;
    public AppCompatButton rightButton;
    public TextView headlineView;
    public TextView bodyView;


    /**
     * Sets up a load with video starting muted and the ad-choices mark at the top right. A loaded
     * ad goes only to the given listener. A failure only reaches the super call, so bindNativeAd
     * never runs and the exit text stays visible.
     */
    public void loadAd(Context context, NativeAd.OnNativeAdLoadedListener listener) {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .setReturnUrlsForImageAssets(false)
                .build();


        AdLoader adLoader = new AdLoader.Builder(context, "YOUR_AD_UNIT_ID")
                .forNativeAd(listener)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }
                })
                .withNativeAdOptions(adOptions).build();


        AdRequest adRequest = new AdRequest.Builder().build();

        adLoader.loadAd(adRequest);
    }

    public final void initViews() {
        // Inflated without a parent and attached by setContentView below; the later lookups still
        // work because they search this root, not the window.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_exit, null);
        mediaView = root.findViewById(R.id.ad_media);
        adView = root.findViewById(R.id.ad_view);
        cancelButton = root.findViewById(R.id.cancel_btn);
        rightButton = root.findViewById(R.id.right_btn);
        exitText = root.findViewById(R.id.exit_tv);
        setContentView(root);
        iconView = root.findViewById(R.id.icon_iv);
        installButton = root.findViewById(R.id.install_btn);
        headlineView = root.findViewById(R.id.ad_headline);
        bodyView = root.findViewById(R.id.ad_body);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The back key and outside taps do not close the dialog, so it closes through the cancel
        // button or through the ExitListener, which receives this dialog.
        setCancelable(false);
    }

    public ExitAdDialog(@NonNull Context context) {
        super(context);

        initViews();
    }


    public interface ExitListener {
        void onExit(Dialog dialog);
    }

    /**
     * The listener must be non-null, or the click throws; the button does not dismiss by itself,
     * so the listener is handed the dialog to dismiss.
     */
    public final void setRightListener(ExitListener listener) {
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onExit(ExitAdDialog.this);
            }
        });
    }


    public final void setRightText(String text) {
        rightButton.setText(text);
    }

    /**
     * Call this after construction, on the ad-loaded callback; the media content is set and the
     * asset views are registered before setNativeAd.
     */
    public final void bindNativeAd(NativeAd nativeAd) {
        mediaView.setMediaContent(nativeAd.getMediaContent());
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
        adView.setVisibility(View.VISIBLE);
        adView.setMediaView(mediaView);


        adView.setCallToActionView(installButton);
        adView.setIconView(iconView);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        // Set after the asset views are registered, so the SDK tracks clicks and impressions on them.
        adView.setNativeAd(nativeAd);
        // Once an ad is bound, the ad view replaces the plain exit message.
        exitText.setVisibility(View.GONE);

        adView.setIconView(iconView);


        // A missing call-to-action makes the install button INVISIBLE, so it keeps its space,
        // while a missing icon below uses GONE and collapses.
        if (nativeAd.getCallToAction() == null) {

            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView())
                    .setText(nativeAd.getCallToAction());
        }


        if (nativeAd.getIcon() == null) {

            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView())
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        // The body is shown only for non-empty text; otherwise its visibility is left as it was.
        if (!TextUtils.isEmpty(nativeAd.getBody())) {
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(nativeAd.getBody());
        }
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
    }

    /**
     * Chains to the base constructor so the views exist before the label, the listener and the ad
     * request are applied.
     */
    public ExitAdDialog(@NonNull Context context, String rightText, ExitListener listener) {
        this(context);
        this.setRightText(rightText);
        this.setRightListener(listener);
        loadAd(context, new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                bindNativeAd(nativeAd);
            }
        });
    }

}
