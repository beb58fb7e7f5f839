/*
 * Builds file names of the form prefix + yyyyMMddHHmmss + six hex digits, where the digits come
 * from a random number plus a static counter shared by all instances. The batch method takes the
 * timestamp once and keeps drawing suffixes until it has the requested count of distinct names.
 */
package com.evtetec.file.service.impl;

import com.evtetec.file.service.FileNameGenerator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.stereotype.Service;

/**
 * @className:FileNameGeneratorImpl
 * 
 */
@Service
public class FileNameGeneratorImpl implements FileNameGenerator {
	/** 随机产生数 */
	private Random random;
	/** 年月日时分秒格式化生成日期管理器 */
	private DateFormat dateFormat;
	//实现数值循环递增，以避免出现重复的数字
	private static AtomicInteger counter=new AtomicInteger(1);
	
	/** 
	 *   
	 * @description 初始化FileNameGeneratorImpl实例  
	 */
	public FileNameGeneratorImpl() {
		// Each instance owns its Random and formatter; the counter is the only state shared
		// between instances.
		this.random = new Random();
		this.dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @Description: 产生一个新文件名称，相当于调用[String fileName =
	 *               generateFileName(null)]，该文件名称中不含有前缀字符串
	 * @return 返回新产生的文件名称，该文件的名称没有前缀
	 */
	@Override
	public String generateFileName() {
		return generateFileName(null);
	}
	
	/**
	 * (non-Javadoc)
	 * 
	 * @Description: 产生一个新文件名称，该文件名称接收前缀字符串
	 * @param prefixFileName
	 *            指定文件名称的前缀
	 * @return 返回新产生的文件名称
	 */
	@Override
	public String generateFileName(String prefixFileName) {
		StringBuffer buf = new StringBuffer();
		// A null or blank prefix is omitted, so generateFileName() gives just timestamp and
		// suffix.
		if (prefixFileName != null && prefixFileName.trim().length() > 0) {
			prefixFileName = prefixFileName.trim();
			buf.append(prefixFileName);
		}
		buf.append(getPrefixTime());
		buf.append(getSuffixRandom());
		return buf.toString();
	}
	
	/**
	 * (non-Javadoc)
	 * 
	 * @Description: 产生新文件名称，该文件名称中不含有前缀字符串
	 * @param fileNameNumber
	 *            要产生新文件名称的数量
	 * @return 返回新产生的文件名称，数组中各文件的名称没有前缀
	 * @see #generateFileName(int, String)
	 */
	@Override
	public String[] generateFileName(int fileNameNumber) {
		return generateFileName(fileNameNumber, null);
	}
	
	/**
	 * (non-Javadoc)
	 * @Description: 产生新文件名称，该文件名称中接收前缀字符串
	 * @param fileNameNumber
	 *            要产生新文件名称的数量
	 * @param prefixFileName
	 *            指定文件名称的前缀
	 * @return 返回新产生的文件名称，数组中各文件的名称都有前缀
	 */
	@Override
	public String[] generateFileName(int fileNameNumber, String prefixFileName) {
		// Zero or a negative count returns null, not an empty array.
		if (fileNameNumber <= 0) {
			return null;
		} else if (fileNameNumber == 1) {
			return new String[] { generateFileName(prefixFileName) };
		} else {
			StringBuffer sbTempFileName = new StringBuffer(20);
			if (prefixFileName != null && prefixFileName.trim().length() > 0) {
				sbTempFileName.append(prefixFileName.trim());
			}
			sbTempFileName.append(getPrefixTime());
			
			// Prefix and timestamp are built once, so every name in a batch shares the same
			// second; after each name is copied the buffer is cut back to this length.
			int prefixTimeLen=sbTempFileName.length();
			int generalNumber = 0;
			Map<String, String> mFilterRepeatFileName = new HashMap<String, String>(fileNameNumber);
			// Duplicates are dropped and redrawn, so the loop runs until fileNameNumber distinct
			// names exist.
			while (generalNumber < fileNameNumber) {
				sbTempFileName.append(getSuffixRandom());
				String fileName = sbTempFileName.toString();
				sbTempFileName.delete(prefixTimeLen, sbTempFileName.length());
				if (!mFilterRepeatFileName.containsKey(fileName)) {
					generalNumber++;
					mFilterRepeatFileName.put(fileName, fileName);
				}
			}
			String[] fileNames = new String[fileNameNumber];
			// Names come back in HashMap iteration order, not the order they were drawn.
			mFilterRepeatFileName.keySet().toArray(fileNames);
			mFilterRepeatFileName.clear();
			return fileNames;
		}

	}
	final String strFormat="000000";
	/**
	 * 将整数的低24位转换为六位十六进制字符串，不足位数左侧补零
	 */
	protected String format(int iValue){
		// Keeps the low 24 bits, all that six hex digits hold, and left-pads with zeros: 999999 +
		// 1 = 1000000 is 0xF4240, giving "0f4240".
		String strValue=Integer.toHexString(iValue & 0xFFFFFF);
		StringBuffer buf=new StringBuffer(strFormat);
		buf.replace(strFormat.length()-strValue.length(), strFormat.length(), strValue);
		return buf.toString();
	}
	/**
	 * @Description:获取字符串文件名的前缀，该前缀通常是当前的时间
	 * @return
	 *    文件名前缀，格式固定为"yyyyMMddHHmmss"方式
	 */
	private synchronized String getPrefixTime(){
		// SimpleDateFormat holds mutable state, so access to the shared instance is synchronized.
		return dateFormat.format(new Date());
	}
	/**
	 * @Description:获取字符串文件名的后缀，该后缀是一个随机产生的数字
	 * @return
	 *    文件名后缀
	 */
	private String getSuffixRandom(){
		// nextInt(1000000) is already 0 to 999999; adding the ever-increasing counter separates
		// consecutive calls that draw the same random value.
		return format(Math.abs(random.nextInt(1000000))+counter.getAndIncrement());
	}
	
	/**
	 * @Description: 测试FileNameGeneratorImpl类是否适用
	 * @param args
	 */
	public static void main(String[] args) {
		// Prints two single names, then a timed batch of 1000 names with prefix "aaar_".
		FileNameGenerator fileNameGenerator = new FileNameGeneratorImpl();
		//1.测试生成不带前缀的文件名称
		System.out.println("1 FileName: " + fileNameGenerator.generateFileName());
		//2.测试文件名称接收字符串
		System.out.println("2 FileName: " + fileNameGenerator.generateFileName("ar"));
		//3.测试批量生成带前缀的文件名称
		long startMills = System.currentTimeMillis();
		int testSize=1000;
		String[] fileNames = fileNameGenerator.generateFileName(testSize, "aaar_");
		System.out.println("产生文件名所消耗时间: " + (System.currentTimeMillis() - startMills));
		for(int i=0;i<testSize;i++){
			System.out.println(i+"\tfileName: " + fileNames[i]);
		}
		
		
	}
}
