/*
 * Plain string helpers that split text at its first '$', read one character after a flag, and take
 * the first double-quoted text after a keyword.
 */
package com.zalmevik.ms.Utils;

public class Util
{
  /**
   * Splits only at the first '$', so "a$b$c" gives ["a", "b$c"], and text without '$' comes back
   * as a one-element array.
   */
  public static String[] doSpilt(String spilt)
  {
    int len = spilt.indexOf('$');
    String[] arrays = null;
    if (len == -1)
    {
      arrays = new String[] {
        spilt
      };
    }
    else if (len > spilt.length())
    {
      arrays = new String[0];
    }
    else
    {
      String str1 = spilt.substring(0, len);
      String str2 = spilt.substring(len + 1);
      arrays = new String[] {
        str1, 
        str2 };
    }
    return arrays;
  }
  
  /**
   * Null content or a missing flag gives "0"; otherwise it returns the single character one past
   * the flag's end, so "mic:1" with flag "mic" gives "1".
   */
  public static String getAbilityStr(String strContent, String flag)
  {
    String str2 = "0";
    if (strContent != null)
    {
      int index = strContent.indexOf(flag);
      int len = flag.length();
      if (index != -1) {
        str2 = strContent.substring(index + len + 1, index + len + 2);
      }
    }
    return str2;
  }
  
  /**
   * An absent keyword gives ""; otherwise it returns the text between the next two double quotes,
   * so key "v" with keyword key gives v.
   */
  public static String getValue(String str, String firstwords)
  {
    int first = str.indexOf(firstwords);
    if (first == -1) {
      return "";
    }
    first = str.indexOf('"', first);
    int second = str.indexOf('"', first + 1);
    String theone = str.substring(first + 1, second);
    return theone;
  }
}
