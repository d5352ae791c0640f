package velvibex.administrator.cituan.utils;

/**
 * Element type of Spgl's file list. Nothing reads its members.
 */
public class File1 {
}
