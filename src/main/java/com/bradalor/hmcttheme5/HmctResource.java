/*
 * Holds a single public static boolean flag that starts as true.
 */
package com.bradalor.hmcttheme5;

public class HmctResource {
    public static boolean isResouceApk = true;
}
