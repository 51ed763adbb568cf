/*
 * Wraps a RecyclerView in a FrameLayout with a centred TextView laid over it, and forwards the
 * layout manager and adapter to the inner list. The title starts hidden and is updated only from
 * the adapter's onChanged callback. So it reflects emptiness only after a full
 * notifyDataSetChanged; item-range notifications leave it as it was, and the list stays visible
 * underneath.
 */
package com.brariro.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows a title once its adapter's data turns out empty.
 */
public class EmptyRecyclerView extends FrameLayout {

    private final RecyclerView recyclerView;
    private final TextView title;

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setVisibility(GONE);
        addView(recyclerView);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Takes a color resource id and resolves it against this view's context.
     */
    public void setTitleColor(@ColorRes int color) {
        title.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                title.setVisibility(adapter.getItemCount() == 0 ? VISIBLE : GONE);
            }
        });
    }
}
