/*
 * Lists reservables in a two-column grid with a search filter, and hands the one the user picks to
 * the presenter to load its schedule. load asks the presenter for the list, and setReservables
 * stores the list and feeds it to the adapter. The presenter's answer then comes back through
 * showDaySchedule or showWeekSchedule, which navigate. When exactly one reservable arrives, its
 * schedule loads at once with preventFilter true, and taps are honoured only when more than one is
 * listed.
 */
package com.brariro.android.ui.activity;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.view.Menu;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.brariro.android.databinding.ActivityActivitiesBinding;
import com.brariro.android.entity.base.Reservable;
import com.brariro.android.liftgym.R;
import com.brariro.android.presenter.ReservablePresenter;
import com.brariro.android.ui.activity.base.BaseActivity;
import com.brariro.android.ui.adapter.ReservablesAdapter;
import com.brariro.android.view.ReservablesView;
import com.jakewharton.rxbinding.support.v7.widget.RxSearchView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@SuppressLint("CheckResult")
public class ReservablesActivity extends BaseActivity<ReservablePresenter, ActivityActivitiesBinding> implements ReservablesView {

    @Inject
    ReservablePresenter reservablePresenter;

    @Inject
    ReservablesAdapter reservablesAdapter;

    /**
     * Replaced wholesale by setReservables and may become null there; the click handler checks for
     * that.
     */
    List<Reservable> reservables = new ArrayList<>();

    @Override
    public void initInjector() {
        activityComponent.inject(this);
        presenter = reservablePresenter;
        presenter.attachView(this);
    }

    @Override
    public void initViews() {
        binding.activities.setTitle(getString(R.string.reservation_no_activity));
        binding.activities.setTitleColor(R.color.colorActivitiesNoActivitiesText);
        binding.activities.setLayoutManager(new GridLayoutManager(this, 2));
        binding.activities.setAdapter(reservablesAdapter);

        reservablesAdapter.getClickObservable()
            .subscribe((activity) -> {
                // Taps are ignored unless more than one item is listed, because with a single item
                // setReservables has already opened its schedule.
                if (activity != null && reservables != null && reservables.size() > 1) {
                    reservablePresenter.loadSchedule(activity, false);
                }
            });

        setTitle(R.string.reservation_reservable_title);
    }

    @Override
    protected void load() {
        super.load();

        // The whole-schedule label string is passed to the presenter along with the request.
        presenter.loadReservables(getString(R.string.reservation_whole_schedule));
    }

    @Override
    protected ActivityActivitiesBinding getViewBinding() {
        return ActivityActivitiesBinding.inflate(getLayoutInflater());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reservables, menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search)
                                                 .getActionView();

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Without a SearchManager the searchable config is skipped, but live filtering below still
        // works.
        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        // Lets the expanded search field take the full toolbar width instead of a default cap.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        // Recolours the SearchView's inner text field, reached through its internal id.
        searchEditText.setTextColor(ContextCompat.getColor(this, R.color.colorTextLight));

        RxSearchView.queryTextChanges(searchView)
            .subscribe(charSequence -> {
                // Non-empty text filters the adapter; clearing the text calls clearFilter to show
                // the full list again.
                if (charSequence.length() > 0) {
                    reservablesAdapter.getFilter()
                        .filter(charSequence.toString());
                } else {
                    reservablesAdapter.clearFilter();
                }
            });

        return true;
    }

    @Override
    public void showDaySchedule(Reservable reservable, boolean preventFilter) {
        navigator.navigateToDaySchedule(reservable, preventFilter);
    }

    @Override
    public void showWeekSchedule(Reservable reservable, boolean preventFilter) {
        navigator.navigateToWeekSchedule(reservable, preventFilter);
    }

    @Override
    public void setReservables(List<Reservable> reservables) {
        ReservablesActivity.this.reservables = reservables;
        reservablesAdapter.setReservables(reservables);

        // For example, a list of one item calls loadSchedule on it with true, so the user lands
        // straight in its schedule.
        if (reservables != null && reservables.size() == 1) {
            reservablePresenter.loadSchedule(reservables.get(0), true);
        }
    }
}
