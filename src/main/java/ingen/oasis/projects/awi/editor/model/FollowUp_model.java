/*
 * Caches and edits the notes and bid follow-ups of one project phase for the editor. init loads
 * the phase's attachments and bid follow-ups from the database once, and each reader calls it
 * first. Readers then filter the cached attachments, treating only those with a blank or null file
 * name as notes. The two add methods save a new attachment and append it to the same cached list,
 * so readers see it without reloading.
 */
package ingen.oasis.projects.awi.editor.model;

import ingen.oasis.interapp.attachments.Saver;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTBIDFOLLOWUP;
import istad.chs.projects.CHSC_PROJECT_ATTACHMENTS;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class FollowUp_model
{


	UserContext context;


	/**
	 * Source of the phase whose DBID, project ID and package ID key every load; when null, init
	 * loads nothing and both lists stay null.
	 */
	IPhaseTransactionSet pts;


	/**
	 * Null until init has run, so it also serves as the loaded flag.
	 */
	ArrayList<IAttachment> vAttachments = null;


	ArrayList<CHSC_PROJECTBIDFOLLOWUP> vFollowups = null;


	public FollowUp_model(UserContext context, IPhaseTransactionSet pts)
	{
		this.context = context;
		this.pts = pts;
	}


	// Loads the phase's attachments and bid follow-ups once, follow-ups sorted by distributor name
	public void init() throws SQLException
	{

		if (vAttachments == null && pts != null)
		{

			vFollowups = new ArrayList<CHSC_PROJECTBIDFOLLOWUP>();
			vAttachments = CHSC_PROJECT_ATTACHMENTS.getAttachments(
					context,
					pts.getPhase().getDBID(),
					pts.getPhase().getProjectID(),
					pts.getPhase().getPackageID());


			CHSC_PROJECTBIDFOLLOWUP pbfs[] =
					CHSC_PROJECTBIDFOLLOWUP.getBidFollowups(
							context,
							pts.getPhase().getDBID(),
							pts.getPhase().getProjectID(),
							pts.getPhase().getPackageID());




			// The comparison is case-insensitive, so a distributor named "acme" sorts before
			// "Beta".
			Arrays.sort(pbfs, new Comparator<CHSC_PROJECTBIDFOLLOWUP>()
			{
				public int compare(CHSC_PROJECTBIDFOLLOWUP o1, CHSC_PROJECTBIDFOLLOWUP o2)
				{
					return o1.getDistributorName().compareToIgnoreCase(o2.getDistributorName());
				}
			});


			for (CHSC_PROJECTBIDFOLLOWUP pbf : pbfs)
			{
				vFollowups.add(pbf);
			}
		}
	}

	public UserContext getContext() 
	{
		return context;
	}

	public ArrayList<CustomerTip> getAllNotes() throws SQLException
	{
		ArrayList<CustomerTip> al = new ArrayList<CustomerTip>();

		init();

		if (vAttachments != null)
		{
			for (Object o : vAttachments)
			{
				CHSC_PROJECT_ATTACHMENTS att = (CHSC_PROJECT_ATTACHMENTS) o;

				if (StringExtras.isBlankNULL(att.getFileName()))
				{
					al.add(new CustomerTip(
							context,
							att));
				}
			}
		}

		return al;
	}

	public String getLastNoteString() throws SQLException
	{
		String lastNote = null;

		init();

		// lastNote is overwritten on each match, so the result is the note of the last blank-file
		// attachment in list order, or null if there is none.
		for (Object o : vAttachments)
		{
			CHSC_PROJECT_ATTACHMENTS att = (CHSC_PROJECT_ATTACHMENTS) o;

			if (StringExtras.isBlankNULL(att.getFileName()))
			{
				lastNote = att.getNote();
			}
		}

		return lastNote;
	}

	public CustomerTip addFollowUp(String strUserBy, String strNote) throws SQLException
	{
		CHSC_PROJECT_ATTACHMENTS att = (CHSC_PROJECT_ATTACHMENTS) pts.getPhase().newAttachment(context);
		att.setUpdateUserID(strUserBy);
		att.setNote(strNote);
		att.save(context.getAnyConnection());

		// Appends to the cache directly without calling init, so the list must already be loaded;
		// nothing is committed here.
		vAttachments.add(att);

		return new CustomerTip(
				context,
				att);
	}

	public void addCustomerNote(
			String strDistributorID,
			String strContactDBID,
			int nContactID,
			String strForUserID,
			String note) throws Exception
	{
		CHSC_PROJECT_ATTACHMENTS att =
				(CHSC_PROJECT_ATTACHMENTS)
						Saver.getInstance().createAttachment(
								null,
								context,
								pts.getPhase(),
								"FollowUp",
								"Followup by: " + context.getUserName(),
								null,
								(byte[]) null);


		att.setDistributorID(strDistributorID);
		att.setContactDBID(strContactDBID);
		att.setContactID(nContactID);
		att.setNote(note);


		// The update user is the user the note is for, not the signed-in user named in the
		// description.
		att.setUpdateUserID(strForUserID);

		att.save(context.getAnyConnection());


		// Appended only when the cache has been loaded.
		if (vAttachments != null)
			vAttachments.add(att);

		// Unlike addFollowUp, this commits the context's transaction.
		context.commit();
	}

	public ArrayList<CustomerTip> getCustomerNotes(String strDistributorID) throws SQLException
	{
		ArrayList<CustomerTip> al = new ArrayList<CustomerTip>();

		init();

		for (Object o : vAttachments)
		{
			CHSC_PROJECT_ATTACHMENTS att = (CHSC_PROJECT_ATTACHMENTS) o;

			// Notes are matched by distributor ID, and file attachments are skipped.
			if (StringExtras.isEqualNULL(att.getDistributorID(), strDistributorID))
			{
				if (StringExtras.isBlankNULL(att.getFileName()))
				{
					al.add(new CustomerTip(
							context,
							att));
				}
			}

		}

		return al;
	}

	public CHSC_PROJECTBIDFOLLOWUP[] getCustomers() throws SQLException
	{
		init();

		// Copies into a fresh array, so re-sorting it with ComparePBF leaves the cached name order
		// intact.
		CHSC_PROJECTBIDFOLLOWUP pbf[] = new CHSC_PROJECTBIDFOLLOWUP[vFollowups.size()];
		for (int nIndex = 0; nIndex < pbf.length; nIndex++)
			pbf[nIndex] = vFollowups.get(nIndex);

		Arrays.sort(pbf, new ComparePBF());

		return pbf;

	}
}
