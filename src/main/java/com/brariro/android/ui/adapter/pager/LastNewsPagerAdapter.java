/*
 * Fills each home pager page with a news story's title, its formatted date and its text. The HTML
 * text is turned into plain, trimmed text.
 */
package com.brariro.android.ui.adapter.pager;

import android.text.Html;

import com.brariro.android.databinding.HomePagerItemBinding;
import com.brariro.android.entity.club.NewStoryEntity;
import com.brariro.android.utils.format.DateFormatter;

import javax.inject.Inject;

/**
 * The club's last news, one per page.
 */
public class LastNewsPagerAdapter extends ItemPagerAdapter<NewStoryEntity> {

    @Inject
    public LastNewsPagerAdapter() {
    }

    @Override
    protected void bind(HomePagerItemBinding item, NewStoryEntity newsStory) {
        item.homePagerItemTitle.setText(newsStory.title);
        item.homePagerItemDate.setText(DateFormatter.format(newsStory.date));
        // Uses the same conversion as the news detail screen, so the page's text matches the
        // story's full text.
        item.homePagerItemText.setText(Html.fromHtml(newsStory.text).toString().trim());
    }
}
