/*
 * Keeps the club settings. loadSettings fetches them and stores the first envelope item in Hawk
 * under settings, and every getter reads that stored copy again on each call. Until a load
 * succeeds, the getters see a fresh SettingsEntity, so flags are false, numbers zero and strings
 * null. A new load takes effect on the next getter call without a restart.
 */
package com.brariro.android.interactor;

import com.brariro.android.entity.club.CountryEntity;
import com.brariro.android.entity.club.SettingsEntity;
import com.brariro.android.repository.api.ClubService;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * The club's settings: loaded from the API into Hawk "settings", then read from there. Before the
 * first load every flag is off.
 */
public class SettingsInteractor
{
	private final ClubService clubService;

	@Inject
	public SettingsInteractor(Retrofit retrofit)
	{
		clubService = retrofit.create(ClubService.class);
	}

	public Observable<SettingsEntity> loadSettings()
	{
		// doOnNext stores the settings only when the Observable is subscribed and emits; a failed
		// call or an empty envelope stores nothing and keeps the previous copy.
		return clubService.getSettings().map(response -> response.data.get(0)).doOnNext(settings -> Hawk.put("settings", settings));
	}

	private SettingsEntity settings()
	{
		// The default is built on each call and never stored, so it never replaces a loaded copy.
		return Hawk.get("settings", new SettingsEntity());
	}

	/**
	 * Each getter reads Hawk afresh, so several calls in a row each deserialise the stored
	 * settings.
	 */
	public boolean isNameVisible()
	{
		return settings().nameVisible;
	}

	public boolean isObligatoryNameEnabled()
	{
		return settings().obligatoryName;
	}

	public boolean isObligatoryBirthDayEnabled()
	{
		return settings().obligatoryBirthDay;
	}

	public boolean isObligatoryCityEnabled()
	{
		return settings().obligatoryCity;
	}

	public boolean isObligatoryStreetEnabled()
	{
		return settings().obligatoryStreet;
	}

	public boolean isObligatoryZipEnabled()
	{
		return settings().obligatoryZip;
	}

	public boolean isObligatoryNoEnabled()
	{
		return settings().obligatoryNo;
	}

	public boolean isObligatoryPhoneEnabled()
	{
		return settings().obligatoryPhone;
	}

	public boolean isObligatoryRegistrationNumberEnabled()
	{
		return settings().obligatoryRegistrationNumber;
	}

	public boolean isBirthDayVisible()
	{
		return settings().birthDayVisible;
	}

	public boolean isCityVisible()
	{
		return settings().cityVisible;
	}

	public boolean isStreetVisible()
	{
		return settings().streetVisible;
	}

	public boolean isZipVisible()
	{
		return settings().zipVisible;
	}

	public boolean isNoVisible()
	{
		return settings().noVisible;
	}

	public boolean isPhoneVisible()
	{
		return settings().phoneVisible;
	}

	public boolean isRegistrationNumberVisible()
	{
		return settings().registrationNumberVisible;
	}

	public boolean isCountryVisible()
	{
		return settings().countryVisible;
	}

	public boolean isProfilePhotoVisible()
	{
		return settings().profilePhotoVisible;
	}

	public boolean isObligatoryProfilePhotoEnabled()
	{
		return settings().obligatoryProfilePhoto;
	}

	public boolean isQRCodesEnabled()
	{
		return settings().qrCodesEnabled;
	}

	public boolean isProfilePhotoRequiredForQr()
	{
		return settings().profilePhotoRequiredForQr;
	}

	public boolean arePushNotificationsEnabled()
	{
		return settings().pushNotificationsEnabled;
	}

	public boolean isHelpEnabled()
	{
		return settings().helpEnabled;
	}

	public boolean isPriceListEnabled()
	{
		return settings().priceListEnabled;
	}

	public boolean isFAQEnabled()
	{
		return settings().faqEnabled;
	}

	public boolean isGDPREnabled()
	{
		return settings().gdprEnabled;
	}

	public boolean isMembersSectionEnabled()
	{
		return settings().membersSectionEnabled;
	}

	public boolean isVoucherPaymentEnabled()
	{
		return settings().voucherPaymentEnabled;
	}

	public boolean areEpaymentsEnabled()
	{
		return settings().epaymentsEnabled;
	}

	public boolean isDepositPayableByEpaymentEnabled()
	{
		return settings().depositPayableByEpaymentEnabled;
	}

	public boolean isSeasonTicketPaymentEnabled()
	{
		return settings().seasonTicketPaymentEnabled;
	}

	public boolean isMembershipPaymentEnabled()
	{
		return settings().membershipPaymentEnabled;
	}

	/**
	 * Here true means hidden, so before settings load the default false means the button is not
	 * hidden.
	 */
	public boolean isReservationButtonHidden()
	{
		return settings().reservationButtonHidden;
	}

	public long getQRRefreshTime()
	{
		// Zero until settings are loaded.
		return settings().qrRefreshTime;
	}

	public int getDaysAheadForRegistration()
	{
		// Zero until settings are loaded.
		return settings().daysAheadForRegistration;
	}

	public String getMembersSectionTitle()
	{
		// Null before settings load or when the club sets no title.
		return settings().membersSectionTitle;
	}

	/**
	 * Null when the club lists none, so the caller falls back to its own list; so is getCountryNames.
	 */
	public List<String> getPhoneCodes()
	{
		List<String> phoneCodes = settings().phoneCodes;
		// A stored list of [] and a missing field both give null, so callers check for null, not
		// for an empty list.
		return phoneCodes == null || phoneCodes.isEmpty() ? null : phoneCodes;
	}

	public List<String> getCountryNames()
	{
		List<CountryEntity> countries = settings().countries;
		if(countries == null || countries.isEmpty())
		{
			return null;
		}
		// Keeps the settings order; a country without a name adds a null entry.
		List<String> names = new ArrayList<>();
		for(CountryEntity country : countries)
		{
			names.add(country.name);
		}
		return names;
	}

	/**
	 * The country's name for its code; null when the code is not listed.
	 */
	public String getCountryNameBasedOnCode(String code)
	{
		List<CountryEntity> countries = settings().countries;
		if(countries != null)
		{
			for(CountryEntity country : countries)
			{
				// Compares against the stored entry's code, so each listed country needs a code; a
				// null argument matches no entry and yields null.
				if(country.code.equals(code))
				{
					return country.name;
				}
			}
		}
		// Also reached when no countries are stored at all.
		return null;
	}
}
