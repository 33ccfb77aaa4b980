/*
 * Fills a DownloadFragment's progress text and conversation list from an inflated layout and
 * clears them in unbind. There are no click handlers, so only the two fields are tracked, and a
 * second unbind throws.
 */
package com.norrinia.conversation.ui._dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinia.conversationenglish.R;

public class DownloadFragment_ViewBinding implements Unbinder {
  private DownloadFragment target;

  public DownloadFragment_ViewBinding(DownloadFragment target, View source) {
    this.target = target;

    // Both ids are required, so a missing one stops binding with an exception.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", TextView.class);
    target.listConversations = Utils.findRequiredViewAsType(source, R.id.listConversations, "field 'listConversations'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DownloadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.listConversations = null;
  }
}
