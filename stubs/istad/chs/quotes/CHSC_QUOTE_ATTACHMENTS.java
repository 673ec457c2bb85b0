// Stand-in for the platform class istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS, written from its callers.
package istad.chs.quotes;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import java.util.Date;

/**
 * A file attached to a quote (numbered by AttachmentID within the quote), or a tag: a row of
 * Type "Tag" holding TagKey = TagValue. Specialization attachments are the files a module keeps
 * under a known name (e.g. "RFQ.o2o", "Photo.jpg"), found by a LIKE pattern on FileName.
 * DistributorID, when set, ties an attachment to one customer.
 */
public class CHSC_QUOTE_ATTACHMENTS extends DBObject implements IAttachment {

	public static final String TYPE_TAG = "Tag";

	// ---- generated from the column list (table CHSC_QUOTE_ATTACHMENTS) ----
	protected String strDBID;
	protected int nQuoteID;
	protected int nAttachmentID;
	protected String strFileName;
	protected String strDescription;
	protected String strType;
	protected String strDistributorID;
	protected Date dateCreateDate;
	protected String strCreateUser;
	protected String strTagKey;
	protected String strTagValue;
	protected String strNote;
	protected byte[] byAttachment;
	protected String strKeyDBID;
	protected int nKeyQuoteID;
	protected int nKeyAttachmentID;

	// The platform record's field order, which callers read by position (get(int), e.g. the
	// checkpoint list: Description 4, Note 5, CreateUser 18, CreateDate 19).
	static final String[] COLUMNS = {
		"DBID", "QuoteID", "AttachmentID", "FileName", "Description", "Note", "Type", "DistributorID",
		"TagKey", "TagValue", "Title", "ContactDBID", "ContactID", "FileDate", "FileSize",
		"UpdateDate", "UpdateUserID", "Attachment", "CreateUser", "CreateDate"
	};
	static final String[] KEYS = { "DBID", "QuoteID", "AttachmentID" };

	@Override
	public String getTableName() {
		return "CHSC_QUOTE_ATTACHMENTS";
	}
	@Override
	public String[] getKeyColumnNames() {
		return KEYS;
	}
	@Override
	public String[] getSelectListColumnNames() {
		return COLUMNS;
	}
	public static String getSelectListS() {
		return selectList(COLUMNS);
	}

	public String getDBID() { return strDBID; }
	public void setDBID(String v) { strDBID = v; bDirty = true; }
	public int getQuoteID() { return nQuoteID; }
	public void setQuoteID(int v) { nQuoteID = v; bDirty = true; }
	public int getAttachmentID() { return nAttachmentID; }
	public void setAttachmentID(int v) { nAttachmentID = v; bDirty = true; }
	public String getFileName() { return strFileName; }
	public void setFileName(String v) { strFileName = v; bDirty = true; }
	public String getDescription() { return strDescription; }
	public void setDescription(String v) { strDescription = v; bDirty = true; }
	public String getType() { return strType; }
	public void setType(String v) { strType = v; bDirty = true; }
	public String getDistributorID() { return strDistributorID; }
	public void setDistributorID(String v) { strDistributorID = v; bDirty = true; }
	public void setDistributorID(Object v) { setDistributorID((String) convert(v, String.class)); }
	public Date getCreateDate() { return dateCreateDate; }
	public void setCreateDate(Date v) { dateCreateDate = v; bDirty = true; }
	public String getCreateUser() { return strCreateUser; }
	public void setCreateUser(String v) { strCreateUser = v; bDirty = true; }
	public String getTagKey() { return strTagKey; }
	public String getTagValue() { return strTagValue; }
	public void setTagValue(String v) { strTagValue = v; bDirty = true; }
	public void setTagValue(Object v) { setTagValue((String) convert(v, String.class)); }
	public String getNote() { return strNote; }
	public void setNote(String v) { strNote = v; bDirty = true; }
	public byte[] getAttachment() { return byAttachment; }

	public CHSC_QUOTE_ATTACHMENTS() {
	}

	/** A new attachment of quote q, made by the signed-in user. */
	public CHSC_QUOTE_ATTACHMENTS(UserContext context, CHSC_QUOTE_C q) {
		strDBID = q.getDBID();
		nQuoteID = q.getQuoteID();
		strCreateUser = context.getUserID();
		dateCreateDate = getDBTime(context.getAnyConnection());
		bDirty = true;
	}

	/** Makes the row a tag, for setTagKey. */
	public void setTagKey(String strKey) {
		strTagKey = strKey;
		strType = TYPE_TAG;
		bDirty = true;
	}

