package com.google.android.gms.common.stats;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.b.l;
import com.google.android.gms.b.p;

import java.util.List;

public class WakeLockTracker
{
  private static WakeLockTracker b = new WakeLockTracker();
  private static String a = "WakeLockTracker";
  private static Integer c;

  public static WakeLockTracker a()
  {
    return b;
  }

  private static boolean a(Context context)
  {
    if (c == null)
      c = b();
    return c.intValue() != d_2.b;
  }

  private static int b()
  {
    int level;
    try
    {
      level = l.a() ? c_2.b_2.a.c().intValue() : d_2.b;
    }
    catch (SecurityException e)
    {
      level = d_2.b;
    }
    return level;
  }

  public void a(Context context, String wakeLockKey, int eventType, String wakeLockName, String secondaryName, int wakeLockType, List<String> callingPackages)
  {
    a(context, wakeLockKey, eventType, wakeLockName, secondaryName, wakeLockType, callingPackages, 0L);
  }

  public void a(Context context, String wakeLockKey, int eventType, String wakeLockName, String secondaryName, int wakeLockType, List<String> callingPackages, long timeout)
  {
    if (a(context))
    {
      if (TextUtils.isEmpty(wakeLockKey))
      {
        Log.e(a, "missing wakeLock key. " + wakeLockKey);
      }
      else
      {
        long currentTimeMillis = System.currentTimeMillis();
        // only these event types are reported
        if ((7 == eventType) || (8 == eventType) || (10 == eventType) || (11 == eventType))
        {
          WakeLockEvent event = new WakeLockEvent(currentTimeMillis, eventType, wakeLockName, wakeLockType, callingPackages, wakeLockKey, SystemClock.elapsedRealtime(), p.a(context), secondaryName, context.getPackageName(), p.b(context), timeout);
          try
          {
            context.startService(new Intent().setComponent(d_2.a).putExtra("com.google.android.gms.common.stats.EXTRA_LOG_EVENT", event));
          }
          catch (Exception e)
          {
            Log.wtf(a, e);
          }
        }
      }
    }
  }
}
