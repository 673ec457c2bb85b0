// Stand-in for the platform class ingen.oasis.o2o.data.SpecificationRegistrationLine, written from the callers of ISpecificationRegistrationLine.
package ingen.oasis.o2o.data;

import ingen.oasis.o2o.ISpecificationRegistrationLine;

public class SpecificationRegistrationLine extends Line implements ISpecificationRegistrationLine
{
}
