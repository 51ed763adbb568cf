/*
 * A GDPR agreement with its id, its name and an optional flag.
 */
package com.brariro.android.entity.club;

public class GdprAgreementEntity
{
	public String id, name;
	public boolean optional;
}
