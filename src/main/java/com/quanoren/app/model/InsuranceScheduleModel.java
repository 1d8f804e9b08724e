/*
 * Holds one insurance progress notice: a content string and a created_at string, plus several
 * Object-typed fields for ids, flags and the title, with getters and setters that pass values
 * through unchanged.
 */
package com.quanoren.app.model;

/**
 * 类的功能：保险进度对象
 */

public class InsuranceScheduleModel {

    /**
     * id : 1
     * notifications_type : 1
     * notifications_way : 2
     * is_read : 1
     * is_delete : 1
     * created_at : 2010-05-01 10:00:00
     * insure_id : 1000040001
     */

    private Object id;
    /**
     * Typed as Object, so callers must check the runtime type before casting or comparing; equals
     * between Integer 1 and Double 1.0 is false, so compare numbers after converting, e.g. through
     * Number.intValue() when the value is a Number.
     */
    private Object notifications_type;
    private String content;
    private Object notifications_way;
    private Object is_read;
    private Object is_delete;
    /**
     * Kept as text in the layout shown in the sample above and not parsed here; text in that fixed
     * layout still sorts in time order.
     */
    private String created_at;
    /**
     * The sample id 1000040001 fits an int, whose maximum is 2147483647, but as an Object the
     * field can hold a Long or a String as well.
     */
    private Object insure_id;
    private Object content_insurance;
    /**
     * title is Object while content is String, so showing it as text needs String.valueOf or a
     * type check; String.valueOf on a null Object gives "null".
     */
    private Object title;

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public Object getNotifications_type() {
        return notifications_type;
    }

    public void setNotifications_type(Object notifications_type) {
        this.notifications_type = notifications_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Object getNotifications_way() {
        return notifications_way;
    }

    public void setNotifications_way(Object notifications_way) {
        this.notifications_way = notifications_way;
    }

    public Object getIs_read() {
        return is_read;
    }

    public void setIs_read(Object is_read) {
        this.is_read = is_read;
    }

    public Object getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(Object is_delete) {
        this.is_delete = is_delete;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public Object getInsure_id() {
        return insure_id;
    }

    public void setInsure_id(Object insure_id) {
        this.insure_id = insure_id;
    }

    public Object getContent_insurance() {
        return content_insurance;
    }

    public void setContent_insurance(Object content_insurance) {
        this.content_insurance = content_insurance;
    }

    public Object getTitle() {
        return title;
    }

    public void setTitle(Object title) {
        this.title = title;
    }
}
