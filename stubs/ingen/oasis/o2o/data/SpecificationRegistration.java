// Stand-in for the platform class ingen.oasis.o2o.data.SpecificationRegistration, written from the callers of ISpecificationRegistration.
package ingen.oasis.o2o.data;

import ingen.oasis.o2o.ISpecificationRegistration;
import ingen.oasis.o2o.ISpecificationRegistrationLine;

import java.util.ArrayList;

/**
 * A specification registration: header and the specified lines.
 */
public class SpecificationRegistration extends ExchangeDocument implements ISpecificationRegistration
{
	public String getType()
	{
		return "SpecificationRegistration";
	}

	@Override
	protected Node newChild(String strChildTag)
	{
		return strChildTag.equals("Line") ? new SpecificationRegistrationLine() : super.newChild(strChildTag);
	}

	public ISpecificationRegistrationLine addLine()
	{
		return add("Line", new SpecificationRegistrationLine());
	}

	public ISpecificationRegistrationLine[] getLines()
	{
		ArrayList<SpecificationRegistrationLine> al = getChildren("Line");
		return al.toArray(new ISpecificationRegistrationLine[al.size()]);
	}
}
