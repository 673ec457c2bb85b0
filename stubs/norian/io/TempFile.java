// Stand-in for the platform class norian.io.TempFile, written from its callers.
package norian.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

// Temporary files live in the folder of setting oasis.temp.dir (environment OASIS_TEMP_DIR),
// default <java.io.tmpdir>/oasis.
public class TempFile
{
	public static File getTempDirectoryFile()
	{
		String str = System.getProperty("oasis.temp.dir");
		if (str == null || str.length() == 0)
			str = System.getenv("OASIS_TEMP_DIR");
		File dir = str == null || str.length() == 0 ? new File(System.getProperty("java.io.tmpdir"), "oasis") : new File(str);
		dir.mkdirs();
		return dir;
	}
	// A new empty file carrying exactly this name (e.g. "OfficeCopy.pdf"), in a folder of its own
	// so that names never clash.
	public static File createTempFile(String strName) throws IOException
	{
		File dir = Files.createTempDirectory(getTempDirectoryFile().toPath(), "f").toFile();
		File file = new File(dir, FileName.zapBadCharacters(strName));
		file.createNewFile();
		dir.deleteOnExit();
		file.deleteOnExit();
		return file;
	}
	// A new empty file named prefix + a unique number + suffix.
	public static File createTempFile(String strPrefix, String strSuffix) throws IOException
	{
		String str = FileName.zapBadCharacters(strPrefix == null ? "" : strPrefix);
		while (str.length() < 3)
			str += "_";
		File file = File.createTempFile(str, strSuffix, getTempDirectoryFile());
		file.deleteOnExit();
		return file;
	}
}
