// Stand-in for the platform class istad.chs.projects.CHSC_PROJECT_ATTACHMENTS, written from its callers.
package istad.chs.projects;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * A file or note kept on a project phase (numbered by AttachmentID within the phase). A note has
 * no file name; it may name the customer (DistributorID) and contact it is about. Specialization
 * attachments are files a module keeps under a known name, found by a LIKE pattern on FileName;
 * shortcuts are files named *.oasis that hold a URI.
 */
public class CHSC_PROJECT_ATTACHMENTS extends DBObject implements IAttachment {

	static final String[] COLS = { "DBID", "ProjectID", "PackageID", "AttachmentID", "FileName", "Description", "Title", "Type",
			"DistributorID", "ContactDBID", "ContactID", "Note", "TagKey", "TagValue", "CreateDate", "CreateUser", "UpdateDate",
			"UpdateUserID", "Attachment" };

	public CHSC_PROJECT_ATTACHMENTS() {
	}

	/** A new attachment of the phase, made by the signed-in user. */
	public CHSC_PROJECT_ATTACHMENTS(UserContext context, CHSC_PROJECTBIDPACKAGE phase) {
		put("DBID", phase.getDBID());
		put("ProjectID", phase.getProjectID());
		put("PackageID", phase.getPackageID());
		Date now = getDBTime(context.getAnyConnection());
		put("CreateDate", now);
		put("UpdateDate", now);
		put("CreateUser", context.getUserID());
		put("UpdateUserID", context.getUserID());
	}

	@Override
	public String getTableName() {
		return "CHSC_PROJECT_ATTACHMENTS";
	}

	@Override
	public String[] getKeyColumnNames() {
		return new String[] { "DBID", "ProjectID", "PackageID", "AttachmentID" };
	}

	@Override
	public String[] getSelectListColumnNames() {
		return COLS;
	}

	public String getDBID() { return getString("DBID"); }
	public int getProjectID() { return getInt("ProjectID"); }
	public int getPackageID() { return getInt("PackageID"); }
	public int getAttachmentID() { return getInt("AttachmentID"); }
	public String getFileName() { return getString("FileName"); }
	public void setFileName(String str) { put("FileName", str); }
	public String getDescription() { return getString("Description"); }
	public void setDescription(String str) { put("Description", str); }
	public String getType() { return getString("Type"); }
	public String getDistributorID() { return getString("DistributorID"); }
	public void setDistributorID(String str) { put("DistributorID", str); }
	public void setDistributorID(Object o) { put("DistributorID", o == null ? null : o.toString()); }
	public String getContactDBID() { return getString("ContactDBID"); }
	public void setContactDBID(String str) { put("ContactDBID", str); }
	public int getContactID() { return getInt("ContactID"); }
	public void setContactID(int n) { put("ContactID", n); }
	public String getNote() { return getString("Note"); }
	public void setNote(String str) { put("Note", str); }
	public Date getCreateDate() { return getDate("CreateDate"); }
	public Date getUpdateDate() { return getDate("UpdateDate"); }
	public String getUpdateUserID() { return getString("UpdateUserID"); }
	public void setUpdateUserID(String str) { put("UpdateUserID", str); }
	public byte[] getAttachment() { return (byte[]) convert(getValue("Attachment"), byte[].class); }

	/** The stored bytes, read again from the table when this record was loaded without them. */
	public byte[] getAttachment(UserContext context) {
		try {
			if (getValue("Attachment") == null && !bNew)
				reload(context.getAnyConnection());
		} catch (SQLException ex) {
			throw new IllegalStateException("Cannot read the attachment", ex);
		}
		return getAttachment();
	}

	/** The file's bytes, its name (if none yet) and its type (the extension). */
	public void setAttachment(File file) {
		try {
			put("Attachment", Files.readAllBytes(file.toPath()));
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
		if (getFileName() == null || getFileName().trim().length() == 0)
			setFileName(file.getName());
		int n = file.getName().lastIndexOf('.');
		put("Type", n >= 0 ? file.getName().substring(n + 1).toUpperCase() : "");
	}

	/** A new attachment takes the phase's next AttachmentID; every save stamps the update date. */
	@Override
	public void save(Connection conn) throws SQLException {
		if (isNew() && getAttachmentID() <= 0) {
			try (java.sql.PreparedStatement ps = conn.prepareStatement(
					"SELECT MAX(AttachmentID) FROM CHSC_PROJECT_ATTACHMENTS WHERE DBID = ? AND ProjectID = ? AND PackageID = ?")) {
				ps.setString(1, getDBID());
				ps.setInt(2, getProjectID());
				ps.setInt(3, getPackageID());
				try (java.sql.ResultSet res = ps.executeQuery()) {
					put("AttachmentID", (res.next() ? res.getInt(1) : 0) + 1);
				}
			}
		}
		put("UpdateDate", getDBTime(conn));
		super.save(conn);
	}

	@Override
	public String toString() {
		return getFileName() != null ? getFileName() : getNote();
	}

	//--------------------------------- finders --------------------------------------------------

	private static CHSC_PROJECT_ATTACHMENTS[] find(Object oContext, Object oDBID, Object oProjectID, Object oPackageID, String strWhere, Object... more) {
		Object[] params = new Object[3 + more.length];
		params[0] = oDBID == null ? null : oDBID.toString();
		params[1] = convert(oProjectID, Integer.class);
		params[2] = convert(oPackageID, Integer.class);
		System.arraycopy(more, 0, params, 3, more.length);
		return find(connectionOf(oContext), CHSC_PROJECT_ATTACHMENTS.class,
				"SELECT * FROM CHSC_PROJECT_ATTACHMENTS WHERE DBID = ? AND ProjectID = ? AND PackageID = ?" + strWhere + " ORDER BY AttachmentID", params)
				.toArray(new CHSC_PROJECT_ATTACHMENTS[0]);
	}

	/** Every file and note of the phase, oldest first. */
	public static ArrayList<IAttachment> getAttachments(UserContext context, Object oDBID, Object oProjectID, Object oPackageID) {
		return new ArrayList<IAttachment>(Arrays.asList(find(context, oDBID, oProjectID, oPackageID, "")));
	}

	/** The phase's shortcuts (files named *.oasis). */
	public static ArrayList<IAttachment> getOasisShortcutsForPhase(UserContext context, Object oDBID, Object oProjectID, Object oPackageID) {
		return new ArrayList<IAttachment>(Arrays.asList(find(context, oDBID, oProjectID, oPackageID, " AND LOWER(FileName) LIKE '%.oasis'")));
	}

	/** The phase's files whose name matches the LIKE pattern, e.g. "Photo.%". */
	public static CHSC_PROJECT_ATTACHMENTS[] getSpecializationAttachments(Object oContext, Object oDBID, Object oProjectID, Object oPackageID, String strPattern) {
		return find(oContext, oDBID, oProjectID, oPackageID, " AND FileName LIKE ?", strPattern);
	}

	/** The newest such file, or null. */
	public static CHSC_PROJECT_ATTACHMENTS getSpecializationAttachment(UserContext context, Object oDBID, Object oProjectID, Object oPackageID, String strPattern) {
		CHSC_PROJECT_ATTACHMENTS[] a = getSpecializationAttachments(context, oDBID, oProjectID, oPackageID, strPattern);
		return a.length == 0 ? null : a[a.length - 1];
	}

	public static boolean hasSpecializationAttachment(Connection conn, Object oDBID, Object oProjectID, Object oPackageID, String strPattern) {
		return getSpecializationAttachments(conn, oDBID, oProjectID, oPackageID, strPattern).length > 0;
	}
}
