/*
 * Abstract JsonBase subtype that the account preference classes extend; it adds no members.
 */
package com.telvovia.stbemu.prefs.accounts;

public abstract class JsonNode extends JsonBase {

}
