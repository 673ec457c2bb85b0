/*
 * Copies the current bid into a brand-new phase of the same project. On "Create", actionPerformed
 * reads the specifier, customer and option selections. It then creates and names a new phase
 * through the project set, copies the current quote into it, strips deselected options and adds
 * chosen customers. It also copies specifiers and sales accounts, saves the new phase and opens
 * its general editor. Unlike the bid copy, existing bids are not closed and save is called only on
 * the new phase. getValue defaults IncludeCustomers from its own preference, and getOptions also
 * maps option controls back to rows.
 */
package ingen.oasis.projects.awi.editor.create;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.quotes.IProjectTransactionSet;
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

import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;

public class NewPhaseLikeSource extends ProjectEditorSource 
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
          // This preference key differs from the bid copy's. Only "Y" gives true, and a missing
          // value falls back to "N".
          value = this.getContext().getGlobalPreferences(null).get("NEW_PHASE_COPY_CUSTOMER", "N").equals("Y");
          break;
        default:
          value = super.getValue(name, row);
          break;
      }
    }
    catch (Exception ex)
    {
      // Errors are logged and null is returned.
      Debug.getInstance().log(ex);
    }
    return value;
  }

  /**
   * Writes are dropped; Create reads every control from the control registry.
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
          // Specifier controls are expected to be named with three colon-separated parts: a
          // prefix, a distributor ID and a role.
          ArrayList<IControl> alSpecifiers = ae.getEnvironment().getControlRegistry().getControlByCSSClass("specifier");
          boolean bAllSpecifiers = ae.getEnvironment().getControlRegistry().getControlValueBoolean("IncludeAllSpecifiers");
          ArrayList<IControl> alCustomers = ae.getEnvironment().getControlRegistry().getControlByCSSClass("customer");
          boolean bAllCustomers = ae.getEnvironment().getControlRegistry().getControlValueBoolean("IncludeAllCustomers");
          ArrayList<IControl> alOptions = ae.getEnvironment().getControlRegistry().getControlByCSSClass("option");
          boolean bAllOptions = ae.getEnvironment().getControlRegistry().getControlValueBoolean("IncludeAllOptions");
          String strBidName = ae.getEnvironment().getControlRegistry().getControlValueString("BidName");
          if (NString.blank(strBidName))
          {
            strBidName = "Copied Bid";
          }
          String strPhaseName = ae.getEnvironment().getControlRegistry().getControlValueString("PhaseName");
          if (NString.blank(strPhaseName))
          {
            // A blank phase name falls back to this default, just as the bid name does above.
            strPhaseName = "Copied Phase";
          }
          
          ArrayList<ICustomerWithRole> specs = new ArrayList<>();
          ArrayList<IQuoteCustomer> custs = new ArrayList<>();
          ArrayList<QuoteTransactionSetRow> optionsToRemove = new ArrayList<>();
          QUOTE quote = this.getProjectModel().getQuote();            
          if (quote != null)
          {
            // pts creates the new phase, while phts is the current phase that holds the quote
            // being copied.
            IProjectTransactionSet pts = this.getProjectModel().getProjectTS();
            PhaseTransactionSet phts = (PhaseTransactionSet) this.getProjectModel().getPhaseTS();

            // The phase is created before the selections are parsed. If a later step throws, the
            // exception is logged and this phase never reaches save.
            PhaseTransactionSet phasetsNew = (PhaseTransactionSet)pts.newPhase();
            phasetsNew.setPhaseName(strPhaseName);
            // qts is the source for specifiers, customers and sales accounts.
            IQuoteTransactionSet qts = phts.getQuoteTransactionSet(quote);           

            if (!bAllSpecifiers && !alSpecifiers.isEmpty())
            {
              for (IControl spec: alSpecifiers)
              {
                if (NString.convertStringToBoolean(spec.getStringValue()))
                {
                  String strName = spec.getName();
                  String[] strVals = strName.split(":");
                  // For example, "spec:D42:Architect" selects the first source specifier with
                  // distributor ID D42 and role Architect. Both parts must match, unlike
                  // customers, where either ID is enough. Names that do not have three parts are
                  // ignored.
                  if (strVals.length == 3 )
                  {
                    String strDistID = strVals[1];
                    String strRole = strVals[2];
                    for (ICustomerWithRole iCust: qts.getSpecifiers())
                    {
                      if (NString.equals(strDistID, iCust.getDistributorID()) && NString.equals(strRole, iCust.getRole()))
                      {
                        specs.add(iCust);
                        break;
                      }
                    }
                  }
                }
              }
            }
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
                      // A customer matches on either its distributor or its representative ID, and
                      // only the first match is added per control.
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
            if (!bAllOptions && !alOptions.isEmpty())
            {
              for (IControl opt: alOptions)
              {
                // Unticked option controls mark rows for removal, and a line UID of -1 stands for
                // the anonymous option, matched by a null list entry.
                if (!NString.convertStringToBoolean(opt.getStringValue()))
                {
                  String[] strVals = opt.getName().split(":");
                  if (strVals.length == 2 )
                  {
                    String strLine = strVals[1];
                    // A non-numeric suffix throws here; the outer catch logs it and nothing is
                    // saved.
                    int nVal = Integer.valueOf(strLine);
                    for (QuoteTransactionSetRow iRow: getOptions())
                    {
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

            // Copies the current quote into the new phase rather than the current one. The chosen
            // customers are added below when bAllCustomers is false.
            QuoteTransactionSet qtsNew = (QuoteTransactionSet)phasetsNew.newQuote(quote, bAllCustomers);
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
                // Looks up the copied row by the original line UID, then removes its option rows
                // before the row itself.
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
            // With "include all", every source specifier is copied; otherwise only the ticked ones
            // are. Either way, the source quote's sales accounts are attached to the new quote. If
            // nothing is ticked and "include all" is off, neither specifiers nor sales accounts
            // are set.
            if (bAllSpecifiers)
            {
              phasetsNew.setSpecifiers(qts.getSpecifiers());
              phasetsNew.setSalesAccounts(qtsNew.getQuote(), qts.getSalesAccounts(quote));
            }
            else if (!specs.isEmpty())
            {
              phasetsNew.setSpecifiers(specs);
              phasetsNew.setSalesAccounts(qtsNew.getQuote(), qts.getSalesAccounts(quote));
            }
            // save is called on the new phase alone and only after every step above succeeded.
            phasetsNew.save(this.getContext(), true);
            // Opens the new phase's general editor, for example "PhaseEditorGeneralEdit:" followed
            // by the new quote's URI.
            nextPage(ae, qtsNew, "PhaseEditorGeneralEdit");
          }
        }
        else if (ae.getActionCommand().equals("Cancel"))
        {
          // Cancel creates nothing and returns to the current quote; without one, no page is set.
          QUOTE quote = this.getProjectModel().getQuote();            
          if (quote != null)
          {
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
   * The target is the page name and the quote URI joined by a colon.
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
   * Keeps only specifiers of the current phase that have a non-blank distributor ID.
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
   * Casts each project option to QuoteTransactionSetRow. Null entries survive the cast, and the
   * anonymous-option matching relies on them.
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
 
}
