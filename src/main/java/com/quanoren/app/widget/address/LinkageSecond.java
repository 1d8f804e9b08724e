/*
 * Middle level of a linked choice, listing the third-level items below it.
 */
package com.quanoren.app.widget.address;

import java.util.List;

public interface LinkageSecond<Trd> extends LinkageItem {
    List<Trd> getThirds();
}
