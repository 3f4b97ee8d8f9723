/*
 * Checked exception with only a no-argument constructor, so it carries no message.
 */
package com.telvovia.stbemu.d;

public class SyncException extends Exception {

	public SyncException() {
		super();
	}

}
