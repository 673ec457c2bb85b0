// Stand-in for the platform class ingen.oasis.documents.Document, written from its callers.
package ingen.oasis.documents;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Documents (print templates, mail templates) that ship beside the class using them, and that a
 * workgroup may replace with its own text (table OASIS_DOCUMENT: WorkgroupID, DocumentName,
 * Content).
 */
public class Document
{
	/** The classpath path of a document shipped beside the requester's class. */
	static String resourcePath(Object oRequester, String strName)
	{
		if (strName.startsWith("/"))
			return strName;
		Class<?> cls = oRequester instanceof Class ? (Class<?>) oRequester : oRequester.getClass();
		String strPackage = cls.getPackage() == null ? "" : cls.getPackage().getName().replace('.', '/');
		return "/" + strPackage + "/" + strName;
	}

	/** A print document drawn with the template shipped beside the requester. */
	public static istad.print.templates.Document getDocument(UserContext context, Object oRequester, String strName)
	{
		return new istad.print.templates.Document(resourcePath(oRequester, strName));
	}

	/**
	 * The text of a document: the workgroup's own version when it has one, else the one shipped
	 * beside the requester; null when neither exists.
	 */
	public static String getDocumentString(UserContext context, Object oWorkgroupID, Object oRequester, String strName)
			throws SQLException, IOException
	{
		if (oWorkgroupID != null && oWorkgroupID.toString().trim().length() > 0)
		{
			try (PreparedStatement ps = context.getAnyConnection().prepareStatement(
					"SELECT Content FROM OASIS_DOCUMENT WHERE WorkgroupID = ? AND DocumentName = ?"))
			{
				ps.setString(1, oWorkgroupID.toString().trim());
				ps.setString(2, strName);
				try (ResultSet rs = ps.executeQuery())
				{
					if (rs.next() && rs.getString(1) != null)
						return rs.getString(1);
				}
			}
		}
		try (InputStream is = Document.class.getResourceAsStream(resourcePath(oRequester, strName)))
		{
			return is == null ? null : new String(is.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
