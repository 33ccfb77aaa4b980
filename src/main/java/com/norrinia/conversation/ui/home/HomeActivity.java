/*
 * Drives the app's home screen: it binds the layout with ButterKnife and shows a first-run
 * tutorial pager until the user presses Done. It lists favorite conversations and shows a random
 * phrasebook category card, a featured product banner and, when online and not purchased, a native
 * ad. onCreate does the one-time setup and bumps a stored open counter. onResume reloads the
 * favorites, category and banner through session callbacks, and shows the remove-ads dialog once
 * that counter passes 4. The featuredNews and nativeAd fields carry state from those async loads
 * to the click handler and onDestroy.
 */
package com.norrinia.conversation.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.data.repo.Callback;
import app.util.AdsHelper;
import app.util.NetworkUtils;
import app.util.PreferenceHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norrinia.conversation.common.FallbackMediaPlayer;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.data.model.News;
import com.norrinia.conversation.data.model.PhrasebookCategory;
import com.norrinia.conversation.ui._dialog.RemoveAdsDialog;
import com.norrinia.conversation.ui._dialog.SettingVoiceDialog;
import com.norrinia.conversation.ui._dialog.ShareAppFragment;
import com.norrinia.conversation.ui._dialog.DownloadVideoDialog;
import com.norrinia.conversation.ui.about.AboutActivity;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.favorite.FavoriteActivity;
import com.norrinia.conversation.ui.home.tutorial.TutorialPagerAdapter;
import com.norrinia.conversation.ui.language.ChooseLanguageActivity;
import com.norrinia.conversation.ui.phrasebook.PhraseCategoryActivity;
import com.norrinia.conversation.ui.search.SearchActivity;
import com.norrinia.conversation.ui.unit.UnitActivity;
import com.norrinia.conversation.ui.unit.adapter.FavoriteAdapter;
import com.norrinia.conversation.ui.video.FavoriteVideoActivity;
import com.norrinia.conversation.ui.video.VideoActivity;
import com.norrinia.conversationenglish.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.VideoController;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the adapter's favorite listener in showConversations, so the adapter reports
 * back to this activity.
 */
public class HomeActivity extends BaseActivity implements FavoriteAdapter.FavoriteListener {

    /**
     * Shown in place of listFavorite when the favorites list is null or empty.
     */
    @BindView(R.id.view_empty)
    View view_empty;
    @BindView(R.id.listFavorite)
    RecyclerView listFavorite;
    /**
     * Container for the featured banner; it is made visible only once a banner URL has been
     * chosen, and is hidden otherwise.
     */
    @BindView(R.id.view_our_product_home)
    LinearLayout layoutProduct;
    @BindView(R.id.img_our_product)
    ImageView imgOurProduct;

