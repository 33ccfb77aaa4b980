/*
 * Connects a PreviewConversationFragment to its inflated layout. The constructor fills the list,
 * the button container and the title, and routes the get-conversation and close buttons to their
 * handlers. unbind clears those fields and listeners and may run only once.
 */
package com.norrinia.conversation.ui._dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationenglish.R;

public class PreviewConversationFragment_ViewBinding implements Unbinder {
  private PreviewConversationFragment target;

  /**
   * Click views are kept so that unbind can remove their listeners. layout_get_conversation is a
   * separate field from btn_get_conversation, which is the view that receives taps.
   */
  private View getConversationView;

  private View closeView;

  public PreviewConversationFragment_ViewBinding(PreviewConversationFragment target, View source) {
    this.target = target;

    View view;
    target.listConversations = Utils.findRequiredViewAsType(source, R.id.listConversations, "field 'listConversations'", RecyclerView.class);
    target.layout_get_conversation = Utils.findRequiredViewAsType(source, R.id.layout_get_conversation, "field 'layout_get_conversation'", FrameLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_get_conversation, "method 'onClickGetConversation'");
    getConversationView = view;
    // Debouncing listeners drop taps that follow too quickly, which keeps a fast double tap from
    // starting ConversationActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetConversation();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    PreviewConversationFragment target = this.target;
    // A second call throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listConversations = null;
    target.layout_get_conversation = null;
    target.txtTitle = null;

    getConversationView.setOnClickListener(null);
    getConversationView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
