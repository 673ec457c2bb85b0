// Stand-in for the platform interface norian.cd.ICDContext, written from its callers.
package norian.cd;

// A database context: the database's own clock.
public interface ICDContext
{
	java.util.Date getDBTime();
}