    //Tutorial
    @BindView(R.id.view_tutorial)
    View viewTutorial;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.btn_done)
    Button btnDone;

    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Side menu opened by btnMenu and hidden by btnClose and by every menu item before it acts.
     */
    @BindView(R.id.layoutMenu)
    View layoutMenu;

    @BindView(R.id.img_icon_phrase)
    ImageView imgPhrase;

    @BindView(R.id.txt_title_phrase)
    TextView txtTitlePhrase;
    /**
     * Phrasebook card; loadPhrasebookCategory hides it again when the category's order id has no
     * matching icon.
     */
    @BindView(R.id.layout_phrase)
    View layout_phrase;

    @BindView(R.id.imgUnit1)
    ImageView imgUnit1;

    @BindView(R.id.imgUnit2)
    ImageView imgUnit2;

    @BindView(R.id.imgUnit3)
    ImageView imgUnit3;

    /**
     * Created on the first non-empty favorites result and reused on later resumes, so the
     * RecyclerView is set up only once.
     */
    private FavoriteAdapter favoriteAdapter;
    /**
     * The item picked most recently by either banner loader; onClickViewOurproduct reads its
     * category, link and package name.
     */
    private News featuredNews;
    /**
     * Built and given TTS in onCreate, shared with the favorites adapter, and its TTS is shut down
     * in onDestroy.
     */
    private FallbackMediaPlayer audioPlayer;
    /**
     * Holds the loaded native ad so onDestroy can release it.
     */
    private UnifiedNativeAd nativeAd;

    /**
     * Second source for the banner, from the channel news list. It picks a random index between 0
     * and size-1 (for example between 0 and 2 for three items) and shows that item's banner only
     * if the item has both an English name and a banner URL. Every other case, including
     * onFinished, hides the container.
     */
    private void loadProductBanner() {
        getSession().loadChannelNews(new Callback<List<News>>() {
            @Override
            public void onResult(List<News> data) {
                if (data != null && data.size() > 0) {
                    int randomIndex = AdsHelper.randomInt(0, data.size() - 1);
                    featuredNews = data.get(randomIndex);
                    if (featuredNews != null && !TextUtils.isEmpty(featuredNews.getName_english())) {
                        if (!TextUtils.isEmpty(featuredNews.getBanner())) {
                            layoutProduct.setVisibility(View.VISIBLE);
                            // Load news image using Picasso
                            Picasso.get()
                                    .load(featuredNews.getBanner())
                                    .into(imgOurProduct);
                        }else{
                            layoutProduct.setVisibility(View.GONE);
                        }
                    } else {
                        layoutProduct.setVisibility(View.GONE);
                    }
                } else {
                    layoutProduct.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinished() {
                layoutProduct.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Tries the featured list first and falls back to loadProductBanner whenever it has nothing
     * usable. An empty package name, an app that is already installed, an empty banner URL, a
     * missing English name, an empty list or onFinished all fall back. Both paths write
     * featuredNews, so the click handler acts on whichever item was shown last.
     */
    private void loadFeaturedProduct() {
        getSession().loadAllNews(new Callback<List<News>>() {
            @Override
            public void onResult(List<News> data) {
                if (data != null && data.size() > 0) {
                    int randomIndex = AdsHelper.randomInt(0, data.size() - 1);
                    featuredNews = data.get(randomIndex);
                    if (featuredNews != null && !TextUtils.isEmpty(featuredNews.getName_english())) {
                        if (featuredNews.getPackage_name().isEmpty()) {
                            loadProductBanner();
                        } else {
                            if (AdsHelper.isAppInstalled(HomeActivity.this, featuredNews.getPackage_name())
                                    || TextUtils.isEmpty(featuredNews.getBanner())) {
                                loadProductBanner();
                            }else{
                                // Reached only for an app that is not installed and has a banner
                                // URL, as loadProductBanner requires.
                                layoutProduct.setVisibility(View.VISIBLE);
                                // Load news image using Picasso
                                Picasso.get()
                                        .load(featuredNews.getBanner())
                                        .into(imgOurProduct);
                            }
                        }
                    } else {
                        loadProductBanner();
                    }
                } else {
                    loadProductBanner();
                }
            }

            @Override
            public void onFinished() {
                loadProductBanner();
            }
        });
    }

    private void loadPhrasebookCategory() {
        // Called with 1 and 7, which picks one category id at random on every resume.
        int id = AdsHelper.randomInt(1, 7);
        // The random id is passed as its decimal string, so 3 becomes "3".
        getSession().loadPhrasebookCategory(String.format("%s", id), new Callback<PhrasebookCategory>() {
            @Override
            public void onResult(PhrasebookCategory data) {
                if(data !=null && layout_phrase != null){
                    // The card is shown before the icon mapping below; an unmapped order id hides
                    // it again in the default branch.
                    layout_phrase.setVisibility(View.VISIBLE);
                    txtTitlePhrase.setText(data.getCategoryName());
                    if(data.getOrderId() !=null){
                        int orderId = -1;
                        // Maps the order id strings "1" to "7" onto 0 to 6; any other string
                        // leaves orderId at -1.
                        switch (data.getOrderId()){
                            case "1":
                                orderId = 0;
                                break;
                            case "2":
                                orderId = 1;
                                break;
                            case "3":
                                orderId = 2;
                                break;
                            case "4":
                                orderId = 3;
                                break;
                            case "5":
                                orderId = 4;
                                break;
                            case "6":
                                orderId = 5;
                                break;
                            case "7":
                                orderId = 6;
                                break;
                        }
                        // Picks the icon for the mapped index, for example order id "4" gives 3
                        // and the dining icon, while -1 falls to default and hides the card.
                        switch (orderId){
                            case 6:
                                imgPhrase.setBackgroundResource(R.drawable.ic_health);
                                break;
                            case 0:
                                imgPhrase.setBackgroundResource(R.drawable.ic_essentials);
                                break;
                            case 1:
                                imgPhrase.setBackgroundResource(R.drawable.ic_travel);
                                break;
                            case 2:
                                imgPhrase.setBackgroundResource(R.drawable.ic_lodging);
                                break;
                            case 3:
                                imgPhrase.setBackgroundResource(R.drawable.ic_dining);
                                break;
                            case 4:
                                imgPhrase.setBackgroundResource(R.drawable.ic_date_time);
                                break;
                            case 5:
                                imgPhrase.setBackgroundResource(R.drawable.ic_technology);
                                break;
                            default:
                                layout_phrase.setVisibility(View.GONE);
                                break;
                        }
                    }else{
                        layout_phrase.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFinished() {
                // Shows the error toast and hides the card, guarding against a null view as
                // onResult does.
                showToast(R.string.message_error);
                if(layout_phrase != null){
                    layout_phrase.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Handles the menu and unit buttons. Every menu item closes the menu first; the three unit
     * cards open UnitActivity with unit number 1, 2 or 3 and leave the menu as it is.
     */
    @OnClick({R.id.btnMenu, R.id.btnClose, R.id.menu_about, R.id.menu_favorite, R.id.menu_language, R.id.menu_share_this_app, R.id.menu_remove_ads, R.id.unitOne, R.id.unitTwo, R.id.unitThree})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMenu:
                layoutMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btnClose:
                layoutMenu.setVisibility(View.GONE);
                break;
            case R.id.menu_language:
                layoutMenu.setVisibility(View.GONE);
                startActivity(ChooseLanguageActivity.createIntent(this));
                break;
            case R.id.menu_about:
                layoutMenu.setVisibility(View.GONE);
                startActivity(AboutActivity.createIntent(this));
                break;
            case R.id.menu_favorite:
                layoutMenu.setVisibility(View.GONE);
                startActivity(FavoriteActivity.createIntent(this));
                break;
            case R.id.menu_remove_ads:
                layoutMenu.setVisibility(View.GONE);
                // Offers the remove-ads dialog only when nothing has been purchased; otherwise it
                // just tells the user the app is already purchased.
                if (!isProductPurchased()) {
                    (new RemoveAdsDialog(this)).show();
                } else {
                    showToast(R.string.string_app_purchased);
                }
                break;
            case R.id.menu_share_this_app:
                layoutMenu.setVisibility(View.GONE);
                (new ShareAppFragment(this)).show();
                break;
            case R.id.unitOne:
                startActivity(UnitActivity.createIntent(this, 1));
                break;
            case R.id.unitTwo:
                startActivity(UnitActivity.createIntent(this, 2));
                break;
            case R.id.unitThree:
                startActivity(UnitActivity.createIntent(this, 3));
                break;
        }
    }

    private TutorialPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any @BindView field is used; bindViews hands the unbinder to the base
        // class.
        final Unbinder unbinder = ButterKnife.bind(this);

        bindViews(unbinder);

        setupToolbar(false);
        setTargetClass(HomeActivity.class);

        // Asks for storage write permission with request code 1 on every creation of this screen.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        // The player is created with an empty string, and its TTS is initialised here so the
        // favorites adapter can speak through it.
        audioPlayer = new FallbackMediaPlayer(this, "");
        audioPlayer.initTts(this);

        // Any exception from loading the three unit images is caught and ignored, so setup
        // continues.
        try {
            // Load unit 1 image using Picasso
            Picasso.get()
                    .load(R.drawable.ic_unit1)
                    .into(imgUnit1);

            // Load unit 2 image using Picasso
            Picasso.get()
                    .load(R.drawable.ic_unit2)
                    .into(imgUnit2);

            // Load unit 3 image using Picasso
            Picasso.get()
                    .load(R.drawable.ic_unit3)
                    .into(imgUnit3);
        } catch (Exception e) {

        }

        // The stored flag is false until the Done button sets it, so the tutorial appears on each
        // launch until then.
        if (!PreferenceHelper.isShowTutorial(this)) {
            viewTutorial.setVisibility(View.VISIBLE);
            setupTutorial();
        } else {
            viewTutorial.setVisibility(View.GONE);
        }

        // Each start of the home screen counts as an open (onResume reads the count).
        getSession().getPrefs().setOpenCount(getSession().getPrefs().getOpenCount() + 1);
        // Sets up the daily and favorite reminders each time the screen is created.
        AdsHelper.scheduleDailyReminder(this, 1);
        AdsHelper.scheduleFavoriteReminder(this);
        showRatingDialog();

        // The native ad is requested only when a network is connected and the purchase is absent.
        if (NetworkUtils.isConnected(this) && !isProductPurchased()) {
            loadNativeAd();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the TTS engine set up by initTts in onCreate, and the native ad if one loaded.
        audioPlayer.shutdownTts();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    protected void onResume() {
        // Each resume reloads favorites and the featured banner and draws a new random phrasebook
        // category.
        super.onResume();
        loadFavorites();
        loadPhrasebookCategory();
        loadFeaturedProduct();
        // Shows the remove-ads dialog once the open count exceeds 4 and resets it to 1. After a
        // reset, onCreate raises it to 2, 3, 4 and 5, so the dialog comes back on the fourth new
        // start; resumes without onCreate do not change the count.
        if (!isProductPurchased() && getSession().getPrefs().getOpenCount() > 4) {
            (new RemoveAdsDialog(this)).show();
            getSession().getPrefs().setOpenCount(1);
        }
    }

    @Override
    protected void initContent() {
        // Adds nothing to the base implementation.
        super.initContent();
    }

    /**
     * Plain intent with no extras for starting this screen.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    @OnClick(R.id.btnRight)
    protected void onClickBtnRight() {
        // The dialog gets the session as its repository before it is shown.
        SettingVoiceDialog settingVoiceDialog = new SettingVoiceDialog(this);
        settingVoiceDialog.setRepository(getSession());
        settingVoiceDialog.show();
    }

    @OnClick(R.id.view_all_phrasebook)
    protected void onClickViewAllPhrasebook() {
        startActivity(PhraseCategoryActivity.createIntent(this));
    }

    @OnClick(R.id.favoriteVideo)
    protected void onClickViewFavoriteVideo() {
        startActivity(FavoriteVideoActivity.createIntent(this));
    }

    /**
     * Advances the tutorial by one page; on the last page this button is hidden and Done is shown
     * by PageChangeListener.
     */
    @OnClick(R.id.btn_next)
    protected void onClickNextTutorial() {
        if (viewPager != null) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    @OnClick(R.id.btn_done)
    protected void onClickDoneTutorial() {
        // Persisting true stops onCreate from showing the tutorial on later launches.
        PreferenceHelper.setShowTutorial(this, true);
        viewTutorial.setVisibility(View.GONE);
    }

    /**
     * Tutorial page images; PageChangeListener compares the selected index with its size to detect
     * the last page.
     */
    private List<Integer> imageIds;

    private void setupTutorial() {
        imageIds = new ArrayList<>();
        imageIds.add(R.drawable.home_1);
        imageIds.add(R.drawable.home_2);
        imageIds.add(R.drawable.home_3);
        imageIds.add(R.drawable.home_4);

        pagerAdapter = new TutorialPagerAdapter(this, imageIds);

        // A limit of 4 keeps all four tutorial pages alive, so none are recreated while paging.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    /**
     * A "Channel" item, matched ignoring case, opens its link with a view intent; any other item
     * opens the store for its package. If starting the link throws, for example because no app can
     * handle the URI, the store page is opened instead.
     */
    @OnClick(R.id.view_our_product)
    protected void onClickViewOurproduct() {
        try {
            if (featuredNews.getCategory().equalsIgnoreCase("Channel")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(featuredNews.getLink())));
            } else {
                AdsHelper.openStore(this, featuredNews.getPackage_name());
            }
        } catch (Exception e) {
            AdsHelper.openStore(this, featuredNews.getPackage_name());
        }
    }

    @OnClick(R.id.view_search_phrasebook)
    protected void onClickViewSearch() {
        startActivity(SearchActivity.createIntent(this));
    }


    @OnClick(R.id.playVideo)
    protected void onClickViewVideo() {
        // Opens the video screen directly when videos are already downloaded; otherwise it shows
        // the download dialog, which gets the session as its saver and a listener that opens
        // VideoActivity.
        if (getSession().hasDownloadedVideos()) {
            startActivity(VideoActivity.createIntent(this));
        } else {
            DownloadVideoDialog downloadVideoDialog = new DownloadVideoDialog(this);
            downloadVideoDialog.setVideoSaver(getSession());
            downloadVideoDialog.setDownloadListener(() -> {
                startActivity(VideoActivity.createIntent(this));
            });
            downloadVideoDialog.show();
        }
    }

    /**
     * Only onPageSelected does anything: it switches between Next and Done so that Done appears
     * only on the last page.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            if (imageIds != null && imageIds.size() > 0) {
                // With four images, index 3 shows Done and hides Next, and indexes 0 to 2 do the
                // reverse.
                if (index == imageIds.size() - 1) {
                    btnDone.setVisibility(View.VISIBLE);
                    btnNext.setVisibility(View.GONE);
                } else {
                    btnDone.setVisibility(View.GONE);
                    btnNext.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void loadNativeAd() {
        // The ad unit id comes from the native_ads string resource.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_ads));

        // When an ad loads it is stored for onDestroy, inflated into the home ad layout,
        // populated, and then it replaces whatever is in the fragmentAds placeholder.
        builder.forUnifiedNativeAd(nativeAd -> {
            this.nativeAd = nativeAd;
            FrameLayout adPlaceHolder = findViewById(R.id.fragmentAds);

            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                    .inflate(R.layout.view_ads_native_home, null);

            populateNativeAd(nativeAd, adView);

            adPlaceHolder.removeAllViews();
            adPlaceHolder.addView(adView);
        });

        // Video ads are set to start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder
                .withAdListener(new AdListener() {
                    // Load failures are ignored, so the placeholder keeps its earlier content.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Sends the session's favorite conversations to showConversations; onFinished shows the
     * generic error toast instead.
     */
    public void loadFavorites() {
        getSession().loadFavoriteConversations(new Callback<List<Conversation>>() {
            @Override
            public void onResult(List<Conversation> dataList) {
                showConversations(dataList);
            }

            @Override
            public void onFinished() {
                showToast(R.string.message_error);
            }
        });
    }

    /**
     * A non-empty list hides the empty view and shows the list. The first call builds the adapter
     * with the shared audio player, this listener and a linear layout manager; later calls only
     * swap the data and refresh. A null or empty list shows the empty view instead.
     */
    private void showConversations(List<Conversation> conversations) {
        if (conversations != null && conversations.size() != 0) {
            view_empty.setVisibility(View.GONE);
            listFavorite.setVisibility(View.VISIBLE);
            if (null == favoriteAdapter) {
                FavoriteAdapter adapter = new FavoriteAdapter(this);
                adapter.setConversations(conversations);
                adapter.setAudioPlayer(audioPlayer);
                adapter.setFavoriteListener(this);
                favoriteAdapter = adapter;
                listFavorite.setHasFixedSize(false);
                listFavorite.setLayoutManager(new LinearLayoutManager(this));
                listFavorite.setAdapter(favoriteAdapter);
            } else {
                favoriteAdapter.updateConversations(conversations);
                favoriteAdapter.notifyDataSetChanged();
            }
        } else {
            view_empty.setVisibility(View.VISIBLE);
            listFavorite.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the inflated ad view. It shows the media view for video ads, or else the first image.
     * It then registers each asset view, sets the text, hides any asset the ad lacks, and attaches
     * the ad last. Any exception stops population and is ignored.
     */
    public void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        try {
            VideoController vc = nativeAd.getVideoController();

            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });

            MediaView mediaView = adView.findViewById(R.id.ad_media);

            ImageView mainImageView = adView.findViewById(R.id.ad_image);

            // Only one of the media and image views stays visible; the image branch shows the
            // first image when there is one.
            if (vc.hasVideoContent()) {
                adView.setMediaView(mediaView);
                mainImageView.setVisibility(View.GONE);
            } else {
                adView.setImageView(mainImageView);
                mediaView.setVisibility(View.GONE);

                List<NativeAd.Image> images = nativeAd.getImages();
                if (images != null && images.size() > 0) {
                    mainImageView.setImageDrawable(images.get(0).getDrawable());
                }
            }

            // Every asset view is registered with the ad view before the texts are read back
            // through its getters below.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            // A missing icon is hidden with GONE; the price, store, rating and advertiser below
            // use INVISIBLE, so their space is kept.
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }

            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
            // Called after all views are registered and filled, so the ad is attached to a
            // complete view.
            adView.setNativeAd(nativeAd);
        } catch (Exception e) {

        }
    }
}
