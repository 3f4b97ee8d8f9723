/*
 * Empty class; ZipArchiveWriter uses it only as its logger's class tag.
 */
package com.telvovia.stbemu.c;

public class ArchiveBase {
}
