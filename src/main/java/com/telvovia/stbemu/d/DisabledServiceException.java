/*
 * Abstract unchecked base whose only member is a message format string taking one service name.
 */
package com.telvovia.stbemu.d;

public abstract class DisabledServiceException extends RuntimeException {
	public static final String TEMPLATE = "[EXCEPTION]: Service [%s] disabled in configuration!";
}
