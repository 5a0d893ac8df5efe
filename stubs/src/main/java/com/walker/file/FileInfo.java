// Stand-in for the walker framework's FileInfo.
package com.walker.file;

import lombok.Data;

@Data
public class FileInfo {

	private String fileName;
	private String fileExt;
	private long fileSize;
	private String url;
}
