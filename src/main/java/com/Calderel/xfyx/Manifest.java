/*
 * Holds three permission name strings as constants in a nested class, so other code can refer to
 * them by field rather than by literal.
 */
package com.Calderel.xfyx;

public final class Manifest {

    public static final class permission {

        public static final String RECEIVE                  = "com.Calderel.xfyx.permission.xenv.RECEIVE";
        public static final String RECEIVE_PERMISSION       = "com.Calderel.xfyx.gdt.qq.RECEIVE_PERMISSION";
        public static final String SEND_PERMISSION          = "com.Calderel.xfyx.gdt.qq.SEND_PERMISSION";
    }
}
