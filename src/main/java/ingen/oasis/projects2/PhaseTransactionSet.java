/*
 * Wraps one project bid package (the phase) together with the quote transaction sets and
 * distributor bid followups attached to it. Quotes and followups are loaded lazily by loadPhase,
 * and a null quote list means the phase is not yet loaded. Phase-level properties are mostly read
 * from the current quote, picked by getCurrentQuoteTransactionSet, and written either to that
 * quote alone or to every quote. Quotes created by newQuote, copied from a model, or attached by
 * merge all get the same parent link: type "B", parent type 12, and the phase's DBID, project ID
 * and package ID. save writes the phase, re-stamps job names, then saves quotes, and fireAction
 * notifies registered listeners unless suppressed.
 */
package ingen.oasis.projects2;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.supervisor.IAssignedRepresentative;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;
import ingen.oasis.representatives.dc.commissionopportunity.AssignedRepresentative;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECTBIDFOLLOWUP;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_COMMISSION_OPPORTUNITY;
import istad.sql.DBObject;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import norian.util.NString;

public class PhaseTransactionSet implements IPhaseTransactionSet
{
  /**
   * Owning project set, which supplies the context, connection, project record and project name.
   * It is null when this object is built by the quote-only constructor, so paths that reach projts
   * need the first constructor.
   */
  ProjectTransactionSet projts;
  CHSC_PROJECTBIDPACKAGE phase;
  /**
   * Null until loadPhase fills it; isLoaded reports that state, and loadPhase only queries the
   * database while it is null.
   */
  ArrayList<IQuoteTransactionSet> vQuotes = null;
  /**
   * Followup rows per distributor, filled by loadPhase together with the quotes; null before that.
   */
  ArrayList<CHSC_PROJECTBIDFOLLOWUP> vFollowups = null;
  /**
   * Followups taken out by removeFollowup; any entry here makes isDirty return true.
   */
  ArrayList<DBObject> vDelete = new ArrayList<>();
  /**
   * Untyped list of ActionListener objects, called in insertion order by fireAction.
   */
  ArrayList vActionListeners = new ArrayList();
  /**
   * When true, fireAction builds and sends no events.
   */
  boolean bNoActions = false;

  public void setNoActions(boolean b)
  {
    this.bNoActions = b;
  }

  public boolean getNoActions()
  {
    return this.bNoActions;
  }


  @Override
  public UserContext getContext()
  {
    return projts.getContext();
  }

  @Override
  public void setContext(UserContext context)
  {
    projts.setContext(context);
  }

  public Connection getConnection()
  {
    return this.projts.getConnection();
  }

  /**
   * Leaves vQuotes null, so quotes and followups are fetched on the first loadPhase.
   */
  public PhaseTransactionSet(ProjectTransactionSet projts,CHSC_PROJECTBIDPACKAGE phase)
  {
    this.projts = projts;
    this.phase = phase;
  }

  /**
   * Seeding vQuotes with the one quote counts as loaded, so loadPhase will not query; followups
   * stay null and projts stays null.
   */
  public PhaseTransactionSet(IQuoteTransactionSet qts,CHSC_PROJECTBIDPACKAGE phase)
  {
    this.projts = null;
    this.phase = phase;
    this.vQuotes = new ArrayList();
    this.vQuotes.add(qts);
  }

  @Override
  public ProjectTransactionSet getProjectTransactionSet()
  {
    return this.projts;
  }

  @Override
  public CHSC_PROJECTBIDPACKAGE getPhase()
  {
    return this.phase;
  }

  /**
   * The phase row is saved and committed before any quote. The setPhaseName call then rewrites
   * every quote's project field to "project - phase" so each quote saves with the job name. With
   * bDirtyOnly true only quotes reporting isDirty are saved. Each quote is committed on its own,
   * so if one save throws, the commits already made stay in place.
   */
  @Override
  public synchronized void save(UserContext context,boolean bDirtyOnly) throws Exception
  {
    this.phase.save(context.getAnyConnection());
    context.commit();

    this.setPhaseName(this.getPhaseName()); // force job naming

    if (this.vQuotes != null)
    {
      for (IQuoteTransactionSet qts : this.vQuotes)
      {
        if ((!bDirtyOnly)||qts.isDirty())
        {
          qts.save(context);
          context.commit();
        }
      }
    }
  }

