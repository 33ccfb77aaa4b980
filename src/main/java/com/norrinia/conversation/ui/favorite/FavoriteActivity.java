/*
 * Shows the user's favorite conversations in a swipe-menu list, with a loading overlay, an
 * empty-state view and a tutorial overlay that stays until Done is pressed. initContent creates
 * one audio player, sets up the list and asks the session for favorites, and the result goes
 * through showConversations. On the first non-empty result, showConversations builds the adapter,
 * passes it the shared player and registers this activity as its listener. The adapter calls back
 * here: a delete removes the item through the session and then from the adapter's list, and a tap
 * loads the item's category and opens ConversationActivity.
 */
package com.norrinia.conversation.ui.favorite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.data.repo.Callback;
import app.util.PreferenceHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.common.FallbackMediaPlayer;
import com.norrinia.conversation.data.model.Category;
import com.norrinia.conversation.data.model.Conversation;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.conversation.ConversationActivity;
import com.norrinia.conversation.ui.favorite.adapter.FavoriteAdapter;
import com.norrinia.conversationenglish.R;
import com.squareup.picasso.Picasso;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.util.List;

public class FavoriteActivity extends BaseActivity implements FavoriteAdapter.FavoriteListener {
    @BindView(R.id.rvFavorite)
    SwipeMenuRecyclerView rvFavorite;
    @BindView(R.id.unitLoading)
    FrameLayout unitLoading;

    @BindView(R.id.view_empty)
    View viewEmpty;

    @BindView(R.id.view_tutorial)
    View viewTutorial;

    @BindView(R.id.img_tutorial)
    ImageView imgTutorial;
    @BindView(R.id.btn_done)
    Button btnTutorialDone;

    /**
     * Stays null until a non-empty favorites result arrives, which is why onItemDelete checks it.
     */
    FavoriteAdapter adapter;
    /**
     * Assigned only in initContent and handed to the adapter, so every row plays through this one
     * instance.
     */
    private FallbackMediaPlayer audioPlayer;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_favorite;
    }


    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Fills the @BindView fields through FavoriteActivity_ViewBinding, so code after this line
        // can use them.
        bindViews(ButterKnife.bind(this));
        setupToolbar(false);
    }


    @Override
    protected void onDestroy() {
        // The TTS engine is shut down before the player is stopped and released.
        if (audioPlayer != null) {
            audioPlayer.shutdownTts();
            audioPlayer.stopAndRelease(audioPlayer);
        }
        super.onDestroy();
    }

    public void onNavBackPressed(View view) {
        onBackPressed();
    }

    @Override
    protected void initContent() {
        super.initContent();

        audioPlayer = new FallbackMediaPlayer(this, "");
        audioPlayer.initTts(this);
        rvFavorite.setHasFixedSize(false);
        rvFavorite.setLayoutManager(new LinearLayoutManager(this));
        loadFavorites();
        // The flag is set only by onClickDoneTutorial, so the overlay returns on each visit until
        // Done has been pressed once.
        if (!PreferenceHelper.isShowTutorialFav(this)) {
            try {
                viewTutorial.setVisibility(View.VISIBLE);
                btnTutorialDone.setVisibility(View.VISIBLE);
                Picasso.get().load(R.drawable.home_5).into(imgTutorial);
            } catch (Exception e) {
                e.printStackTrace();
                viewTutorial.setVisibility(View.GONE);
            }


        } else {
            viewTutorial.setVisibility(View.GONE);
        }
    }

    @Override

    public void onItemDelete(Conversation conversation, int position) {
        // The local list changes only after the session reports a result, and onFinished shows an
        // error toast.
        getSession().removeFavorite(conversation, new Callback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                if (adapter != null) {
                    // The row's current index: the bind-time position is stale after an earlier delete.
                    int index = adapter.getConversations().indexOf(conversation);
                    // The removal is announced at the found index, and then all remaining rows are
                    // rebound so each captures its new position; with three rows, deleting index 1
                    // leaves two, and the range 0 to 1 is rebound.
                    adapter.notifyItemRemoved(index);
                    adapter.getConversations().remove(index);
                    adapter.notifyItemRangeChanged(0, adapter.getConversations().size());
                    // Deleting the last row switches to the empty view, as an empty load does.
                    if (adapter.getConversations().size() == 0) {
                        viewEmpty.setVisibility(View.VISIBLE);
                        rvFavorite.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFinished() {
                showToast(R.string.message_error);
            }
        });
    }

    @Override
    public void onItemClick(Conversation conversation) {

        getSession().loadCategory(conversation.getCatId(), new Callback<Category>() {
            @Override
            public void onResult(Category category) {
                // A category id of 0 is treated as not found and only shows an error toast.
                if (category.getId() != 0) {
                    startActivity(ConversationActivity.createIntent(FavoriteActivity.this, category, category.getLevel()));
                } else {
                    showToast(R.string.message_error);
                }
            }

            @Override
            public void onFinished() {
                showToast(R.string.message_error);
            }
        });

    }


    private void loadFavorites() {
        // The overlay stays until either callback runs, and both hide it.
        unitLoading.setVisibility(View.VISIBLE);
        getSession().loadFavoriteConversations(new Callback<List<Conversation>>() {
            @Override
            public void onResult(List<Conversation> conversations) {
                unitLoading.setVisibility(View.GONE);
                showConversations(conversations);
            }

            @Override
            public void onFinished() {
                unitLoading.setVisibility(View.GONE);
                showToast(R.string.message_error);
            }
        });

    }

    @OnClick(R.id.btn_done)
    protected void onClickDoneTutorial() {
        // Stores the flag so initContent skips the tutorial on later visits.
        PreferenceHelper.setShowTutorialFav(this, true);
        viewTutorial.setVisibility(View.GONE);
    }

    private void showConversations(List<Conversation> conversations) {
        // A null list and an empty list both lead to the empty view.
        if (conversations != null && conversations.size() != 0) {
            viewEmpty.setVisibility(View.GONE);
            rvFavorite.setVisibility(View.VISIBLE);
            // Later loads keep the same adapter and only swap its list.
            if (adapter == null) {
                adapter = new FavoriteAdapter(this);
                adapter.setConversations(conversations);
                adapter.setAudioPlayer(audioPlayer);
                adapter.setListener(this);
                rvFavorite.setAdapter(adapter);
            } else {
                adapter.updateConversations(conversations);
                adapter.notifyDataSetChanged();
            }
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            rvFavorite.setVisibility(View.GONE);
        }


    }

    /**
     * Builds an explicit intent with no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, FavoriteActivity.class);
    }
}
