/*
 * Holds the package's custom JPush message permission name as a constant.
 */
package velvibex.administrator.cituan;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="velvibex.administrator.cituan.permission.JPUSH_MESSAGE";
    }
}
