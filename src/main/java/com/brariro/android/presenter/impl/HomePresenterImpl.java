/*
 * Presenter of the home screen. The dashboard and the push key are fetched in the background. The
 * view asks the settings flags synchronously, and they are read from the settings interactor on
 * each call rather than kept here. Clicks mostly map one to one onto a view navigation method.
 * Reservation clicks are first sorted by state and type. Logout always ends on the login screen.
 */
package com.brariro.android.presenter.impl;

import com.brariro.android.entity.base.Reservation;
import com.brariro.android.entity.club.NewStoryEntity;
import com.brariro.android.entity.reservations.MyReservationEntity;
import com.brariro.android.entity.substitute.SubstituteEntity;
import com.brariro.android.entity.users.UserEntity;
import com.brariro.android.interactor.HomeInteractor;
import com.brariro.android.interactor.SettingsInteractor;
import com.brariro.android.interactor.UserInteractor;
import com.brariro.android.presenter.HomePresenter;
import com.brariro.android.presenter.base.impl.BasePresenterImpl;
import com.brariro.android.view.HomeView;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Loads the dashboard, answers which items the club's settings show, and sends each click to the
 * view.
 */
public class HomePresenterImpl extends BasePresenterImpl<HomeView> implements HomePresenter
{
	private final HomeInteractor homeInteractor;
	private final SettingsInteractor settingsInteractor;
	private final UserInteractor userInteractor;

	@Inject
	public HomePresenterImpl(HomeInteractor homeInteractor, SettingsInteractor settingsInteractor, UserInteractor userInteractor)
	{
		this.homeInteractor = homeInteractor;
		this.settingsInteractor = settingsInteractor;
		this.userInteractor = userInteractor;
	}

	@Override
	public void loadDashBoard()
	{
		view.showProgress();
		// The fetch runs on an I/O thread and the result comes back on the main thread, which the
		// view methods need. A failure goes to handleError and does not reach hideProgress here.
		subscriptions.add(homeInteractor.getDashBoard().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(dashBoard ->
		{
			view.hideProgress();
			view.setDashBoard(dashBoard);
		}, this::handleError));
	}

	@Override
	public void loadUserNameAndSurname()
	{
		UserEntity user = userInteractor.getLoggedUser();
		// With no logged user the name field is left as it was.
		if(user != null)
		{
			view.setUserName(user.name + " " + user.surname);
		}
	}

	/**
	 * A failure is only logged: the key is sent again on the next start.
	 */
	@Override
	public void loadPushKey()
	{
		// There is no observeOn because nothing touches the view; both callbacks run off the main
		// thread and only log.
		subscriptions.add(homeInteractor.sendPushKey().subscribeOn(Schedulers.io()).subscribe(response -> Timber.d("Push key sent"), Timber::w));
	}

	@Override
	public boolean arePushNotificationsEnabled()
	{
		return settingsInteractor.arePushNotificationsEnabled();
	}

	@Override
	public boolean isReservationButtonHidden()
	{
		return settingsInteractor.isReservationButtonHidden();
	}

	@Override
	public boolean isQRCodesEnabled()
	{
		return settingsInteractor.isQRCodesEnabled();
	}

	@Override
	public boolean isVoucherPaymentEnabled()
	{
		return settingsInteractor.isVoucherPaymentEnabled();
	}

	@Override
	public boolean areEpaymentsEnabled()
	{
		return settingsInteractor.areEpaymentsEnabled();
	}

	@Override
	public boolean isDepositPayableByEpaymentEnabled()
	{
		return settingsInteractor.isDepositPayableByEpaymentEnabled();
	}

	@Override
	public boolean isHelpEnabled()
	{
		return settingsInteractor.isHelpEnabled();
	}

	@Override
	public boolean isPriceListEnabled()
	{
		return settingsInteractor.isPriceListEnabled();
	}

	@Override
	public boolean isFAQEnabled()
	{
		return settingsInteractor.isFAQEnabled();
	}

	@Override
	public boolean isGDPREnabled()
	{
		return settingsInteractor.isGDPREnabled();
	}

	@Override
	public boolean isMembersSectionEnabled()
	{
		return settingsInteractor.isMembersSectionEnabled();
	}

	@Override
	public String getMembersSectionTitle()
	{
		return settingsInteractor.getMembersSectionTitle();
	}

	/**
	 * Pushes the setting to the view so it can show or hide the button itself.
	 */
	@Override
	public void initSeasonTicketPaymentButton()
	{
		view.showAddSeasonTicketButton(settingsInteractor.isSeasonTicketPaymentEnabled());
	}

	@Override
	public void initMembershipPaymentButton()
	{
		view.showAddMembershipButton(settingsInteractor.isMembershipPaymentEnabled());
	}

	@Override
	public void handleReservationClick(Reservation reservation)
	{
		// Checked before the type, so a canceled substitute also gets the message and not its
		// detail.
		if(reservation.canceled)
		{
			view.showShortMessage(view.getCanceledReservationError());
		}
		else if(reservation instanceof SubstituteEntity)
		{
			view.showSubstituteDetail((SubstituteEntity)reservation);
		}
		else
		{
			// Every reservation that is neither canceled nor a substitute is cast to
			// MyReservationEntity, so a click may only pass those two types.
			view.showReservationDetail((MyReservationEntity)reservation);
		}
	}

	@Override
	public void handleNewsStoryClick(NewStoryEntity newsStory)
	{
		view.showNewsStory(newsStory);
	}

	@Override
	public void handleCreateReservationButtonClick()
	{
		view.showActivities();
	}

	@Override
	public void handleMyQRClick()
	{
		view.showMyQR();
	}

	@Override
	public void handleBuyVoucherClick()
	{
		view.showBuyVoucher();
	}

	@Override
	public void handleBuyDepositClick()
	{
		view.showBuyDeposit();
	}

	@Override
	public void handleBuyMembershipClick()
	{
		view.showBuyMembership();
	}

	@Override
	public void handleBuySeasonTicketClick()
	{
		view.showBuySeasonTicket();
	}

	@Override
	public void handleMyProfileClick()
	{
		view.showMyProfile();
	}

	@Override
	public void handleMyAccountClick()
	{
		view.showMyAccount();
	}

	@Override
	public void handleMyReservationsClick()
	{
		view.showMyReservations();
	}

	@Override
	public void handleNotificationsClick()
	{
		view.showNotifications();
	}

	@Override
	public void handleContactClick()
	{
		view.showContactInformation();
	}

	/**
	 * The session ends here even when the API cannot be told.
	 */
	@Override
	public void handleLogoutClick()
	{
		// Both outcomes lead to the same call, on the main thread.
		subscriptions.add(userInteractor.logout().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> view.showLogin(), throwable -> view.showLogin()));
	}

	@Override
	public void handleHelpClick()
	{
		view.showHelp();
	}

	@Override
	public void handleMembersSectionClick()
	{
		view.showMembersSection();
	}

	@Override
	public void handlePriceListClick()
	{
		view.showPriceList();
	}

	@Override
	public void handleFAQClick()
	{
		view.showFAQ();
	}

	@Override
	public void handleGDPRClick()
	{
		view.showGDPR();
	}

	@Override
	public void handleTermsClick()
	{
		view.showTermsAndConditions();
	}
}
