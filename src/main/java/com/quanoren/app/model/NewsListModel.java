/*
 * News list item in which read_num and thumbs_up are the only fields with setters, so those two
 * counts can be changed in place after loading.
 */
package com.quanoren.app.model;

public class NewsListModel {
    /**
     * An int here but a long in NewsDetailModel.
     */
    private int count_num;
    private String created_at;
    private int id;
    private String img_url;
    /**
     * is_top and news_type are int codes with no constants defined here to name their values.
     */
    private int is_top;
    private int news_type;
    private int read_num;
    private int thumbs_up;
    private String title;

    public int getCount_num() {
        return count_num;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getIs_top() {
        return is_top;
    }

    public int getNews_type() {
        return news_type;
    }

    public int getRead_num() {
        return read_num;
    }

    public void setRead_num(int read_num) {
        this.read_num = read_num;
    }

    public int getThumbs_up() {
        return thumbs_up;
    }

    public void setThumbs_up(int thumbs_up) {
        this.thumbs_up = thumbs_up;
    }

    public String getTitle() {
        return title;
    }
}