	public void setTagKey(Object o) {
		setTagKey(o == null ? null : o.toString());
	}

	/** The file's bytes, its name (if none yet) and its type (the extension). */
	public void setAttachment(File file) throws IOException {
		byAttachment = Files.readAllBytes(file.toPath());
		if (strFileName == null || strFileName.trim().length() == 0)
			strFileName = file.getName();
		int n = file.getName().lastIndexOf('.');
		strType = n >= 0 ? file.getName().substring(n + 1).toUpperCase() : "";
		bDirty = true;
	}

	/** The stored bytes, read again from the table when this record was loaded without them. */
	public byte[] getAttachment(UserContext context) throws SQLException {
		if (byAttachment == null && !bNew)
			reload(context.getAnyConnection());
		return byAttachment;
	}

	/** A new attachment gets the quote's next AttachmentID. */
	@Override
	public void insert(Connection conn) throws SQLException {
		if (nAttachmentID <= 0) {
			try (PreparedStatement ps = conn.prepareStatement("SELECT MAX(AttachmentID) FROM CHSC_QUOTE_ATTACHMENTS WHERE DBID = ? AND QuoteID = ?")) {
				ps.setString(1, strDBID);
				ps.setInt(2, nQuoteID);
				try (ResultSet res = ps.executeQuery()) {
					nAttachmentID = (res.next() ? res.getInt(1) : 0) + 1;
				}
			}
		}
		super.insert(conn);
	}

	//--------------------------------- finders --------------------------------------------------

	private static final String SELECT = "SELECT * FROM CHSC_QUOTE_ATTACHMENTS WHERE DBID = ? AND QuoteID = ?";

	private static CHSC_QUOTE_ATTACHMENTS[] find(Connection conn, String strWhere, Object... params) throws SQLException {
		return load(conn, CHSC_QUOTE_ATTACHMENTS.class, SELECT + strWhere + " ORDER BY AttachmentID", params).toArray(new CHSC_QUOTE_ATTACHMENTS[0]);
	}

	/** Every attachment and tag of the quote. */
	public static ArrayList<IAttachment> getQuoteAttachments(UserContext context, String strDBID, int nQuoteID) throws SQLException {
		return new ArrayList<IAttachment>(Arrays.asList(find(context.getAnyConnection(), "", strDBID, nQuoteID)));
	}

	/** The quote's files for one customer: those tied to it and those tied to no customer. */
	public static ArrayList<IAttachment> getQuoteAttachmentsForCustomer(UserContext context, String strDBID, int nQuoteID, String strDistributorID) throws SQLException {
		return new ArrayList<IAttachment>(Arrays.asList(find(context.getAnyConnection(),
				" AND (Type IS NULL OR Type <> 'Tag') AND (DistributorID = ? OR DistributorID IS NULL OR DistributorID = '')", strDBID, nQuoteID, strDistributorID)));
	}

	/** The quote's tags. */
	public static CHSC_QUOTE_ATTACHMENTS[] getKeys(UserContext context, String strDBID, int nQuoteID) throws SQLException {
		return find(context.getAnyConnection(), " AND Type = 'Tag'", strDBID, nQuoteID);
	}

	/** The quote's tag named strKey, or null. */
	public static CHSC_QUOTE_ATTACHMENTS getTagAttachment(UserContext context, String strDBID, int nQuoteID, String strKey) throws SQLException {
		CHSC_QUOTE_ATTACHMENTS[] a = find(context.getAnyConnection(), " AND Type = 'Tag' AND TagKey = ?", strDBID, nQuoteID, strKey);
		return a.length == 0 ? null : a[0];
	}

	/** The quote's files whose name matches the LIKE pattern, e.g. "Checkpoint%.oasis". */
	public static CHSC_QUOTE_ATTACHMENTS[] getSpecializationAttachments(UserContext context, String strDBID, int nQuoteID, String strPattern) throws SQLException {
		return find(context.getAnyConnection(), " AND FileName LIKE ?", strDBID, nQuoteID, strPattern);
	}

	/** The newest such file, or null. */
	public static CHSC_QUOTE_ATTACHMENTS getSpecializationAttachment(UserContext context, String strDBID, int nQuoteID, String strPattern) throws SQLException {
		CHSC_QUOTE_ATTACHMENTS[] a = getSpecializationAttachments(context, strDBID, nQuoteID, strPattern);
		return a.length == 0 ? null : a[a.length - 1];
	}

	public static boolean hasSpecializationAttachment(Connection conn, String strDBID, int nQuoteID, String strPattern) throws SQLException {
		return find(conn, " AND FileName LIKE ?", strDBID, nQuoteID, strPattern).length > 0;
	}
}
