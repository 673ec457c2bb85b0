// Stand-in for the platform class ingen.oasis.manufacturers.feature.WWW_dialog, written from its callers.
package ingen.oasis.manufacturers.feature;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.net.URI;

import javax.swing.JOptionPane;

/**
 * Opens the manufacturer's web site in the browser; tells the user when none is on file or no
 * browser can be started.
 */
public class WWW_dialog
{
	public static void activate(Component cmp, UserContext context, Object oManufacturer)
	{
		if (!(oManufacturer instanceof CHSC_MANUFACTURERS) || GraphicsEnvironment.isHeadless())
			return;
		CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) oManufacturer;
		String strWWW = mfg.getWWW();
		if (strWWW == null || strWWW.trim().length() == 0)
		{
			JOptionPane.showMessageDialog(cmp, "No web site is on file for " + mfg.getManufacturerName() + ".");
			return;
		}
		strWWW = strWWW.trim();
		if (!strWWW.matches("(?i)^[a-z]+://.*"))
			strWWW = "https://" + strWWW;
		try
		{
			if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				throw new UnsupportedOperationException("no browser");
			Desktop.getDesktop().browse(new URI(strWWW));
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(cmp, "Could not open a browser. The web site of " + mfg.getManufacturerName() + " is\n" + strWWW);
		}
	}
}
