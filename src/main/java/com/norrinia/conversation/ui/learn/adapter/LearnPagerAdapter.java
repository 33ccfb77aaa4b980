/*
 * Supplies the pages of a ViewPager lesson, where every position except the final one becomes a
 * LearnView for the conversation at that index and the final one becomes a FinishView. The
 * activity, list, style index and category come from the constructor, while the player, voice
 * folder, translation API, lifecycle provider and both listeners come from chained setters.
 * instantiateItem reads those fields when it builds a page, so the setters must run before the
 * pager asks for pages. Each page's own view is the key object handed to the pager, which
 * isViewFromObject and destroyItem depend on. Page clicks pass through a wrapper that resolves the
 * conversation by position in the shared list before reaching the outer listener.
 */
package com.norrinia.conversation.ui.learn.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.data.repo.TranslationApi;
import app.util.PermissionHelper;

import com.norrinia.conversation.common.ConversationPlayer;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.learn.viewhodel.FinishView;
import com.norrinia.conversation.ui.learn.viewhodel.LearnView;

import java.util.List;

public class LearnPagerAdapter extends PagerAdapter {

    /**
     * Passed unchanged to both page types, where the values 1, 2 and 3 choose the drawable set;
     * the constructor always overwrites the default.
     */
    private int styleIndex = 1;
    private BaseActivity activity;
    /**
     * Held by reference, so favorite toggles made from pages change the caller's list items too.
     */
    private List<Conversation> conversations;
    private ConversationPlayer audioPlayer;
    private TranslationApi translationApi;
    private LearnView.LearnListener learnListener;
    private FinishView.FinishListener finishListener;
    private String voiceFolder;
    private Category category;
    private com.trello.rxlifecycle3.components.support.RxAppCompatActivity lifecycleProvider;

    public LearnPagerAdapter(BaseActivity activity, List<Conversation> conversations, int styleIndex, Category category) {
        this.activity = activity;
        this.conversations = conversations;
        this.styleIndex = styleIndex;
        this.category = category;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages, so instantiateItem is never reached and its list
        // lookups cannot run on a null list.
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This works because instantiateItem returns the view it added rather than a separate key
        // object.
        return view == object;
    }

    /**
     * Returns the same list instance, so callers see favorite changes that pages have made.
     */
    public List<Conversation> getConversations() {
        return conversations;
    }

    /**
     * Each setter stores one value and returns the adapter so calls chain, and only pages built
     * afterwards receive the stored value.
     */
    public LearnPagerAdapter setAudioPlayer(ConversationPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
        return this;
    }

    public LearnPagerAdapter setVoiceFolder(String voiceFolder) {
        this.voiceFolder = voiceFolder;
        return this;
    }

    public LearnPagerAdapter setLearnListener(LearnView.LearnListener learnListener) {
        this.learnListener = learnListener;
        return this;
    }

    public LearnPagerAdapter setTranslationApi(TranslationApi translationApi) {
        this.translationApi = translationApi;
        return this;
    }

    public LearnPagerAdapter setFinishListener(FinishView.FinishListener finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    public LearnPagerAdapter setLifecycleProvider(com.trello.rxlifecycle3.components.support.RxAppCompatActivity lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
        return this;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The last page shows the finish screen instead of a conversation
        if (position == getCount() - 1) {
            // For a list of 4, getCount is 4: positions 0 to 2 build LearnViews for items 0 to 2,
            // and position 3 builds this finish page.
            FinishView view = new FinishView(activity, styleIndex);
            view.setListener(finishListener);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The page must be added to the container here, because destroyItem later removes the
            // same object from it.
            container.addView(view);
            return view;
        } else {
            // audioPlayer, category, voiceFolder, translationApi and lifecycleProvider are read when the
            // page is built, so setting them later does not reach pages that already exist.
            FrameLayout layout = new LearnView(activity,
                    conversations.get(position),
                    audioPlayer,
                    category,
                    voiceFolder,
                    styleIndex).setPosition(position)
                    .setLifecycleProvider(lifecycleProvider)
                    .setTranslationApi(translationApi).setLearnListener(new LearnView.LearnListener() {
                        @Override
                        public void onFavorite(Conversation conversation) {
                            // The position captured from instantiateItem is used instead of the
                            // argument, and the model is toggled before the outer listener is
                            // told. The checkbox has already flipped itself on the click, so the
                            // model follows the box.
                            conversations.get(position).toggleFavorite();
                            if (learnListener != null) {
                                learnListener.onFavorite(conversations.get(position));
                            }
                        }

                        @Override
                        public void onTranslate(Conversation conversation) {
                            if (learnListener != null) {
                                // The conversation is looked up by the captured position, the same
                                // way as for favorites.
                                learnListener.onTranslate(conversations.get(position));
                            }
                        }

                        @Override
                        public boolean canProceed() {
                            // With no outer listener this returns false, so the page's record and
                            // speak taps reach onUnavailable, which then does nothing.
                            return learnListener != null && learnListener.canProceed();
                        }

                        @Override
                        public void onUnavailable() {
                            if (learnListener != null) {
                                learnListener.onUnavailable();
                            }
                        }
                    });
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(layout);
            return layout;
        }
    }

    public LearnPagerAdapter setPermissionHelper(PermissionHelper helper) {
        return this;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast holds because every object returned by instantiateItem is the View it added.
        container.removeView((View) object);
    }
}
