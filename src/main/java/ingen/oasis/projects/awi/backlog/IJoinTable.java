package ingen.oasis.projects.awi.backlog;

/**
 * An interface that has to be implemented by any object that wants
 * to be registered as a joinable table to the report engine
 */
public interface IJoinTable
{
    /**
     * return unique name for this object with a specific prefix
     * that is not used by any other object
     * @return unique name
     */
    String getName();
    /**
     * table definition elements that needs to be joined to the inner joins in
     * the report engine
     */
    String getJoinSQL();
}
