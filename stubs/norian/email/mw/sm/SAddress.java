// Stand-in for the platform class norian.email.mw.sm.SAddress, written from its callers.
package norian.email.mw.sm;

import norian.email.IAddress;

// A plain mail address, from text ("a@b.com" or "Name <a@b.com>") or from an IAddress.
public class SAddress implements IAddress
{
	final String strEMail;

	public SAddress(Object o)
	{
		strEMail = o instanceof IAddress ? ((IAddress)o).getEMail() : o == null ? null : o.toString().trim();
	}
	public String getEMail()
	{
		return strEMail;
	}
	@Override
	public String toString()
	{
		return strEMail;
	}
}
