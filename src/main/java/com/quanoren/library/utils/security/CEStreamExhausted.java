/*
 * IOException subtype without a message; it has only the default constructor.
 */
package com.quanoren.library.utils.security;

import java.io.IOException;

public class CEStreamExhausted extends IOException {
    private static final long serialVersionUID = 1L;
}
