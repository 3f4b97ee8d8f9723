/*
 * Wraps a chosen directory as a ListenerBroadcaster.Receiver, so one dispatch hands the same File
 * to every registered listener through FileBrowserDialog.dispatchDirectory.
 */
package com.telvovia.stbemu.libcommon;

import java.io.File;

final class DirectorySelectedReceiver implements ListenerBroadcaster.Receiver {
   private final File file;

   private DirectorySelectedReceiver(File file) {
      this.file = file;
   }

   public static ListenerBroadcaster.Receiver create(File file) {
      return new DirectorySelectedReceiver(file);
   }

   @Override
   public void accept(Object listener) {
      // The cast assumes every listener in the broadcaster is a DirectoryListener.
      FileBrowserDialog.dispatchDirectory(this.file, (FileBrowserDialog.DirectoryListener)listener);
   }
}
