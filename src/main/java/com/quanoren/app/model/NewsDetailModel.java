/*
 * Read-only news detail record with counts, flags, share text and a list of recommended
 * NewsListModel items. Its counts use mixed types: comment_num and thumbs_up are strings, while
 * count_num is a long.
 */
package com.quanoren.app.model;

import java.util.ArrayList;

public class NewsDetailModel {
    private String comment_num;
    private String content;
    /**
     * A long here but an int in NewsListModel, so narrowing it to int loses any value above
     * 2147483647.
     */
    private long count_num;
    private String created_at;
    private String h5_url;
    private int id;
    private String img_url;
    /**
     * is_collect and is_thumbs_up are int flags with no constants defined here.
     */
    private int is_collect;
    private int is_thumbs_up;
    private int news_type;
    /**
     * Returned as the live list and null unless filled, so check it before iterating.
     */
    private ArrayList<NewsListModel> recommend_news;
    private String share_content;
    private String share_title;
    /**
     * A string here but an int in NewsListModel, so moving the value between the two needs
     * parsing.
     */
    private String thumbs_up;
    private String title;
    private String video;

    public String getComment_num() {
        return comment_num;
    }

    public String getContent() {
        return content;
    }

    public long getCount_num() {
        return count_num;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getH5_url() {
        return h5_url;
    }

    public int getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public int getIs_thumbs_up() {
        return is_thumbs_up;
    }

    public int getNews_type() {
        return news_type;
    }

    public ArrayList<NewsListModel> getRecommend_news() {
        return recommend_news;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getThumbs_up() {
        return thumbs_up;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }
}
