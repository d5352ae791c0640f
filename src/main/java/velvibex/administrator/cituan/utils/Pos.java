package velvibex.administrator.cituan.utils;

/**
 * Printer helper type. DdglActivity only declares a field of it; printing goes through
 * PrintDataService.
 */
public class Pos {
}
