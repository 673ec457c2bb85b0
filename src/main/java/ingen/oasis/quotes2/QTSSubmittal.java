/*
 * Wraps a submittal so that its pages can be found either by parent line UID or by fixture type,
 * manufacturer ID and part number. The constructor calls getBOMList and discards the result, so a
 * failing page load throws SQLException at construction. Attribute matches come back in a new
 * Vector, in BOM list order.
 */
package ingen.oasis.quotes2;

import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.Vector;

public class QTSSubmittal {
	CHSC_SUBMITTAL submittal;

	public QTSSubmittal(CHSC_SUBMITTAL submittal) throws SQLException {
		this.submittal = submittal;
		submittal.getBOMList();
	}

	public CHSC_PAGE getPageForParentLine(int nLineUID) throws SQLException {
		return submittal.getLineByParentUID(nLineUID); 
	}

	public Vector<CHSC_PAGE> getVendorOrderLinesForParentLine(String strFixtureType, String strManufacturerID, String strPartNumber) throws SQLException {
		Vector<CHSC_PAGE> vLines = new Vector<CHSC_PAGE>(); 
		for (CHSC_PAGE pg: submittal.getBOMList()) {
			if (StringExtras.isEqualNULL(strFixtureType, pg.getType()) &&
				StringExtras.isEqualNULL(strManufacturerID, pg.getManufacturerID()) &&
				StringExtras.isEqualNULL(strPartNumber, pg.getPartNumber())) {
				vLines.add(pg);
			}
		}
		return vLines;
	}

}
