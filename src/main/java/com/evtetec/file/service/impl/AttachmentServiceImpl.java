/*
 * Stores uploaded multipart files as attachment records and reads them back. Both uploadFile
 * overloads walk the field names from the iterator, build a StorageAttachment per file, put its
 * content on a database blob or on disk under a dated directory, and save each field's records
 * through AttachmentUtil for the current tenant; they differ only in setting objectId. The first
 * oversize file ends the upload after its field is saved. getFileInfo applies the same needEncode
 * flag when reading content back.
 */
package com.evtetec.file.service.impl;

import com.evtetec.common.base.Objects;
import com.evtetec.common.collect.Lists;
import com.evtetec.core.HorizonCore;
import com.evtetec.db.Access;
import com.evtetec.db.module.StorageBlob;
import com.evtetec.file.AttachmentUtil;
import com.evtetec.file.entity.FileState;
import com.evtetec.file.entity.StorageAttachment;
import com.evtetec.file.service.FileNameGenerator;
import com.evtetec.file.service.IAttachmentService;
import com.evtetec.file.util.FileInfo;
import com.evtetec.file.util.HorizonFileInputSteam;
import com.evtetec.file.util.HorizonFileOutputStream;
import com.evtetec.file.util.StreamUtil;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.MultiValueMap;
import org.springframework.web.multipart.MultipartFile;

/**
 * @className:AttachmentServiceImpl
 */
