package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class h
  implements Parcelable.Creator
{
  static void a(WakeLockEvent event, Parcel parcel, int flags)
  {
    int headerStart = com.google.android.gms.common.internal.safeparcel.b_2.a(parcel);
    com.google.android.gms.common.internal.safeparcel.b_2.a(parcel, 1, event.a);
    com.google.android.gms.common.internal.safeparcel.b_2.a(parcel, 2, event.a());
    com.google.android.gms.common.internal.safeparcel.b_2.a(parcel, 4, event.c(), false);
    com.google.android.gms.common.internal.safeparcel.b_2.a(parcel, 5, event.e());
    com.google.android.gms.common.internal.safeparcel.b_2.a(parcel, 6, event.f(), false);
    com.google.android.gms.common.internal.safeparcel.b_2.a(parcel, 8, event.h());
    com.google.android.gms.common.internal.safeparcel.b_2.a(parcel, 10, event.d(), false);
    com.google.android.gms.common.internal.safeparcel.b_2.a(parcel, 11, event.b());
    com.google.android.gms.common.internal.safeparcel.b_2.a(parcel, 12, event.g(), false);
    com.google.android.gms.common.internal.safeparcel.b_2.a(parcel, 13, event.k(), false);
    com.google.android.gms.common.internal.safeparcel.b_2.a(parcel, 14, event.j());
    com.google.android.gms.common.internal.safeparcel.b_2.a(parcel, 15, event.m());
    com.google.android.gms.common.internal.safeparcel.b_2.a(parcel, 16, event.n());
    com.google.android.gms.common.internal.safeparcel.b_2.a(parcel, headerStart);
  }

  public WakeLockEvent a(Parcel parcel)
  {
    int end = com.google.android.gms.common.internal.safeparcel.a_2.b(parcel);
    int versionCode = 0;
    long timeMillis = 0L;
    int eventType = 0;
    String wakeLockName = null;
    int wakeLockType = 0;
    ArrayList<String> callingPackages = null;
    String wakeLockKey = null;
    long elapsedRealtime = 0L;
    int deviceState = 0;
    String secondaryName = null;
    String packageName = null;
    float powerLevel = 0.0F;
    long timeout = 0L;
    while (parcel.dataPosition() < end)
    {
      int header = com.google.android.gms.common.internal.safeparcel.a_2.a(parcel);
      switch (com.google.android.gms.common.internal.safeparcel.a_2.a(header))
      {
      default:
        com.google.android.gms.common.internal.safeparcel.a_2.b(parcel, header);
        break;
      case 1:
        versionCode = com.google.android.gms.common.internal.safeparcel.a_2.d(parcel, header);
        break;
      case 2:
        timeMillis = com.google.android.gms.common.internal.safeparcel.a_2.f(parcel, header);
        break;
      case 4:
        wakeLockName = com.google.android.gms.common.internal.safeparcel.a_2.l(parcel, header);
        break;
      case 5:
        wakeLockType = com.google.android.gms.common.internal.safeparcel.a_2.d(parcel, header);
        break;
      case 6:
        callingPackages = com.google.android.gms.common.internal.safeparcel.a_2.x(parcel, header);
        break;
      case 8:
        elapsedRealtime = com.google.android.gms.common.internal.safeparcel.a_2.f(parcel, header);
        break;
      case 10:
        secondaryName = com.google.android.gms.common.internal.safeparcel.a_2.l(parcel, header);
        break;
      case 11:
        eventType = com.google.android.gms.common.internal.safeparcel.a_2.d(parcel, header);
        break;
      case 12:
        wakeLockKey = com.google.android.gms.common.internal.safeparcel.a_2.l(parcel, header);
        break;
      case 13:
        packageName = com.google.android.gms.common.internal.safeparcel.a_2.l(parcel, header);
        break;
      case 14:
        deviceState = com.google.android.gms.common.internal.safeparcel.a_2.d(parcel, header);
        break;
      case 15:
        powerLevel = com.google.android.gms.common.internal.safeparcel.a_2.i(parcel, header);
        break;
      case 16:
        timeout = com.google.android.gms.common.internal.safeparcel.a_2.f(parcel, header);
      }
    }
    if (parcel.dataPosition() != end)
      throw new com.google.android.gms.common.internal.safeparcel.a_2.a_3("Overread allowed size end=" + end, parcel);
    return new WakeLockEvent(versionCode, timeMillis, eventType, wakeLockName, wakeLockType, callingPackages, wakeLockKey, elapsedRealtime, deviceState, secondaryName, packageName, powerLevel, timeout);
  }

  public WakeLockEvent[] a(int size)
  {
    return new WakeLockEvent[size];
  }

  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return a(parcel);
  }

  @Override
  public Object[] newArray(int size)
  {
    return a(size);
  }
}
