// Stand-in for swipemenu-recyclerview (com.tubb.smrv): the list that holds swipe-menu rows. Here it
// is a plain RecyclerView; each row's SwipeHorizontalMenuLayout handles its own swipe.
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeMenuRecyclerView extends RecyclerView {
    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
