/*
 * Holds one table column's settings: its name, its width before zoom, its font, its visible and
 * frozen flags, and the RowLayout that created it. Its fields change only through the setters.
 */
package ingen.oasis.quotes2.bom.preferences;

import java.awt.Font;

public class RowLayoutColumn {
	RowLayout layout;
	String strName;
	int nWidth;
	/**
	 * Each column starts with its own plain 12-point Dialog font, style 0 being Font.PLAIN.
	 */
	Font font = new java.awt.Font("Dialog", 0, 12);
	boolean bVisible;
	boolean bFrozen;

	public RowLayoutColumn(RowLayout layout, String strName, int nWidth, boolean bVisible, boolean bFrozen) {
		this.layout = layout;
		this.strName = strName;
		this.nWidth = nWidth;
		this.bVisible = bVisible;
		this.bFrozen = bFrozen;
	}

	public RowLayout getLayout() {
		return layout;
	}

	public void setVisible(boolean b) {
		bVisible = b;
	}

	public boolean getVisible() {
		return bVisible;
	}

	public void setFrozen(boolean b) {
		bFrozen = b;
	}

	public boolean getFrozen() {
		return bFrozen;
	}

	public String getName() {
		return strName;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public int getWidth() {
		return nWidth;
	}

	public void setWidth(int n) {
		nWidth = n;
	}
}
