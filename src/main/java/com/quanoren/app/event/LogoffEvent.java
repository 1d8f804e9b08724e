package com.quanoren.app.event;

/**
 * Posted when the server rejects the token (logged in on another device).
 */
public class LogoffEvent {
}
