/*
 * Builds a scrolling list of terms for each sport in place of the default page. Taps from every
 * page's TermsAdapter go into a single TabSport stream, and the tab titles are the sports' names.
 */
package com.brariro.android.ui.adapter.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brariro.android.entity.schedules.week.TabSport;
import com.brariro.android.entity.schedules.week.WeekTimelineEntity;
import com.brariro.android.ui.adapter.TermsAdapter;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * One page of terms per sport; a tap on a term emits it.
 */
public class SportPagerAdapter extends ItemPagerAdapter<WeekTimelineEntity> {
    private final PublishSubject<TabSport> termClicks = PublishSubject.create();

    public Observable<TabSport> getTermClickObservable() {
        return termClicks;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getItems().get(position).name;
    }

    @Override
    protected View page(ViewGroup container, WeekTimelineEntity sport) {
        TermsAdapter<TabSport> terms = new TermsAdapter<>();
        terms.setTerms(sport.terms);
        // Each page gets a new adapter and subscription. Its taps reach termClicks, which lives as
        // long as this adapter.
        terms.getClickObservable().subscribe(termClicks::onNext);
        RecyclerView page = new RecyclerView(container.getContext());
        page.setLayoutManager(new LinearLayoutManager(container.getContext()));
        page.setAdapter(terms);
        // Added by hand, because this override skips the default page that attaches itself while
        // inflating.
        container.addView(page);
        return page;
    }
}
