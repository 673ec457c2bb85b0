/*
 * Wraps one project for editing, with one phase transaction set per bid package, an in-memory list
 * of project aliases, and registered action listeners. The constructor builds the phases and loads
 * the aliases; for a new project it also makes sure there is a first phase with a first quote.
 * save writes the project, then each phase, then replaces all of the project's alias rows with the
 * in-memory list, committing after each stage. merge moves another bid package and the rows that
 * hang off it under this project, then appends a phase for it.
 */
package ingen.oasis.projects2;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IProjectTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECT_ALIAS;
import istad.sql.DBObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public final class ProjectTransactionSet implements IProjectTransactionSet
{

    /**
     * Replaced by setContext; getConnection and the constructor's alias load draw their connection
     * from it.
     */
    UserContext context;
    CHSC_PROJECT proj;
    /**
     * One entry per bid package, in the order the project returned them, with phases from newPhase
     * or merge appended at the end.
     */
    ArrayList<IPhaseTransactionSet> vPhases = null;
    /**
     * Edited only in memory by the alias methods; save and saveHeaderOnly write it back by
     * delete-then-insert.
     */
    ArrayList<CHSC_PROJECT_ALIAS> vAlias;
    ArrayList vActionListeners = new ArrayList();
    /**
     * When true, fireAction notifies no listeners.
     */
    boolean bNoActions = false;

    public void setNoActions(boolean b)
    {
        bNoActions = b;
    }

    public boolean getNoActions()
    {
        return bNoActions;
    }

    /**
     * Phase sets are built before the aliases load and before the new-project check, because that
     * check counts them.
     */
    public ProjectTransactionSet(UserContext context, CHSC_PROJECT proj) throws Exception
    {
        this.context = context;
        this.proj = proj;

        int nCount = proj.getBidCount();
        vPhases = new ArrayList<IPhaseTransactionSet>();
        for (int nIndex = 0; nIndex < nCount; nIndex++)
            vPhases.add(new PhaseTransactionSet(this, proj.getBid(nIndex)));

        //Load Project Alias
        CHSC_PROJECT_ALIAS[] aa = CHSC_PROJECT_ALIAS.getProjectAliasList(getConnection(), proj.getDBID(), proj.getProjectID());
        vAlias = new ArrayList<CHSC_PROJECT_ALIAS>();
        vAlias.addAll(Arrays.asList(aa));

        if (proj.isNew())
        {
            IPhaseTransactionSet phTS = null;
            // A new project with no phases gets one, and a project with exactly one uses it; with
            // two or more phTS stays null and no default phase or quote is added.
            switch (getPhases().size())
            {
                case 0:
                    phTS = newPhase();
                    // newPhase has already named the first phase "Initial Phase", so this sets the
                    // same name again.
                    phTS.setPhaseName("Initial Phase");
                    break;
                case 1:
                    phTS = getPhases().get(0);
                    break;
            }
            if (phTS != null)
            {
                phTS.loadPhase(false);
                if (phTS.getQuotes().isEmpty())
                {
                    IQuoteTransactionSet qts = phTS.newQuote();
                    qts.getQuote().setBidName("Initial Bid");
                }
                //Set if autoshow on bidboard
                if ((phTS.getCurrentQuoteTransactionSet() != null)
                        && (CHSC_PREFERENCES.getPreference(context.getAnyConnection(), "AUTO_SHOW_ON_BIDBOARD", "N").equals("Y")))
                {
                    phTS.getCurrentQuoteTransactionSet().getQuote().setBidBoard("Y");
                }
            }
        }
    }

    public UserContext getContext()
    {
        return context;
    }

    public Connection getConnection()
    {
        return context.getAnyConnection();
    }

    /**
     * Get the Project this wraps.
     */
    public CHSC_PROJECT getProject()
    {
        return proj;
    }

    /**
     * True if the project or any phase reports dirty; alias edits alone do not make this true.
     */
    public boolean isDirty()
    {
        boolean b = false;

        if (proj.isDirty())
            b = true;
        else
            for (IPhaseTransactionSet phasets : vPhases)
                if (phasets.isDirty())
                    b = true;

        return b;
    }

    /**
     * The context argument hides the field for the whole method. The project is saved whether or
     * not bDirtyOnly is set; bDirtyOnly is only passed on to the phases.
     */
    public void save(UserContext context, boolean bDirtyOnly) throws Exception
    {
        proj.save(context.getAnyConnection());
        context.commit();
        //Save Phases
        for (IPhaseTransactionSet phasets : vPhases)
        {
            phasets.save(context, bDirtyOnly);
            // Each phase commits through its own context, which is not necessarily the one passed
            // in.
            phasets.getContext().commit();
        }
        //Save Project Alias
        if (vAlias != null)
        {
            Statement stmt = null;
            try
            {
                stmt = context.getAnyConnection().createStatement();
                // Every stored alias for the project is deleted first, so an alias removed from
                // vAlias disappears from the database when the list is inserted again.
                stmt.execute("DELETE FROM CHSC_PROJECT_ALIAS " + " WHERE DBID = " + DBObject.quote(proj.getDBID()) + " AND ProjectID = " + proj.getProjectID());
            } finally
            {
                if (stmt != null)
                    stmt.close();
                stmt = null;
            }
            for (CHSC_PROJECT_ALIAS a : vAlias)
            {
                try
                {
                    // An insert that throws SQLException is skipped and the loop goes on, so the
                    // commit below still runs for the remaining aliases.
                    a.insert(context.getAnyConnection());
                } catch (SQLException ex)
                {
                }
            }
            context.commit();
        }
    }

    /**
     * Saves the project row and its aliases in the same way as save but leaves the phases
     * untouched, using the connection from the stored context.
     */
    public void saveHeaderOnly() throws SQLException
    {
        proj.save(getConnection());
        getConnection().commit();

        if (vAlias != null)
        {
            Statement stmt = null;
            try
            {
                stmt = getConnection().createStatement();
                stmt.execute("DELETE FROM CHSC_PROJECT_ALIAS " + " WHERE DBID = " + DBObject.quote(proj.getDBID()) + " AND ProjectID = " + proj.getProjectID());
            } finally
            {
                if (stmt != null)
                    stmt.close();
                stmt = null;
            }
            for (CHSC_PROJECT_ALIAS a : vAlias)
            {
                try
                {
                    a.insert(getConnection());
                } catch (SQLException ex)
                {
                }
            }
            getConnection().commit();
        }
    }

    public ArrayList<IPhaseTransactionSet> getPhases()
    {
        return vPhases;
    }

    /**
     * The package is added to the project through proj.addBid and loaded before it is named, and
     * it is appended last.
     */
    public IPhaseTransactionSet newPhase() throws Exception
    {
        {
            CHSC_PROJECTBIDPACKAGE phase = proj.addBid(context);
            PhaseTransactionSet bts = new PhaseTransactionSet(this, phase);
            bts.loadPhase(false);
            // The first phase is named "Initial Phase", and each later one "New Phase".
            if (vPhases.isEmpty())
                bts.setPhaseName("Initial Phase");
            else
                bts.setPhaseName("New Phase");
            vPhases.add(bts);
            return bts;
        }
    }

    /**
     * Get the name of the Project.
     */
    public String getProjectName()
    {
        return proj.getProjectName();
    }

    public void setProjectName(String str)
    {
        proj.setProjectName(str);
    }

    /**
     * Collects each phase's location into a set: no phases give "", one distinct value gives that
     * value, and more than one gives "(Varies)". For example, Austin and Austin give Austin, while
     * Austin and Dallas give "(Varies)".
     */
    public String getLocation()
    {
        HashSet<String> hs = new HashSet<>();
        for (IPhaseTransactionSet phasets : getPhases())
        {
            hs.add(phasets.getLocation());
        }
        if (hs.isEmpty())
            return "";
        if (hs.size() == 1)
            return hs.iterator().next();
        return "(Varies)";
    }

    public String getLocationState()
    {
        HashSet<String> hs = new HashSet<>();
        for (IPhaseTransactionSet phasets : getPhases())
        {
            hs.add(phasets.getLocationState());
        }
        if (hs.isEmpty())
            return "";
        if (hs.size() == 1)
            return hs.iterator().next();
        return "(Varies)";
    }

    /**
     * Only the exact string "Y" counts as active; null or any other value is inactive.
     */
    public boolean isActive()
    {
        return proj.getActive() != null && proj.getActive().equals("Y");
    }

    public void setActive(boolean b)
    {
        proj.setActive(b ? "Y" : "N");
    }

    public ArrayList<String> getAliasList()
    {
        ArrayList<String> al = new ArrayList<String>();
        for (CHSC_PROJECT_ALIAS a : vAlias)
        {
            al.add(a.getProjectName());
        }
        return al;
    }

    /**
     * Get an alias from the list. If autoadd is true then use new if string not found.
     */
    CHSC_PROJECT_ALIAS getAlias(String str, boolean bAutoAdd) throws SQLException
    {
        CHSC_PROJECT_ALIAS aRET = null;
        str = str.trim().toUpperCase();
        for (CHSC_PROJECT_ALIAS a : vAlias)
        {
            String strT = a.getProjectName().trim().toUpperCase();
            if (str.equals(strT))
                aRET = a;
        }
        if ((aRET == null) && bAutoAdd)
        {
            aRET = new CHSC_PROJECT_ALIAS(proj);
            aRET.setProjectName(str);
            vAlias.add(aRET);
        }
        return aRET;
    }

    /**
     * An alias that already matches case-insensitively is not added a second time.
     */
    public void addAlias(String str) throws SQLException
    {
        getAlias(str, true);
    }

    /**
     * Removes only the entry getAlias found; the database row goes away at the next save.
     */
    public void removeAlias(String str) throws SQLException
    {
        CHSC_PROJECT_ALIAS a = getAlias(str, false);
        if (a != null)
            vAlias.remove(a);
    }

    public void removeAllAlias()
    {
        vAlias.clear();
    }

    public void addActionListener(ActionListener l)
    {
        vActionListeners.add(l);
    }

    public void removeActionListener(ActionListener l)
    {
        vActionListeners.remove(l);
    }

    /**
     * Listeners are called in the order they were added, each with the same event whose id is -1
     * and whose command is str.
     */
    public void fireAction(java.lang.Object source, String str)
    {
        if (!bNoActions)
        {
            ActionEvent e = new ActionEvent(source, -1, str);
            for (int nIndex = 0; nIndex < vActionListeners.size(); nIndex++)
            {
                ActionListener l = (ActionListener) vActionListeners.get(nIndex);
                l.actionPerformed(e);
            }
        }
    }

    /**
     * Moves another bid package into this project under a new package ID, one above
     * getNextPackageID; for example, 3 gives 4. The package, its attachments and follow-ups are
     * rekeyed, quotes of parent type 12 are re-parented to the new package, and POs of parent type
     * 12 are re-parented to the project only.
     */
    public IPhaseTransactionSet merge(CHSC_PROJECTBIDPACKAGE phaseP) throws SQLException
    {
        Statement stmt = null;
        int nNewPackageID = proj.getNextPackageID() + 1;
        try
        {
            stmt = context.getAnyConnection().createStatement();
            stmt.execute(""
                    + "UPDATE CHSC_PROJECTBIDPACKAGE " + " SET" + " DBID = " + DBObject.quote(proj.getDBID())
                    + ", " + " ProjectID = " + DBObject.quote(proj.getProjectID())
                    + ", " + " PackageID = " + DBObject.quote(nNewPackageID)
                    + " WHERE" + " DBID = " + DBObject.quote(phaseP.getDBID())
                    + " AND ProjectID = " + DBObject.quote(phaseP.getProjectID())
                    + " AND PackageID = " + DBObject.quote(phaseP.getPackageID()));
            stmt.execute(""
                    + "UPDATE CHSC_PROJECT_ATTACHMENTS " + " SET" + " DBID = " + DBObject.quote(proj.getDBID())
                    + ", " + " ProjectID = " + DBObject.quote(proj.getProjectID())
                    + ", " + " PackageID = " + DBObject.quote(nNewPackageID)
                    + " WHERE" + " DBID = " + DBObject.quote(phaseP.getDBID())
                    + " AND ProjectID = " + DBObject.quote(phaseP.getProjectID())
                    + " AND PackageID = " + DBObject.quote(phaseP.getPackageID()));
            stmt.execute(""
                    + "UPDATE CHSC_PROJECTBIDFOLLOWUP " + " SET" + " DBID = " + DBObject.quote(proj.getDBID())
                    + ", " + " ProjectID = " + DBObject.quote(proj.getProjectID())
                    + ", " + " PackageID = " + DBObject.quote(nNewPackageID)
                    + " WHERE" + " DBID = " + DBObject.quote(phaseP.getDBID())
                    + " AND ProjectID = " + DBObject.quote(phaseP.getProjectID())
                    + " AND PackageID = " + DBObject.quote(phaseP.getPackageID()));
            stmt.execute(""
                    + "UPDATE CHSC_QUOTE " + " SET" + " ParentDBID = " + DBObject.quote(proj.getDBID())
                    + ", " + " ParentID = " + DBObject.quote(proj.getProjectID())
                    + ", " + " ParentSubID = " + DBObject.quote(nNewPackageID)
                    + " WHERE" + " ParentDBID = " + DBObject.quote(phaseP.getDBID())
                    + " AND ParentID = " + DBObject.quote(phaseP.getProjectID())
                    + " AND ParentSubID = " + DBObject.quote(phaseP.getPackageID())
                    + " AND ParentType = " + 12);
            stmt.execute(""
                    + "UPDATE CHSC_PO " + " SET" + " ParentDBID = " + DBObject.quote(proj.getDBID())
                    + ", " + " ParentID = " + DBObject.quote(proj.getProjectID())
                    + " WHERE" + " ParentDBID = " + DBObject.quote(phaseP.getDBID())
                    + " AND ParentID = " + DBObject.quote(phaseP.getProjectID())
                    + " AND ParentType = " + 12);

        } finally
        {
            if (stmt != null)
                stmt.close();
            stmt = null;
        }

        //Commit transaction
        proj.save(context.getAnyConnection());
        context.commit();


        //re-Pull Phase
        CHSC_PROJECTBIDPACKAGE ph = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(), proj.getDBID(), proj.getProjectID(), nNewPackageID);
        PhaseTransactionSet phasets = null;
        if (ph != null)
        {
            phasets = new PhaseTransactionSet(this, ph);
            vPhases.add(phasets);
        }
        return phasets;
    }

    /**
     * Matches by object identity on the wrapped package and removes it from the in-memory list
     * only; it returns null when no phase wraps that package.
     */
    public IPhaseTransactionSet removePhase(CHSC_PROJECTBIDPACKAGE ph)
    {
        IPhaseTransactionSet phasets = null;
        for (IPhaseTransactionSet p : vPhases)
        {
            if (p.getPhase() == ph)
            {
                phasets = p;
                break;
            }
        }
        if (phasets != null)
            vPhases.remove(phasets);
        return phasets;
    }

    /**
     * The project itself is always locked or unlocked, but a phase is only changed if it has been
     * loaded.
     */
    public void setLock(boolean bLock) throws Exception
    {
        proj.setLock(context, bLock);
        for (IPhaseTransactionSet pts : vPhases)
        {
            if (pts.isLoaded())
                pts.setLock(bLock);
        }
    }

    @Override
    public void setContext(UserContext context)
    {
        this.context = context;
        if (proj != null)
            proj.setContext(context);
    }
}
