/*
 * Holds follow-up state for one project phase: the phase's attachments, used as notes, and one bid
 * follow-up row per distributor. `init` loads both lazily from the phase's DB ID, project ID and
 * package ID. Notes are rendered as HTML by `getAllNotes` and `getCustomerNotes`, and added by the
 * two add methods, which save, cache, notify listeners and then commit. Follow-up rows are edited
 * in memory by `followAll`, `followNone` and `getCustomer` and written to the database by `save`.
 * `followAll`, `followNone`, `getCustomers` and the add methods use the lists directly, so `init`
 * must have run first through one of the notes methods.
 */
package ingen.oasis.projects.awi.editor.model;

import ingen.oasis.interapp.attachments.Saver;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.projects2.editor.phase.dc.followups.ModelListener;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.projects.CHSC_PROJECTBIDFOLLOWUP;
import istad.chs.projects.CHSC_PROJECT_ATTACHMENTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.print.Styles;
import istad.util.Debug;
import istad.util.Internet;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import norian.util.NString;

public class CustomerTip_model {

	UserContext context;
	IPhaseTransactionSet pts;
	/**
	 * Null means not yet loaded; `init` loads the attachments and follow-up rows only while this
	 * is null.
	 */
	ArrayList<IAttachment> vAttachments = null;
	ArrayList<CHSC_PROJECTBIDFOLLOWUP> vFollowups = null;
	ArrayList<ModelListener> vListeners = new ArrayList<ModelListener>();
	
	public CustomerTip_model (UserContext context, IPhaseTransactionSet pts) {
		this.context = context;
		this.pts = pts;
	}
	
	void init() throws SQLException{

		if (vAttachments == null) {
			vAttachments = CHSC_PROJECT_ATTACHMENTS.getAttachments(context, pts.getPhase().getDBID(), pts.getPhase().getProjectID(), pts.getPhase().getPackageID());
			CHSC_PROJECTBIDFOLLOWUP[] pbfs = CHSC_PROJECTBIDFOLLOWUP.getBidFollowups(context, pts.getPhase().getDBID(), pts.getPhase().getProjectID(), pts.getPhase().getPackageID());
			// Follow-up rows are ordered by distributor name, ignoring case.
			Arrays.sort(pbfs, new Comparator<CHSC_PROJECTBIDFOLLOWUP>() {
			    public int compare(CHSC_PROJECTBIDFOLLOWUP o1, CHSC_PROJECTBIDFOLLOWUP o2) {
			        return o1.getDistributorName().compareToIgnoreCase(o2.getDistributorName());
			    }
			});
			vFollowups = new ArrayList<CHSC_PROJECTBIDFOLLOWUP>();
			for (CHSC_PROJECTBIDFOLLOWUP pbf: pbfs)
				vFollowups.add(pbf);
		}
	}
	
