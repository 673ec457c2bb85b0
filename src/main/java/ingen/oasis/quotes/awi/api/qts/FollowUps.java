/*
 * Lists every follow-up note from the quote's follow-up model as a JSON array under FollowUps. The
 * instruction is built either from a request's FollowUps field list or from the set a
 * FollowUpsUpdate hands over, and it only takes part when that set is non-empty. Each note becomes
 * one object, with its update date passed through the shared date format.
 */
package ingen.oasis.quotes.awi.api.qts;

import ingen.oasis.projects.awi.editor.model.CustomerTip;
import ingen.oasis.projects.awi.editor.model.FollowUp_model;

import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Styles;

public class FollowUps extends Instruction
   {
   HashSet<String>      hsFollowUps;
   public FollowUps(JObject jRequest)
      {
      // Accepts either a JSON array or a comma-separated string; an absent key yields an empty
      // set, which keeps this instruction out of an InstructionSet.
      hsFollowUps               = getHSFromList(jRequest, "FollowUps");
      if (hsFollowUps.isEmpty())
         hsFollowUps             = getHSFromList(jRequest, "FollowUps");
      }
   public FollowUps(HashSet<String> hsFollowUps)
      {
      this.hsFollowUps = hsFollowUps;
      }

   @Override public boolean hasInstruction()
      {
      return !hsFollowUps.isEmpty();
      }

   @Override public void addJSON(JObject jResponse, QuoteData qd) throws Exception
      {
      JArray aFollowUps            = new JArray();
      // The array is attached before it is filled, so a quote with no notes still returns an empty
      // FollowUps array.
      jResponse.set("FollowUps", aFollowUps);
      FollowUp_model model         = qd.getFollowUpModel();
      for (CustomerTip tip : model.getAllNotes())
         aFollowUps.add(getFollowUps(tip, hsFollowUps));
      }

   /**
    * UserName is taken from the note's update user name, and UpdateDate is formatted by the shared
    * Styles instance.
    */
   JObject getFollowUps(CustomerTip tip, HashSet<String> hsFollowUps) throws Exception
      {
      JObject joFollowUps = new JObject();
      joFollowUps.set("ContactName", tip.getContactName());
      joFollowUps.set("DistributorName", tip.getDistributorName());
      joFollowUps.set("DistributorID", tip.getDistributorID());
      joFollowUps.set("Notes", tip.getNotes());
      joFollowUps.set("UpdateUserID", tip.getUpdateUserID());
      joFollowUps.set("UserName", tip.getUpdateUserName());
      joFollowUps.set("UpdateDate", Styles.getInstance().DFormat(tip.getUpdateDate()));
      return joFollowUps;
      }

   }
