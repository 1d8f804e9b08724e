/*
 * Checked IOException subtype that only carries the message given to its constructor.
 */
package com.quanoren.library.utils.security;

import java.io.IOException;

public class CEFormatException extends IOException {
    private static final long serialVersionUID = 1L;

    public CEFormatException(String message) {
        super(message);
    }
}
