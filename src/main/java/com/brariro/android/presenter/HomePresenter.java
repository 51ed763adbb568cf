/*
 * Contract between the home screen and its presenter. The flag methods return a setting that the
 * view reads when it decides which buttons and drawer items to show. The two init methods do not
 * return their setting; the presenter passes it to the view. Each handle method is called from a
 * click and ends in the view opening a screen or a detail.
 */
package com.brariro.android.presenter;

import com.brariro.android.entity.base.Reservation;
import com.brariro.android.entity.club.NewStoryEntity;
import com.brariro.android.presenter.base.BasePresenter;

/**
 * Home screen: loads the dashboard, answers the settings flags and handles every button and
 * drawer item.
 */
public interface HomePresenter extends BasePresenter
{
	void loadDashBoard();
	void loadUserNameAndSurname();
	void loadPushKey();
	boolean arePushNotificationsEnabled();
	/**
	 * Unlike the other flags, true means the item is hidden.
	 */
	boolean isReservationButtonHidden();
	boolean isQRCodesEnabled();
	boolean isVoucherPaymentEnabled();
	boolean areEpaymentsEnabled();
	boolean isDepositPayableByEpaymentEnabled();
	boolean isHelpEnabled();
	boolean isPriceListEnabled();
	boolean isFAQEnabled();
	boolean isGDPREnabled();
	boolean isMembersSectionEnabled();
	String getMembersSectionTitle();
	/**
	 * Called once the view exists, because the answer goes to the view and is not returned.
	 */
	void initSeasonTicketPaymentButton();
	void initMembershipPaymentButton();
	void handleReservationClick(Reservation reservation);
	void handleNewsStoryClick(NewStoryEntity newsStory);
	void handleCreateReservationButtonClick();
	void handleMyQRClick();
	void handleBuyVoucherClick();
	void handleBuyDepositClick();
	void handleBuyMembershipClick();
	void handleBuySeasonTicketClick();
	void handleMyProfileClick();
	void handleMyAccountClick();
	void handleMyReservationsClick();
	void handleNotificationsClick();
	void handleContactClick();
	void handleLogoutClick();
	void handleHelpClick();
	void handleMembersSectionClick();
	void handlePriceListClick();
	void handleFAQClick();
	void handleGDPRClick();
	void handleTermsClick();
}
