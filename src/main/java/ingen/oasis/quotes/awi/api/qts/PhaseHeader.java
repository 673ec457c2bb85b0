/*
 * Reports the quote's phase header as a JSON object under Phase, limited to the requested field
 * names or to all of them for "*". PHASE_HDR_LIST is the single list of allowed names and their
 * output order; addJSON reads it, and so does getHelpObject, which describes each field with a
 * type label. Plain fields are read as strings from the phase and left out when blank, while
 * SalesAccount is built as an array from the sales accounts of the phase transaction set. The
 * field set comes only from the request's PhaseHeader key.
 */
package ingen.oasis.quotes.awi.api.qts;

import ingen.oasis.interapp.supervisor.ISalesAccountCredit;

import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class PhaseHeader extends Instruction
   {
   /**
    * Adding a name here makes it requestable and listed in help; addJSON reads it from the phase
    * by this exact name, and getHelpObject needs a matching case to give it a type.
    */
   static final String[]   PHASE_HDR_LIST =
      {"DBID", "QuoteID", "FullQuoteNumber", "ProjectID", "PackageID", "PackageName", "Owner", "Active",
       "StartDate", "CompletionDate", "Valuation", "SquareFootage", "ValuationLighting", "ValuationControls", "SpecifiedProject",
       "ImportantProject", "PSpecified", "PApproved", "GCAwarded", "GCFullText", "GCDistributorID",
       "GCContactDBID", "GCContactID", "ECAwarded", "ECFullText", "ECDistributorID",
       "ECContactDBID", "ECContactID", "LowDistributorAwarded", "LowDistributorID", "LowDistContactDBID",
       "LowDistContactID", "ExternalProjectNubmer", "ProjectRank", "SalesAccount" ,"Notes"};

   HashSet<String>   hsPhaseHeader;
   public PhaseHeader(JObject jRequest)
      {
      // Only the PhaseHeader key is read, with no plural fallback, so an empty result keeps this
      // instruction out of an InstructionSet.
      hsPhaseHeader              = getHSFromList(jRequest, "PhaseHeader");
      }
   public PhaseHeader(HashSet<String> hsPhaseHeader)
      {
      this.hsPhaseHeader = hsPhaseHeader;
      }
   @Override public boolean hasInstruction()
      {
      return !hsPhaseHeader.isEmpty();
      }

   @Override public void addJSON(JObject jResponse, QuoteData qd) throws Exception
      {
      JObject  joPhase  = new JObject();
      // Phase is attached before any checks, so a quote without a phase, or a request naming no
      // listed field, still gets an empty Phase object.
      jResponse.set("Phase", joPhase);
      // Requested names not in the list are ignored, and the output follows list order rather than
      // request order.
      for (String str : PHASE_HDR_LIST)
         if (hsPhaseHeader.contains("*") || hsPhaseHeader.contains(str))
            if (qd.getPhase() != null)
               if (NString.equals(str, "SalesAccount"))
                  {
                  JArray jaSalesAccount = new JArray();
                  // A null account list still produces an empty SalesAccount array, so the key is
                  // present whenever it is requested.
                  if (qd.getPhaseTS().getSalesAccounts(null) != null)
                     for (ISalesAccountCredit sales : qd.getPhaseTS().getSalesAccounts(null))
                        {
                        JObject jSalesAccount   = new JObject();
                        jSalesAccount.set("AccountID", sales.getAccountID());
                        jSalesAccount.set("SalesPercentage", sales.getSalesPercentage());
                        jaSalesAccount.add(jSalesAccount);
                        }
                  joPhase.set(str, jaSalesAccount);
                  }
               else
                  {
                  String strV = qd.getPhase().get(str);
                  // Blank values are left out entirely, so a CompletionDate that reads blank
                  // yields no key rather than an empty string.
                  if (!NString.isBlank(strV))
                     joPhase.set(str, strV);
                  }
      }
   /**
    * Produces the field catalogue under PhaseHeader: one object per list entry, holding its name
    * and a type of text, date, number or currency.
    */
   public static JObject getHelpObject()
      {
      JObject  joHelp = new JObject();
      JArray jaFields = new JArray();
      for (String str : PHASE_HDR_LIST)
         {
         JObject  jo = new JObject();
         jo.set("name", str);
         // A listed name with no case in this switch would appear in help with a name but no type.
         switch (str)
            {
            case "DBID":                     jo.set("type", "text"); break;
            case "QuoteID":                  jo.set("type", "text"); break;
            case "FullQuoteNumber":          jo.set("type", "text"); break;
            case "ProjectID":                jo.set("type", "text"); break;
            case "PackageID":                jo.set("type", "text"); break;
            case "PackageName":              jo.set("type", "text"); break;
            case "Owner":                    jo.set("type", "text"); break;
            case "Active":                   jo.set("type", "text"); break;
            case "StartDate":                jo.set("type", "date"); break;
            case "CompletionDate":           jo.set("type", "date"); break;
            case "Valuation":                jo.set("type", "number"); break;
            case "SquareFootage":            jo.set("type", "number"); break;
            case "ValuationLighting":        jo.set("type", "currency"); break;
            case "ValuationControls":        jo.set("type", "currency"); break;
            case "SpecifiedProject":         jo.set("type", "text"); break;
            case "ImportantProject":         jo.set("type", "text"); break;
            case "PSpecified":               jo.set("type", "text"); break;
            case "PApproved":                jo.set("type", "text"); break;
            case "GCAwarded":                jo.set("type", "text"); break;
            case "GCFullText":               jo.set("type", "text"); break;
            case "GCDistributorID":          jo.set("type", "text"); break;
            case "GCContactDBID":            jo.set("type", "text"); break;
            case "GCContactID":              jo.set("type", "text"); break;
            case "ECAwarded":                jo.set("type", "text"); break;
            case "ECFullText":               jo.set("type", "text"); break;
            case "ECDistributorID":          jo.set("type", "text"); break;
            case "ECContactDBID":            jo.set("type", "text"); break;
            case "ECContactID":              jo.set("type", "text"); break;
            case "LowDistributorAwarded":    jo.set("type", "text"); break;
            case "LowDistributorID":         jo.set("type", "text"); break;
            case "LowDistContactDBID":       jo.set("type", "text"); break;
            case "LowDistContactID":         jo.set("type", "text"); break;
            case "ExternalProjectNubmer":    jo.set("type", "text"); break;
            case "ProjectRank":              jo.set("type", "number"); break;
            // The type of SalesAccount is itself an array describing its two sub-fields, matching
            // the structure that addJSON writes.
            case "SalesAccount":
               {
               JObject jSalesAccount   = new JObject();
               JArray jaSalesAccount   = new JArray();
               jSalesAccount.set("name", "AccountID");
               jSalesAccount.set("type", "text");
               jaSalesAccount.add(jSalesAccount);
               jSalesAccount           = new JObject();
               jSalesAccount.set("name", "SalesPercentage");
               jSalesAccount.set("type", "number");
               jaSalesAccount.add(jSalesAccount);
               jo.set("type", jaSalesAccount);
               break;
               }
            // Notes is the last case, so no break is needed to leave the switch.
            case "Notes":                     jo.set("type", "text");
            }
         jaFields.add(jo);
         }
      joHelp.set("PhaseHeader", jaFields);
      return joHelp;
      }
   }
