// Stand-in for the platform interface ingen.oasis.swing.dc.IZoom, written from its callers.
package ingen.oasis.swing.dc;

/**
 * A window whose content can be zoomed; nZoom is a percentage (100 = normal).
 */
public interface IZoom
{
	void setIZoom(String strGroup, int nZoom);
}
