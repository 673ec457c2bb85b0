/*
 * Collects the instructions a quote request asks for and runs them in order to build one JSON
 * response. The request constructor offers every known instruction type but keeps only those that
 * report a non-empty field set.
 */
package ingen.oasis.quotes.awi.api.qts;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.json.JObject;

public class InstructionSet
   {
   ArrayList<Instruction>  alInstructions = new ArrayList<>();

   public InstructionSet()
      {
      }

   public InstructionSet(JObject jRequest)
      {
      // The order of these calls fixes the order in which sections are written into the response.
      addInstruction(new PhaseHeader(jRequest));
      addInstruction(new QuoteHeader(jRequest));
      addInstruction(new QuoteLines(jRequest));
      addInstruction(new Specifiers(jRequest));
      addInstruction(new Customers(jRequest));
      addInstruction(new UserTags(jRequest));
      addInstruction(new Alias(jRequest));
      addInstruction(new FollowUps(jRequest));
      addInstruction(new Manufacturers(jRequest));
      }

   public final void addInstruction(Instruction i)
      {
      // An instruction with nothing requested is dropped, so callers can add instructions
      // unconditionally.
      if (i.hasInstruction())
         alInstructions.add(i);
      }

   public boolean hasInstrucionts()
      {
      return !alInstructions.isEmpty();
      }

   /**
    * Returns null rather than an empty object when no quote exists for the given database ID and
    * quote number.
    */
   public JObject getJSON(UserContext context, String strDBID, int nQuoteID) throws Exception
      {
      JObject     jo = null;
      QuoteData   qd = new QuoteData(context, strDBID, nQuoteID);
      if (qd.getQuote() != null)
         jo = getJSON(qd);
      return(jo);
      }
   public JObject getJSON(QuoteData qd) throws Exception
      {
      JObject     jResponse = new JObject();
      // All instructions write into one shared response object, in list order.
      for (Instruction i: alInstructions)
         i.addJSON(jResponse, qd);
      return(jResponse);
      }
   }
