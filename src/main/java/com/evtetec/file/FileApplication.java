/*
 * Starts the Spring Boot application, which scans this package and those under it, including the
 * controller.
 */
package com.evtetec.file;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 附件服务启动类
 */
@SpringBootApplication
public class FileApplication {
	public static void main(String[] args) {
		SpringApplication.run(FileApplication.class, args);
	}
}
