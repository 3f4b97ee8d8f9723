package com.telvovia.stbemu.prefs.accounts;

/**
 * Base of the credential store's JSON nodes.
 */
public abstract class JsonBase {
}