  /**
   * For a new phase with no quotes an initial quote is made first, and a failure there is only
   * logged. The result is a shallow copy, so callers can loop over it while quotes are added, and
   * edits to it do not reach vQuotes.
   */
  @Override
  public synchronized ArrayList<IQuoteTransactionSet> getQuotes()
  {
    if (this.vQuotes.isEmpty()&&this.phase.isNew())
    {
      try
      {
        this.newQuote();
      } catch (Exception ex1)
      {
        Debug.log(ex1);
      }
    }
    return (ArrayList<IQuoteTransactionSet>) this.vQuotes.clone();
  }

  /**
   * A null dbo or the phase itself means the phase level, answered by the first quote's accounts;
   * otherwise the quote whose record is dbo by identity answers. Returns null when not loaded or
   * when nothing matches.
   */
  @Override
  public synchronized ArrayList<ISalesAccountCredit> getSalesAccounts(DBObject dbo) throws Exception
  {
    ArrayList<ISalesAccountCredit> v = null;
    if (this.vQuotes != null)
    {
      if ((dbo == null)||(dbo == this.phase))
      {
        v = this.vQuotes.get(0).getSalesAccounts(dbo);
      } else
      {
        for (IQuoteTransactionSet qts : this.vQuotes)
        {
          if (qts.getQuote() == dbo)
          {
            v = qts.getSalesAccounts(dbo);
            break;
          }
        }
      }
    }
    return v;
  }

  /**
   * The same dbo and list object go to every quote; no per-quote copy is made here.
   */
  @Override
  public synchronized void setSalesAccounts(DBObject dbo,ArrayList<ISalesAccountCredit> v) throws Exception
  {
    for (IQuoteTransactionSet qts : this.vQuotes)
    {
      qts.setSalesAccounts(dbo,v);
    }
  }

  /**
   * loadPhase(false) loads existing quotes without auto-creating, and the method returns null if
   * vQuotes is still null afterwards. The current quote is looked up before the new one is added,
   * so territory, lock owner, location and state come from an existing quote. A new project
   * supplies only the territory. The first quote is named "Initial Bid" and later ones "New Bid".
   */
  @Override
  public synchronized IQuoteTransactionSet newQuote() throws Exception
  {
    IQuoteTransactionSet qts = null;
    this.loadPhase(false);
    if (this.vQuotes != null)
    {
      QUOTE quote = QUOTE_Factory.getInstance().newCHSC_QUOTE(this.projts.getContext());
      quote.setQuoteType("B");
      quote.setParentType(12);
      quote.setParentDBID(this.phase.getDBID());
      quote.setParentID(this.phase.getProjectID());
      quote.setParentSubID(this.phase.getPackageID());
      // Only the bare project name is set here; the next save rewrites it to "project - phase"
      // through setPhaseName.
      quote.setProject(this.projts.getProjectName());
      quote.setLockedBy(this.getContext().getUserID());
      if (this.getCurrentQuoteTransactionSet() != null)
      {
        quote.setCreateTerritoryID(this.getCurrentQuoteTransactionSet().getQuote().getCreateTerritoryID());
        quote.setLockedBy(this.getCurrentQuoteTransactionSet().getQuote().getLockedBy());
        quote.setLocation(this.getCurrentQuoteTransactionSet().getQuote().getLocation());
        quote.setLocationState(this.getCurrentQuoteTransactionSet().getQuote().getLocationState());
      } else if (this.projts.getProject().isNew())
      {
        quote.setCreateTerritoryID(this.projts.getProject().getCreateTerritoryID());
      }

      if (this.vQuotes.isEmpty())
      {
        quote.setBidName("Initial Bid");
      } else
      {
        quote.setBidName("New Bid");
      }

      // Built with this phase as parent and no component; once appended it can become current if
      // it is open and has the highest quote ID.
      qts = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote((Component) null,this.projts.getContext(),this,quote);
      this.vQuotes.add(qts);
    }
    return qts;
  }

  /**
   * Matches on DBID equality plus quote ID. Iterating getQuotes may create an initial quote for a
   * new, empty phase.
   */
  public synchronized IQuoteTransactionSet getQuoteTransactionSet(_CHSC_QUOTE quoteModelP) throws SQLException
  {
    IQuoteTransactionSet qts = null;
    this.loadPhase(false);
    for (IQuoteTransactionSet qtsT : this.getQuotes())
    {
      QUOTE qT = (QUOTE)qtsT.getQuote();
      if ((qT.getDBID().equals(quoteModelP.getDBID()))&&(qT.getQuoteID() == quoteModelP.getQuoteID()))
      {
        qts = qtsT;
        break;
      }
    }
    return qts;
  }

