// Stand-in for the platform class istad.mail.Attachment, written from its callers.
package istad.mail;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;

// A stored attachment: a file name and its bytes.
public class Attachment
{
	final String strFileName;
	final byte[] abData;

	public Attachment(String strFileName, byte[] abData)
	{
		this.strFileName = strFileName;
		this.abData = abData;
	}
	public String getFileName()
	{
		return strFileName;
	}
	public byte[] getData()
	{
		return abData;
	}
	// The bytes as a file: with bTemporary a temporary file under its own name; otherwise where
	// the user chooses to save it (null when the user cancels).
	public File getFile(Component cmp, boolean bTemporary) throws IOException
	{
		File file;
		if (bTemporary)
			file = norian.io.TempFile.createTempFile(strFileName == null ? "attachment" : strFileName);
		else {
			JFileChooser fc = new JFileChooser();
			fc.setSelectedFile(new File(strFileName == null ? "attachment" : strFileName));
			if (fc.showSaveDialog(cmp) != JFileChooser.APPROVE_OPTION)
				return null;
			file = fc.getSelectedFile();
		}
		norian.io.RWFile.writeBytes(file, abData);
		return file;
	}
}
