/*
 * Wraps android.util.Log: each level method returns 0 and logs nothing unless the register class
 * reports debug mode. Otherwise it logs with the fixed prefix HCI_MsDeviceJar_ joined to the
 * caller's tag and returns the platform's result.
 */
package com.zalmevik.ms.Utils;

import com.zalmevik.ms.interfaces.HisenseMultiScreenRegister;

public class Log
{
  private static final String TAG = "HCI_MsDeviceJar_";
  
  public static int d(String tag, String msg)
  {
    if (!HisenseMultiScreenRegister.isDebug())
    {
      return 0;
    }
    return android.util.Log.d(TAG+tag, msg);
  }
  
  public static int v(String tag, String msg)
  {
    if (!HisenseMultiScreenRegister.isDebug())
    {
      return 0;
    }
    return android.util.Log.v(TAG+tag, msg);
  }
  
  public static int e(String tag, String msg)
  {
    if (!HisenseMultiScreenRegister.isDebug())
    {
      return 0;
    }
    return android.util.Log.e(TAG+tag, msg);
  }
  
  public static int i(String tag, String msg)
  {
    if (!HisenseMultiScreenRegister.isDebug())
    {
      return 0;
    }
    return android.util.Log.i(TAG+tag, msg);
  }
  
  public static int w(String tag, String msg)
  {
    if (!HisenseMultiScreenRegister.isDebug())
    {
      return 0;
    }
    return android.util.Log.w(TAG+tag, msg);
  }
}
