/*
 * Marker annotation for methods, kept at runtime so reflection can read it.
 */
package com.quanoren.app.newui.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface IDeBug {
}
