/*
 * Process-wide flag; when true, AccountUtil skips registering its sign-on callbacks.
 */
package com.zalmevik.hiphone.videochat.util;

public class DeveloperShell {
    /**
     * 是否从开发者中心启动进来的
     */
    public static boolean isLanchFromShell = false;
}
