package chihane.jdaddressselector;

import java.util.ArrayList;

/**
 * Told of the chosen entries, one per level, once the Selector has no deeper level.
 */
public interface SelectedListener {
    void onAddressSelected(ArrayList<ISelectAble> selectAbles);
}
