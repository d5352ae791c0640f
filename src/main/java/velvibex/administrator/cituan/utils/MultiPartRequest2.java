/*
 * Collects text fields and files, each keyed by parameter name, for a multipart request and
 * returns them as maps.
 */
package velvibex.administrator.cituan.utils;

import java.io.File;
import java.util.Map;

public interface MultiPartRequest2 {

    void addStringUpload(String param, String value);

    void addFileUpload(String param, File file);

    Map<String, String> getStringUploads();

    Map<String, File> getFileUploads();

}
