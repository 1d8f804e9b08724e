/*
 * Holds one list of image strings, returned as the live list.
 */
package com.quanoren.app.model;

import java.util.List;

public class OwnerfzshipModel {
    private List<String> images;

    public List<String> getImages() {
        return images;
    }
}
