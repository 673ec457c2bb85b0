// Stand-in for the platform interface ingen.oasis.core.awi.IUploader, written from its callers.
package ingen.oasis.core.awi;

import istad.chs.UserContext;

import java.io.File;

/** Takes the files uploaded on a page (the host saves each part to a file first). */
public interface IUploader
{
	void setContext(UserContext context);
	UserContext getContext();
	void setURI(String strURI) throws Exception;
	String getURI();
	void addAllFiles(File[] files);
}
