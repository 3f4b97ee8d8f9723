/*
 * Supplies the JavascriptEventBridge that carries integer event ids.
 */
package com.telvovia.stbemu.interfaces;

public interface JavascriptBridgeProvider {
    JavascriptEventBridge getEventBridge();
}
