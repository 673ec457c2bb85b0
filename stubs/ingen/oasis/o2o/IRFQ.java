// Stand-in for the platform interface ingen.oasis.o2o.IRFQ, written from its callers.
package ingen.oasis.o2o;

/**
 * A request for quote sent to a manufacturer.
 */
public interface IRFQ extends IExchangeDocument
{
	void setAgentNumber(Object o);
	void addProjectNameAlias(String str);
	IRFQLine addLine();
	IRFQLine[] getLines();
}
