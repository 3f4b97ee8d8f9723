/*
 * Abstract level-based logging API whose two factories both return an AndroidLogger, tagged either
 * with the given string or with the class's simple name.
 */
package com.telvovia.stbemu.libcommon.logging;

public abstract class Logger {
   protected String tag = "<!-- TAG -->";

   public Logger() {
   }

   public static Logger forTag(String tag) {
      return new AndroidLogger(tag);
   }

   public static Logger forClass(Class<?> clazz) {
      return new AndroidLogger(clazz.getSimpleName());
   }

   /**
    * Reads the line number of the frame at index 4 of the current thread's stack trace, counted
    * from the top. If the trace is shorter or the read fails, the exception is swallowed and -1 is
    * returned.
    */
   static int getCallerLine() {
      int line = -1;

      try {
         line = Thread.currentThread().getStackTrace()[4].getLineNumber();
      } catch (Exception ignored) {
         ;
      }

      return line;
   }

   public abstract void verbose(String message);

   public abstract void debug(String message);

   public abstract void deprecated(String message);

   public abstract void warn(String message);

   public abstract void info(String message);

   public abstract void error(String message);
}
