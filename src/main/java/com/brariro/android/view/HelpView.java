/*
 * Lets a presenter hand the help screen the club's HTML content.
 */
package com.brariro.android.view;

import com.brariro.android.entity.club.HtmlContentEntity;
import com.brariro.android.view.base.BaseView;

/**
 * Club help page screen.
 */
public interface HelpView extends BaseView
{
	void setHelp(HtmlContentEntity html);
}
