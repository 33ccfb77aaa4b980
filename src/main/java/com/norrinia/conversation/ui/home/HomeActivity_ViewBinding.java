/*
 * Connects HomeActivity to its inflated layout. The constructor looks up each required view under
 * the source root, writes the typed ones into the activity's fields, and attaches debounced click
 * listeners that forward taps to the activity's handler methods. The base class binding runs first
 * and its unbind runs last, so the parent's views are bound before this class's views and released
 * after them. Views that only carry a listener are kept in private fields of this object, because
 * unbind needs them to detach those listeners. The constructor must run before unbind, and unbind
 * may run only once; a second call throws.
 */
package com.norrinia.conversation.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationenglish.R;

public class HomeActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set in the constructor and cleared at the start of unbind. A null value is how unbind tells
     * that the bindings were already released.
     */
    private HomeActivity target;

    /**
     * These eighteen fields hold clickable views only so that unbind can remove their listeners
     * later. Sixteen of them are bound for a click method alone and are not written to any
     * activity field here.
     */
    private View viewBtnDone;
    private View viewBtnNext;
    private View viewUnitOne;
    private View viewUnitTwo;
    private View viewUnitThree;
    private View viewBtnClose;
    private View viewBtnMenu;
    private View viewMenuAbout;
    private View viewMenuFavorite;
    private View viewMenuLanguage;
    private View viewMenuShareThisApp;
    private View viewMenuRemoveAds;
    private View viewAllPhrasebook;
    private View viewOurProduct;
    private View viewSearchPhrasebook;
    private View viewBtnRight;
    private View viewPlayVideo;
    private View viewFavoriteVideo;

    /**
     * target is final so the anonymous listeners below can capture it. A missing id or a wrong
     * view type throws while this binding is being built, so a layout that drops one of these ids
     * fails as soon as the binding is created, not on the first tap.
     */
    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        // Must stay first: Java requires it, and it binds the views the base activity declares
        // before this class adds its own.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType looks up the id and casts to the given class. The quoted text
        // only feeds the exception message when the view is absent or of another type.
        target.listFavorite = Utils.findRequiredViewAsType(source, R.id.listFavorite, "field 'listFavorite'", RecyclerView.class);
        // Plain findRequiredView returns a View with no type check, so any widget under this id is
        // accepted.
        target.view_empty = Utils.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
        target.layoutMenu = Utils.findRequiredView(source, R.id.layoutMenu, "field 'layoutMenu'");
        target.txtTitlePhrase = Utils.findRequiredViewAsType(source, R.id.txt_title_phrase, "field 'txtTitlePhrase'", TextView.class);
        target.imgPhrase = Utils.findRequiredViewAsType(source, R.id.img_icon_phrase, "field 'imgPhrase'", ImageView.class);
        target.imgOurProduct = Utils.findRequiredViewAsType(source, R.id.img_our_product, "field 'imgOurProduct'", ImageView.class);
        target.imgUnit1 = Utils.findRequiredViewAsType(source, R.id.imgUnit1, "field 'imgUnit1'", ImageView.class);
        target.imgUnit2 = Utils.findRequiredViewAsType(source, R.id.imgUnit2, "field 'imgUnit2'", ImageView.class);
        target.imgUnit3 = Utils.findRequiredViewAsType(source, R.id.imgUnit3, "field 'imgUnit3'", ImageView.class);
        // The id view_our_product_home is distinct from view_our_product, which is bound further
        // down for clicks. This one is the container and is cast to LinearLayout.
        target.layoutProduct = Utils.findRequiredViewAsType(source, R.id.view_our_product_home, "field 'layoutProduct'", LinearLayout.class);
        target.layout_phrase = Utils.findRequiredView(source, R.id.layout_phrase, "field 'layout_phrase'");
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.viewTutorial = Utils.findRequiredView(source, R.id.view_tutorial, "field 'viewTutorial'");
        // One lookup serves both the btnDone field and the onClickDoneTutorial listener, which is
        // why the description names both a field and a method.
        View btnDone = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onClickDoneTutorial'");
        // castView checks the view already found against Button and throws, naming the same id, if
        // the layout puts another widget type there.
        target.btnDone = Utils.castView(btnDone, R.id.btn_done, "field 'btnDone'", Button.class);
        viewBtnDone = btnDone;
        // DebouncingOnClickListener ignores a click that lands before the main thread has
        // re-enabled clicks after the previous one. A rapid double tap therefore normally reaches
        // the handler once.
        btnDone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDoneTutorial();
            }
        });
        View btnNext = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClickNextTutorial'");
        target.btnNext = Utils.castView(btnNext, R.id.btn_next, "field 'btnNext'", Button.class);
        viewBtnNext = btnNext;
        btnNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNextTutorial();
            }
        });
        // Bound for its click only: the description names just the method, and nothing is written
        // to the activity.
        View unitOne = Utils.findRequiredView(source, R.id.unitOne, "method 'onClick'");
        viewUnitOne = unitOne;
        unitOne.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on because ten different views share onClick, and the
                // activity has to tell them apart from v.
                target.onClick(v);
            }
        });
        View unitTwo = Utils.findRequiredView(source, R.id.unitTwo, "method 'onClick'");
        viewUnitTwo = unitTwo;
        unitTwo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View unitThree = Utils.findRequiredView(source, R.id.unitThree, "method 'onClick'");
        viewUnitThree = unitThree;
        unitThree.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View btnClose = Utils.findRequiredView(source, R.id.btnClose, "method 'onClick'");
        viewBtnClose = btnClose;
        btnClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View btnMenu = Utils.findRequiredView(source, R.id.btnMenu, "method 'onClick'");
        viewBtnMenu = btnMenu;
        btnMenu.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View menuAbout = Utils.findRequiredView(source, R.id.menu_about, "method 'onClick'");
        viewMenuAbout = menuAbout;
        menuAbout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View menuFavorite = Utils.findRequiredView(source, R.id.menu_favorite, "method 'onClick'");
        viewMenuFavorite = menuFavorite;
        menuFavorite.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View menuLanguage = Utils.findRequiredView(source, R.id.menu_language, "method 'onClick'");
        viewMenuLanguage = menuLanguage;
        menuLanguage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View menuShareThisApp = Utils.findRequiredView(source, R.id.menu_share_this_app, "method 'onClick'");
        viewMenuShareThisApp = menuShareThisApp;
        menuShareThisApp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View menuRemoveAds = Utils.findRequiredView(source, R.id.menu_remove_ads, "method 'onClick'");
        viewMenuRemoveAds = menuRemoveAds;
        menuRemoveAds.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here on each view has its own no-argument handler, so the clicked view is not
        // forwarded.
        View allPhrasebook = Utils.findRequiredView(source, R.id.view_all_phrasebook, "method 'onClickViewAllPhrasebook'");
        viewAllPhrasebook = allPhrasebook;
        allPhrasebook.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickViewAllPhrasebook();
            }
        });
        View ourProduct = Utils.findRequiredView(source, R.id.view_our_product, "method 'onClickViewOurproduct'");
        viewOurProduct = ourProduct;
        ourProduct.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickViewOurproduct();
            }
        });
        View searchPhrasebook = Utils.findRequiredView(source, R.id.view_search_phrasebook, "method 'onClickViewSearch'");
        viewSearchPhrasebook = searchPhrasebook;
        searchPhrasebook.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickViewSearch();
            }
        });
        View btnRight = Utils.findRequiredView(source, R.id.btnRight, "method 'onClickBtnRight'");
        viewBtnRight = btnRight;
        btnRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtnRight();
            }
        });
        View playVideo = Utils.findRequiredView(source, R.id.playVideo, "method 'onClickViewVideo'");
        viewPlayVideo = playVideo;
        playVideo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickViewVideo();
            }
        });
        View favoriteVideo = Utils.findRequiredView(source, R.id.favoriteVideo, "method 'onClickViewFavoriteVideo'");
        viewFavoriteVideo = favoriteVideo;
        favoriteVideo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickViewFavoriteVideo();
            }
        });
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before anything else, so the binding reads as released even if a later step
            // throws.
            this.target = null;
            // Only the fifteen fields the constructor wrote are nulled. Views bound for a handler
            // alone have no activity field to clear.
            target.listFavorite = null;
            target.view_empty = null;
            target.layoutMenu = null;
            target.txtTitlePhrase = null;
            target.imgPhrase = null;
            target.imgOurProduct = null;
            target.imgUnit1 = null;
            target.imgUnit2 = null;
            target.imgUnit3 = null;
            target.layoutProduct = null;
            target.layout_phrase = null;
            target.viewPager = null;
            target.viewTutorial = null;
            target.btnDone = null;
            target.btnNext = null;

            // Removing the listener cuts the link from the view back to the activity through the
            // captured target. The reference held here is dropped afterwards.
            this.viewBtnDone.setOnClickListener(null);
            this.viewBtnDone = null;

            this.viewBtnNext.setOnClickListener(null);
            this.viewBtnNext = null;

            this.viewUnitOne.setOnClickListener(null);
            this.viewUnitOne = null;

            this.viewUnitTwo.setOnClickListener(null);
            this.viewUnitTwo = null;

            this.viewUnitThree.setOnClickListener(null);
            this.viewUnitThree = null;

            this.viewBtnClose.setOnClickListener(null);
            this.viewBtnClose = null;

            this.viewBtnMenu.setOnClickListener(null);
            this.viewBtnMenu = null;

            this.viewMenuAbout.setOnClickListener(null);
            this.viewMenuAbout = null;

            this.viewMenuFavorite.setOnClickListener(null);
            this.viewMenuFavorite = null;

            this.viewMenuLanguage.setOnClickListener(null);
            this.viewMenuLanguage = null;

            this.viewMenuShareThisApp.setOnClickListener(null);
            this.viewMenuShareThisApp = null;

            this.viewMenuRemoveAds.setOnClickListener(null);
            this.viewMenuRemoveAds = null;

            this.viewAllPhrasebook.setOnClickListener(null);
            this.viewAllPhrasebook = null;

            this.viewOurProduct.setOnClickListener(null);
            this.viewOurProduct = null;

            this.viewSearchPhrasebook.setOnClickListener(null);
            this.viewSearchPhrasebook = null;

            this.viewBtnRight.setOnClickListener(null);
            this.viewBtnRight = null;

            this.viewPlayVideo.setOnClickListener(null);
            this.viewPlayVideo = null;

            this.viewFavoriteVideo.setOnClickListener(null);
            this.viewFavoriteVideo = null;
        }
        // Runs after this class's cleanup. It is never reached when the bindings were already
        // cleared, because the throw exits first.
        super.unbind();
    }
}
