/*
 * Connects SearchActivity to its layout. The constructor looks up the required views into the
 * activity's fields and routes check changes of both language buttons to onChange, and unbind
 * undoes each of these steps. The two button views are kept so unbind can detach their listeners,
 * and a second unbind throws because the activity reference is already cleared.
 */
package com.norrinia.conversation.ui.search;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.norrinia.conversation.ui.base.BaseActivity_ViewBinding;
import com.norrinia.conversationenglish.R;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchActivity activity;

  private View languageView;
  private View mainLanguageView;

  public SearchActivity_ViewBinding(SearchActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    activity.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    activity.listSentences = Utils.findRequiredViewAsType(source, R.id.listSentences, "field 'listSentences'", RecyclerView.class);
    activity.layoutLoading = Utils.findRequiredView(source, R.id.layoutLoading, "field 'layoutLoading'");
    View view;
    // cb_language is both stored in a field and given a listener, while cb_main_language below
    // gets only a listener.
    view = Utils.findRequiredView(source, R.id.cb_language, "field 'cb_language' and method 'onChange'");
    activity.cb_language = Utils.castView(view, R.id.cb_language, "field 'cb_language'", RadioButton.class);
    languageView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        activity.onChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_main_language, "method 'onChange'");
    mainLanguageView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        activity.onChange(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference first is what makes a repeated unbind fail with the exception above.
    this.activity = null;

    activity.edtSearch = null;
    activity.listSentences = null;
    activity.layoutLoading = null;
    activity.cb_language = null;

    ((CompoundButton) languageView).setOnCheckedChangeListener(null);
    languageView = null;
    ((CompoundButton) mainLanguageView).setOnCheckedChangeListener(null);
    mainLanguageView = null;

    super.unbind();
  }
}
