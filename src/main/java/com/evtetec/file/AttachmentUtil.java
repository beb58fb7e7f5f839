/*
 * Writes attachment rows and their content to a database over plain JDBC, and reads one row back
 * with its content. Each public method opens its own connection through getConnection and closes
 * it on return. getConnection first runs schema.sql for any URL it has not yet seen. Content goes
 * to TA_HORIZON_BLOB, keyed by the attachment ID. On read, the row's save type picks either that
 * table or a disk file.
 */
package com.evtetec.file;

import com.evtetec.db.module.StorageBlob;
import com.evtetec.file.entity.StorageAttachment;
import com.evtetec.file.util.FileInfo;
import com.evtetec.file.util.HorizonFileOutputStream;
import com.evtetec.file.util.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.List;

/**
 * @className:AttachmentUtil
 * @description:附件信息及数据库内容的读写（JDBC）
 */
public class AttachmentUtil {
	/**
	 * The order must match the twenty placeholders and the values array in saveAttachment. The
	 * read method takes columns by these names.
	 */
	private static final String COLUMNS = "ID, TENANT, OBJECT_ID, FILE_NAME, EXTENTION, VIEW_FILE_NAME, FILE_SIZE, SAVE_TIME, ORDER_NO, ACTIVE, SAVE_TYPE, COMMENTS,"
			+ " TABLE_NAME, COLUMN_NAME, SAVE_NAME, SAVE_PATH, USER_ID, FIELD_NAME, UPLOAD_TYPE, CONTENT_SAVE_TYPE";
	/** 已建表的数据库地址 */
	private static String schemaUrl;

