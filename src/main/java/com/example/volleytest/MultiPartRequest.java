/*
 * Declares a multipart request that collects file parts and text parts by parameter name.
 */
package com.example.volleytest;

import java.io.File;
import java.util.Map;

public interface MultiPartRequest {

	void addFileUpload(String param, File file);

	void addStringUpload(String param, String content);

	Map<String, File> getFileUploads();

	Map<String, String> getStringUploads();

}
