/*
 * Copies the current bid into a new bid in the same phase. getValue takes the default for the
 * IncludeCustomers control from a global preference and passes every other name to
 * ProjectEditorSource, and setValue ignores writes. On "Create", actionPerformed reads the
 * selection controls, closes every existing bid in the phase, copies the current quote, strips the
 * deselected options, adds the chosen customers, saves the phase and moves to the bid item editor.
 * getCustomers, getSpecifiers and getOptions supply lists, and actionPerformed uses getOptions to
 * map option controls back to quote rows.
 */
package ingen.oasis.projects.awi.editor.create;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.projects.awi.editor.ProjectEditorSource;
import ingen.oasis.projects2.PhaseTransactionSet;
import ingen.oasis.quotes2.QuoteCustomer;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSetRow;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.quotes.CHSC_QUOTE_STATUS;

import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;

public class NewBidLikeSource extends ProjectEditorSource
{

  @Override
  public Object getValue(String name, int row)
  {
    Object value = null;
    try 
    {
      switch (name)
      {
        case "IncludeCustomers":
          // Only an exact "Y" yields true; a missing preference falls back to "N", which gives
          // false.
          value = this.getContext().getGlobalPreferences(null).get("CHSC_QUOTE.CopyCustomers", "N").equals("Y");
          break;
        default:
          value = super.getValue(name, row);
          break;
      }
    }
    catch (Exception ex)
    {
      // Any failure, including one from the superclass, is logged and null is returned.
      Debug.getInstance().log(ex);
    }
    return value;
  }

  /**
   * Page writes are dropped; the Create action reads control values straight from the control
   * registry instead.
   */
  @Override
  public void setValue(String name, int row, Object value)
  {
    
  }
  
