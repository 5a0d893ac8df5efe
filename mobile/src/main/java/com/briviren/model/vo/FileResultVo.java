/*
 * Uploaded file result: name, extension, size, type and access URL.
 */
package com.briviren.model.vo;

import lombok.Data;

@Data
public class FileResultVo {

	private String fileName;
	private String extName;
	private long fileSize;
	private String type;
	private String url;
}
