/*
 * Receives an upload's file size, its uploaded size and the response code and message.
 */
package velvibex.administrator.cituan.utils;

public interface OnUploadProcessListener {

    void initUpload(int fileSize);

    void onUploadProcess(int uploadSize);

    void onUploadDone(int responseCode, String message);
}
