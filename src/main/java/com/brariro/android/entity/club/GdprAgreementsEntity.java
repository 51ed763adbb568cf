/*
 * Wrapper for the list of GDPR agreements the API sends.
 */
package com.brariro.android.entity.club;

import java.util.List;

public class GdprAgreementsEntity
{
	public List<GdprAgreementEntity> agreements;
}
