package com.ju.lib.datareport;

/**
 * 资源文件，采用常量保存资源ID
 */
public final class R {
    public static final class string {
        public static final int app_name = 0x7f080035;
        
    }
}
