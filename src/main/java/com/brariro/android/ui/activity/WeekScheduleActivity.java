/*
 * Shows a week of terms for a reservable, with one tab and one page per sport. initState copies
 * the intent's reservable into a WeekReservable dated today, and week changes go through the
 * presenter with that same object. setSports then fills the pager and selects a page. A second
 * presenter, WeekTermsPresenter, is attached to this view and receives term taps. showDaySchedule
 * opens the day screen at a tapped term's start.
 */
package com.brariro.android.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.brariro.android.databinding.ActivityWeekScheduleBinding;
import com.brariro.android.entity.base.Reservable;
import com.brariro.android.entity.base.WeekReservable;
import com.brariro.android.entity.schedules.week.TabSport;
import com.brariro.android.entity.schedules.week.WeekTimelineEntity;
import com.brariro.android.liftgym.R;
import com.brariro.android.presenter.WeekSchedulePresenter;
import com.brariro.android.presenter.WeekTermsPresenter;
import com.brariro.android.ui.activity.base.BaseActivity;
import com.brariro.android.ui.adapter.pager.SportPagerAdapter;
import com.brariro.android.utils.format.DateFormatter;
import com.brariro.android.view.WeekScheduleView;
import com.jakewharton.rxbinding.support.design.widget.RxTabLayout;

import org.parceler.Parcels;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class WeekScheduleActivity extends BaseActivity<WeekSchedulePresenter, ActivityWeekScheduleBinding> implements WeekScheduleView {

    @Inject
    WeekSchedulePresenter weekSchedulePresenter;

    @Inject
    WeekTermsPresenter weekTermsPresenter;

    private final SportPagerAdapter sportPagerAdapter = new SportPagerAdapter();
    /**
     * Holds the id, name and shown date. The presenter's week and date handlers receive this
     * object, and setSports and showCalendar read its date.
     */
    private WeekReservable weekReservable;

    @Override
    protected void initState(@Nullable Bundle state) {
        super.initState(state);
        weekReservable = weekReservableOn(Parcels.unwrap(getIntent().getParcelableExtra("reservable")), new Date());
    }

    /**
     * Builds a new WeekReservable instead of changing the argument. Only id and name are copied,
     * so any other fields of the given reservable are left behind.
     */
    private static WeekReservable weekReservableOn(Reservable reservable, Date date) {
        WeekReservable weekReservable = new WeekReservable();
        weekReservable.id = reservable.id;
        weekReservable.name = reservable.name;
        weekReservable.date = date;
        return weekReservable;
    }

    @Override
    public void initInjector() {
        activityComponent.inject(this);
        presenter = weekSchedulePresenter;
        presenter.attachView(this);
        // Both presenters share this view. Only the week presenter is stored in presenter, so
        // BaseActivity's lifecycle calls reach only that one.
        weekTermsPresenter.attachView(this);
    }

    @Override
    public void initViews() {
        setTitle(weekReservable.name);
        binding.sports.setTitle(getString(R.string.schedule_no_terms));
        binding.sports.setAdapter(sportPagerAdapter);
        binding.sportTabs.setupWithViewPager(binding.sports.getViewPager());
        // A selected tab is reported to the presenter by its position. The tabs and the pager stay
        // in step through setupWithViewPager.
        RxTabLayout.selections(binding.sportTabs).subscribe(tab -> presenter.handlePageSelection(tab.getPosition()));
        sportPagerAdapter.getTermClickObservable().subscribe(weekTermsPresenter::handleTermSelection);
        binding.previous.setOnClickListener(view -> presenter.handleChangeWeekClick(weekReservable, -1));
        binding.next.setOnClickListener(view -> {
            // When the presenter returns false for a step forward, the days-ahead info message is
            // shown instead.
            if (!presenter.handleChangeWeekClick(weekReservable, 1)) presenter.handleInfoClick();
        });
        binding.week.setOnClickListener(view -> presenter.handleCalendarClick());
        binding.info.setOnClickListener(view -> presenter.handleInfoClick());
    }

    @Override
    protected void load() {
        super.load();
        presenter.loadWeekTimeLine(weekReservable);
    }

    @Override
    public void setSports(List<WeekTimelineEntity> sports, int selectedPage) {
        binding.week.setText(DateFormatter.format(weekReservable.date));
        // The days-ahead info is shown again each time the presenter reports the loaded week as
        // too many days ahead.
        if (presenter.isTooManyDaysAhead()) presenter.handleInfoClick();
        sportPagerAdapter.setItems(sports);
        // Set after setItems so the selected page already exists. selectedPage comes from the
        // presenter.
        binding.sports.getViewPager().setCurrentItem(selectedPage);
    }

    @Override
    public void showCalendar() {
        navigator.showDatePickerDialog(weekReservable.date).getDate()
                .subscribe(calendar -> presenter.handleDateUpdate(weekReservable, calendar));
    }

    @Override
    public void showDaysAheadInfo(int days) {
        showLongMessage(getString(R.string.schedule_days_ahead_info, days));
    }

    @Override
    public void showDaySchedule(TabSport term) {
        // The day screen gets a copy dated at the term's start, so it opens on that term's day.
        // The preventFilter extra is passed on, and is false when absent.
        navigator.navigateToDaySchedule(weekReservableOn(weekReservable, term.start), getIntent().getBooleanExtra("preventFilter", false));
    }

    @Override
    protected ActivityWeekScheduleBinding getViewBinding() {
        return ActivityWeekScheduleBinding.inflate(getLayoutInflater());
    }
}
