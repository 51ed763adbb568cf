/*
 * Stacks a ViewPager and a title TextView in one FrameLayout and keeps exactly one of them
 * showing, depending on whether the adapter has pages. A single observer instance, held in a
 * field, is registered on the adapter, so each notifyDataSetChanged re-runs the check.
 */
package com.brariro.android.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that shows a title instead while its adapter is empty.
 */
public class EmptyViewPager extends FrameLayout {
    private final ViewPager viewPager;
    private final TextView title;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showTitleWhenEmpty();
        }
    };

    public EmptyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(viewPager);
        addView(title);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Takes a resolved color value, not a resource id.
     */
    public void setColorToEmptyTitleAndSubtitle(int color) {
        title.setTextColor(color);
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(observer);
        // Runs the check at once, because the observer fires only on later changes; until
        // setAdapter is called, the title stays visible.
        showTitleWhenEmpty();
    }

    /**
     * Reached only after setAdapter has given the pager an adapter, either by this direct call or
     * through the observer it registers. The pager turns INVISIBLE rather than GONE, so it keeps
     * its measured size while empty.
     */
    private void showTitleWhenEmpty() {
        boolean empty = viewPager.getAdapter().getCount() == 0;
        title.setVisibility(empty ? View.VISIBLE : View.GONE);
        viewPager.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
    }
}
