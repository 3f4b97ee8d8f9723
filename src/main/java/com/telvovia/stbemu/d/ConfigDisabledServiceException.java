/*
 * Unchecked DisabledServiceException subtype that adds no members.
 */
package com.telvovia.stbemu.d;

public class ConfigDisabledServiceException extends DisabledServiceException {
}
