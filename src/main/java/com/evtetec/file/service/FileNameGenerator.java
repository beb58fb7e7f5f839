package com.evtetec.file.service;

/**
 * 
 * @className:FileNameGenerator
 * @description:文件名，规则：[prefixFileName]TimeStamp[suffixSeq]
 *
 *结构：prefixFileName + yyyyMMddHHmmss + 六位十六进制后缀
 *
 */
public interface FileNameGenerator {
	/**
	 * @Description:产生一个新文件名称，相当于调用[String fileName = generateFileName(null)]，该文件名称中不含有前缀字符串
	 * @return
	 *    返回新产生的文件名称，该文件的名称没有前缀
	 */
	String generateFileName();
	/**
	 * @Description: 产生一个新文件名称，该文件名称接收前缀字符串
	 * @param prefixFileName
	 *     指定文件名称的前缀
	 * @return
	 *    返回新产生的文件名称
	 */
	String generateFileName(String prefixFileName);
	/**
	 * @Description: 产生新文件名称，该文件名称中不含有前缀字符串
	 * @param fileNameNumber
	 *    要产生新文件名称的数量
	 * @return
	 *    返回新产生的文件名称，数组中各文件的名称没有前缀
	 */
	String[] generateFileName(int fileNameNumber);
	/**
	 * @Description: 产生新文件名称，该文件名称中接收前缀字符串
	 * @param fileNameNumber
	 *    要产生新文件名称的数量
	 * @param prefixFileName
	 *    指定文件名称的前缀
	 * @return
	 *    返回新产生的文件名称，数组中各文件的名称都有前缀
	 */
	String[] generateFileName(int fileNameNumber, String prefixFileName);
	
}
