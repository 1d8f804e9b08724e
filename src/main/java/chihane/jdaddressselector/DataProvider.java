package chihane.jdaddressselector;

import java.util.List;

/**
 * Supplies the Selector with the entries of one level below the entry with id preId.
 */
public interface DataProvider {
    void provideData(int currentDeep, long preId, DataReceiver receiver);

    interface DataReceiver {
        void send(List<ISelectAble> data);
    }
}
