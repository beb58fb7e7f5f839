/*
 * Exposes attachment upload and download over HTTP. Upload hands the request's multipart files to
 * IAttachmentService and returns the resulting FileState list as JSON. Download asks the service
 * for the attachment with its content and streams the bytes back under the uploaded name. It
 * answers 404 when the service returns null.
 */
package com.evtetec.file.controller;

import com.evtetec.file.entity.FileState;
import com.evtetec.file.entity.StorageAttachment;
import com.evtetec.file.service.IAttachmentService;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.ContentDisposition;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * 附件上传、下载
 */
@RestController
@RequestMapping("/attachment")
public class AttachmentController {
	@Autowired
	private IAttachmentService attachmentService;

	/**
	 * 上传请求中的所有文件，有 objectId 时关联到该对象
	 */
	@PostMapping("/upload")
	public List<FileState> upload(MultipartHttpServletRequest request, @RequestParam(required = false) String userId,
			@RequestParam(required = false) String maxSize, @RequestParam(required = false) String objectId) throws IOException {
		// Without objectId, the overload that takes none is used. userId and maxSize are passed on
		// as raw strings and may be null.
		if (objectId == null) {
			return attachmentService.uploadFile(userId, maxSize, request.getFileNames(), request.getMultiFileMap());
		}
		return attachmentService.uploadFile(userId, maxSize, objectId, request.getFileNames(), request.getMultiFileMap());
	}

	/**
	 * 按文件ID下载，文件名为上传时的名称
	 */
	@GetMapping("/{fileId}")
	public ResponseEntity<InputStreamResource> download(@PathVariable String fileId) {
		StorageAttachment sa = attachmentService.getFileInfo(fileId);
		if (sa == null) {
			return ResponseEntity.notFound().build();
		}
		// For example, "报告" with "txt" gives "报告.txt", which US-ASCII cannot encode, so the UTF-8
		// filename* form is used. A new encoder is made per request because CharsetEncoder is not
		// thread-safe.
		String name = sa.getFullFileName();
		// 非 ASCII 文件名按 UTF-8 编码（filename*）
		ContentDisposition.Builder disposition = StandardCharsets.US_ASCII.newEncoder().canEncode(name)
				? ContentDisposition.attachment().filename(name) : ContentDisposition.attachment().filename(name, StandardCharsets.UTF_8);
		// The content type is octet-stream whatever the extension. The blob's stream is handed
		// over still open for Spring to write out.
		return ResponseEntity.ok()
				.header("Content-Disposition", disposition.build().toString())
				.contentType(MediaType.APPLICATION_OCTET_STREAM)
				.body(new InputStreamResource(sa.getStorageBlob().getContent()));
	}
}
