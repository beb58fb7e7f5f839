/*
 * Drives the upload and download endpoints through MockMvc in a full Spring Boot context. Before
 * any test runs, system properties point file storage and an H2 database at a new temporary
 * folder, so all tests in the class share one store. Tests that switch save type or encoding set
 * those properties themselves. Results are checked through the JSON states, downloads,
 * AttachmentUtil reads under tenant "default" and the raw stored row.
 */
package com.evtetec.file.controller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.evtetec.file.AttachmentUtil;
import com.evtetec.file.entity.StorageAttachment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 通过控制器测试上传、下载
 */
@SpringBootTest
@AutoConfigureMockMvc
class AttachmentControllerTest {
	@Autowired
	private MockMvc mvc;

	private static File root;

	@BeforeAll
	static void setUp() throws Exception {
		root = Files.createTempDirectory("attach").toFile();
		// FileInfo reads these on each lookup. The H2 URL is a file path, so the data persists in
		// the temp folder for the whole class.
		System.setProperty("file.storePath", new File(root, "files").getPath());
		System.setProperty("file.jdbc.url", "jdbc:h2:" + new File(root, "db").getAbsolutePath());
	}

	@AfterEach
	void reset() {
		// After clearing, lookups fall back to application.properties, so the next test starts
		// from the configured save type and encoding.
		System.clearProperty("file.saveType");
		System.clearProperty("file.needEncode");
	}

	/**
	 * Always sends userId "u1". objectId and maxSize are sent only when not null, so otherwise the
	 * controller sees them as absent. Expects HTTP 200 and returns the parsed array of states.
	 */
	private JsonNode upload(String objectId, String maxSize, MockMultipartFile... files) throws Exception {
		MockMultipartHttpServletRequestBuilder request = multipart("/attachment/upload");
		request.param("userId", "u1");
		for (MockMultipartFile f : files) {
			request.file(f);
		}
		if (objectId != null) {
			request.param("objectId", objectId);
		}
		if (maxSize != null) {
			request.param("maxSize", maxSize);
		}
		String body = mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
		return new ObjectMapper().readTree(body);
	}

	@Test
	void uploadStoresEachFileOnDisk() throws Exception {
		// Two files share the field "file" and one uses "doc". All three are saved in request
		// order, as index 2 holds "c", a name with no extension.
		JsonNode states = upload(null, null, new MockMultipartFile("file", "a.txt", null, "aaa".getBytes()),
				new MockMultipartFile("file", "b.txt", null, "bbb".getBytes()), new MockMultipartFile("doc", "c", null, "c".getBytes()));
		assertEquals(3, states.size());
		for (JsonNode s : states) {
			assertEquals("success", s.get("state").asText());
		}
		assertEquals("c", states.get(2).get("fileName").asText());
		StorageAttachment sa = AttachmentUtil.getStorageAttachmentAndContent(states.get(0).get("fileId").asText(), "default");
		assertEquals("u1", sa.getUserId());
		// The disk copy at savePath/saveName plus ".txt" must hold exactly the uploaded bytes.
		assertArrayEquals("aaa".getBytes(), Files.readAllBytes(new File(sa.getSavePath(), sa.getSaveName() + ".txt").toPath()));
	}

	@Test
	void uploadWithObjectIdKeepsIt() throws Exception {
		JsonNode states = upload("obj-1", null, new MockMultipartFile("file", "a.txt", null, "aaa".getBytes()));
		StorageAttachment sa = AttachmentUtil.getStorageAttachmentAndContent(states.get(0).get("fileId").asText(), "default");
		assertEquals("obj-1", sa.getObjectId());
	}

	@Test
	void downloadGivesUploadedBytesAndName() throws Exception {
		byte[] content = "下载内容".getBytes(StandardCharsets.UTF_8);
		// The non-ASCII name takes the controller's UTF-8 filename* branch, and
		// ContentDisposition.parse decodes it back. An unknown ID then gives 404.
		String id = upload(null, null, new MockMultipartFile("file", "报告.txt", null, content)).get(0).get("fileId").asText();
		var response = mvc.perform(get("/attachment/" + id)).andExpect(status().isOk()).andReturn().getResponse();
		assertArrayEquals(content, response.getContentAsByteArray());
		assertEquals("报告.txt", org.springframework.http.ContentDisposition.parse(response.getHeader("Content-Disposition")).getFilename());
		mvc.perform(get("/attachment/none")).andExpect(status().isNotFound());
	}

	@Test
	void encodedDatabaseRoundTrip() throws Exception {
		System.setProperty("file.saveType", "1");
		System.setProperty("file.needEncode", "true");
		// Uses 5000 bytes from a Random seeded with 1, so the data is the same on every run.
		byte[] content = new byte[5000];
		new java.util.Random(1).nextBytes(content);
		String id = upload(null, null, new MockMultipartFile("file", "r.bin", null, content)).get(0).get("fileId").asText();
		assertArrayEquals(content, mvc.perform(get("/attachment/" + id)).andReturn().getResponse().getContentAsByteArray());
		// Reads the stored row directly. It has the same length as the upload, since XOR keeps the
		// length, but different bytes, showing the content was encoded before storage.
		try (Connection conn = DriverManager.getConnection(System.getProperty("file.jdbc.url"), "sa", "");
				PreparedStatement ps = conn.prepareStatement("SELECT BLOB_CONTENT FROM TA_HORIZON_BLOB WHERE OBJECT_ID = ?")) {
			ps.setString(1, id);
			ResultSet rs = ps.executeQuery();
			rs.next();
			byte[] stored = rs.getBytes(1);
			assertEquals(content.length, stored.length);
			assertFalse(Arrays.equals(content, stored));
		}
	}

	@Test
	void oversizedFileIsRefused() throws Exception {
		// maxSize is "2" bytes. The 3-byte first file is refused and the response holds only its
		// state, so handling stops at the first oversized file.
		JsonNode states = upload(null, "2", new MockMultipartFile("file", "a.txt", null, "aaa".getBytes()),
				new MockMultipartFile("file", "b.txt", null, "bbb".getBytes()));
		assertEquals(1, states.size());
		assertEquals("checkSizeError", states.get(0).get("state").asText());
		// 前面未超限的文件已保存，可以下载
		states = upload(null, "2", new MockMultipartFile("file", "a.txt", null, "aa".getBytes()),
				new MockMultipartFile("file", "b.txt", null, "bbb".getBytes()));
		// A file of exactly 2 bytes passes, so the limit is inclusive. The 3-byte file after it
		// gets checkSizeError.
		assertEquals("checkSizeError", states.get(1).get("state").asText());
		String id = states.get(0).get("fileId").asText();
		assertArrayEquals("aa".getBytes(), mvc.perform(get("/attachment/" + id)).andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray());
	}
}
