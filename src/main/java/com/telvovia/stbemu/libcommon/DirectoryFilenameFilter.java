/*
 * Adapts FileBrowserDialog to java.io.FilenameFilter: each listed entry's parent directory and
 * name are handed to the owner's acceptEntry, whose boolean decides whether the entry is kept.
 */
package com.telvovia.stbemu.libcommon;

import java.io.File;
import java.io.FilenameFilter;

final class DirectoryFilenameFilter implements FilenameFilter {
   private final FileBrowserDialog owner;

   private DirectoryFilenameFilter(FileBrowserDialog owner) {
      this.owner = owner;
   }

   public static FilenameFilter create(FileBrowserDialog owner) {
      return new DirectoryFilenameFilter(owner);
   }

   @Override
   public boolean accept(File dir, String name) {
      return this.owner.acceptEntry(dir, name);
   }
}
