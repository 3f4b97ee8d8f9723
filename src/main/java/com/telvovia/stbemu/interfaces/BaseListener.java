package com.telvovia.stbemu.interfaces;

/**
 * Base interface for listeners
 */
public interface BaseListener {

}
