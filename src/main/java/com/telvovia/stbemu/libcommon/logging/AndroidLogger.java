/*
 * Logger backed by android.util.Log. Warn, deprecated, info and error prefix the message with a
 * level label and a caller line number, while verbose and debug drop their message. If a Log call
 * throws a RuntimeException, as Android's stub classes do off-device, the same formatted text is
 * printed to standard out instead.
 */
package com.telvovia.stbemu.libcommon.logging;

import android.util.Log;

class AndroidLogger extends Logger {
   public AndroidLogger(String tag) {
      this.tag = tag;
   }

   @Override
   public void verbose(String message) {
      // Messages at this level are discarded.
      ;
   }

   @Override
   public void debug(String message) {
      // Messages at this level are discarded.
      ;
   }

   @Override
   public void deprecated(String message) {
      try {
         // Deprecation notices go out at warning priority with a DEPRECATED label, while the
         // fallback below labels them WARN.
         Log.w(this.tag, String.format("[%s:%s]: %s", "DEPRECATED", getCallerLine(), message));
      } catch (RuntimeException e) {
         this.logSystem("WARN", message);
      }

   }

   @Override
   public void warn(String message) {
      try {
         Log.w(this.tag, String.format("[%s:%s]: %s", "WARN", getCallerLine(), message));
      } catch (RuntimeException e) {
         this.logSystem("WARN", message);
      }

   }

   @Override
   public void info(String message) {
      try {
         Log.i(this.tag, String.format("[%s:%s]: %s", "INFO", getCallerLine(), message));
      } catch (RuntimeException e) {
         this.logSystem("INFO", message);
      }

   }

   @Override
   public void error(String message) {
      try {
         Log.e(this.tag, String.format("[%s:%s]: %s", "ERROR", getCallerLine(), message));
      } catch (RuntimeException e) {
         this.logSystem("ERROR", message);
      }

   }

   // Fallback when android.util.Log is unavailable
   protected void logSystem(String level, String message) {
      // logSystem adds one frame between the level method and getCallerLine, so the fixed stack
      // index resolves to a frame one call nearer here than on the direct Log path.
      System.out.println(String.format("SYSTEM: %s", String.format("[%s:%s]: %s", level, getCallerLine(), message)));
   }
}
