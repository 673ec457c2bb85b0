// Stand-in for the platform class norian.io.TieInputStreamToWriter, written from its callers.
package norian.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class TieInputStreamToWriter
{
	// Copies a UTF-8 stream's text to the writer (the stream is read to its end, not closed).
	public static void copy(Writer writer, InputStream is) throws IOException
	{
		Reader r = new InputStreamReader(is, StandardCharsets.UTF_8);
		char[] ac = new char[8192];
		for (int n; (n = r.read(ac)) > 0;)
			writer.write(ac, 0, n);
		writer.flush();
	}
}
