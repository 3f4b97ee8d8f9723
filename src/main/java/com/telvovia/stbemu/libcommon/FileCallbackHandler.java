package com.telvovia.stbemu.libcommon;

import java.io.File;

/**
 * Receiver that hands one fixed directory to each broadcast listener; listeners must be
 * DirectoryListener instances.
 */
final class FileCallbackHandler implements ListenerBroadcaster.Receiver {
   private final File file;

   private FileCallbackHandler(File file) {
      this.file = file;
   }

   public static ListenerBroadcaster.Receiver create(File file) {
      return new FileCallbackHandler(file);
   }

   @Override
   public void accept(Object listener) {
      // A listener of another type makes this cast throw ClassCastException during dispatch.
      FileBrowserDialog.dispatchDirectory(this.file, (FileBrowserDialog.DirectoryListener)listener);
   }
}
