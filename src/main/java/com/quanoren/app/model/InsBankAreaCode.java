/*
 * Two-level name tree: a named entry holding a list of child entries, each carrying only a name.
 */
package com.quanoren.app.model;

import java.util.List;

public class InsBankAreaCode {
    private String name;
    private List<SondataBean> sondata;

    public String getName() {
        return name;
    }

    public List<SondataBean> getSondata() {
        return sondata;
    }

    public static class SondataBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
