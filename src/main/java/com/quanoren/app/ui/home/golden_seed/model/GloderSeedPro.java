/*
 * Read-only holder for one golden-seed item: its icon, numeric id, name, remarks and synopsis,
 * exposed through getters only, with no setters or constructor.
 */
package com.quanoren.app.ui.home.golden_seed.model;

public class GloderSeedPro {
    private String icon;
    private int id;
    private String name;
    private String remarks;
    private String synopsis;

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSynopsis() {
        return synopsis;
    }
}
