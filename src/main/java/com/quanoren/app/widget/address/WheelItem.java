/*
 * Anything shown by name in a wheel; Serializable for Java serialization.
 */
package com.quanoren.app.widget.address;

import java.io.Serializable;

public interface WheelItem extends Serializable {
    String getName();
}
