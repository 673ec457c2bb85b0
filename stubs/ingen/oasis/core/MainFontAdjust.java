// Stand-in for the platform class ingen.oasis.core.MainFontAdjust, written from its callers.
package ingen.oasis.core;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * The user's font size step (setting oasis.font.adjust / OASIS_FONT_ADJUST, points added to the
 * 12 point base; default 0) and the window sizes scaled to match it.
 */
public class MainFontAdjust {

	public static int getMainFontAdjust() {
		String str = istad.sql.Database.setting("font.adjust", null);
		try {
			return str == null ? 0 : Integer.parseInt(str.trim());
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	/** A size given for the 12 point base, scaled to the adjusted font. */
	public static int getRatio(int n) {
		return n * (12 + getMainFontAdjust()) / 12;
	}

	public static void setSize(Component cmp, int nWidth, int nHeight) {
		cmp.setSize(getRatio(nWidth), getRatio(nHeight));
	}

	public static void adjustSizes(JLabel lbl) {
		Font f = lbl.getFont();
		if (f != null) {
			lbl.setFont(f.deriveFont(f.getSize2D() + getMainFontAdjust()));
		}
	}
}
