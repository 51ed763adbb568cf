package com.brariro.android.view;

import com.brariro.android.entity.club.HtmlContentEntity;
import com.brariro.android.view.base.BaseView;

/**
 * The club's terms and conditions screen.
 */
public interface TermsAndConditionsView extends BaseView
{
	void setTermsAndConditions(HtmlContentEntity html);
}
