// Stand-in for the platform class norian.mime.MimeMessage, written from its callers.
package norian.mime;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import jakarta.mail.BodyPart;
import jakarta.mail.internet.ContentDisposition;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

// The MIME body of a web request, as the web host hands it to an API: for multipart bodies
// (form posts with uploads) one Part per form field or file; any other body is one part.
// Parsing hands on to Jakarta Mail's MimeMultipart.
public class MimeMessage
{
	// One part: its form field name, file name (uploads only), content type and bytes.
	public static class Part
	{
		final String strName, strFileName, strContentType;
		final byte[] abData;

		public Part(String strName, String strFileName, String strContentType, byte[] abData)
		{
			this.strName = strName;
			this.strFileName = strFileName;
			this.strContentType = strContentType;
			this.abData = abData;
		}
		public String getName() { return strName; }
		public String getFileName() { return strFileName; }
		public String getContentType() { return strContentType; }
		public byte[] getData() { return abData; }
		public String getText() { return new String(abData, StandardCharsets.UTF_8); }
		public boolean isFile() { return strFileName != null; }
		// The upload written to a temporary file that carries its own name.
		public File saveToTempFile() throws IOException
		{
			File file = norian.io.TempFile.createTempFile(strFileName == null ? "upload" : new File(strFileName).getName());
			norian.io.RWFile.writeBytes(file, abData);
			return file;
		}
	}

	final ArrayList<Part> alParts = new ArrayList<Part>();

	// No body.
	public MimeMessage()
	{
	}
	// A request body with its Content-Type header.
	public MimeMessage(String strContentType, InputStream is) throws Exception
	{
		byte[] ab = is.readAllBytes();
		if (strContentType != null && strContentType.toLowerCase().startsWith("multipart/")) {
			MimeMultipart mp = new MimeMultipart(new ByteArrayDataSource(ab, strContentType));
			for (int n = 0; n < mp.getCount(); n++) {
				BodyPart bp = mp.getBodyPart(n);
				String[] astr = bp.getHeader("Content-Disposition");
				String strName = null;
				if (astr != null && astr.length > 0)
					strName = new ContentDisposition(astr[0]).getParameter("name");
				try (InputStream in = bp.getInputStream()) {
					alParts.add(new Part(strName, bp.getFileName(), bp.getContentType(), in.readAllBytes()));
				}
			}
		} else if (ab.length > 0)
			alParts.add(new Part(null, null, strContentType, ab));
	}
	public List<Part> getParts()
	{
		return alParts;
	}
	// The first part of that form field name, or null.
	public Part getPart(String strName)
	{
		for (Part p : alParts)
			if (strName.equals(p.getName()))
				return p;
		return null;
	}
	// The uploaded files, each written to a temporary file.
	public List<File> getFiles() throws IOException
	{
		ArrayList<File> al = new ArrayList<File>();
		for (Part p : alParts)
			if (p.isFile())
				al.add(p.saveToTempFile());
		return al;
	}
}
