// Stand-in for the platform class norian.io.LoadResource, written from its callers.
package norian.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class LoadResource
{
	// A resource beside the class (UTF-8 text); a missing resource throws IOException.
	public static String loadAsString(Class<?> cls, String strName) throws IOException
	{
		try (InputStream is = cls.getResourceAsStream(strName)) {
			if (is == null)
				throw new IOException("Resource not found: " + strName + " beside " + cls.getName());
			return new String(is.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
