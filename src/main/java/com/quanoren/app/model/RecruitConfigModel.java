/*
 * Four text fields with plain getters and setters. Nothing is checked, trimmed or defaulted, so an
 * unset field reads as null and code that displays it must handle that case.
 */
package com.quanoren.app.model;

public class RecruitConfigModel {

    /**
     * content is independent of the two condition fields, and no field is derived from another.
     */
    private String content;
    private String basic_conditions;
    private String post_conditions;
    private String banner_img;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBasic_conditions() {
        return basic_conditions;
    }

    public void setBasic_conditions(String basic_conditions) {
        this.basic_conditions = basic_conditions;
    }

    public String getPost_conditions() {
        return post_conditions;
    }

    public void setPost_conditions(String post_conditions) {
        this.post_conditions = post_conditions;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public void setBanner_img(String banner_img) {
        this.banner_img = banner_img;
    }
}
