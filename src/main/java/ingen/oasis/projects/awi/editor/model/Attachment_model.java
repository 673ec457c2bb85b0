/*
 * Finds a project's attachments through the Project_model's quote or phase: PDFs sent to one
 * customer, OASIS shortcuts for the phase, the attachment a shortcut points to, and a URI that
 * identifies an attachment. Most methods return an empty list when no Project_model was given.
 */
package ingen.oasis.projects.awi.editor.model;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;

public class Attachment_model
{
	UserContext context;
	Project_model pm;
	public Attachment_model(UserContext context, Project_model pm)
	{
		this.context = context;
		this.pm = pm;
	}

	/**
	 * Keeps only attachments whose file name ends in ".pdf" in any letter case, for example
	 * "Plan.Pdf"; attachments with no file name are dropped.
	 */
	public ArrayList<IAttachment> getPDFSForCustomer(String strDistributorID) throws SQLException
	{
		ArrayList<IAttachment> al = new ArrayList<IAttachment>();
		if (pm==null)
			return al;
		ArrayList<IAttachment> alAll = CHSC_QUOTE_ATTACHMENTS.getQuoteAttachmentsForCustomer(context, pm.getQuote().getDBID(), pm.getQuote().getQuoteID(), strDistributorID);
		for(IAttachment att:alAll)
		{
			String strName = att.getFileName();
			if (strName!=null && strName.toUpperCase().endsWith(".PDF"))
				al.add(att);
		}
		return al;
	}


	
	/**
	 * Wraps each shortcut of the current phase in AttachmentAttributes, in the order the query
	 * returns them.
	 */
	public ArrayList<AttachmentAttributes> getOasisShortcutsAA() throws SQLException
	{
		ArrayList<AttachmentAttributes> alAA = new ArrayList<AttachmentAttributes>();
		if (pm==null)
			return alAA;

		ArrayList<IAttachment> al = CHSC_PROJECT_ATTACHMENTS.getOasisShortcutsForPhase(context, pm.getPhase().getDBID(), pm.getPhase().getProjectID(), pm.getPhase().getPackageID());
		for(IAttachment att:al)
			alAA.add(new AttachmentAttributes(att));

		return alAA;
	}

	
	/**
	 * 
	 * This only works with OASIS shortcuts.
	 * 
	 * @param aa
	 * @return IAttachment
	 * @throws Exception
	 */
	public IAttachment getShortcutTarget(AttachmentAttributes aa) throws Exception
	{
		String strURI = aa.getOasisShortcutURI();
		URIToObject uto = new URIToObject(strURI);
		return (IAttachment)uto.getAttachmentDBO(context);
	}



	
	/**
	 * Shortcuts keep their own stored URI. Other attachments get a URI built from the quote if
	 * there is one, else from the phase, followed by the attachment itself. Unlike the list
	 * methods, pm is used without a null check, so a Project_model is required here.
	 */
	public String getURIPart(AttachmentAttributes aa)
	{
		IAttachment att = aa.getAttachment();
		String strURIPart;
		
		if (aa.isOasisShortcut())
			strURIPart = aa.getOasisShortcutURI();
		else
		{
			URICreator uc = new URICreator();
			if (pm.getQuote()!=null)
				uc.add(pm.getQuote());
			else if (pm.getPhase()!=null)
				uc.add(pm.getPhase());
			uc.add((DBObject)att);	
			strURIPart = uc.getURI();
		}
		return strURIPart;
	}
}
