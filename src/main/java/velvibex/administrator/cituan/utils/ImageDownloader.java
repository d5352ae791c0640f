package velvibex.administrator.cituan.utils;

/**
 * Type of Spgl's unused image downloader field. Nothing reads its members.
 */
public class ImageDownloader {
}
