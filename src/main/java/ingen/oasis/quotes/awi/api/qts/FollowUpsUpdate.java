/*
 * Adds follow-up notes to the quote's follow-up model from a request's FollowUps array and marks
 * that the note list should be returned. For each entry, process resolves the user, distributor
 * and contact from the request's IDs, then stores the note against the resolved IDs, for the add
 * action only. A non-empty marker set makes process return true, and getInstruction turns that set
 * into a FollowUps instruction that lists all notes.
 */
package ingen.oasis.quotes.awi.api.qts;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;

import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;

public class FollowUpsUpdate extends UpdateInstruction
  {
   QuoteData         qd;
   HashSet<String>   hsFollowUps = new HashSet<>();

   public FollowUpsUpdate(QuoteData qd)
      {
      this.qd = qd;
      }
   public boolean process(JObject jRequest, JObject jResponse) throws Exception
      {
      JArray      jaUpdate       = jRequest.getArrayForKey("FollowUps");
      if (jaUpdate == null)
         jaUpdate                = jRequest.getArrayForKey("FollowUps");
      if (jaUpdate != null)
         for (int nLine = 0; nLine < jaUpdate.getSize(); nLine++)
            {
            // Select the correct object from the one we are dealing with
            JObject joKey           = jaUpdate.getObject(nLine);
            String strAction        = joKey.getStringForKey("action" , "update");
            String strNotes         = joKey.getStringForKey("Notes");
            CHSC_USERS u            = CHSC_USERS.getUser(qd.getContext(), joKey.getStringForKey("UserID"));
            CHSC_DISTRIBUTORS dist  = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(qd.getContext(), joKey.getStringForKey("DistributorID"));
            // An unknown DistributorID gives a null ID rather than an error, and that null is
            // passed on to the model as is.
            String strDistributorID = dist == null ? null : dist.getDisplayID();
            CHSC_CONTACTS c         = CHSC_CONTACTS_Factory.getInstance().getContact(qd.getContext(), joKey.getStringForKey("ContactDBID"), joKey.getIntegerForKey("ContactID"));
            String strContactDBID   = c == null ? null : c.getDBID();
            // A contact that cannot be resolved is passed on as a null database ID with contact
            // number -1.
            int nContactID          = c == null ? -1 : c.getContactID();
            // Only add is handled; entries with no action default to update and are therefore
            // skipped without any message.
            switch (strAction)
               {
               case "add" :
                  qd.getFollowUpModel().addCustomerNote(strDistributorID, strContactDBID, nContactID, u.getUserID(), strNotes);
                  // The single marker FollowUps stands for the whole list, because the notes are
                  // returned in full rather than field by field.
                  hsFollowUps.add("FollowUps");
                  break;
               }
            }
         return !hsFollowUps.isEmpty();
      }

   public Instruction getInstruction()
      {
      hsFollowUps.add("FollowUps");
      return new FollowUps(hsFollowUps);
      }
   }
