// Stand-in for the platform class istad.chs.datatransfer.Address, written from its callers.
package istad.chs.datatransfer;

import org.w3c.dom.Element;

/** A party's address in a data-transfer transaction; Role 4 is the manufacturer. */
public class Address {

	final int nRole;
	final String strName, strCity, strState, strZip, strManufacturerID;

	Address(Element e) {
		nRole = AttachmentEnvelope.intOf(e.getAttribute("Role"));
		strName = e.getAttribute("Name");
		strCity = e.getAttribute("City");
		strState = e.getAttribute("State");
		strZip = e.getAttribute("Zip");
		strManufacturerID = e.getAttribute("ManufacturerID");
	}

	public int getRole() { return nRole; }
	public String getName() { return strName; }
	public String getCity() { return strCity; }
	public String getState() { return strState; }
	public String getZip() { return strZip; }
	public String getManufacturerID() { return strManufacturerID; }
}
