/*
 * Base for the app's activities. onCreate places the subclass layout into a shared frame, creates
 * the billing client and, unless the product is bought, loads banner and interstitial ads.
 * Subclasses bind their views and pass the result to bindViews, which creates the session and then
 * runs initViews, initContent, initData and initListeners in that order. Back navigation plays a
 * slide animation and may show an interstitial, and each opened interstitial raises an ad counter
 * in the session prefs. A completed purchase of the product hides the ad container.
 */
package com.norrinia.conversation.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.core.shared.billing.BillingProcessor;
import app.core.shared.billing.PurchaseDetails;
import app.data.repo.LanguageRepository;
import app.util.AdsHelper;
import app.util.NetworkUtils;

import butterknife.BindView;
import butterknife.Unbinder;

import com.norrinia.conversation.nav.Nav;
import com.norrinia.conversation.ui._dialog.RatingDialog;
import com.norrinia.conversation.ui.home.HomeActivity;
import com.norrinia.conversationenglish.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends com.trello.rxlifecycle3.components.support.RxAppCompatActivity {

    @BindView(R.id.overlap_layout)
    View mOverLapLayout;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.layout_no_internet)
    View mLayoutNoInternet;

    @BindView(R.id.btn_try_again)
    View btnTryAgain;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.title_activity)
    TextView mTitleActivity;

    Unbinder unbinder;

    /**
     * Created lazily by getSession or by initActivity.
     */
    private LanguageRepository session;
    public Nav nav;

    /**
     * Read from resources in onCreate and shared by every instance. The billing listener compares
     * purchased ids against productId.
     */
    private static String productId;
    private static String licenseKey;
    private BillingProcessor billing;
    /**
     * True from onPause until the next onResume.
     */
    public boolean paused = false;
    private InterstitialAd interstitialAd;
    /**
     * When set to HomeActivity.class, back presses show no interstitial.
     */
    protected Class targetClass;

    private void loadInterstitialAd() {
        // nếu đã mua product thì ko hiện ad nữa
        if (billing == null || billing.isPurchased(productId)) {
            return;
        }
        AdsHelper.loadBanner(this, findViewById(R.id.lnAdmob));
        //Load interstitial ad
        interstitialAd = new InterstitialAd(BaseActivity.this);
        interstitialAd.setAdUnitId(BaseActivity.this.getString(R.string.interstitial_full_screen_ad));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        // First load of the interstitial; showInterstitialAd shows it later.
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Shows or hides this screen's banner (LearnActivity hides it).
     */
    protected void setShowAds(boolean showAds) {
        // Only false changes anything; passing true leaves the ad container as it is.
        if (!showAds) hideAdContainer();
    }

    private void hideAdContainer() {
        ViewGroup lnAdMob = findViewById(R.id.lnAdmob);
        if (lnAdMob != null) {
            lnAdMob.setVisibility(View.GONE);
        }
    }

    private void showInterstitialOnBack() {
        // An ad on back is considered only when the device is online and the target is not the
        // home screen. It is then shown only when randomInt(0, 9) returns more than 4.
        if (NetworkUtils.isConnected(this)
                && (targetClass == null || targetClass != HomeActivity.class)) {
            //user pressed back from activity or fragment except home
            if (AdsHelper.randomInt(0, 9) > 4) {
                showInterstitialAd();
            }
        }
    }

    public void showInterstitialAd() {
        if (billing == null || billing.isPurchased(productId)) {
            return;
        }
        // Starts a new load on every call, then shows the ad only if an earlier load has already
        // finished; an ad that is not loaded yet is skipped.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        if (interstitialAd != null){
            interstitialAd.loadAd(adRequest);
        }
        // Any exception while showing is dropped, and the screen carries on without an ad.
        try {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                // The listener is set again before each show. Closing the ad starts a reload for
                // the next show, and opening it raises the stored ad count by one.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        //sau khi ad đóng
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();
                        if (interstitialAd != null){
                            interstitialAd.loadAd(adRequest);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        getSession().getPrefs().setAdCount(getSession().getPrefs().getAdCount() + 1);

                    }

                });
                interstitialAd.show();
            }
        } catch (Exception ignored) {

        }
    }

    protected void showErrorMessage(){
        showToast(R.string.message_error);
    }

    public void showRatingDialog() {
        if (getSession().canShowRating()) {
            RatingDialog fragment = new RatingDialog(this, getSession());
            fragment.show();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        try {
            // Wraps the context with Calligraphy for its fonts. If wrapping throws, the plain
            // context is used instead.
            super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
        } catch (Exception e) {
            super.attachBaseContext(newBase);
        }
    }

    protected int getIntExtraOrMinusOne(String key) {
        // Returns -1 when there is no intent or no such extra; a stored value of -1 also comes
        // back as -1.
        return getIntent() != null && getIntent().getIntExtra(key, -1) != -1 ? getIntent().getIntExtra(key, -1) : -1;
    }

    protected String getStringExtraOrNull(String key) {
        return getIntent() != null && getIntent().getStringExtra(key) != null ? getIntent().getStringExtra(key) : null;
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected abstract int getLayoutResId();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the result first, and super sees only codes that billing did not handle.
        // This relies on billing having been created in onCreate.
        if (!billing.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first and closes the screen or pops the back stack; the slide animation and
        // the possible ad follow.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
        showInterstitialOnBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_base is the shared frame, and the subclass layout from getLayoutResId is
        // inflated into its stub. Subclasses therefore bind views only after super.onCreate.
        setContentView(R.layout.activity_base);
        // Read before getBilling, because the BillingProcessor takes licenseKey and
        // loadInterstitialAd checks productId.
        productId = getResources().getString(R.string.product_id);
        licenseKey = getResources().getString(R.string.license_key);
        ViewStub stub = findViewById(R.id.stub);
        stub.setLayoutResource(getLayoutResId());
        stub.inflate();
        getBilling();
        loadInterstitialAd();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // unbinder is null if bindViews was never called.
        if (unbinder != null) unbinder.unbind();
        if (billing != null) {
            billing.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        // Warns about a missing connection on every resume, before super.onResume.
        if (!NetworkUtils.isConnected(this)) {
            showLongToast(R.string.message_internet_problem);
        }
        super.onResume();
        paused = false;
    }

    public LanguageRepository getSession() {
        if (session == null) {
            // initSession(true) also replaces nav.
            initSession(true);
        }
        return session;
    }

    public BillingProcessor getBilling() {
        if (billing == null) {
            // Created once per activity. The listener hides the ad container and shows a toast
            // when the purchased id matches productId, ignoring case; the other callbacks do
            // nothing.
            billing = new BillingProcessor(this, licenseKey, new BillingProcessor.BillingListener() {
                @Override
                public void onProductPurchased(String productId, PurchaseDetails details) {
                    if (productId.equalsIgnoreCase(BaseActivity.productId)) {
                        hideAdContainer();
                        showToast(getResources().getString(R.string.string_app_purchased));
                    }
                }

                @Override
                public void onBillingInitialized() {

                }

                @Override
                public void onBillingError(int errorCode, Throwable error) {

                }

                @Override
                public void onPurchaseHistoryRestored() {

                }
            });
        }

        return billing;
    }

    public boolean isProductPurchased(){
        if(billing == null){
            billing = getBilling();
        }

        return billing.isPurchased(productId);
    }

    public void purchaseProduct() {
        if(billing == null){
            billing = getBilling();
        }

        billing.purchase(this, productId);
    }

    protected void bindViews(Unbinder unbinder) {
        // Always creates a session, unlike a direct call to initActivity with false.
        this.initActivity(unbinder, true);
    }

    protected void setupToolbar(boolean showToolbar) {
        if (showToolbar) {
            setSupportActionBar(mToolbar);
            // The up arrow calls onBackPressed, so toolbar back gets the same animation and ad
            // chance as the system back. onToolbarReady runs only when the toolbar is shown.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            mToolbar.setNavigationOnClickListener(v -> onBackPressed());

            onToolbarReady();
        } else {
            mToolbar.setVisibility(View.GONE);
        }
    }

    protected void onToolbarReady() {
    }

    protected void showToast(int stringId) {
        Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
    }

    protected void initActivity(Unbinder unbinder, boolean createSession) {
        // Stores the unbinder for onDestroy. The session exists before any hook runs, and the
        // hooks run in this fixed order.
        this.unbinder = unbinder;
        this.initSession(createSession);
        initViews();
        initContent();
        initData();
        initListeners();
    }

    protected void showLongToast(int stringId) {
        Toast.makeText(this, stringId, Toast.LENGTH_LONG).show();
    }

    protected void initSession(boolean createSession) {
        // With false, the current session is kept and only nav is recreated.
        if (createSession) {
            LanguageRepository repository = new LanguageRepository(this);
            repository.withLifecycle(this);
            session = repository;
        }
        nav = new Nav();
    }

    protected int getIntExtraOrDefault(String key, int defaultValue) {
        return getIntent().getIntExtra(key, defaultValue);
    }

    protected void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    protected void initViews() {
    }

    protected void initContent() {
    }

    protected void initData() {

    }

    protected void initListeners() {
    }

    /**
     * Convenient method for replacing a {@link Fragment} in the activity.
     *
     * @param activity      Activity
     * @param containerView A container where the fragment will be added
     * @param fragment      Fragment to be added
     */
    public void replaceFragment(androidx.fragment.app.FragmentActivity activity, int containerView, Fragment fragment, Bundle bundle) {
        // place the fragment into a ViewGroup
        try {
            androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // The tag is the simple class name, so a visible fragment of the same class blocks the
            // replace and the call does nothing.
            String fragmentTag = fragment.getClass().getSimpleName();

            Fragment parentFragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (parentFragment != null && parentFragment.isVisible()) {
                return;
            }

            if (bundle != null)
                fragment.setArguments(bundle);

            // Applies pending commits first so this replace goes on top of them.
            fragmentManager.executePendingTransactions();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.replace(containerView, fragment);
            // The back stack entry takes the tag, so back returns to the previous fragment.
            fragmentTransaction.addToBackStack(fragmentTag);
            fragmentTransaction.commit();
        } catch (Exception ignored) {

        }

    }

    public BaseActivity getActivity() {
        return this;
    }

}