	/**
	 * Each row whose distributor is found gets that distributor's sales user and a review note
	 * naming the distributor; rows with an unknown distributor are left unchanged. Nothing is
	 * written until `save`.
	 */
	public void followAll() throws SQLException {
		for (CHSC_PROJECTBIDFOLLOWUP f: vFollowups) {
			CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, f.getDistributorID());
			if (dist != null) {
				f.setFollowedUserID(dist.getSalesUserID());
				f.setFollowupNotes("Review project with contact at " +dist.getDistributorName());
			}
		}
		fireListeners();
	}
	
	/**
	 * Clears every row to empty strings, not null, and the change stays in memory until `save`.
	 */
	public void followNone() {
		for (CHSC_PROJECTBIDFOLLOWUP f: vFollowups) {
			f.setFollowedUserID("");
			f.setFollowupNotes("");
		}
		fireListeners();
	}

	public UserContext getContext() {
		return context;
	}
	
	/**
	 * Only attachments without a file name count as notes.
	 */
	public String getAllNotes() throws SQLException {
		StringBuffer sbText = new StringBuffer();
		sbText.append("<html><body>");

		init();
		
		for (Object o: vAttachments) {
			CHSC_PROJECT_ATTACHMENTS att = (CHSC_PROJECT_ATTACHMENTS) o;
			if (StringExtras.isBlankNULL(att.getFileName()))
				append(sbText, att);
		}
		sbText.append("</body></html>");
		return sbText.toString();
	}
	
	/**
	 * Same as `getAllNotes`, but keeps only notes whose distributor ID matches the argument.
	 */
	public String getCustomerNotes(String strDistributorID) throws SQLException {
		StringBuffer sbText = new StringBuffer();
		sbText.append("<html><body>");

		init();
		
		for (Object o: vAttachments) {
			CHSC_PROJECT_ATTACHMENTS att = (CHSC_PROJECT_ATTACHMENTS) o;
			if (StringExtras.isEqualNULL(att.getDistributorID(), strDistributorID) && StringExtras.isBlankNULL(att.getFileName()))
				append(sbText, att);
		}

		sbText.append("</body></html>");
		return sbText.toString();
	}
	
	/**
	 * A note with distributor D and contact C renders as a bold "U talking with C at D (date)" in
	 * teal, followed by the note text. Without a distributor it shows just the user ID and date,
	 * uncoloured.
	 */
	void append(StringBuffer sbText, CHSC_PROJECT_ATTACHMENTS att) throws SQLException {
		String strDistributor=null;
		String strContact=null;
		if (!StringExtras.isBlankNULL(att.getDistributorID())) {
			strDistributor = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, att.getDistributorID());
		}
		if (!StringExtras.isBlankNULL(att.getContactDBID())) {
			CHSC_CONTACTS cont = CHSC_CONTACTS_Factory.getInstance().getContact(context, att.getContactDBID(), att.getContactID());
			if (cont != null) {
				strContact = cont.getFullName();
			}
		}
		sbText.append("<P>");
		if (strDistributor != null)
			sbText.append("<font color=\"#339999\">");
		sbText.append("<B>");
		sbText.append(att.getUpdateUserID());
		if (strDistributor != null) {
			sbText.append(" talking with ");
			if (strContact != null)
				sbText.append(strContact).append(" at ");
			sbText.append(strDistributor);
		}
		sbText.append(" (");
		sbText.append(Styles.getInstance().DFormat(att.getUpdateDate()));
		sbText.append(")</B>");
		if (strDistributor != null)
			sbText.append("</font>");
		sbText.append("<BR>");
		String strMSG = Internet.normalize(att.getNote());
		// Stored line breaks, which appear as "&#10;" after normalizing, are turned into HTML
		// breaks.
		strMSG = StringExtras.replaceAll(strMSG, "&#10;", "<BR>");
		sbText.append(strMSG);
		sbText.append("</P>");
	}

	
	/**
	 * The new note has no distributor. Listeners are notified before the commit, after the save on
	 * the connection.
	 */
	public void addGenericNote(String strNote) throws Exception {
		CHSC_PROJECT_ATTACHMENTS att = (CHSC_PROJECT_ATTACHMENTS)  Saver.getInstance().createAttachment (null, context, pts.getPhase(), "FollowUp", "Followup by: " +context.getUserName(), null, (byte[]) null);
		att.setNote(strNote);
		att.save(context.getAnyConnection());
		((ArrayList) vAttachments).add(att);
		fireListeners();
		context.commit();
	}

	/**
	 * The update user is set to `strForUserID`, so the rendered note shows that user rather than
	 * the current one.
	 */
	public void addCustomerNote(String strDistributorID, String strContactDBID, int nContactID, String strForUserID, String strNote) throws Exception {
		CHSC_PROJECT_ATTACHMENTS att = (CHSC_PROJECT_ATTACHMENTS)  Saver.getInstance().createAttachment (null, context, pts.getPhase(), "FollowUp", "Followup by: " +context.getUserName(), null, (byte[]) null);
		att.setDistributorID(strDistributorID);
		att.setContactDBID(strContactDBID);
		att.setContactID(nContactID);
		att.setNote(strNote);
		att.setUpdateUserID(strForUserID);
		att.save(context.getAnyConnection());
		((ArrayList) vAttachments).add(att);
		fireListeners();
		context.commit();
	}

	public void addListener(ModelListener l) {
		vListeners.add(l);
	}
	
	/**
	 * Listeners are called in the order they were added.
	 */
	public void fireListeners () {
		for (ModelListener l: vListeners)
			l.modelChanged();
	}

	/**
	 * Returns a sorted copy; null entries sort as an empty name, and the stored list keeps its own
	 * order.
	 */
	public CHSC_PROJECTBIDFOLLOWUP[] getCustomers() {
		CHSC_PROJECTBIDFOLLOWUP[] pbf = new CHSC_PROJECTBIDFOLLOWUP[vFollowups.size()];
		for (int nIndex = 0; nIndex < pbf.length; nIndex ++)
			pbf[nIndex] = vFollowups.get(nIndex);
		Arrays.sort(pbf, new ComparePBF());
		return pbf;
	}
	
	class ComparePBF implements
			Comparator<CHSC_PROJECTBIDFOLLOWUP> {

		public int compare(CHSC_PROJECTBIDFOLLOWUP t1, CHSC_PROJECTBIDFOLLOWUP t2) {
			String str1 = t1==null ? "" : t1.getDistributorName();
			String str2 = t2==null ? "" : t2.getDistributorName();
			return NString.compare(str1, str2);
		}
		
	}

	/**
	 * Called for its side effect: it ensures a follow-up row exists for every distributor among
	 * each quote's customers, their customers and the phase's specifiers.
	 */
	public void scanCustomers(UserContext context) throws Exception {
		for (IQuoteTransactionSet qts : pts.getQuotes()) {
			for (IQuoteCustomer qc : qts.getCustomerList()) {
				getCustomer(qc.getDistributorID());
				for (IQuoteCustomerCustomer qcc : qc.getCustomerList()) 
					getCustomer(qcc.getDistributorID());
			}
		}
		
		for (ICustomerWithRole cwr : pts.getSpecifiers()) {
			getCustomer(cwr.getDistributorID());
		}
	}

	/**
	 * Linear search by distributor ID. A blank ID, or rows not yet loaded, returns null; a missing
	 * row is created and appended unsorted, and stays unsaved until `save`.
	 */
	public CHSC_PROJECTBIDFOLLOWUP getCustomer(String strDistributorID) throws SQLException {
		CHSC_PROJECTBIDFOLLOWUP fRet = null;
		if (StringExtras.isBlankNULL(strDistributorID) || vFollowups == null)
			return fRet;
		for (CHSC_PROJECTBIDFOLLOWUP  f: vFollowups)
			if (StringExtras.isEqualNULL(f.getDistributorID(), strDistributorID)) {
				fRet = f;
				break;
			}
		if (fRet == null) {
			fRet = new CHSC_PROJECTBIDFOLLOWUP(context, pts.getPhase(), strDistributorID);
			vFollowups.add(fRet);
		}
		return fRet;
	}

	/**
	 * Each row is saved and committed on its own, so a failing row is logged and skipped while
	 * earlier rows stay committed.
	 */
	public void save() throws SQLException {
		if (vFollowups != null)
			for (CHSC_PROJECTBIDFOLLOWUP f: vFollowups) {
				try {
					f.save(context.getAnyConnection());
					context.commit();
				} catch (SQLException ex) {
					Debug.log(ex);
				}
			}
	}
}
