/*
 * Checked NoSuchMethodException subtype adding a logger and a method name field visible to
 * subclasses.
 */
package com.telvovia.stbemu.d;

import com.telvovia.stbemu.libcommon.logging.Logger;

public class MethodLookupException extends NoSuchMethodException {

	static Logger logger = Logger.forClass(MethodLookupException.class);

	protected String methodName;

}
