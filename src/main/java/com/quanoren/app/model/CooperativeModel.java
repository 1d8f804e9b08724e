/*
 * Supplies cooperative choices to a picker view, which shows username through getPickerViewText,
 * while id and username stay settable.
 */
package com.quanoren.app.model;

import com.contrarywind.interfaces.IPickerViewData;

public class CooperativeModel implements IPickerViewData {
    private long id;
    private String username;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns username unchanged, so a null name gives null label text.
     */
    @Override
    public String getPickerViewText() {
        return username;
    }
}
