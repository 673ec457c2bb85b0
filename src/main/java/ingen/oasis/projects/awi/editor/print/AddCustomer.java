/*
 * Handles the confirm action of a dialog built from AddCustomer_AWI.xml. It reads a price level
 * and a list of contact keys from the dialog's controls, then resolves each contact and its
 * distributor. For each distributor, it makes sure the quote transaction set held by the base
 * page's PrintSource has one customer entry, sets that entry's level and adds the contact to it.
 * The set is saved once after all entries are handled, and the frame is reloaded after the event
 * is handled, whether or not it was "Ok".
 */
package ingen.oasis.projects.awi.editor.print;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.quotes2.QuoteCustomer;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import norian.util.Debug;
import norian.util.NString;

/**
 * This is the actionPerformed event listener for the AddCustomer dialog.
 */
public class AddCustomer extends Dialog
{
  public AddCustomer()
  {
    super("AddCustomer_AWI.xml");
  }

	/** 
   * Handles dialog events.  On "Ok" the selected contacts and their distributors
   * are added to the quote; the frame is then reloaded.
   */
	public void actionPerformed( ActionEvent e )
  {
    try
    {
      if (e != null && NString.equals(e.getActionCommand(), "Ok"))
      {
        UserContext context = getControlRegistry().getUserContext();
        IControl ctrlCustomer = getControlRegistry().getControl("Customer");
        IControl ctrlLevel = getControlRegistry().getControl("Level");

        String strLevel = ctrlLevel.getStringValue();
        // The user's global QUOTE_DEFAULT_LEVEL preference, with 0 as the default passed in, is
        // kept when the Level control is null or holds a label other than the four below; for
        // example, "Level 2" replaces it with 2.
        int nLevel = context.getGlobalPreferences(null).get(
          "QUOTE_DEFAULT_LEVEL", 0);
        if (strLevel != null)
        {
          switch (strLevel)
          {
            case "Sell"		:
            {
              nLevel = 0;
              break;
            }
            case "Level 1"	:
            {
              nLevel = 1; 
              break;
            }
            case "Level 2"	:
            {
              nLevel	= 2; 
              break;
            }
            case "Level 3"	:
            {
              nLevel	= 3; 
              break;
            }
          }
        }

        // Only a String value is processed: entries separated by ';', each split on ':' into a
        // database ID and a numeric contact ID, e.g. "A:12;B:7" gives two lookups; entries without
        // exactly two parts are skipped.
        Object o = ctrlCustomer.getNativeValue();
        if (o instanceof String)
        {
          String strList = (String)o;
          // The base page's control data must be a PrintSource; any other type throws
          // ClassCastException, which the catch below logs.
          PrintSource pes = (PrintSource)getControlRegistry().
            getBasePageControlRegistry().getControlData();
          QuoteTransactionSet qts = 
            (QuoteTransactionSet)pes.getProjectModel().getQuoteTS();

          for (String str : NString.splitBy(strList, ';'))
          {
            String[] astr = NString.splitBy(str, ':');
            if (astr.length == 2)
            {
              CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(
                context, astr[0], norian.math.Integer.parse(astr[1]));
              if (cnt != null)
              {
                CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().
                  getDistributor(context, cnt.getDistributorID());

                if (dist != null)
                {
                  // Customers are keyed by distributor ID, so several contacts of one distributor
                  // share one QuoteCustomer; a new one is created and added only when none exists
                  // yet.
                  QuoteCustomer qcN = (QuoteCustomer)qts.getCustomer(
                    dist.getDistributorID());
                  if (qcN == null)
                  {
                    qcN = new QuoteCustomer(qts, dist);
                    qts.addCustomer(qcN);
                  }

                  // The chosen level is set on every customer reached, including ones that already
                  // existed, replacing their earlier column.
                  qcN.setColumn(nLevel);

                  // A contact counts as present only when both its numeric ID and its DBID match,
                  // so repeated list entries add it once.
                  boolean bFound = false;
                  for (CHSC_CONTACTS cntT : qcN.getContactList())
                  {
                    if (cnt.getContactID() == cntT.getContactID()
                      && cnt.getDBID().equals(cntT.getDBID()))
                    {
                      bFound = true;
                    }
                  }

                  if (!bFound)
                  {
                    qcN.addContact(cnt);
                  }
                }
              }
            }
          }

          // Saved once after the loop, and only when the Customer value was a String.
          qts.save(context);
        }
      }

      e.getEnvironment().reloadFrame();
    }
    catch (Exception ex)
    {
      // Any exception from lookups, casts or the save is logged and not rethrown, so the handler
      // returns normally.
      Debug.getInstance().log(ex);
    }
  }
}
