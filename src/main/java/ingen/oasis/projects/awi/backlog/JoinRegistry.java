/*
 * Keeps one shared registry that maps each join's name to its IJoinTable, preloaded with four
 * joins, so tables can be looked up by name.
 */
package ingen.oasis.projects.awi.backlog;

import ingen.oasis.projects.awi.backlog.joins.Customers;
import ingen.oasis.projects.awi.backlog.joins.QuoteLines;
import ingen.oasis.projects.awi.backlog.joins.SalesAccounts;
import ingen.oasis.projects.awi.backlog.joins.Specifiers;

import java.util.HashMap;

public class JoinRegistry
{
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    static JoinRegistry one = null;
    HashMap<String, IJoinTable> hm = new HashMap();
    public static JoinRegistry getInstance()
    {
        if (one == null)
        {
            one = new JoinRegistry();
        }
        return one;
    }
    JoinRegistry()
    {
        addJoin( new Customers());
        addJoin( new SalesAccounts());
        addJoin( new Specifiers());
        addJoin( new QuoteLines());
    }
    public final void addJoin( IJoinTable join)
    {
        // A join whose name is already present replaces the earlier one.
        hm.put( join.getName(), join);
    }
    public IJoinTable getJoin( String name)
    {
        // Returns null for a name never registered.
        return hm.get( name);
    }
}
