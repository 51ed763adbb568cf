package com.brariro.android.interactor;

import com.brariro.android.entity.DashBoard;
import com.brariro.android.entity.response.ResponseEntity;
import com.brariro.android.repository.api.DashBoardService;
import com.brariro.android.repository.api.ReservationsService;
import com.brariro.android.repository.api.SubstituteService;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

import retrofit2.Retrofit;
import rx.Observable;
import timber.log.Timber;

/**
 * Dashboard of the logged member, with the actual reservations and substitutes merged in, and the
 * push key registration.
 */
public class HomeInteractor
{
	private static final int LIMIT = 10;
	private static final String PUSH_KEY = "push_key";
	private static final String PUSH_KEY_SENT = "push_key_sent";

	private final DashBoardService dashBoardService;
	private final ReservationsService reservationsService;
	private final SubstituteService substituteService;

	@Inject
	public HomeInteractor(Retrofit retrofit)
	{
		dashBoardService = retrofit.create(DashBoardService.class);
		reservationsService = retrofit.create(ReservationsService.class);
		substituteService = retrofit.create(SubstituteService.class);
	}

	public Observable<DashBoard> getDashBoard()
	{
		return Observable.zip(dashBoardService.getDashBoard(), reservationsService.getMyActualReservations(LIMIT, 0), substituteService.getMyActualSubstitute(LIMIT, 0), (board, reservations, substitutes) ->
		{
			DashBoard dashBoard = board.data.get(0);
			dashBoard.reservationList = new ArrayList<>(reservations.data);
			dashBoard.reservationList.addAll(substitutes.data);
			Collections.sort(dashBoard.reservationList, (first, second) -> first.start.compareTo(second.start));
			return dashBoard;
		});
	}

	/**
	 * Sends the push key unless this key was already sent under the current session token; emits
	 * nothing then.
	 */
	public Observable<ResponseEntity<Object>> sendPushKey()
	{
		return Observable.fromCallable(this::getPushKey)
				.filter(key -> key != null && !(key + Hawk.get("token")).equals(Hawk.get(PUSH_KEY_SENT)))
				.flatMap(key -> dashBoardService.sendPushKey(Collections.singletonMap("key", key))
						.doOnNext(response -> Hawk.put(PUSH_KEY_SENT, key + Hawk.get("token"))));
	}

	/**
	 * Asks Firebase for its token and keeps it; without a Firebase app the one the messaging service
	 * kept is used.
	 */
	private String getPushKey()
	{
		try
		{
			Hawk.put(PUSH_KEY, Tasks.await(FirebaseMessaging.getInstance().getToken()));
		}
		catch(Exception e)
		{
			Timber.d(e);
		}
		return Hawk.get(PUSH_KEY);
	}
}