  /**
   * A model that is not a QUOTE is resolved to this phase's loaded quote with the same DBID and
   * quote ID. If none matches, nothing is created and null is returned. The factory builds the
   * copy from the resolved model, copying customers when bCopyCustomers is true, and the copy is
   * then relinked to this phase.
   */
  @Override
  public synchronized IQuoteTransactionSet newQuote(_CHSC_QUOTE quoteModelP,boolean bCopyCustomers) throws Exception
  {
    IQuoteTransactionSet qts = null;
    QUOTE quoteModel = null;
    if (!(quoteModelP instanceof QUOTE))
    {
      this.loadPhase(false);
      for (IQuoteTransactionSet qtsT : this.getQuotes())
      {
        QUOTE qT = (QUOTE)qtsT.getQuote();
        if ((qT.getDBID().equals(quoteModelP.getDBID()))&&(qT.getQuoteID() == quoteModelP.getQuoteID()))
        {
          quoteModel = qT;
          break;
        }
      }

    } else
    {
      quoteModel = (QUOTE)quoteModelP;
    }

    if (quoteModel != null)
    {
      this.loadPhase(false);
      if (this.vQuotes != null)
      {
        QUOTE quote = QUOTE_Factory.getInstance().newCHSC_QUOTE(this.projts.getContext(),quoteModel,null,bCopyCustomers);
        // Location and state are taken from the model only when it belongs to this same project
        // and package; a model from another phase keeps what the factory set.
        if ((quoteModel.getParentID() == this.phase.getProjectID())&&(quoteModel.getParentSubID() == this.phase.getPackageID()))
        {
          // for copies of current job
          quote.setLocation(quoteModelP.getLocation());
          quote.setLocationState(quoteModelP.getLocationState());
        }

        quote.setQuoteType("B");
        quote.setParentType(12);
        quote.setParentDBID(this.phase.getDBID());
        quote.setParentID(this.phase.getProjectID());
        quote.setParentSubID(this.phase.getPackageID());
        quote.setProject(this.projts.getProjectName());
        // Territory, filing fields and lock owner come from quoteModelP as passed, while quoter
        // and CSR come from the resolved quoteModel; both are the same object when a QUOTE was
        // passed.
        quote.setCreateTerritoryID(quoteModelP.getCreateTerritoryID());

        quote.setFiledAt(quoteModelP.getFiledAt());
        quote.setFiledOn(quoteModelP.getFiledOn());

        quote.setBidName("Copied Bid");
        quote.setLockedBy(quoteModelP.getLockedBy());

        // A user who is a quoter becomes the copy's quoter; otherwise the model's quoter is kept.
        if (this.projts.getContext().getUser().isQuoter())
        {
          quote.setQuoterUserID(this.projts.getContext().getUserID());
        } else
        {
          quote.setQuoterUserID(quoteModel.getQuoterUserID());
        }
        quote.setCSRUserID(quoteModel.getCSRUserID());

        qts = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote((Component) null,this.projts.getContext(),this,quote);
        this.vQuotes.add(qts);
      }

    }
    return qts;
  }

  @Override
  public String getPhaseName()
  {
    return this.phase.getPackageName();
  }

  /**
   * Besides renaming the package, every loaded quote's project field becomes "project - phase".
   * For example, project "Main St" and phase "Phase 2" give "Main St - Phase 2". It reads the
   * project name through projts.
   */
  @Override
  public synchronized void setPhaseName(String str)
  {
    this.phase.setPackageName(str);
    String strJobName = this.getProjectTransactionSet().getProjectName()+" - "+str;
    if (this.vQuotes != null)
    {
      for (IQuoteTransactionSet qts : this.vQuotes)
      {
        qts.getQuote().setProject(strJobName);
      }
    }
  }

  /**
   * True as soon as any quote's bid board value equals "Y".
   */
  @Override
  public synchronized boolean isBidBoard()
  {
    boolean b = false;
    for (IQuoteTransactionSet qts : this.vQuotes)
    {
      if (StringExtras.isEqualNULL(qts.getQuote().getBidBoard(),"Y"))
      {
        b = true;
        break;
      }
    }
    return b;
  }

