/*
 * Shows one day's terms of a reservable in a list and lets the user move between days. The
 * reservable comes from the intent, and one Calendar holds the shown day. The previous and next
 * buttons, the date picker and load all change or read that Calendar, then ask the presenter for
 * that day's timeline. The presenter answers through setTerms, which refreshes the date label and
 * the list.
 */
package com.brariro.android.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brariro.android.databinding.ActivityDayScheduleBinding;
import com.brariro.android.entity.base.Reservable;
import com.brariro.android.entity.base.WeekReservable;
import com.brariro.android.entity.schedules.day.DayTimelineEntity;
import com.brariro.android.liftgym.R;
import com.brariro.android.presenter.impl.DaySchedulePresenterImpl;
import com.brariro.android.ui.activity.base.BaseActivity;
import com.brariro.android.ui.adapter.TermsAdapter;
import com.brariro.android.utils.format.DateFormatter;
import com.brariro.android.view.DayScheduleView;

import org.parceler.Parcels;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class DayScheduleActivity extends BaseActivity<DaySchedulePresenterImpl, ActivityDayScheduleBinding> implements DayScheduleView {

    @Inject
    DaySchedulePresenterImpl daySchedulePresenter;

    private final TermsAdapter<DayTimelineEntity> termsAdapter = new TermsAdapter<>();
    /**
     * Starts at the current moment and is moved only by initState, changeDay and a picked date.
     */
    private final Calendar day = Calendar.getInstance();
    private Reservable reservable;

    @Override
    protected void initState(@Nullable Bundle state) {
        super.initState(state);
        // BaseActivity runs initState before initViews, so the reservable is set before its name
        // becomes the title.
        reservable = Parcels.unwrap(getIntent().getParcelableExtra("reservable"));
        // Only a WeekReservable carries a date, and any other reservable keeps today. Example:
        // opened for a week term starting on a Friday, the screen opens on that Friday.
        if (reservable instanceof WeekReservable) day.setTime(((WeekReservable) reservable).date);
    }

    @Override
    public void initInjector() {
        activityComponent.inject(this);
        presenter = daySchedulePresenter;
        presenter.attachView(this);
    }

    @Override
    public void initViews() {
        setTitle(reservable.name);
        binding.terms.setTitle(getString(R.string.schedule_no_terms));
        binding.terms.setLayoutManager(new LinearLayoutManager(this));
        binding.terms.setAdapter(termsAdapter);
        binding.previous.setOnClickListener(view -> changeDay(-1));
        binding.next.setOnClickListener(view -> changeDay(1));
        // The dialog opens on the shown day. A picked day replaces it and the timeline is
        // reloaded; the label updates when setTerms arrives.
        binding.date.setOnClickListener(view -> navigator.showDatePickerDialog(day.getTime()).getDate().subscribe(picked -> {
            day.setTime(picked.getTime());
            presenter.loadDayTimeLine(reservable, day);
        }));
    }

    private void changeDay(int change) {
        // Calendar.add rolls across month and year ends, so one day back from 1 March gives the
        // last day of February.
        day.add(Calendar.DAY_OF_MONTH, change);
        presenter.loadDayTimeLine(reservable, day);
    }

    @Override
    protected void load() {
        super.load();
        binding.date.setText(DateFormatter.format(day.getTime()));
        presenter.loadDayTimeLine(reservable, day);
    }

    @Override
    public void setTerms(List<DayTimelineEntity> terms) {
        // The label is also set here, not only in load. A button or picker change reaches the
        // screen only through this callback, so without it the label would stay on the old day.
        binding.date.setText(DateFormatter.format(day.getTime()));
        termsAdapter.setTerms(terms);
    }

    @Override
    protected ActivityDayScheduleBinding getViewBinding() {
        return ActivityDayScheduleBinding.inflate(getLayoutInflater());
    }
}