	/**
	 * 保存附件信息；带 StorageBlob 的附件，其内容存入 TA_HORIZON_BLOB
	 */
	public static void saveAttachment(List<StorageAttachment[]> lstStorageAttachments, String tenantIdentifier) throws IOException {
		// One connection serves every array. No transaction is opened here, so under JDBC's
		// default auto-commit a failure part-way keeps the rows already inserted before the error
		// is rethrown as an IOException.
		try (Connection conn = getConnection();
				PreparedStatement ps = conn.prepareStatement("INSERT INTO TA_HORIZON_ATTACHMENT (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				PreparedStatement psBlob = conn.prepareStatement("INSERT INTO TA_HORIZON_BLOB (ID, OBJECT_ID, BLOB_CONTENT) VALUES (?,?,?)")) {
			for (StorageAttachment[] attachments : lstStorageAttachments) {
				for (StorageAttachment sa : attachments) {
					// saveTime must be set, because its getTime() builds the Timestamp.
					Object[] values = { sa.getId(), tenantIdentifier, sa.getObjectId(), sa.getFileName(), sa.getExtention(), sa.getViewFileName(), sa.getFileSize(),
							new Timestamp(sa.getSaveTime().getTime()), sa.getOrderNo(), sa.getActive(), sa.getSaveType(), sa.getComments(), sa.getTableName(),
							sa.getColumnName(), sa.getSaveName(), sa.getSavePath(), sa.getUserId(), sa.getFieldName(), sa.getUploadType(), sa.getContentSaveType() };
					for (int i = 0; i < values.length; i++) {
						ps.setObject(i + 1, values[i]);
					}
					ps.executeUpdate();
					StorageBlob blob = sa.getStorageBlob();
					if (blob != null) {
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						// The content is buffered whole in memory. With file.needEncode "true",
						// each byte is XORed with the key on the way, which keeps the length the
						// same.
						OutputStream out = "true".equals(FileInfo.getNeedEncode()) ? new HorizonFileOutputStream(bytes) : bytes;
						// This closes both streams and uses up the blob's content. Closing a
						// ByteArrayOutputStream has no effect, so toByteArray still works
						// afterwards.
						StreamUtil.exchangeStream(blob.getContent(), out);
						psBlob.setString(1, blob.getId());
						// OBJECT_ID gets the attachment ID, which is the key the read method looks
						// up.
						psBlob.setString(2, sa.getId());
						psBlob.setBytes(3, bytes.toByteArray());
						psBlob.executeUpdate();
					}
				}
			}
		} catch (SQLException e) {
			throw new IOException(e);
		}
	}

	/**
	 * 取租户的附件信息及内容：保存类型 "1" 取 TA_HORIZON_BLOB，否则取磁盘文件；没有时返回 null
	 */
	public static StorageAttachment getStorageAttachmentAndContent(String fileId, String tenantIdentifier) {
		try (Connection conn = getConnection();
				PreparedStatement ps = conn.prepareStatement("SELECT " + COLUMNS + " FROM TA_HORIZON_ATTACHMENT WHERE ID = ? AND TENANT = ?")) {
			ps.setString(1, fileId);
			ps.setString(2, tenantIdentifier);
			StorageAttachment sa = new StorageAttachment();
			try (ResultSet rs = ps.executeQuery()) {
				// An ID that exists only under another tenant also gives null.
				if (!rs.next()) {
					return null;
				}
				sa.setId(rs.getString("ID"));
				sa.setObjectId(rs.getString("OBJECT_ID"));
				sa.setFileName(rs.getString("FILE_NAME"));
				sa.setExtention(rs.getString("EXTENTION"));
				sa.setViewFileName(rs.getString("VIEW_FILE_NAME"));
				sa.setFileSize(rs.getString("FILE_SIZE"));
				sa.setSaveTime(rs.getTimestamp("SAVE_TIME"));
				sa.setOrderNo(rs.getInt("ORDER_NO"));
				sa.setActive(rs.getString("ACTIVE"));
				sa.setSaveType(rs.getString("SAVE_TYPE"));
				sa.setComments(rs.getString("COMMENTS"));
				sa.setTableName(rs.getString("TABLE_NAME"));
				sa.setColumnName(rs.getString("COLUMN_NAME"));
				sa.setSaveName(rs.getString("SAVE_NAME"));
				sa.setSavePath(rs.getString("SAVE_PATH"));
				sa.setUserId(rs.getString("USER_ID"));
				sa.setFieldName(rs.getString("FIELD_NAME"));
				sa.setUploadType(rs.getString("UPLOAD_TYPE"));
				sa.setContentSaveType(rs.getString("CONTENT_SAVE_TYPE"));
			}
			StorageBlob blob = new StorageBlob();
			blob.setObjectId(sa.getId());
			blob.setTableName(sa.getTableName());
			blob.setColumnName(sa.getColumnName());
			// Only save type "1" reads TA_HORIZON_BLOB. With no row there, the blob keeps a null
			// ID and null content. The bytes come back as stored and are not decoded here.
			if ("1".equals(sa.getSaveType())) {
				try (PreparedStatement psBlob = conn.prepareStatement("SELECT ID, BLOB_CONTENT FROM TA_HORIZON_BLOB WHERE OBJECT_ID = ?")) {
					psBlob.setString(1, sa.getId());
					try (ResultSet rs = psBlob.executeQuery()) {
						if (rs.next()) {
							blob.setId(rs.getString("ID"));
							blob.setContent(new ByteArrayInputStream(rs.getBytes("BLOB_CONTENT")));
						}
					}
				}
			} else {
				// Opens savePath/saveName.extention; for example, "abc" and "txt" give abc.txt
				// under savePath. A missing file becomes an IllegalStateException, and the caller
				// must close the open stream.
				blob.setContent(new FileInputStream(new File(sa.getSavePath(), sa.getSaveName() + "." + sa.getExtention())));
			}
			sa.setStorageBlob(blob);
			return sa;
		} catch (SQLException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 按 file.jdbc.* 配置打开连接，首次使用时执行 schema.sql 建表
	 */
	private static synchronized Connection getConnection() throws SQLException, IOException {
		String url = FileInfo.getProperty("file.jdbc.url");
		Connection conn = DriverManager.getConnection(url, FileInfo.getProperty("file.jdbc.user"), FileInfo.getProperty("file.jdbc.password"));
		// The script runs again whenever the URL differs from the last one. If the script fails,
		// schemaUrl stays unset, so the next call retries it.
		if (!url.equals(schemaUrl)) {
			try (InputStream in = AttachmentUtil.class.getResourceAsStream("/schema.sql"); Statement st = conn.createStatement()) {
				// The text is split on every ';', so no statement may contain one inside it. Blank
				// pieces, such as the text after the last ';', are skipped.
				for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
					if (sql.trim().length() > 0) {
						st.execute(sql);
					}
				}
			}
			schemaUrl = url;
		}
		return conn;
	}
}
