/*
 * Read-only record of one message: title, summary, content, content_insurance, created_at,
 * return_url, id and is_read, all private with getters only, so no code here sets them.
 */
package com.quanoren.app.model;

public class MessageModel {
    private String content;
    private String content_insurance;
    private String created_at;
    private int id;
    private int is_read;
    private String return_url;
    private String summary;
    private String title;

    public @interface Type {
    }

    public String getContent() {
        return content;
    }

    public String getContent_insurance() {
        return content_insurance;
    }

    /**
     * created_at comes back as the raw String, unparsed.
     */
    public String getCreated_at() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public int getIs_read() {
        return is_read;
    }

    public String getReturn_url() {
        return return_url;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}
