/*
 * Start and stop contract in which each call returns a boolean result to the caller.
 */
package com.quanoren.library.widget;

public interface IVoiceManager {
    boolean start();

    boolean stop();
}
