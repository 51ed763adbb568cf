/*
 * Defines what the home presenter may ask of the home screen. It can fill the screen with
 * dashboard data and the member's name, open any of many other screens, and show or hide the
 * buttons for buying memberships and season tickets.
 */
package com.brariro.android.view;

import com.brariro.android.entity.DashBoard;
import com.brariro.android.entity.club.NewStoryEntity;
import com.brariro.android.entity.reservations.MyReservationEntity;
import com.brariro.android.entity.substitute.SubstituteEntity;
import com.brariro.android.view.base.BaseView;

/**
 * Home screen: shows the dashboard and opens the screens the presenter picks.
 */
public interface HomeView extends BaseView
{
	void setDashBoard(DashBoard dashBoard);
	/**
	 * Works the other way round: the screen supplies this message text to the presenter instead of
	 * receiving it.
	 */
	String getCanceledReservationError();
	void setUserName(String userNameAndSurname);
	void showReservationDetail(MyReservationEntity reservation);
	void showNewsStory(NewStoryEntity newsStoryEntity);
	void showMyReservations();
	void showMyQR();
	void showNotifications();
	void showMyAccount();
	void showContactInformation();
	void showHelp();
	void showMembersSection();
	void showBuySeasonTicket();
	void showBuyMembership();
	void showBuyVoucher();
	void showBuyDeposit();
	void showPriceList();
	void showSubstituteDetail(SubstituteEntity substitute);
	void showActivities();
	void showFAQ();
	void showGDPR();
	void showTermsAndConditions();
	void showMyProfile();
	void showAddMembershipButton(boolean areMembershipPayable);
	void showAddSeasonTicketButton(boolean isSeasonTicketPayable);
}
