/*
 * Holds a base server URL as an instance field, so it is read through an instance.
 */
package velvibex.administrator.cituan;

public class UrlUtils {
    public String url ="http://192.168.1.116:8200/";
}
