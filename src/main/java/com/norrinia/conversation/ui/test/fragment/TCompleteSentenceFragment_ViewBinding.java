/*
 * Connects TCompleteSentenceFragment to its inflated layout. The constructor finds each required
 * view by id, casts it into the fragment's fields, and attaches click listeners that forward to
 * onRadioButtonClicked or onCheck. Views that carry listeners are kept in fields so unbind can
 * detach them later. unbind may run only once per instance; it nulls the fragment's view fields
 * and removes every listener the constructor attached.
 */
package com.norrinia.conversation.ui.test.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinia.conversationenglish.R;

public class TCompleteSentenceFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks bindings that were already released.
   */
  private TCompleteSentenceFragment target;

  /**
   * radio1View to radio4View and checkButtonView exist only so unbind can remove their listeners.
   */
  private View radio1View;

  private View radio2View;

  private View radio3View;

  private View radio4View;

  private View checkButtonView;

  public TCompleteSentenceFragment_ViewBinding(final TCompleteSentenceFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType raises an error naming the field from the description string if the
    // id is missing or the view has another type.
    target.layoutCheck = Utils.findRequiredViewAsType(source, R.id.layout_check, "field 'layoutCheck'", FrameLayout.class);
    target.txtWord = Utils.findRequiredViewAsType(source, R.id.txtWord, "field 'txtWord'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup1, "field 'radioGroup'", RadioGroup.class);
    // Field radio1 is bound to R.id.radio0; the numbering is offset by one for all four buttons.
    view = Utils.findRequiredView(source, R.id.radio0, "field 'radio1' and method 'onRadioButtonClicked'");
    target.radio1 = Utils.castView(view, R.id.radio0, "field 'radio1'", RadioButton.class);
    radio1View = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to RadioButton to match the handler's parameter type.
        target.onRadioButtonClicked(Utils.castParam(p0, "doClick", 0, "onRadioButtonClicked", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.radio1, "field 'radio2' and method 'onRadioButtonClicked'");
    target.radio2 = Utils.castView(view, R.id.radio1, "field 'radio2'", RadioButton.class);
    radio2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioButtonClicked(Utils.castParam(p0, "doClick", 0, "onRadioButtonClicked", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.radio2, "field 'radio3' and method 'onRadioButtonClicked'");
    target.radio3 = Utils.castView(view, R.id.radio2, "field 'radio3'", RadioButton.class);
    radio3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioButtonClicked(Utils.castParam(p0, "doClick", 0, "onRadioButtonClicked", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.radio3, "field 'radio4' and method 'onRadioButtonClicked'");
    target.radio4 = Utils.castView(view, R.id.radio3, "field 'radio4'", RadioButton.class);
    radio4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadioButtonClicked(Utils.castParam(p0, "doClick", 0, "onRadioButtonClicked", 0, RadioButton.class));
      }
    });
    // The check button is not stored in a fragment field; only its click is routed to onCheck.
    view = Utils.findRequiredView(source, R.id.btn_check, "method 'onCheck'");
    checkButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck();
      }
    });
  }

  @Override
  public void unbind() {
    TCompleteSentenceFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no references to the old views.
    target.layoutCheck = null;
    target.txtWord = null;
    target.radioGroup = null;
    target.radio1 = null;
    target.radio2 = null;
    target.radio3 = null;
    target.radio4 = null;

    // Listeners are removed from the saved views so they no longer call into the fragment.
    radio1View.setOnClickListener(null);
    radio1View = null;
    radio2View.setOnClickListener(null);
    radio2View = null;
    radio3View.setOnClickListener(null);
    radio3View = null;
    radio4View.setOnClickListener(null);
    radio4View = null;
    checkButtonView.setOnClickListener(null);
    checkButtonView = null;
  }
}