  /**
   * Only the current quote may carry "Y"; all others are forced to "N", so at most one quote is on
   * the bid board. Listeners then get "setBidBoard" with the phase as source.
   */
  @Override
  public synchronized void setBidBoard(boolean b)
  {
    IQuoteTransactionSet qtsBB = this.getCurrentQuoteTransactionSet();
    for (IQuoteTransactionSet qts : this.vQuotes)
    {
      if (qts == qtsBB)
      {
        qts.getQuote().setBidBoard(b ? "Y" : "N");
      } else
      {
        qts.getQuote().setBidBoard("N");
      }
    }
    this.fireAction(this.phase,"setBidBoard");
  }

  /**
   * Like the other phase-level getters, this reads the current quote, giving "" here when there is
   * none.
   */
  @Override
  public String getLocation()
  {
    IQuoteTransactionSet qts = this.getCurrentQuoteTransactionSet();
    if (qts == null)
      return "";
    return qts.getQuote().getLocation(); 
  }

  /**
   * Written to the project record as well as to every quote, so a later current quote still
   * agrees.
   */
  @Override
  public synchronized void setLocation(String str)
  {
    this.projts.getProject().setLocation(str);
    for (IQuoteTransactionSet qts : this.vQuotes)
    {
      qts.getQuote().setLocation(str);
    }
  }

  @Override
  public String getVertical()
  {
    IQuoteTransactionSet qts = this.getCurrentQuoteTransactionSet();
    if (qts == null)
      return "";
    return qts.getQuote().getVerticalMarket(); 
  }

  /**
   * Unlike location, the vertical goes to every quote but not to the project record.
   */
  @Override
  public synchronized void setVertical(String str)
  {
    for (IQuoteTransactionSet qts : this.vQuotes)
    {
      qts.getQuote().setVerticalMarket(str);
    }
  }

  @Override
  public synchronized String getLocationState()
  {
    IQuoteTransactionSet qts = this.getCurrentQuoteTransactionSet();
    if (qts == null)
      return "";
    return qts.getQuote().getLocationState(); 
  }

  @Override
  public synchronized void setLocationState(String str)
  {
    this.projts.getProject().setLocationState(str);
    for (IQuoteTransactionSet qts : this.vQuotes)
    {
      qts.getQuote().setLocationState(str);
    }
  }

  /**
   * Only the current quote's flag counts; "Y" on an older quote is ignored.
   */
  @Override
  public synchronized boolean isSpecRegistration()
  {
    IQuoteTransactionSet qts = this.getCurrentQuoteTransactionSet();
    if (qts == null)
      return false;
    return StringExtras.isEqualNULL(qts.getQuote().getSpecRegistration(),"Y"); 
  }

  @Override
  public synchronized boolean isNationalAccount()
  {
    IQuoteTransactionSet qts = this.getCurrentQuoteTransactionSet();
    if (qts == null)
      return false;
    return StringExtras.isEqualNULL(qts.getQuote().getNationalAccount(),"Y"); 
  }

  /**
   * Every quote is cleared first and then only the current one is set, so at most one quote
   * carries "Y".
   */
  @Override
  public synchronized void setSpecRegistration(boolean b)
  {
    for (IQuoteTransactionSet qts : this.vQuotes)
    {
      qts.getQuote().setSpecRegistration("N");
    }
    IQuoteTransactionSet qts = this.getCurrentQuoteTransactionSet();
    if (qts != null)
      qts.getQuote().setSpecRegistration(b ? "Y" : "N");
  }

  /**
   * Same clear-then-set pattern as setSpecRegistration.
   */
  @Override
  public synchronized void setNationalAccount(boolean b)
  {
    for (IQuoteTransactionSet qts : this.vQuotes)
    {
      qts.getQuote().setNationalAccount("N");
    }
    IQuoteTransactionSet qts = this.getCurrentQuoteTransactionSet();
    if (qts != null)
      qts.getQuote().setNationalAccount(b ? "Y" : "N");
  }

  /**
   * Bid date lives on the current quote alone; other quotes keep their own dates.
   */
  @Override
  public synchronized Date getCurrentBidDate()
  {
    IQuoteTransactionSet qts = this.getCurrentQuoteTransactionSet();
    if (qts == null)
      return null;
    return qts.getQuote().getBidDate(); 
  }

  @Override
  public synchronized void setCurrentBidDate(Date date)
  {
    IQuoteTransactionSet qts = this.getCurrentQuoteTransactionSet();
    if (qts != null)
      qts.getQuote().setBidDate(date);
  }

