/*
 * Base pager adapter that builds one page per item with page(). By default page() inflates a
 * home_pager_item into the container, lets the subclass fill it through bind, and makes a tap emit
 * the item. Subclasses override bind to fill that default page, or page to build a different view.
 */
package com.brariro.android.ui.adapter.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.brariro.android.databinding.HomePagerItemBinding;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * One page per item, by default a home_pager_item; a tap on such a page emits its item.
 */
public abstract class ItemPagerAdapter<T> extends PagerAdapter {
    private final PublishSubject<T> clicks = PublishSubject.create();
    private List<T> items = new ArrayList<>();

    protected void bind(HomePagerItemBinding item, T entity) {
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // A null list becomes an empty one, so getCount returns zero.
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public Observable<T> getClickObservable() {
        return clicks;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return page(container, items.get(position));
    }

    protected View page(ViewGroup container, T entity) {
        // The page is attached to the container while inflating, since instantiateItem must add
        // it. The root view is also the key that isViewFromObject compares.
        HomePagerItemBinding item = HomePagerItemBinding.inflate(LayoutInflater.from(container.getContext()), container, true);
        bind(item, entity);
        item.getRoot().setOnClickListener(view -> clicks.onNext(entity));
        return item.getRoot();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key returned by instantiateItem is the page view itself, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    // Pages are rebuilt after every setItems.
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
