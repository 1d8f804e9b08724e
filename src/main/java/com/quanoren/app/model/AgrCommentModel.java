/*
 * Holds a comment count and a list of comment entries. The count is a separate field, so it need
 * not equal the list's size. There are no setters, so fields keep their defaults unless filled
 * reflectively.
 */
package com.quanoren.app.model;

import java.util.ArrayList;

public class AgrCommentModel {
    private int commentCount;
    /**
     * Null when not filled, so callers check before iterating.
     */
    private ArrayList<AgrComment> evaluationEntityList;

    public int getCommentCount() {
        return commentCount;
    }

    public ArrayList<AgrComment> getEvaluationEntityList() {
        return evaluationEntityList;
    }

    /**
     * One comment: text, author name and head image, plus image data held both as a single string
     * and as a list.
     */
    public static class AgrComment {
        private String content;
        private String headImage;
        private String jsonData;
        private ArrayList<String> jsonDataList;
        /**
         * Held as a float, unlike the other fields of this entry.
         */
        private float userCode;
        private String userName;

        public String getContent() {
            return content;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getJsonData() {
            return jsonData;
        }

        public ArrayList<String> getJsonDataList() {
            return jsonDataList;
        }

        public float getUserCode() {
            return userCode;
        }

        public String getUserName() {
            return userName;
        }
    }
}