  @Override
  public String getCurrentVerticalMarket()
  {
    IQuoteTransactionSet qts = this.getCurrentQuoteTransactionSet();
    if (qts == null)
      return null;
    return qts.getQuote().getVerticalMarket(); 
  }

  @Override
  public void setCurrentVerticalMarket(String str)
  {
    IQuoteTransactionSet qts = this.getCurrentQuoteTransactionSet();
    if (qts != null)
      qts.getQuote().setVerticalMarket(str);
  }

  /**
   * Same lost-to field as getLostTo; the matching setter changes only the current quote, while
   * setLostTo changes all of them.
   */
  public synchronized String getWinningAgency()
  {
    IQuoteTransactionSet qts = this.getCurrentQuoteTransactionSet();
    if (qts == null)
      return null;
    return qts.getQuote().getLostTo(); 
  }

  public synchronized void setWinningAgency(String str)
  {
    IQuoteTransactionSet qts = this.getCurrentQuoteTransactionSet();
    if (qts != null)
      qts.getQuote().setLostTo(str);
  }

  /**
   * Read from the current quote but written to every quote by the setter.
   */
  @Override
  public synchronized String getQuoterUserID()
  {
    IQuoteTransactionSet qts = this.getCurrentQuoteTransactionSet();
    if (qts == null)
      return null;
    return qts.getQuote().getQuoterUserID(); 
  }

  @Override
  public synchronized void setQuoterUserID(String str)
  {
    for (IQuoteTransactionSet qts : this.vQuotes)
    {
      qts.getQuote().setQuoterUserID(str);
    }
  }

  @Override
  public synchronized String getCSRUserID()
  {
    IQuoteTransactionSet qts = this.getCurrentQuoteTransactionSet();
    if (qts == null)
      return null;
    return qts.getQuote().getCSRUserID(); 
  }

  @Override
  public synchronized void setCSRUserID(String str)
  {
    for (IQuoteTransactionSet qts : this.vQuotes)
    {
      qts.getQuote().setCSRUserID(str);
    }
  }

  /**
   * The resell company ID is stored in the quote's BSID field.
   */
  @Override
  public synchronized String getResellCompanyID()
  {
    IQuoteTransactionSet qts = this.getCurrentQuoteTransactionSet();
    if (qts == null)
      return null;
    return qts.getQuote().getBSID(); 
  }

  @Override
  public synchronized void setResellCompanyID(String str)
  {
    for (IQuoteTransactionSet qts : this.vQuotes)
    {
      qts.getQuote().setBSID(str);
    }
  }

  /**
   * Stored as the quote's tax exemption number; the setter writes it to all loaded quotes.
   */
  public synchronized String getTaxExemptionCode()
  {
    IQuoteTransactionSet qts = this.getCurrentQuoteTransactionSet();
    if (qts == null)
      return null;
    return qts.getQuote().getTaxExemptionNumber(); 
  }

  public void setTaxExemptionCode(String str)
  {
    if (this.vQuotes != null)
    {
      for (IQuoteTransactionSet qtsT : this.vQuotes)
      {
        qtsT.getQuote().setTaxExemptionNumber(str);
      }
    }
  }

  /**
   * The file code is the quote's filed-at value, and file-on is the filed-on date.
   */
  public synchronized String getFileCode()
  {
    IQuoteTransactionSet qts = this.getCurrentQuoteTransactionSet();
    if (qts == null)
      return null;
    return qts.getQuote().getFiledAt(); 
  }

  @Override
  public synchronized void setFileCode(String str)
  {
    if (this.vQuotes != null)
    {
      for (IQuoteTransactionSet qtsT : this.vQuotes)
      {
        qtsT.getQuote().setFiledAt(str);
      }
    }
  }

  public synchronized java.util.Date getFileOn()
  {
    IQuoteTransactionSet qts = this.getCurrentQuoteTransactionSet();
    if (qts == null)
      return null;
    return qts.getQuote().getFiledOn(); 
  }

  public synchronized void setFileOn(java.util.Date str)
  {
    if (this.vQuotes != null)
    {
      for (IQuoteTransactionSet qtsT : this.vQuotes)
      {
        qtsT.getQuote().setFiledOn(str);
      }
    }
  }

