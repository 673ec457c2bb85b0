// Stand-in for the platform class istad.io.File, written from its callers.
package istad.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

public class File
{
	// The file's text (UTF-8).
	public static StringBuffer getBytes(java.io.File file) throws IOException
	{
		return new StringBuffer(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}
	// The text of a compressed file: zip (its first entry) or gzip; an uncompressed file is
	// read as it is.
	public static String getStringZ(java.io.File file) throws IOException
	{
		byte[] ab = Files.readAllBytes(file.toPath());
		InputStream is = new ByteArrayInputStream(ab);
		if (ab.length > 3 && ab[0] == 'P' && ab[1] == 'K') {
			ZipInputStream zis = new ZipInputStream(is);
			if (zis.getNextEntry() == null)
				return "";
			is = zis;
		} else if (ab.length > 2 && (ab[0] & 0xff) == 0x1f && (ab[1] & 0xff) == 0x8b)
			is = new GZIPInputStream(is);
		try (InputStream in = is) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
