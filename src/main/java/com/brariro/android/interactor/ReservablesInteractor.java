package com.brariro.android.interactor;

import com.brariro.android.entity.specificTypes.TabEntity;
import com.brariro.android.repository.api.TabsService;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Retrofit;
import rx.Observable;

/**
 * Reservable activities of the club, served as the day tabs.
 */
public class ReservablesInteractor
{
	private final TabsService tabsService;

	@Inject
	public ReservablesInteractor(Retrofit retrofit)
	{
		tabsService = retrofit.create(TabsService.class);
	}

	public Observable<List<TabEntity>> getReservables()
	{
		return tabsService.getDayTabs().map(response -> response.data);
	}
}
