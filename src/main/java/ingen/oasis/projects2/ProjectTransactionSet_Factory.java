/*
 * Hands out transaction sets for projects and tracks which UI components hold each one, keyed by
 * "DBID:projectID". A lookup by ID first prunes unheld cache entries, loads the project on a miss,
 * caches a new set and then locks it for the requester. lock records each holder in a per-key
 * Vector and sets the project's database lock for the first holder, asking the user first if
 * someone else already holds it; release removes holders and clears the lock when none remain. All
 * callers share one instance through getInstance, which setFactory can replace.
 */
package ingen.oasis.projects2;

import ingen.oasis.interapp.quotes.IProjectTransactionSet;

import istad.chs.Frame;
import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.swing.Question;
import istad.util.Debug;

import java.awt.Component;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ProjectTransactionSet_Factory
{
  /**
   * Created on the first getInstance call if setFactory has not supplied one.
   */
  static ProjectTransactionSet_Factory fact = null;
  /**
   * hCache maps each key to its cached ProjectTransactionSet, and hReferences maps the same key to
   * the Vector of components holding it.
   */
  Hashtable hCache = new Hashtable();
  Hashtable hReferences = new Hashtable();

  public static void setFactory(ProjectTransactionSet_Factory factP)
  {
    fact = factP;
  }

  public static ProjectTransactionSet_Factory getInstance()
  {
    if(fact == null)
      fact = new ProjectTransactionSet_Factory();
    return fact;
  }

  public IProjectTransactionSet getTransactionSet(Component oRequestor, UserContext context, DBObject dbo)
    throws Exception
  {
    // Only CHSC_PROJECT objects produce a set, which is new and never cached; any other object
    // yields null.
    if(dbo instanceof CHSC_PROJECT)
    {
      CHSC_PROJECT proj = (CHSC_PROJECT)dbo;
      return new ProjectTransactionSet(context, proj);
    }
    return null;
  }

  //**************************************************************************
  //* Method: isInCache()
  //*  Job  : to see if an item is contained in the cache.
  //**************************************************************************
  public boolean isInCache(CHSC_PROJECT proj)
  {
    String strKey = proj.getDBID()+":"+proj.getProjectID();
    return hCache.containsKey(strKey);
  }

  public IProjectTransactionSet getTransactionSetForProject(Component oRequestor, UserContext context, String strDBID, int nProjectID)
    throws Exception
  {
    String strKey = strDBID+":"+nProjectID;
    // Pruning first means an entry with no holders is dropped, so this call rebuilds the set from
    // a fresh project load.
    prune();

    ProjectTransactionSet set = (ProjectTransactionSet)hCache.get(strKey);
    if(set == null)
    {
      CHSC_PROJECT proj = CHSC_PROJECT.getProject(context, strDBID, nProjectID);

      // A project that cannot be loaded returns null and leaves nothing in the cache.
      if(proj == null)
        return null;

      set = new ProjectTransactionSet(context, proj);
      hCache.put(strKey, set);
    }

    // With a null requester no lock or holder is recorded, so the cached set is dropped by the
    // next prune.
    if(oRequestor != null)
    {
      if(!lock(oRequestor, context, set))
        set = null;
    }

    return set;
  }

  public IProjectTransactionSet getTransactionSetForProject(Component oRequestor, UserContext context, CHSC_PROJECT proj)
    throws Exception
  {
    // Unlike the ID overload, this one neither caches nor locks.
    IProjectTransactionSet set = new ProjectTransactionSet(context, proj);

    return set;
  }

  public boolean lock(Component oRequestor, UserContext context, IProjectTransactionSet set)
    throws SQLException
  {
    String strKey = set.getProject().getDBID()+":"+set.getProject().getProjectID();
    Vector v = (Vector)hReferences.get(strKey);
    // No holder list yet means this requester is the first one and must take the database lock.
    if(v == null)
    {
      if(set.getProject().isLocked())
      {
        // Ask the user whether to open a project that someone else already holds
        Component cmpB = oRequestor;
        if(!cmpB.isVisible())
          cmpB = istad.chs.Frame.getAFrame();

        int nReturn = Question.question(cmpB, "Project appears to be opened by '"+CHSC_USERS.getUserDisplayID(set.getContext(), set.getProject().getLockedBy())+"'.", "Open Project anyway? Last save will be kept by the system.", 6);

        // A reply of 4 commits the context, logs any error and returns false, leaving no lock and
        // no holder entry.
        if(nReturn == 4)
        {
          try{context.commit();}catch(Exception ex){Debug.log(ex);}
          return false;
        }
      }
      set.getProject().setLock(context, true);

      v = new Vector();
      v.add(oRequestor);
      hReferences.put(strKey, v);
    }
    else
    {
      // A requester is added only once, so a single release removes it.
      if(v.contains(oRequestor) == false)
        v.add(oRequestor);
    }

    return true;
  }

  public void release(Component oRequestor, UserContext context, IProjectTransactionSet set)
    throws SQLException
  {
    String strKey = set.getProject().getDBID()+":"+set.getProject().getProjectID();
    Vector v = (Vector)hReferences.get(strKey);
    if(v == null)
    {
      // With no holder list, the cache entry is dropped and the lock cleared anyway.
      hCache.remove(strKey);
      set.getProject().setLock(context, false);
    }
    else
    {
      v.remove(oRequestor);
      // Example: two panels hold "A:7"; the first release leaves one holder, and the second
      // empties the list, so the cache entry, holder entry and lock all go.
      if(v.size() == 0)
      {
        hCache.remove(strKey);
        hReferences.remove(strKey);
        set.getProject().setLock(context, false);
      }
    }
  }

  public void prune()
  {
    for(Enumeration e = hCache.keys();e.hasMoreElements();)
    {
      String strKey = (String)e.nextElement();
      Vector v = (Vector)hReferences.get(strKey);
      if(v == null || v.size() == 0)
      {
        hCache.remove(strKey);
      }
    }
  }
}
