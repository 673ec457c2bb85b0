// Stand-in for the platform class istad.chs.plu.Util, written from its callers.
package istad.chs.plu;

/** Part number helpers for matching catalog numbers typed in different ways. */
public class Util {

	/** The part number in upper case with everything but letters and digits taken out ("" for null). */
	public static String normalizePart(Object oPart) {
		if (oPart == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (char c : oPart.toString().toUpperCase().toCharArray())
			if (Character.isLetterOrDigit(c))
				sb.append(c);
		return sb.toString();
	}

	/** The same part once spaces, dashes and other punctuation and case are ignored. */
	public static boolean isSimilar(String strPart, Object oPart) {
		return normalizePart(strPart).equals(normalizePart(oPart));
	}
}
