/*
 * Wraps a chosen file as a ListenerBroadcaster.Receiver, so one dispatch hands the same File to
 * every registered listener through FileBrowserDialog.dispatchFile.
 */
package com.telvovia.stbemu.libcommon;

import java.io.File;

final class FileSelectedReceiver implements ListenerBroadcaster.Receiver {
   private final File file;

   private FileSelectedReceiver(File file) {
      this.file = file;
   }

   public static ListenerBroadcaster.Receiver create(File file) {
      return new FileSelectedReceiver(file);
   }

   @Override
   public void accept(Object listener) {
      FileBrowserDialog.dispatchFile(this.file, (FileBrowserDialog.FileListener)listener);
   }
}