@Service
public class AttachmentServiceImpl implements IAttachmentService {
	/**
	 * Used only for save names, always with the prefix "hz".
	 */
	@Autowired
	private FileNameGenerator fileNameGen;
	@Override
	public List<FileState> uploadFile(String userId,String maxSize,Iterator<String> iterator,MultiValueMap<String,MultipartFile> multiValueMap) throws IOException {
		List<FileState> resultList = Lists.newArrayList();
		while (iterator.hasNext()) {
			List<MultipartFile> fileList = multiValueMap.get(iterator.next());
			List<StorageAttachment> storageFile = Lists.newArrayList();
			boolean checkSize = true;
			for(MultipartFile file:fileList){
				// 未指定大小上限时使用配置的上限
				maxSize = StringUtil.hasValue(maxSize)?maxSize:FileInfo.getMaxSize();
				if(!StringUtil.hasValue(maxSize) || file.getSize()<=Long.parseLong(maxSize)){
					StorageAttachment sa = createStorageAttachment(file, userId);
					storageFile.add(sa);
					// Save type "1" keeps the content in the database through the blob; any other
					// value writes it under savePath.
					if("1".equals(FileInfo.getSaveType())){
						setStorageBlob(file, sa);
					}else{
						File fileDir = new File(sa.getSavePath());
						  if(!fileDir.exists()){
							  fileDir.mkdirs();
						  }
						  // The disk name pairs the generated saveName with the original
						  // extension, so the original base name lives only in the record.
						  File targetFile = new File(sa.getSavePath(),sa.getSaveName()+"."+sa.getExtention());
						  // With needEncode "true" the bytes pass through HorizonFileOutputStream
						  // instead of a direct transferTo.
						  if(Objects.equal("true", FileInfo.getNeedEncode())){
							  StreamUtil.exchangeStream(file.getInputStream(), new HorizonFileOutputStream(new FileOutputStream(targetFile)));
						  }else{
							  file.transferTo(targetFile);
						  }
					}
					FileState fileState = new FileState();
					fileState.setFileId(sa.getId());
					fileState.setFileName(sa.getFullFileName());
					fileState.setState("success");
					fileState.setFieldName(sa.getFieldName());
					resultList.add(fileState);
				}else{
					// A size failure carries no file id or name; the break skips the rest of this
					// field's files.
					FileState fileState = new FileState();
					fileState.setState("checkSizeError");
					resultList.add(fileState);
					checkSize=false;
					break;
				}
			}
			/********************************************** 保存文件的值 ******************************************************/
			List<StorageAttachment[]> lstStorageAttachments = new ArrayList<StorageAttachment[]>();
			// Runs even after a size failure, so files accepted before the oversize one in this
			// field are still saved.
			lstStorageAttachments.add(storageFile.toArray(new StorageAttachment[storageFile.size()]));
			AttachmentUtil.saveAttachment(lstStorageAttachments, HorizonCore.TENANT_IDENTIFIER.value());
			if(!checkSize){
				// Later fields are never read once a file is too large.
				return resultList;
			}
		}
		return resultList;
	}
	/**
	 * Same flow as the overload above, except that the objectId is passed on to the record.
	 */
	@Override
	public List<FileState> uploadFile(String userId,String maxSize,String objectId,Iterator<String> iterator,MultiValueMap<String,MultipartFile> multiValueMap) throws IOException {
		List<FileState> resultList = Lists.newArrayList();
		while (iterator.hasNext()) {
			List<MultipartFile> fileList = multiValueMap.get(iterator.next());
			List<StorageAttachment> storageFile = Lists.newArrayList();
			boolean checkSize = true;
			for(MultipartFile file:fileList){
				// 未指定大小上限时使用配置的上限
				maxSize = StringUtil.hasValue(maxSize)?maxSize:FileInfo.getMaxSize();
				if(!StringUtil.hasValue(maxSize) || file.getSize()<=Long.parseLong(maxSize)){
					StorageAttachment sa = createStorageAttachment(file, userId,objectId);
					storageFile.add(sa);
					if("1".equals(FileInfo.getSaveType())){
						setStorageBlob(file, sa);
					}else{
						File fileDir = new File(sa.getSavePath());
						  if(!fileDir.exists()){
							  fileDir.mkdirs();
						  }
						  File targetFile = new File(sa.getSavePath(),sa.getSaveName()+"."+sa.getExtention());
						  if(Objects.equal("true", FileInfo.getNeedEncode())){
							  StreamUtil.exchangeStream(file.getInputStream(), new HorizonFileOutputStream(new FileOutputStream(targetFile)));
						  }else{
							  file.transferTo(targetFile);
						  }
					}
					FileState fileState = new FileState();
					fileState.setFileId(sa.getId());
					fileState.setFileName(sa.getFullFileName());
					fileState.setState("success");
					fileState.setFieldName(sa.getFieldName());
					resultList.add(fileState);
				}else{
					FileState fileState = new FileState();
					fileState.setState("checkSizeError");
					resultList.add(fileState);
					checkSize=false;
					break;
				}
			}
			/********************************************** 保存文件的值 ******************************************************/
			List<StorageAttachment[]> lstStorageAttachments = new ArrayList<StorageAttachment[]>();
			lstStorageAttachments.add(storageFile.toArray(new StorageAttachment[storageFile.size()]));
			AttachmentUtil.saveAttachment(lstStorageAttachments, HorizonCore.TENANT_IDENTIFIER.value());
			if(!checkSize){
				return resultList;
			}
		}
		return resultList;
	}
	@Override
	public StorageAttachment getFileInfo(String fileId) {
		StorageAttachment fileResult = AttachmentUtil.getStorageAttachmentAndContent(fileId, HorizonCore.TENANT_IDENTIFIER.value());
			// Only when needEncode is "true" is the content stream wrapped in
			// HorizonFileInputSteam; records without a blob or content are returned unchanged.
			if(fileResult!=null && Objects.equal("true", FileInfo.getNeedEncode())){
				StorageBlob blob = fileResult.getStorageBlob();
				if(blob!=null && blob.getContent()!=null){
					blob.setContent(new HorizonFileInputSteam(blob.getContent()));
				}
			}
		return fileResult;
	}
	private StorageAttachment createStorageAttachment(MultipartFile file,String userId) {
		String fieldName = file.getName();
		// Drops the first "_"-separated segment and its underscore: "form_photo" becomes "photo",
		// "a_b_a_c" becomes "b_c" because replace removes every copy, and a name without "_" stays
		// as is.
		fieldName = fieldName.replace(fieldName.split("_")[0]+"_", "");
		String fileName = file.getOriginalFilename();
		String fileId = Access.getUUID();
		String newFileName = fileNameGen.generateFileName("hz");
		// Splits at the last dot: "report.tar.gz" gives type "gz" and name "report.tar"; with no
		// dot the type is empty.
		int pos = fileName.lastIndexOf(".");
		String type = pos==-1?"":fileName.substring(pos+1);
		fileName = pos==-1?fileName:fileName.substring(0,pos);
		StorageAttachment sa = new StorageAttachment();
		sa.setId(fileId);
		sa.setSaveTime(DateUtil.getNow());
		sa.setExtention(type);
		sa.setFileName(fileName);
		sa.setFileSize("" + file.getSize());
		sa.setOrderNo(0);
		sa.setActive("1");
		sa.setSaveType(FileInfo.getSaveType());
		sa.setViewFileName(fileName);// 查看名称可以作为以后和编辑名称
		sa.setComments("");
		sa.setTableName("TA_HORIZON_BLOB");
		sa.setColumnName("BLOB_CONTENT");
		sa.setSaveName(newFileName);
		// One directory per upload day, formatted yyyyMMdd, under the configured store path.
		sa.setSavePath(FileInfo.getStorePath() + "/" + DateUtil.formatDateTime(new Date(), "yyyyMMdd"));// 建议按月或者日保存
		sa.setUserId(userId);
		sa.setFieldName(fieldName);
		sa.setUploadType("4");
		sa.setContentSaveType("insert");
		return sa;
	}
	private StorageAttachment createStorageAttachment(MultipartFile file,String userId,String objectId) {
		StorageAttachment sa = createStorageAttachment(file, userId);
		// A blank objectId leaves the field unset.
		if(StringUtil.hasValue(objectId)){
			sa.setObjectId(objectId);
		}
		return sa;
	}
	private void setStorageBlob(MultipartFile file, StorageAttachment sa) throws IOException {
		StorageBlob storageBlob = new StorageBlob();
		storageBlob.setId(Access.getUUID());// blob也有个主键
		// The upload's stream is stored unread; objectId links the blob to the attachment id.
		storageBlob.setContent(file.getInputStream());// 拿到文件的数据流保存数据库
		storageBlob.setObjectId(sa.getId());
		storageBlob.setTableName("ta_horizon_blob");
		storageBlob.setColumnName("blob_content");
		sa.setStorageBlob(storageBlob);
	}
}
