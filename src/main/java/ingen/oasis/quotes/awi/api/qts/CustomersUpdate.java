/*
 * Applies a request's customer edits to the quote's transaction set and records which customer
 * fields changed, so that a Customers instruction can report them afterwards. process walks each
 * entry of the request's customer array, resolves or creates the customer according to its action,
 * then copies the recognised fields onto it. The set of field names is shared state: it grows
 * across process calls, and getInstruction adds the identity fields before handing that same set
 * to a new Customers instruction.
 */
package ingen.oasis.quotes.awi.api.qts;

import ingen.oasis.interapp.quotes.IQuoteCustomer;

import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;

public class CustomersUpdate extends UpdateInstruction
   {
   QuoteData         qd;
   /**
    * Names of the customer fields touched by any processed entry; an empty set after process means
    * nothing was applied.
    */
   HashSet<String>   hsCustomers = new HashSet<>();

   public CustomersUpdate(QuoteData qd)
      {
      this.qd = qd;
      }
   public boolean process(JObject jRequest, JObject jResponse) throws Exception
      {
      JArray      jaUpdate       = jRequest.getArrayForKey("Customer");
      // The singular key wins, and the plural key is read only when the singular is absent, so a
      // request carrying both uses only Customer.
      if (jaUpdate == null)
         jaUpdate                = jRequest.getArrayForKey("Customers");
      if (jaUpdate != null)
         for (int nLine = 0; nLine < jaUpdate.getSize(); nLine++)
            {
            // Select the correct object from the one we are dealing with
            JObject jo              = jaUpdate.getObject(nLine);
            IQuoteCustomer qc       = null;

            // An entry without an action is treated as an update of a customer already on the
            // quote.
            String strAction        = jo.getStringForKey("action" , "update");
            String strDistributorID = jo.getStringForKey("CustomerID");

            switch (strAction)
               {
               case "update":
                  qc                = qd.getQuoteTS().getCustomer(strDistributorID);
                  if (qc == null)
                     addMessage(jResponse, "CustomerID " + strDistributorID + " not found");
                  break;
               case "add":
                  qc                = qd.getQuoteTS().getCustomer(strDistributorID);
                  // Adding a customer that is already on the quote is not an error: the existing
                  // one is reused and its fields are still updated below.
                  if (qc == null)
                     {
                     // Only a distributor the factory resolves for this context can be added; a
                     // failed lookup reports the same not-found message as update.
                     CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(qd.getContext(), strDistributorID);
                     if (dist != null)
                        {
                        qc          = qd.getQuoteTS().addCustomer(dist);
                        // A new customer changes the customer list itself, so the identity fields
                        // are recorded even when the entry carries no other keys.
                        hsCustomers.add("CompanyName");
                        hsCustomers.add("CustomerID");
                        }
                     else
                        addMessage(jResponse, "CustomerID " + strDistributorID + " not found");
                     }
                  break;
               case "delete":
                     qc                = qd.getQuoteTS().getCustomer(strDistributorID);
                     qd.getQuoteTS().removeCustomer(qc);
                     // Fall down and call null to just simplify code below
                     qc                = null;
                     // Clearing qc makes the field loop below skip the removed customer, while the
                     // identity fields mark that the list changed.
                     hsCustomers.add("CompanyName");
                     hsCustomers.add("CustomerID");
                  break;
               }
            // Only the keys named in this switch are applied; any other key in the entry,
            // including action and CustomerID, is ignored.
            if (qc != null)
               for (String strKey : jo.getKeys())
                  switch (strKey)
                     {
                     case "IncludeLamps":
                        qc.setIncludeLamps(jo.getBooleanForKey(strKey));
                        hsCustomers.add(strKey);
                        break;
                     case "WinLoss":
                        // WinLoss accepts only -1, 0 or 1; a value such as 2 leaves the customer
                        // unchanged, yet the key is still recorded below.
                        switch (jo.getIntegerForKey(strKey))
                           {
                           case -1:
                           case 0:
                           case 1:
                              qc.setWinLoss(jo.getIntegerForKey(strKey));
                              break;
                           }
                        hsCustomers.add(strKey);
                        break;
                     case "LotPrice":
                        qc.setLotPrice(jo.getBigDecimalForKey(strKey));
                        hsCustomers.add(strKey);
                        break;
                     case "Column":
                        // Column accepts 0 through 3 only; a value such as 4 is dropped without a
                        // message but still marks the field.
                        switch (jo.getIntegerForKey(strKey))
                           {
                           case 0:
                           case 1:
                           case 2:
                           case 3:
                              qc.setColumn(jo.getIntegerForKey(strKey));
                              break;
                           }
                        hsCustomers.add(strKey);
                        break;
                     case "Markup":
                        qc.setMarkup(jo.getBigDecimalForKey(strKey));
                        hsCustomers.add(strKey);
                        break;
                     }
            }
      // True when at least one entry added, deleted or changed a field, even if other entries
      // produced not-found messages.
      return !hsCustomers.isEmpty();
      }
   public Instruction getInstruction()
      {
      // The identity fields are always added so that each reported customer carries its name and
      // ID, even when only Markup changed.
      hsCustomers.add("CompanyName");
      hsCustomers.add("CustomerID");
      return new Customers(hsCustomers);
      }
   }
