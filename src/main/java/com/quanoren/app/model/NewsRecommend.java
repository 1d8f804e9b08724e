/*
 * Titled group of NewsListModel items; the getter returns the live list, which is null unless
 * filled.
 */
package com.quanoren.app.model;

import java.util.List;

public class NewsRecommend {
    private List<NewsListModel> news_list;
    private String title;

    public List<NewsListModel> getNews_list() {
        return news_list;
    }

    public String getTitle() {
        return title;
    }
}
