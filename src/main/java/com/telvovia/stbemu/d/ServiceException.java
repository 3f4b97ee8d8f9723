/*
 * Unchecked exception with no members of its own.
 */
package com.telvovia.stbemu.d;

public class ServiceException extends RuntimeException {
}
