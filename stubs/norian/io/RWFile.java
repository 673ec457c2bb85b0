// Stand-in for the platform class norian.io.RWFile, written from its callers.
package norian.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

// Whole-file reads and writes; text is UTF-8. Writes create missing folders.
public class RWFile
{
	public static byte[] readBytes(File file) throws IOException
	{
		return Files.readAllBytes(file.toPath());
	}
	public static String readString(File file) throws IOException
	{
		return new String(readBytes(file), StandardCharsets.UTF_8);
	}
	public static void writeBytes(File file, Object data) throws IOException
	{
		if (data instanceof InputStream || data == null) {
			write(file, data);
			return;
		}
		mkdirs(file);
		Files.write(file.toPath(), data instanceof byte[] ? (byte[])data : data.toString().getBytes(StandardCharsets.UTF_8));
	}
	public static void writeString(File file, Object text) throws IOException
	{
		mkdirs(file);
		Files.write(file.toPath(), (text == null ? "" : text.toString()).getBytes(StandardCharsets.UTF_8));
	}
	// Writes a stream's content (closing the stream), bytes, or text.
	public static void write(File file, Object data) throws IOException
	{
		if (data instanceof InputStream) {
			mkdirs(file);
			try (InputStream is = (InputStream)data) {
				Files.copy(is, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} else if (data == null)
			throw new IOException("No data to write to " + file);
		else
			writeBytes(file, data);
	}
	static void mkdirs(File file)
	{
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null)
			dir.mkdirs();
	}
}
