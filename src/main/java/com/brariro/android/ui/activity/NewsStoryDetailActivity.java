/*
 * Shows one news story passed in the intent as a Parceler-wrapped extra: its title, formatted date
 * and text.
 */
package com.brariro.android.ui.activity;

import android.text.Html;

import com.brariro.android.databinding.ActivityNewsStoryDetailBinding;
import com.brariro.android.entity.club.NewStoryEntity;
import com.brariro.android.liftgym.R;
import com.brariro.android.presenter.base.BasePresenter;
import com.brariro.android.presenter.base.impl.BasePresenterImpl;
import com.brariro.android.ui.activity.base.BaseActivity;
import com.brariro.android.utils.format.DateFormatter;
import com.brariro.android.view.base.BaseView;

import org.parceler.Parcels;

public class NewsStoryDetailActivity extends BaseActivity<BasePresenter, ActivityNewsStoryDetailBinding> {

    @Override
    public void initInjector() {
        // No presenter is injected here. An empty anonymous BasePresenterImpl satisfies
        // BaseActivity, which calls the presenter's create, resume and destroy methods.
        presenter = new BasePresenterImpl<BaseView>() { };
        presenter.attachView(this);
    }

    @Override
    public void initViews() {
        setTitle(R.string.latest_news);
        NewStoryEntity newsStory = Parcels.unwrap(getIntent().getParcelableExtra("newsStory"));
        binding.newsStoryTitle.setText(newsStory.title);
        binding.newsStoryDate.setText(DateFormatter.format(newsStory.date));
        // Html.fromHtml turns the story's HTML into styled text. toString drops the styling, and
        // trim removes surrounding whitespace such as the line breaks left by closing paragraphs.
        binding.newsStoryText.setText(Html.fromHtml(newsStory.text).toString().trim());
    }

    @Override
    protected ActivityNewsStoryDetailBinding getViewBinding() {
        return ActivityNewsStoryDetailBinding.inflate(getLayoutInflater());
    }
}
