// Stand-in for the platform class norian.io.FileName, written from its callers.
package norian.io;

public class FileName
{
	// Characters not allowed in file names (\ / : * ? " < > | and controls) become "_".
	public static String zapBadCharacters(String str)
	{
		if (str == null)
			return null;
		StringBuilder sb = new StringBuilder(str.length());
		for (char c : str.toCharArray())
			sb.append(c < 32 || "\\/:*?\"<>|".indexOf(c) >= 0 ? '_' : c);
		return sb.toString();
	}
}