  @Override
  public void actionPerformed(ActionEvent ae) 
  {
    try {
      if (ae != null && ae.getActionCommand() != null)
      {
        if (ae.getActionCommand().equals("Create"))
        {
          boolean bAllCustomers = ae.getEnvironment().getControlRegistry().getControlValueBoolean("IncludeAllCustomers");
          // Each customer control is expected to be named with two colon-separated parts, the
          // second being a distributor or representative ID.
          ArrayList<IControl> alCustomers = ae.getEnvironment().getControlRegistry().getControlByCSSClass("customer");
          boolean bAllOptions = ae.getEnvironment().getControlRegistry().getControlValueBoolean("IncludeAllOptions");
          ArrayList<IControl> alOptions = ae.getEnvironment().getControlRegistry().getControlByCSSClass("option");
          String strBidName = ae.getEnvironment().getControlRegistry().getControlValueString("BidName");
          if (NString.blank(strBidName))
          {
            // A blank bid name falls back to this default.
            strBidName = "Copied Bid";
          }
          ArrayList<IQuoteCustomer> custs = new ArrayList<>();
          ArrayList<QuoteTransactionSetRow> optionsToRemove = new ArrayList<>();
          QUOTE quote = this.getProjectModel().getQuote();            
          if (quote != null)
          {
            PhaseTransactionSet phts = (PhaseTransactionSet) this.getProjectModel().getPhaseTS();
            // Runs before newQuote, so only bids that already exist in the phase get the closed
            // status, not the copy made below.
            closeBids(phts);
            IQuoteTransactionSet qts = phts.getQuoteTransactionSet(quote);
            // Customers are picked one by one only when "include all" is off. For example, a
            // ticked control "cust:D42" adds the first quote customer whose distributor or
            // representative ID is D42. Names that do not split into exactly two parts are
            // ignored.
            if (!bAllCustomers && !alCustomers.isEmpty())
            {
              for (IControl cust: alCustomers)
              {
                if (NString.convertStringToBoolean(cust.getStringValue()))
                {
                  String strName = cust.getName();
                  String[] strVals = strName.split(":");
                  if (strVals.length == 2 )
                  {
                    String strDistID = strVals[1];
                    for (IQuoteCustomer iCust: qts.getCustomerList())
                    {
                      if (NString.equals(strDistID, iCust.getDistributorID()) || NString.equals(strDistID, iCust.getRepresentativeID()))
                      {
                        custs.add(iCust);
                        break;
                      }
                    }
                  }
                }
              }
            }
            // Options work the other way round: unticked controls mark the rows to remove from the
            // copy.
            if (!bAllOptions && !alOptions.isEmpty())
            {
              for (IControl opt: alOptions)
              {
                if (!NString.convertStringToBoolean(opt.getStringValue()))
                {
                  String[] strVals = opt.getName().split(":");
                  if (strVals.length == 2 )
                  {
                    String strLine = strVals[1];
                    // A non-numeric suffix throws NumberFormatException, which the outer catch
                    // logs, so save is never reached.
                    int nVal = Integer.valueOf(strLine);
                    for (QuoteTransactionSetRow iRow: getOptions())
                    {
                      // A line UID of -1 marks the anonymous option, which is matched by a null
                      // entry in the list; that null is recorded so the removal loop can recognise
                      // it.
                      if (nVal == -1)
                      {
                        if (iRow == null)
                        {
                          optionsToRemove.add(iRow);
                          break;
                        }
                      }
                      if (iRow != null && iRow.getLineUID() == nVal)
                      {
                        optionsToRemove.add(iRow);
                        break;
                      }
                    }
                  }
                }
              }
            }

            // When bAllCustomers is false, the chosen customers are added to this copy further
            // down.
            QuoteTransactionSet qtsNew = (QuoteTransactionSet)phts.newQuote(quote, bAllCustomers);
            qtsNew.getQuote().setBidName(strBidName);

            if (!bAllOptions && !optionsToRemove.isEmpty())
            {
              for (QuoteTransactionSetRow qRow: optionsToRemove)
              {
                // A null entry removes every anonymous option row of the copy.
                if (qRow == null) // looking for an anonymous option
                {
                  ArrayList<IQuoteTransactionSetRow> anonRows = qtsNew.getAnonymousOptionRows();
                  for (IQuoteTransactionSetRow aRow: anonRows)
                  {
                    qtsNew.removeRow(aRow);
                  }
                  continue;
                }
                // The copy's row is found through the original row's line UID. Its option rows are
                // removed first and then the row itself. If no row matches, it is skipped.
                QuoteTransactionSetRow qtsRow = (QuoteTransactionSetRow) qtsNew.getRowByParentLineUID(qRow.getLineUID());
                if (qtsRow != null)
                {
                  ArrayList<IQuoteTransactionSetRow> optionRows = qtsRow.getOptionRows();
                  if (optionRows != null)
                  {
                    for (IQuoteTransactionSetRow oRow: optionRows)
                    {
                      qtsNew.removeRow(oRow);
                    }
                  }
                  qtsNew.removeRow(qtsRow);
                }
              }
            }
            if (!bAllCustomers && !custs.isEmpty())
            {
              for (IQuoteCustomer cust: custs)
              {
                // They must be QuoteCustomer objects
                QuoteCustomer qCust = (QuoteCustomer)cust;
                qtsNew.addCustomer(qCust);
              }
            }
            // Runs only after every earlier step succeeds. The phase holds both the closed
            // statuses from closeBids and the new quote.
            phts.save(this.getContext(), true);
            // Opens the bid item editor on the new quote.
            nextPage(ae, qtsNew, "BidEditorEditItems");
          }
        }
        else if (ae.getActionCommand().equals("Cancel"))
        {          
          QUOTE quote = this.getProjectModel().getQuote();            
          if (quote != null)
          {
            // Cancel creates nothing and returns to the current quote's page; without a current
            // quote, no next page is set.
            URICreator uric = new URICreator(quote);      
            ae.getEnvironment().setNextPage(uric.getURI());
          }
        }
      }
    }
    catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }
  }
   
  /**
   * Builds the target as page name, colon, quote URI, for example "BidEditorEditItems:" followed
   * by the new quote's URI.
   */
  void nextPage(ActionEvent ae, IQuoteTransactionSet tset, String strPage)
  {
    URICreator uric = new URICreator(tset.getQuote());      
    ae.getEnvironment().setNextPage(strPage + ":" + uric.getURI());
  }
  
  public ArrayList<IQuoteCustomer> getCustomers() throws Exception
  {
     // Returns the current quote set's customers unfiltered.
     return this.getProjectModel().getQuoteTS().getCustomerList();
  }
   
  /**
   * Keeps only the current phase's specifiers that have a non-blank distributor ID.
   */
  public ArrayList<ICustomerWithRole> getSpecifiers() throws Exception
  {
    ArrayList<ICustomerWithRole> alSpecifiers = new ArrayList<>();
    for (ICustomerWithRole cust: this.getProjectModel().getPhaseTS().getSpecifiers())
    {
      if (!NString.blank(cust.getDistributorID()))
      {
        alSpecifiers.add(cust);
      }
    }
    return alSpecifiers;
  }
  
  /**
   * Casts each project option to QuoteTransactionSetRow; null entries pass through the cast, and
   * the anonymous-option matching in actionPerformed depends on them.
   */
  public ArrayList<QuoteTransactionSetRow> getOptions() throws Exception
  {
    ArrayList<QuoteTransactionSetRow> alOptions = new ArrayList<>();
    for (IQuoteTransactionSetRow opt: this.getProjectModel().getOptions())
    {
      alOptions.add((QuoteTransactionSetRow) opt);
    }
    return alOptions;
  
  }
  
  /**
   * Loads the phase and sets every quote in it to the closed status. If no closed status is
   * defined, nothing is changed.
   */
  void closeBids(IPhaseTransactionSet phts) throws Exception
  {
    CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getClosed();
    if (status != null)
    {
      phts.loadPhase(false);
      for (IQuoteTransactionSet qts: phts.getQuotes())
      {
        qts.getQuote().setStatus(status.getQuoteStatusID());
      }
    }
  }

}
