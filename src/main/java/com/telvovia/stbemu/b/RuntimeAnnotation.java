/*
 * Marker annotation with no members, kept at run time so reflection can see it.
 */
package com.telvovia.stbemu.b;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeAnnotation {
}
