/*
 * Wraps one phase transaction set and, on the first init call, loads and caches the phase's
 * attachments and bid-followup records. Note attachments, which have no file name, are rendered as
 * HTML for all customers or for one distributor. Followup records are looked up, created for
 * distributors found in the quotes and specifiers, bulk-assigned or cleared, and saved. Methods
 * that change state call fireListeners so that registered ModelListener views refresh.
 * vAttachments and vFollowups start null, so methods that loop over or append to them require init
 * to have run first.
 */
package ingen.oasis.projects2.editor.phase.dc.followups;

import ingen.oasis.interapp.attachments.Saver;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.projects.CHSC_PROJECTBIDFOLLOWUP;
import istad.chs.projects.CHSC_PROJECT_ATTACHMENTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.print.Styles;
import istad.util.Debug;
import istad.util.Internet;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import norian.util.NString;

/**
* Keep track of a PTS and generate a list of CustomerFollowups from it.
*/
public class Model
{
    /** Creates new Model */
    public Model(UserContext context, IPhaseTransactionSet pts) {
        this.context = context;
        this.pts     = pts;
    }

    /**
     * A lazy one-time load. Both lists are filled together in one branch, so checking vAttachments
     * alone is enough. Later calls reuse the cache and do not re-query the database.
     */
    void init()
        throws SQLException
    {
        if (vAttachments == null) {
            vAttachments = CHSC_PROJECT_ATTACHMENTS.getAttachments(context, pts.getPhase().getDBID(), pts.getPhase().getProjectID(), pts.getPhase().getPackageID());
            CHSC_PROJECTBIDFOLLOWUP[] pbfs = CHSC_PROJECTBIDFOLLOWUP.getBidFollowups(context, pts.getPhase().getDBID(), pts.getPhase().getProjectID(), pts.getPhase().getPackageID());
            // Sorts by distributor name without regard to case, so "acme" comes before "Beta".
            Arrays.sort(pbfs, new Comparator<CHSC_PROJECTBIDFOLLOWUP>(){
                public int compare(CHSC_PROJECTBIDFOLLOWUP o1, CHSC_PROJECTBIDFOLLOWUP o2)
                {
                    return o1.getDistributorName().compareToIgnoreCase(o2.getDistributorName());
                }
            });
            // The records are copied into an ArrayList so that getCustomer can later append new
            // ones.
            vFollowups = new ArrayList<CHSC_PROJECTBIDFOLLOWUP>();
            for (CHSC_PROJECTBIDFOLLOWUP pbf : pbfs) {
                vFollowups.add(pbf);
            }
        }
    }

