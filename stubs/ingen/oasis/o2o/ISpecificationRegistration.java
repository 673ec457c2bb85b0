// Stand-in for the platform interface ingen.oasis.o2o.ISpecificationRegistration, written from its callers.
package ingen.oasis.o2o;

/**
 * A registration of the products specified on a project, sent to a manufacturer.
 */
public interface ISpecificationRegistration extends IExchangeDocument
{
	void addProjectNameAlias(String str);
	ISpecificationRegistrationLine addLine();
	ISpecificationRegistrationLine[] getLines();
}
