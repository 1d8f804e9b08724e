/*
 * Declares no fields or methods, so an instance carries no data beyond its class.
 */
package com.quanoren.app.model;

public class PriceInsSuccess {
}
