/*
 * Checks FileUtil's path and file helpers inside a JUnit temporary folder. It covers joining a
 * prefix and a name with one separator, creating a folder or a file, and deleting a file or a
 * folder's contents. It also checks their results on repeated, blank or empty input.
 */
package com.evtetec.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilTest {
	@TempDir
	Path tmp;

	@Test
	void composeFullFilePathUsesOneSeparator() {
		for (String prefix : new String[] { "/u01", "/u01/", "C:\\usr\\" }) {
			for (String name : new String[] { "fileName", "/fileName", "\\\\fileName", "/\\/\\//fileName" }) {
				String path = FileUtil.composeFullFilePath(prefix, name);
				// Leading slashes and backslashes of the name are dropped, and a '/' is added only
				// when the prefix lacks a trailing separator. For example, "/u01" with "/fileName"
				// gives "/u01/fileName", and "/u01/" gives the same.
				String sep = prefix.endsWith("/") || prefix.endsWith("\\") ? "" : "/";
				assertEquals(prefix + sep + "fileName", path);
			}
		}
		// A blank prefix yields the name alone, and a null name yields the prefix alone.
		assertEquals("name", FileUtil.composeFullFilePath(" ", "name"));
		assertEquals("/u01", FileUtil.composeFullFilePath("/u01", null));
	}

	@Test
	void createFileMakesFolderAndFile() throws Exception {
		// A path ending in '/' makes a folder, and any other path makes a file. An empty path
		// gives null.
		File dir = FileUtil.createFile(tmp + "/made/");
		assertTrue(dir.isDirectory());
		File file = FileUtil.createFile(tmp + "/made/one.txt");
		assertTrue(file.isFile());
		assertNull(FileUtil.createFile(""));
	}

	@Test
	void deleteFileOnlyOnce() throws Exception {
		File file = tmp.resolve("a.txt").toFile();
		file.createNewFile();
		assertTrue(FileUtil.deleteFile(file.getPath()));
		assertFalse(FileUtil.deleteFile(file.getPath()));
	}

	@Test
	void deleteFilesEmptiesAndOptionallyRemovesFolder() throws Exception {
		File dir = tmp.resolve("d").toFile();
		new File(dir, "sub").mkdirs();
		new File(dir, "sub/x").createNewFile();
		new File(dir, "a").createNewFile();
		new File(dir, "b").createNewFile();
		// Without the flag, only files are removed, so the subfolder and its contents stay. With
		// true and a trailing '/', the folder itself goes too. A missing folder then gives false.
		assertTrue(FileUtil.deleteFiles(dir.getPath()));
		assertArrayEquals(new String[] { "sub" }, dir.list());
		assertTrue(new File(dir, "sub/x").exists());
		assertTrue(FileUtil.deleteFiles(dir.getPath() + "/sub", true));
		new File(dir, "c").createNewFile();
		assertTrue(FileUtil.deleteFiles(dir.getPath() + "/", true));
		assertFalse(dir.exists());
		assertFalse(FileUtil.deleteFiles(dir.getPath()));
	}
}
