/*
 * Holds process-wide token state in static fields: apdid, hash, timestamp, tid and utdid, plus a
 * map of tokens keyed by a caller-supplied suffix. Values arrive one at a time through the
 * setters, or in bulk through restoreBasic and restoreFull. They leave together as a FullTokenInfo
 * via snapshot. isTokenValid compares a token time read from TokenPreferences against the current
 * clock. clear resets every field to the empty string and empties the map.
 */
package com.alipay.apmobilesecuritysdk.token;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.log.ErrorLogger;
import com.alipay.security.mobile.module.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class TokenStorage {
  private static String utdid = "";
  private static String tid = "";
  /**
   * Keys always carry the "apdidTokenCache" prefix, which cacheToken and getCachedToken add, so
   * callers pass only the suffix.
   */
  private static Map<String, String> tokenCache = new HashMap();
  private static String apdid = "";
  private static String hash = "";
  private static String timestamp = "";
  
  public static synchronized String getCachedToken(String paramString)
  {
    paramString = "apdidTokenCache" + paramString;
    if (tokenCache.containsKey(paramString))
    {
      paramString = tokenCache.get(paramString);
      // A blank entry is treated like a missing one, so both cases return the empty string instead
      // of the stored value.
      if (StringUtil.isNotBlank(paramString)) {
        return paramString;
      }
    }
    return "";
  }
  
  public static synchronized void dump()
  {
    new StringBuilder("apdid = ").append(apdid);
    new StringBuilder("hash = ").append(hash);
    new StringBuilder("timestamp = ").append(timestamp);
    new StringBuilder("tid = ").append(tid);
    new StringBuilder("utdid = ").append(utdid);
    Iterator localIterator = tokenCache.keySet().iterator();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      new StringBuilder().append(str).append(" = ").append(tokenCache.get(str));
    }
  }
  
  public static synchronized void restoreBasic(BasicTokenInfo paramBasicTokenInfo)
  {
    // A null argument leaves every field unchanged. Only apdid, hash and timestamp are copied, so
    // tid and utdid keep their current values.
    if (paramBasicTokenInfo != null)
    {
      apdid = paramBasicTokenInfo.getApdid();
      hash = paramBasicTokenInfo.getHash();
      timestamp = paramBasicTokenInfo.getTimestamp();
    }
  }
  
  public static synchronized void restoreFull(FullTokenInfo paramFullTokenInfo)
  {
    if (paramFullTokenInfo != null)
    {
      apdid = paramFullTokenInfo.getApdid();
      hash = paramFullTokenInfo.getHash();
      tid = paramFullTokenInfo.getTid();
      utdid = paramFullTokenInfo.getUtdid();
      timestamp = paramFullTokenInfo.getTimestamp();
    }
  }
  
  public static synchronized void cacheToken(String paramString1, String paramString2)
  {
    paramString1 = "apdidTokenCache" + paramString1;
    // The remove does not change the outcome, since put alone would replace an existing value
    // under the same key.
    if (tokenCache.containsKey(paramString1)) {
      tokenCache.remove(paramString1);
    }
    tokenCache.put(paramString1, paramString2);
  }
  
  public static synchronized boolean isTokenValid(Context paramContext, String paramString)
  {
    // The default validity is one day in milliseconds (24 × 60 × 60 × 1000). It is kept when the
    // stored period is negative or reading it throws.
    long validPeriod = 86400000L;
    try
    {
      long storedPeriod = TokenPreferences.getTokenValidPeriod(paramContext);
      if (storedPeriod >= 0L) {
        validPeriod = storedPeriod;
      }
    }
    catch (Throwable e)
    {
      // keep the default period
    }
    try
    {
      long now = System.currentTimeMillis();
      long tokenTime = TokenPreferences.getTokenTime(paramContext, paramString);
      StringBuilder builder = new StringBuilder("TokenStorage::isTokenValid time   diff  = ");
      long diff = now - tokenTime;
      builder.append(diff);
      // This compares the absolute difference, so a token time that lies in the future by less
      // than the period also counts as valid. With the default period, a token stored 23 hours ago
      // passes and one stored 25 hours ago fails.
      if (Math.abs(diff) < validPeriod) {
        return true;
      }
    }
    catch (Throwable e)
    {
      ErrorLogger.log(e);
    }
    // Any exception while reading the token time makes the token count as expired.
    return false;
  }
  
  public static synchronized String getApdid()
  {
    return apdid;
  }
  
  public static void setApdid(String paramString)
  {
    apdid = paramString;
  }
  
  public static synchronized String getHash()
  {
    return hash;
  }
  
  public static void setHash(String paramString)
  {
    hash = paramString;
  }
  
  public static synchronized String getTid()
  {
    return tid;
  }
  
  public static void setTimestamp(String paramString)
  {
    timestamp = paramString;
  }
  
  public static synchronized String getUtdid()
  {
    return utdid;
  }
  
  public static void setTid(String paramString)
  {
    tid = paramString;
  }
  
  public static synchronized String getTimestamp()
  {
    return timestamp;
  }
  
  public static void setUtdid(String paramString)
  {
    utdid = paramString;
  }
  
  public static synchronized FullTokenInfo snapshot()
  {
    // Builds a new object from the current field values, so later setter calls do not alter a
    // snapshot already returned.
    return new FullTokenInfo(apdid, hash, timestamp, tid, utdid);
  }
  
  public static void clear()
  {
    tokenCache.clear();
    apdid = "";
    hash = "";
    tid = "";
    utdid = "";
    timestamp = "";
  }
}
