/*
 * Declares the attachment operations: uploading multipart files grouped by field name under a size
 * limit, and loading a stored attachment with its content by id.
 */
package com.evtetec.file.service;

import com.evtetec.file.entity.FileState;
import com.evtetec.file.entity.StorageAttachment;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.springframework.util.MultiValueMap;
import org.springframework.web.multipart.MultipartFile;

/**
 * @className:IAttachmentService
 */
public interface IAttachmentService {

	/**
	 * 上传文件并保存附件信息，返回各文件的上传状态
	 */
	public List<FileState> uploadFile(String userId,String maxSize,Iterator<String> iterator,MultiValueMap<String,MultipartFile> multiValueMap) throws IOException;
	/**
	 * Same upload with an objectId; the implementation sets it on each record only when it is
	 * non-blank.
	 */
	public List<FileState> uploadFile(String userId,String maxSize,String objectId,Iterator<String> iterator,MultiValueMap<String,MultipartFile> multiValueMap) throws IOException;
	
	/**
	 * 根据文件ID获取附件信息及内容，返回文件对象
	 * @param fileId
	 * @return
	 */
	public StorageAttachment getFileInfo(String fileId);
}
