/*
 * Supplies ViewPager pages, one TutorialView per image resource id in the list. Each page view is
 * added to the container when created, serves as its own page key, and is removed on destroy.
 */
package com.norrinia.conversation.ui.home.tutorial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.norrinia.conversation.ui.home.viewholder.TutorialView;

import java.util.List;

public class TutorialPagerAdapter extends PagerAdapter {
    private List<Integer> imageResIds;

    public TutorialPagerAdapter(Context context, List<Integer> imageResIds) {
        this.imageResIds = imageResIds;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // position is used directly as a list index, so it must stay below getCount.
        TutorialView view = new TutorialView(container.getContext(), imageResIds.get(position));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of an error.
        return imageResIds == null ? 0 : imageResIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
}