  @Override
  public synchronized String getLostTo()
  {
    IQuoteTransactionSet qts = this.getCurrentQuoteTransactionSet();
    if (qts == null)
      return null;
    return qts.getQuote().getLostTo(); 
  }

  @Override
  public synchronized void setLostTo(String str)
  {
    if (this.vQuotes != null)
    {
      for (IQuoteTransactionSet qtsT : this.vQuotes)
      {
        qtsT.getQuote().setLostTo(str);
      }
    }
  }

  /**
   * A single quote is current even if closed. With several, the first quote is the starting
   * candidate, and each open quote replaces it when its quote ID is higher or the candidate is
   * closed. Example: IDs 3 open, 5 closed, 4 open give 3, then 5 is skipped, then 4 > 3, so 4
   * wins. If all are closed the first one stays, and with none the result is null.
   */
  @Override
  public synchronized IQuoteTransactionSet getCurrentQuoteTransactionSet()
  {
    IQuoteTransactionSet qts = null;
    if (this.vQuotes != null)
    {
      if (this.vQuotes.size() == 1)
      {
        qts = this.vQuotes.get(0);

      } else if ((this.vQuotes != null)&&(this.vQuotes.size() > 0))
      {
        qts = this.vQuotes.get(0);
        for (IQuoteTransactionSet qtsT : this.vQuotes)
        {
          if (!this.getQuote(qtsT).isClosedState())
          {
            if (qts == null)
            {
              qts = qtsT;
            } else if ((qtsT.getQuote().getQuoteID() > qts.getQuote().getQuoteID())||this.getQuote(qts).isClosedState())
            {
              qts = qtsT;
            }
          }
        }
      }
    }
    return qts;
  }

  public synchronized String getActiveQuoteNumber()
  {
    String str = null;
    IQuoteTransactionSet qts = this.getCurrentQuoteTransactionSet();
    if (qts != null)
      str = this.getQuote(qts).getFullQuoteNumber();
    return str;
  }

  /**
   * 0 when there is no current quote.
   */
  @Override
  public int getCurrentQuoteStatus()
  {
    int n = 0;
    IQuoteTransactionSet qts = this.getCurrentQuoteTransactionSet();
    if (qts != null)
      n = qts.getQuote().getStatus(); 
    return n;
  }

  @Override
  public boolean isActive()
  {
    return this.phase.isActive();
  }

  /**
   * Stored on the phase as "Y" or "N".
   */
  @Override
  public void setActive(boolean b)
  {
    this.phase.setActive(b ? "Y" : "N");
  }

  /**
   * Works inside a transaction context closed by try-with-resources, and only does work while
   * vQuotes is null, so repeated calls are cheap. Followups and quotes are matched by parent type
   * 12 and the phase's DBID, project ID and package ID. With bAutoNew, a new phase with no quotes
   * gets an initial quote. Any exception is rethrown wrapped in SQLException.
   */
  @Override
  public synchronized void loadPhase(boolean bAutoNew) throws SQLException
  {
    try (UserContext context = this.projts.getContext().startTransaction())
    {
      if (this.vQuotes == null)
      {
        CHSC_PROJECTBIDFOLLOWUP[] fa = CHSC_PROJECTBIDFOLLOWUP.getBidFollowups(context,this.phase.getDBID(),this.phase.getProjectID(),this.phase.getPackageID());
        this.vFollowups = new ArrayList();
        this.vFollowups.addAll(Arrays.asList(fa));

        QUOTE[] qa = QUOTE_Factory.getInstance().getMatchingQuotes(context,12,this.phase.getDBID(),this.phase.getProjectID(),this.phase.getPackageID());
        this.vQuotes = new ArrayList();
        Object oRequester;
        for (QUOTE q : qa)
        {
          // Web logins open each quote set with the "READ ONLY" requester; others pass null.
          if (DBLogin.isWEB())
          {
            oRequester = "READ ONLY";
          } else
          {
            oRequester = null;
          }
          this.vQuotes.add(QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(oRequester,context,this,q));
        }

        // newQuote calls loadPhase again; vQuotes is already set, so the nested call does nothing,
        // and the reentrant monitor lets it run.
        if (this.vQuotes.isEmpty()&&this.phase.isNew()&&bAutoNew)
          this.newQuote();
      }
    } catch (Exception ex)
    {
      throw new SQLException(ex);
    }
  }

  @Override
  public synchronized boolean isLoaded()
  {
    return this.vQuotes != null;
  }

