/*
 * First level of a linked choice, listing its second-level items.
 */
package com.quanoren.app.widget.address;

import java.util.List;

public interface LinkageFirst<Snd> extends LinkageItem {
    List<Snd> getSeconds();
}
