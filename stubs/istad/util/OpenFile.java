// Stand-in for the platform class istad.util.OpenFile, written from its callers.
package istad.util;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.JOptionPane;

// Opens a finished file (a printed PDF, a workbook) with the desktop's own viewer. Where the
// desktop cannot open files, the user is told where the file is.
public class OpenFile
{
	static final OpenFile instance = new OpenFile();

	public static OpenFile getInstance()
	{
		return instance;
	}
	public void open(Component cmp, String strPath)
	{
		File file = new File(strPath);
		try {
			if (!GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
				Desktop.getDesktop().open(file);
				return;
			}
		} catch (Exception ex) {
			Debug.log(ex);
		}
		Debug.log("File written: " + file.getAbsolutePath());
		if (!GraphicsEnvironment.isHeadless())
			JOptionPane.showMessageDialog(cmp, "The file was written to\n" + file.getAbsolutePath(), "File", JOptionPane.INFORMATION_MESSAGE);
	}
}
