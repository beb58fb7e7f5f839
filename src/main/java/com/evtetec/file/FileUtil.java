/*
 * Static helpers for local paths and files: composeFullFilePath joins a directory and a name with
 * a single separator, createFile makes a file, or a directory when the path ends in a separator,
 * and the delete methods remove one file or the plain files directly inside a directory. Blank or
 * missing input gives null or false instead of an exception.
 */
package com.evtetec.file;

import java.io.File;
import java.io.IOException;

/**
 * @className:FileUtil
 *
 */
public class FileUtil {
	/**
	 * unix下路径分隔符
	 */
	private static String suffixForUnix = "/";
	
	/**
	 * windows下路径分隔符
	 */
	private static String suffixForWindow = "\\";
	
	/**
	 * @Description:组合路径和文件名，生成组件路径接近的文件路径
	 * @param prefixPath
	 *    路径，该路径可以以操作系统分隔符“/”或“\”结尾，也可以不以路径分隔符结尾，如："/u01"，"/u02/ContentDir"，"/u01/"，"/u01/contextDir/"，
	 *                         		"C:"，"C:\\usr","C:\\usr\\aspire"，"C:\\usr\\aspire\\"，"D:"，"D:\\usr"，"D:\\usr\\", "D:\\usr\\webdata"
	 * @param fileName
	 *    生成的文件名称，只含名称，不含有路径，如：	
	 *                   	"/fileName","\\fileName","\\\\fileName","//fileName","\\/fileName","/\\/\\//fileName","//////\\\\\fileName"
	 * @return
	 */
	public static String composeFullFilePath(String prefixPath, String fileName){
		//检查参数是否合法
		if(prefixPath == null || prefixPath.trim().length() == 0){
			// A null or blank prefix returns fileName as given, untrimmed and possibly null.
			return fileName;
		} else if(fileName == null || fileName.trim().length() == 0){
			return prefixPath;
		}
		prefixPath = prefixPath.trim();
		fileName = fileName.trim();
		//删除所有前置路径分隔符
		while(fileName.startsWith(suffixForUnix) || fileName.startsWith(suffixForWindow)){
			// Strips leading separators of either kind one at a time, so "/\\/a.txt" becomes
			// "a.txt"; a name made only of separators ends up empty.
			fileName = fileName.substring(1);
		}
		if(prefixPath.endsWith(suffixForUnix) || prefixPath.endsWith(suffixForWindow)){
			StringBuffer sb = new StringBuffer(prefixPath.length() + fileName.length());
			sb.append(prefixPath).append(fileName);
			return sb.toString();
		} else {
			StringBuffer sb = new StringBuffer(prefixPath.length() + fileName.length() + 1);
			sb.append(prefixPath).append(suffixForUnix).append(fileName);
			return sb.toString();
		}
	}
	/**
	 * @Description:创建文件，可能是文本文件，也可能是目录
	 * @param pathWithFileName
	 * @return
	 * @throws IOException
	 */
	public static File createFile(String pathWithFileName) throws IOException{
		//参数检查
		if(pathWithFileName == null || pathWithFileName.trim().length() == 0){
			return null;
		}
		//创建文件
		File file = new File(pathWithFileName);
		// An existing path is returned as is, whatever the trailing separator says.
		if(!file.exists()){
			//以路径分隔符结尾的是目录，其他是文件
			if(!pathWithFileName.endsWith(suffixForUnix) && !pathWithFileName.endsWith(suffixForWindow)){
				// createNewFile returns false if the file already exists and can throw IOException
				// when the parent directory is missing; false becomes null.
				boolean isOk = file.createNewFile();
				if(!isOk){
					return null;
				}
			} else {
				boolean isOk = file.mkdirs();
				if(!isOk){
					return null;
				}
			}
		}
		return file;
	}
	/**
	 * @Description:删除本空文件
	 * @param pathWithFileName
	 * @return
	 */
	public static boolean deleteFile(String pathWithFileName){
		if(pathWithFileName == null || pathWithFileName.trim().length() == 0){
			return Boolean.FALSE;
		}
		File file = new File(pathWithFileName.trim());
		if(!file.exists()){
			return Boolean.FALSE;
		} else {
			// File.delete fails on a non-empty directory, so only files and empty directories go.
			return file.delete();
		}
	}
	/**
	 * @Description: 删除指定目录下中的所有文件（不包含目录），而保留目录不删除
	 * @param fileDirectory
	 *    要删除文件的目录，可以以文件分隔符结尾，也可以不以文件分隔符结尾
	 * @return 删除成功，返回“true”；删除失败，返回“false”
	 */
	public static boolean deleteFiles(String fileDirectory){
		return deleteFiles(fileDirectory, Boolean.FALSE);
	}
	
	/**
	 * @Description: 删除指定目录下中的所有文件（不包含目录），并可依据参数确定是否删除指定文件目录
	 * @param fileDirectory
	 *    要删除文件的目录，可以以文件分隔符结尾，也可以不以文件分隔符结尾
	 * @param isDeleteSelfDir
	 *    是否删除自身路径，“true”：删除；“false”：不删除
	 * @return 删除成功，返回“true”；删除失败，返回“false”
	 */
	public static boolean deleteFiles(String fileDirectory, boolean isDeleteSelfDir){
		//参数检查
		if(fileDirectory == null || fileDirectory.trim().length() == 0){
			return Boolean.FALSE;
		}
		//开始检查文件目录的合法性
		File fileDir = new File(fileDirectory.trim());
		if(!fileDir.exists()){
			//不存在这样的文件目录，则直接返回
			return Boolean.FALSE;
		}
		// listFiles gives null when the path is a regular file, so the loop is skipped and only
		// the self-delete choice applies.
		File[] files = fileDir.listFiles();
		//删除指定路径的所有文件（不包含子路径）
		if(files != null && files.length > 0){
			boolean isOk = false;
			for(int i=0,len=files.length; i<len; i++){
				// Subdirectories count as success and stay; the loop stops at the first file that
				// cannot be deleted.
				isOk = files[i].isDirectory() || files[i].delete();
				if(isOk == Boolean.FALSE){
					break;
				}
			}
			if(isOk == Boolean.FALSE){
				return Boolean.FALSE;
			}
		} 
		if(isDeleteSelfDir){//依据参数确定是否删除指定目录
			// Succeeds only if the directory is now empty, so any kept subdirectory makes this
			// false.
			return fileDir.delete();
		} else {
			return Boolean.TRUE;
		}
		
	}
	
}
