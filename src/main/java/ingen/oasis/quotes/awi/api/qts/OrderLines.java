/*
 * Holds a set of order-line field names and does nothing else with it.
 */
package ingen.oasis.quotes.awi.api.qts;

import java.util.HashSet;

public class OrderLines
   {
   HashSet<String>   hsOrderLine;
   public OrderLines (HashSet<String> hsOrderLine)
      {
      this.hsOrderLine = hsOrderLine;
      }

   }