    /**
     * For each record whose distributor is found, sets that distributor's sales user as the
     * follower, with a note to review the project. Records whose distributor is not found are left
     * unchanged. Nothing is saved until save is called.
     */
    public void followAll()
        throws SQLException
    {
        for (CHSC_PROJECTBIDFOLLOWUP f : vFollowups) {
            CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, f.getDistributorID());
            if (dist != null) {
                f.setFollowedUserID (dist.getSalesUserID());
                f.setFollowupNotes  ("Review project with contact at " + dist.getDistributorName());
            }
        }
        fireListeners();
    }

    /**
     * Clears the follower and notes on every record using empty strings, then notifies the
     * listeners. The change stays in memory until save.
     */
    public void followNone() {
        for (CHSC_PROJECTBIDFOLLOWUP f : vFollowups) {
            f.setFollowedUserID(""); // clear follower
            f.setFollowupNotes(""); // empty notes
        }
        fireListeners();
    }

    public UserContext getContext() {
        return context;
    }

    /**
     * Renders every note attachment of the phase, whether or not it is tied to a distributor.
     * Attachments that have a file name are real files and are skipped.
     */
    public String getAllNotes()
        throws SQLException
    {
        StringBuffer sbText = new StringBuffer();
        sbText.append("<html>");
        sbText.append("<head><meta charset=\"utf-8\"></head>");
        sbText.append("<body>");
        init();
        for (Object o : vAttachments) {
            CHSC_PROJECT_ATTACHMENTS att = (CHSC_PROJECT_ATTACHMENTS)o;
            if (StringExtras.isBlankNULL(att.getFileName())) // not a file!?
                append(sbText, att);
        }
        sbText.append("</body></html>");
        return sbText.toString();
    }

    /**
     * Same rendering as getAllNotes, but keeps only note attachments whose distributor ID equals
     * the given one.
     */
    public String getCustomerNotes(String strDistributorID)
        throws SQLException
    {
        StringBuffer sbText = new StringBuffer();
        sbText.append("<html><body>");
        init();
        for (Object o : vAttachments) {
            CHSC_PROJECT_ATTACHMENTS att = (CHSC_PROJECT_ATTACHMENTS)o;
            if (StringExtras.isEqualNULL(att.getDistributorID(), strDistributorID)) { // filter out attachments!
                if (StringExtras.isBlankNULL(att.getFileName())) {
                    append(sbText, att);
                }
            }
        }
        sbText.append("</body></html>");
        return sbText.toString();
    }

    /**
     * Appends one paragraph for a note. With a distributor and a contact it produces "<P><font
     * color=...><B>updater talking with <contact> at <distributor>
     * (<date>)</B></font><BR>note</P>". A note with no distributor gets an uncoloured heading
     * showing only the updater and the date.
     */
    void append(StringBuffer sbText, CHSC_PROJECT_ATTACHMENTS att)
        throws SQLException
    {
        String strDistributor = null;
        String strContact     = null;
        if (!StringExtras.isBlankNULL(att.getDistributorID())) {
            strDistributor = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, att.getDistributorID());
        }
        if (! StringExtras.isBlankNULL(att.getContactDBID())) {
            CHSC_CONTACTS cont = CHSC_CONTACTS_Factory.getInstance().getContact(context, att.getContactDBID(), att.getContactID());
            if (cont != null) {
                strContact = cont.getFullName();
            }
        }
        sbText.append("<P>");
        // The coloured font sets notes tied to a distributor apart from generic ones. The closing
        // tag below uses the same test, so the tags always pair.
        if (strDistributor != null) {
            sbText.append("<font color=\"#339999\">");
        }
        sbText.append("<B>");
        String updater = "";
        try {
            // If the user lookup fails, the error is logged and updater stays "", so the note
            // still renders without a name.
            CHSC_USERS user = CHSC_USERS.getUser(context, att.getUpdateUserID());
            updater = user.getDisplayID();
        } catch (Exception e) {
            Debug.log(e);
        }
        sbText.append(updater); // allow nulls
        if (strDistributor != null) {
            sbText.append(" talking with ");
            if (strContact != null) {
                sbText.append(strContact).append(" at ");
            }
            sbText.append(strDistributor);
        }
        sbText.append(" (");
        sbText.append(Styles.getInstance().DFormat(att.getUpdateDate()));
        sbText.append(")</B>");

        if (strDistributor != null) {
            sbText.append("</font>");
        }

        sbText.append("<BR>");
        // After the text is normalized, stored line-feed entities are turned into <BR> so that
        // line breaks show in the HTML pane.
        String strMSG = Internet.normalizeUTF8(att.getNote());
        strMSG = StringExtras.replaceAll(strMSG, "&#10;", "<BR>");
        sbText.append(strMSG);
        sbText.append("</P>");
    }

    /**
     * Creates a note attachment that is not tied to any distributor. The order is: save on a
     * connection, add to the cache, notify the listeners, then commit. If save throws, nothing is
     * cached or committed.
     */
    public void addGenericNote(String str)
        throws Exception
    {
        CHSC_PROJECT_ATTACHMENTS att = (CHSC_PROJECT_ATTACHMENTS)Saver.getInstance().createAttachment(null, context, pts.getPhase(), "FollowUp", "Followup by: " + context.getUserName(), null, (byte[])null);
        att.setNote(str);
        att.save(context.getAnyConnection());
        ((ArrayList)vAttachments).add(att);
        fireListeners();
        context.commit();
    }

    /**
     * Like addGenericNote, but ties the note to a distributor and contact. strForUserID is stored
     * as the update user, so the rendered heading names that user rather than the one logged in.
     */
    public void addCustomerNote(String strDistributorID, String strContactDBID, int nContactID, String strForUserID, String str)
        throws Exception
    {
        CHSC_PROJECT_ATTACHMENTS att = (CHSC_PROJECT_ATTACHMENTS)Saver.getInstance().createAttachment(null, context, pts.getPhase(), "FollowUp", "Followup by: " + context.getUserName(), null, (byte[])null);
        att.setDistributorID(strDistributorID);
        att.setContactDBID  (strContactDBID);
        att.setContactID    (nContactID);
        att.setNote         (str);
        att.setUpdateUserID (strForUserID);
        att.save(context.getAnyConnection());
        ((ArrayList)vAttachments).add(att);
        fireListeners();
        context.commit();
    }

    public void addListener(ModelListener l) { vListeners.add(l); }

    /**
     * Calls each listener in registration order on the calling thread.
     */
    public void fireListeners() {
        for (ModelListener l : vListeners) {
            l.modelChanged();
        }
    }

    /**
     * Returns a new array sorted with ComparePBF, so callers can reorder it without touching
     * vFollowups.
     */
    public CHSC_PROJECTBIDFOLLOWUP[] getCustomers() {
        CHSC_PROJECTBIDFOLLOWUP[] pbf = new CHSC_PROJECTBIDFOLLOWUP[vFollowups.size()];
        for (int nIndex=0; nIndex<pbf.length; nIndex++) {
            pbf[nIndex] = vFollowups.get(nIndex);
        }
        Arrays.sort(pbf, new ComparePBF());
        return pbf;
    }

      class ComparePBF
        implements Comparator<CHSC_PROJECTBIDFOLLOWUP>
    {
        /**
         * A null record sorts as an empty name instead of throwing.
         */
        public int compare(CHSC_PROJECTBIDFOLLOWUP t1, CHSC_PROJECTBIDFOLLOWUP t2) {
            String str1 = (t1 == null) ? "" : t1.getDistributorName();
            String str2 = (t2 == null) ? "" : t2.getDistributorName();
            return NString.compare(str1, str2);
        }
    }
    
    /**
     * Makes sure a followup record exists for every distributor on each quote, on each quote
     * customer's own customer list, and among the specifiers. getCustomer skips blank IDs and
     * returns existing records, so repeated scans add nothing new.
     */
    public void scanCustomers()
        throws Exception
    {
        for (IQuoteTransactionSet qts : pts.getQuotes()) {
            for (IQuoteCustomer qc : qts.getCustomerList()) {
                getCustomer(qc.getDistributorID());
                for (IQuoteCustomerCustomer qcc : qc.getCustomerList()) {
                    getCustomer(qcc.getDistributorID());
                }
            }
        }
        for (ICustomerWithRole cwr : pts.getSpecifiers()) {
            getCustomer(cwr.getDistributorID());
        }
    }

    /**
     * Linear search by distributor ID. If no record matches, a new unsaved record is created and
     * appended, which leaves vFollowups out of name order; getCustomers re-sorts it. Returns null
     * when the ID is blank or init has not run.
     */
    public CHSC_PROJECTBIDFOLLOWUP getCustomer(String strDistributorID)
        throws SQLException
    {
        CHSC_PROJECTBIDFOLLOWUP fRet = null;
        if (!StringExtras.isBlankNULL(strDistributorID) && (vFollowups != null)) {
            for (CHSC_PROJECTBIDFOLLOWUP f : vFollowups) {
                if (StringExtras.isEqualNULL(f.getDistributorID(), strDistributorID))
                {
                    fRet = f;
                    break;
                }
            }
            if (fRet == null) {
                fRet = new CHSC_PROJECTBIDFOLLOWUP(context, pts.getPhase(), strDistributorID);
                vFollowups.add(fRet);
            }
        }
        return fRet;
    }

    /**
     * Does nothing before init, because vFollowups is still null.
     */
    public void save() throws SQLException {
        if (vFollowups != null) {
            // Each record is saved and committed on its own. An SQL failure is logged and thrown
            // to the caller, so earlier records stay committed and later ones are not saved.
            for (CHSC_PROJECTBIDFOLLOWUP f : vFollowups) {
                try {
                    f.save(context.getAnyConnection());
                    context.commit();
                } catch (SQLException ex) {
                    Debug.log(ex);
                    throw ex;
                }
            }
        }
    }

    UserContext                             context;
    IPhaseTransactionSet                    pts;
    /**
     * Holds the phase's attachments, both files and notes. The add methods append to it so that
     * views refresh without reloading.
     */
    ArrayList<IAttachment>                  vAttachments       = null; // info from database
    ArrayList<CHSC_PROJECTBIDFOLLOWUP>      vFollowups         = null;
    /**
     * Created up front so addListener works before init.
     */
    ArrayList<ModelListener>                vListeners         = new ArrayList<ModelListener>();
}