  /**
   * Live list, null before loadPhase; changes made by callers affect isDirty.
   */
  public ArrayList<CHSC_PROJECTBIDFOLLOWUP> getFollowupList()
  {
    return this.vFollowups;
  }

  /**
   * Both sides are trimmed and upper-cased, so " abc" matches "ABC". A created followup gets the
   * normalized ID and is added to the list. vFollowups must already be loaded.
   */
  public CHSC_PROJECTBIDFOLLOWUP getFollowup(String strDistributorID,boolean bAutoCreate) throws SQLException
  {
    CHSC_PROJECTBIDFOLLOWUP fRET = null;

    strDistributorID = strDistributorID.trim().toUpperCase();
    for (CHSC_PROJECTBIDFOLLOWUP f : this.vFollowups)
    {
      String strT = f.getDistributorID().trim().toUpperCase();
      if (strT.equals(strDistributorID))
      {
        fRET = f;
        break;
      }
    }

    if ((fRET == null)&&bAutoCreate)
    {
      fRET = new CHSC_PROJECTBIDFOLLOWUP(this.projts.getContext(),this.phase,strDistributorID);
      this.vFollowups.add(fRET);
    }

    return fRET;
  }

  /**
   * Moves the followup to vDelete, which makes isDirty true; no database delete happens here.
   */
  public void removeFollowup(String strDistributorID) throws SQLException
  {
    CHSC_PROJECTBIDFOLLOWUP f = this.getFollowup(strDistributorID,false);
    if (f != null)
    {
      this.vFollowups.remove(f);
      ((ArrayList) this.vDelete).add(f);
    }
  }

  /**
   * Always false before loading. Otherwise true for a dirty phase, pending followup deletes, or
   * any dirty quote or followup.
   */
  @Override
  public synchronized boolean isDirty()
  {
    boolean b = false;
    if (this.isLoaded())
    {
      if (this.phase.isDirty())
      {
        b = true;
      } else if (this.vDelete.size() > 0)
      {
        b = true;
      } else
      {
        for (IQuoteTransactionSet qts : this.vQuotes)
        {
          if (qts.isDirty())
          {
            b = true;
            break;
          }
        }
        if (this.vFollowups != null)
        {
          for (CHSC_PROJECTBIDFOLLOWUP f : this.vFollowups)
          {
            if (f.isDirty())
            {
              b = true;
              break;
            }
          }
        }
      }
    }

    return b;
  }

  @Override
  public void addActionListener(ActionListener l)
  {
    this.vActionListeners.add(l);
  }

  public void removeActionListener(ActionListener l)
  {
    this.vActionListeners.remove(l);
  }

  /**
   * Each listener gets one event with id -1 and str as command, called in list order.
   */
  public void fireAction(Object source,String str)
  {
    if (!this.bNoActions)
    {
      ActionEvent e = new ActionEvent(source,-1,str);
      ActionListener l;
      for (int nIndex = 0; nIndex < this.vActionListeners.size(); nIndex++)
      {
        l = (ActionListener) this.vActionListeners.get(nIndex);
        l.actionPerformed(e);
      }
    }
  }

  /**
   * Specifiers come from the current quote only; null when there is none.
   */
  @Override
  public ArrayList<ICustomerWithRole> getSpecifiers() throws Exception
  {
    IQuoteTransactionSet qts = this.getCurrentQuoteTransactionSet();
    if (qts == null)
      return null;
    return qts.getSpecifiers();
  }

  /**
   * Iterates getQuotes, so a new, empty phase may get an initial quote before specifiers are set.
   */
  @Override
  public void setSpecifiers(ArrayList<ICustomerWithRole> v) throws Exception
  {
    for (IQuoteTransactionSet qts : this.getQuotes())
    {
      qts.setSpecifiers(v);
    }
  }

  /**
   * Casts to the concrete QUOTE for closed-state checks and the full quote number.
   */
  QUOTE getQuote(IQuoteTransactionSet qts)
  {
    return (QUOTE)qts.getQuote();
  }

