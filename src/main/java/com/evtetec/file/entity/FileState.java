/*
 * Holds the result for one uploaded file, serialised into the upload response: the stored ID, the
 * file name, its state and the multipart field it came from.
 */
package com.evtetec.file.entity;

/**
 * 单个文件的上传状态
 */
public class FileState {
	private String fileId;
	private String fileName;
	/** success 或 checkSizeError */
	private String state;
	private String fieldName;

	public String getFileId() { return fileId; }
	public void setFileId(String fileId) { this.fileId = fileId; }
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public String getState() { return state; }
	public void setState(String state) { this.state = state; }
	public String getFieldName() { return fieldName; }
	public void setFieldName(String fieldName) { this.fieldName = fieldName; }
}
