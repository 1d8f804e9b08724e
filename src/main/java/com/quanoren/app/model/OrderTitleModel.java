/*
 * Wraps a list of TitleListEntityListBean entries, each an int id with a titleName string.
 */
package com.quanoren.app.model;

import java.util.List;

public class OrderTitleModel {
    private List<TitleListEntityListBean> titleListEntityList;

    public List<TitleListEntityListBean> getTitleListEntityList() {
        return titleListEntityList;
    }

    /**
     * A static nested class, so entries exist without an outer instance and the list stays null
     * unless filled.
     */
    public static class TitleListEntityListBean {
        private int id;
        private String titleName;

        public int getId() {
            return id;
        }

        public String getTitleName() {
            return titleName;
        }
    }
}
