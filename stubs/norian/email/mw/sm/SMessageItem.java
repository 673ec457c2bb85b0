// Stand-in for the platform class norian.email.mw.sm.SMessageItem, written from its callers.
package norian.email.mw.sm;

import java.io.File;

// One attachment of an SMessage: a file, with its content type (null: guessed from the name).
public class SMessageItem
{
	final SMessage msg;
	String strContentType;
	File file;

	public SMessageItem(SMessage msg)
	{
		this.msg = msg;
	}
	public void setContent(Object oContentType, File file)
	{
		this.strContentType = oContentType == null ? null : oContentType.toString();
		this.file = file;
	}
	public File getFile()
	{
		return file;
	}
	public String getContentType()
	{
		if (strContentType != null)
			return strContentType;
		String str = file == null ? null : java.net.URLConnection.guessContentTypeFromName(file.getName());
		if (str == null && file != null && file.getName().toLowerCase().endsWith(".pdf"))
			str = "application/pdf";
		return str == null ? "application/octet-stream" : str;
	}
}
