/*
 * Carries one attachment's metadata and, in storageBlob, its content stream. AttachmentUtil copies
 * each field to or from the TA_HORIZON_ATTACHMENT column of the same name. The download endpoint
 * uses getFullFileName for the name it sends and streams storageBlob's content.
 */
package com.evtetec.file.entity;

import com.evtetec.db.module.StorageBlob;

import java.util.Date;

/**
 * 附件信息，内容放在 storageBlob 中
 */
public class StorageAttachment {
	/**
	 * Primary key. TA_HORIZON_BLOB rows point to it through OBJECT_ID, and the download URL uses
	 * it.
	 */
	private String id;
	/**
	 * Must be set before AttachmentUtil.saveAttachment, which calls getTime() on it.
	 */
	private Date saveTime;
	private String extention;
	private String fileName;
	private String fileSize;
	/**
	 * A primitive, so a new object holds 0, and a SQL NULL also reads back as 0.
	 */
	private int orderNo;
	private String active;
	/**
	 * On read, "1" takes the content from TA_HORIZON_BLOB. Any other value, null included, takes
	 * it from the disk file.
	 */
	private String saveType;
	private String viewFileName;
	private String comments;
	private String tableName;
	private String columnName;
	/**
	 * Together with savePath and extention, it forms the disk path savePath/saveName.extention.
	 */
	private String saveName;
	private String savePath;
	private String userId;
	private String fieldName;
	private String uploadType;
	private String contentSaveType;
	/**
	 * The ID of the object the upload was linked to, taken from the optional objectId request
	 * parameter.
	 */
	private String objectId;
	/**
	 * Its content stream can be read through only once, by either saving or downloading.
	 */
	private StorageBlob storageBlob;

	/**
	 * 上传时的完整文件名：文件名，有扩展名时加 "." 和扩展名
	 */
	public String getFullFileName() {
		// For example, "a" with "txt" gives "a.txt", while a null or "" extension gives just "a".
		return extention == null || extention.length() == 0 ? fileName : fileName + "." + extention;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Date getSaveTime() { return saveTime; }
	public void setSaveTime(Date saveTime) { this.saveTime = saveTime; }
	public String getExtention() { return extention; }
	public void setExtention(String extention) { this.extention = extention; }
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public String getFileSize() { return fileSize; }
	public void setFileSize(String fileSize) { this.fileSize = fileSize; }
	public int getOrderNo() { return orderNo; }
	public void setOrderNo(int orderNo) { this.orderNo = orderNo; }
	public String getActive() { return active; }
	public void setActive(String active) { this.active = active; }
	public String getSaveType() { return saveType; }
	public void setSaveType(String saveType) { this.saveType = saveType; }
	public String getViewFileName() { return viewFileName; }
	public void setViewFileName(String viewFileName) { this.viewFileName = viewFileName; }
	public String getComments() { return comments; }
	public void setComments(String comments) { this.comments = comments; }
	public String getTableName() { return tableName; }
	public void setTableName(String tableName) { this.tableName = tableName; }
	public String getColumnName() { return columnName; }
	public void setColumnName(String columnName) { this.columnName = columnName; }
	public String getSaveName() { return saveName; }
	public void setSaveName(String saveName) { this.saveName = saveName; }
	public String getSavePath() { return savePath; }
	public void setSavePath(String savePath) { this.savePath = savePath; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getFieldName() { return fieldName; }
	public void setFieldName(String fieldName) { this.fieldName = fieldName; }
	public String getUploadType() { return uploadType; }
	public void setUploadType(String uploadType) { this.uploadType = uploadType; }
	public String getContentSaveType() { return contentSaveType; }
	public void setContentSaveType(String contentSaveType) { this.contentSaveType = contentSaveType; }
	public String getObjectId() { return objectId; }
	public void setObjectId(String objectId) { this.objectId = objectId; }
	public StorageBlob getStorageBlob() { return storageBlob; }
	public void setStorageBlob(StorageBlob storageBlob) { this.storageBlob = storageBlob; }
}
