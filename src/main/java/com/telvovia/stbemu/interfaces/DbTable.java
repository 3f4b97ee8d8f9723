/*
 * Contract for database rows identified by a boxed Long id.
 */
package com.telvovia.stbemu.interfaces;

public interface DbTable {
    Long getId();
}
