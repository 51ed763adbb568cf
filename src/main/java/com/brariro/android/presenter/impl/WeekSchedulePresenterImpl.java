/*
 * Presenter of the week schedule of a reservable. The schedule is keyed by the WeekReservable's
 * date, which is moved back to that week's Monday before every load. Only the latest load is kept.
 * On failure the date returns to the last week shown. The week buttons may move forward only while
 * the new Monday stays within the days-ahead setting. The selected sport page is stored here and
 * passed along with each result, so the view keeps its page when the week changes.
 */
package com.brariro.android.presenter.impl;

import com.brariro.android.entity.base.WeekReservable;
import com.brariro.android.entity.schedules.week.TabSport;
import com.brariro.android.interactor.ReservablesInteractor;
import com.brariro.android.interactor.SettingsInteractor;
import com.brariro.android.presenter.WeekSchedulePresenter;
import com.brariro.android.presenter.WeekTermsPresenter;
import com.brariro.android.presenter.base.impl.BasePresenterImpl;
import com.brariro.android.view.WeekScheduleView;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.SerialSubscription;

/**
 * Weeks from Monday; the week buttons stop before a week past the club's days-ahead limit.
 */
public class WeekSchedulePresenterImpl extends BasePresenterImpl<WeekScheduleView> implements WeekSchedulePresenter, WeekTermsPresenter
{
	private final ReservablesInteractor reservablesInteractor;
	private final SettingsInteractor settingsInteractor;
	/**
	 * Starts as the current moment, not a Monday, until the first load succeeds.
	 */
	private Date shownWeek = new Date();
	private int selectedPage;
	/**
	 * Setting a new subscription unsubscribes the one before, so a quick series of week changes
	 * only shows the last.
	 */
	private final SerialSubscription loading = new SerialSubscription();

	@Inject
	public WeekSchedulePresenterImpl(ReservablesInteractor reservablesInteractor, SettingsInteractor settingsInteractor)
	{
		this.reservablesInteractor = reservablesInteractor;
		this.settingsInteractor = settingsInteractor;
		subscriptions.add(loading);
	}

	@Override
	public void loadWeekTimeLine(WeekReservable weekReservable)
	{
		Calendar day = Calendar.getInstance();
		day.setTime(weekReservable.date);
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (d + 5) % 7 is the number of days since
		// Monday. Monday 2 gives 0, Wednesday 4 gives 2, and Sunday 1 gives 6, back to the Monday
		// before. The time of day is kept.
		weekReservable.date = plusDays(weekReservable.date, -((day.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		view.showProgress();
		loading.set(reservablesInteractor.getWeekTimeLine(weekReservable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(sports ->
		{
			shownWeek = weekReservable.date;
			view.hideProgress();
			view.setSports(sports, selectedPage);
		}, throwable ->
		{
			// The date is restored so that the next week change counts from the week still on
			// screen.
			weekReservable.date = shownWeek;
			handleError(throwable);
		}));
	}

	@Override
	public boolean handleChangeWeekClick(WeekReservable weekReservable, int change)
	{
		Date week = plusDays(weekReservable.date, 7 * change);
		// Going back is never limited. Example: with a 14-day limit, a forward move is refused
		// once the new Monday falls after now plus 14 days, and the date is left unchanged.
		if(change > 0 && isPastLimit(week))
		{
			return false;
		}
		weekReservable.date = week;
		loadWeekTimeLine(weekReservable);
		return true;
	}

	@Override
	public void handleDateUpdate(WeekReservable weekReservable, Calendar calendar)
	{
		// loadWeekTimeLine moves any picked day to its Monday.
		weekReservable.date = calendar.getTime();
		loadWeekTimeLine(weekReservable);
	}

	@Override
	public void handleCalendarClick()
	{
		view.showCalendar();
	}

	@Override
	public void handleInfoClick()
	{
		view.showDaysAheadInfo(getDaysAheadForRegistration());
	}

	@Override
	public void handlePageSelection(Integer position)
	{
		selectedPage = position;
	}

	@Override
	public void handleTermSelection(TabSport tabSport)
	{
		view.showDaySchedule(tabSport);
	}

	@Override
	public int getDaysAheadForRegistration()
	{
		return settingsInteractor.getDaysAheadForRegistration();
	}

	@Override
	public boolean isTooManyDaysAhead()
	{
		return isPastLimit(shownWeek);
	}

	private boolean isPastLimit(Date monday)
	{
		// Strictly after, and the comparison includes the time of day; a Monday exactly at the
		// limit still passes.
		return monday.after(plusDays(new Date(), getDaysAheadForRegistration()));
	}

	private static Date plusDays(Date date, int days)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Adding to DAY_OF_MONTH rolls over into the next month or year as needed.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}
}
