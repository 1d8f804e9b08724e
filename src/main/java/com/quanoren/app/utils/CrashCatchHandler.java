/*
 * Declares an empty class with no fields or methods.
 */
package com.quanoren.app.utils;

public class  CrashCatchHandler{}