  /**
   * Returns the first non-empty list found across all quotes' manufacturers. The fallback runs
   * only while v is still null, which happens when no manufacturer was asked or the last one
   * returned null. An empty list from the last one skips the fallback.
   */
  @Override
  public ArrayList<IAssignedRepresentative> getRepresentatives(DBObject dbo) throws Exception
  {
    ArrayList<IAssignedRepresentative> v = null;
    quoteLoop:
    for (IQuoteTransactionSet qts : this.vQuotes)
    {
      for (IQuoteManufacturer m : qts.getManufacturerList())
      {
        v = m.getRepresentatives(dbo);
        if ((v != null)&&(v.size() > 0))
        {
          break quoteLoop;
        }
      }
    }

    // A manufacturer application builds one representative per commission opportunity, marked as
    // this agency. It then stores that same list on every manufacturer of every quote.
    if ((v == null)&&Specialization.getApplication().isManufacturer())
    {
      v = new ArrayList<>();
      for (CHSC_COMMISSION_OPPORTUNITY cod : CHSC_COMMISSION_OPPORTUNITY.getAll(this.getContext().getAnyConnection()))
      {
        IAssignedRepresentative ar = new AssignedRepresentative();
        ar.setOpportunityID(cod.getOpportunityID());
        if (cod.getSalesPercent() == null)
        {
          // No configured percentages: default to 50 for SPEC and 25 for any other opportunity
          BigDecimal bd;
          if (cod.getOpportunityID().equals("SPEC"))
          {
            bd = new BigDecimal(50);
          } else
          {
            bd = new BigDecimal(25);
          }
          // One value fills sales, commission and overage, so SPEC gets 50/50/50 and others
          // 25/25/25. When a sales percent is configured, all three come from the record as they
          // are.
          ar.setSalesPercent(bd);
          ar.setCommissionPercent(bd);
          ar.setOveragePercent(bd);
        } else
        {
          ar.setSalesPercent(cod.getSalesPercent());
          ar.setCommissionPercent(cod.getCommissionPercent());
          ar.setOveragePercent(cod.getOveragePercent());
        }

        ar.setThisAgency(true);
        v.add(ar);
      }

      for (IQuoteTransactionSet qts : this.vQuotes)
      {
        for (IQuoteManufacturer m : qts.getManufacturerList())
        {
          m.setRepresentatives(dbo,v);
        }
      }
    }

    return v;
  }

  /**
   * After pushing the list to every manufacturer, a quote left dirty marks the phase dirty too.
   */
  public void setRepresentatives(DBObject dbo,ArrayList<IAssignedRepresentative> v) throws Exception
  {
    for (IQuoteTransactionSet qts : this.vQuotes)
    {
      for (IQuoteManufacturer m : qts.getManufacturerList())
      {
        m.setRepresentatives(dbo,v);
      }
      if (qts.isDirty())
        this.phase.setDirty(true);
    }
  }

  /**
   * The quote is re-read from the database by DBID and quote ID, relinked to this phase, and given
   * the phase's current location and state before it joins the list. "Attached Bid" is used only
   * when the bid name is blank.
   */
  @Override
  public IQuoteTransactionSet merge(_CHSC_QUOTE quoteP) throws Exception
  {
    this.loadPhase(false);
    QUOTE quote = QUOTE_Factory.getInstance().getQuote(this.getContext(),quoteP.getDBID(),quoteP.getQuoteID());
    quote.setQuoteType("B");
    quote.setParentType(12);
    quote.setParentDBID(this.phase.getDBID());
    quote.setParentID(this.phase.getProjectID());
    quote.setParentSubID(this.phase.getPackageID());
    quote.setProject(this.projts.getProjectName());
    quote.setLocation(getLocation());
    quote.setLocationState(getLocationState());
    if (NString.blank(quote.getBidName()))
    {
      quote.setBidName("Attached Bid");
    }

    IQuoteTransactionSet qts = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null,this.getContext(),this,quote);
    this.vQuotes.add(qts);
    return qts;
  }

  /**
   * Locking applies to every quote; unlocking releases only quotes that report holding the lock.
   */
  @Override
  public synchronized void setLock(boolean bLock) throws Exception
  {
    if (bLock)
    {
      for (IQuoteTransactionSet qts : this.vQuotes)
      {
        qts.setLock(bLock);
      }
    } else
    {
      for (IQuoteTransactionSet qts : this.vQuotes)
      {
        if (qts.haveLock())
          qts.setLock(bLock);
      }
    }
  }

  /**
   * The user lock flag goes to every loaded quote.
   */
  @Override
  public synchronized void setUserLock(boolean bLock)
  {
    for (IQuoteTransactionSet qts : this.vQuotes)
    {
      qts.setUserLock(bLock);
    }
  }

}
