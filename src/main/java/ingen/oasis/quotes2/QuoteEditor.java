/*
 * Opens quote and project editors for a quote given by database ID and quote ID, and starts new
 * daily quotes, project quotes and projects. editQuote loads the quote and picks an editor by its
 * kind. Daily and project quotes get their own windows keyed "Quote:db:id". A project bid opens
 * its parent project's editor, keyed "Project:db:id", and then selects the bid on the event thread
 * through opener. An inherited opening-editor flag guards editQuote against re-entry while a
 * window is being built. For project quotes, haveLock reads the phase lock state and may ask the
 * user before taking the lock.
 */
package ingen.oasis.quotes2;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects2.editor.ProjectEditor;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.Frame;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.StringExtras;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class QuoteEditor extends ingen.oasis.interapp.quotes.QuoteEditor {

	@Override
	public void editQuote(Component cmp, UserContext context, String strDBID, int nQuoteID, Object oFeatureRequest) throws Exception {
    // The flag is checked and set before anything loads, so a second call made while this one is
    // still building a window does nothing. It is cleared again on the paths that find an open
    // window, a missing quote, a missing project or an exception.
    if (!getOpeningEditor()) {
      setOpeningEditor(true);
      try {
        QUOTE quote = QUOTE_Factory.getInstance().getQuote(context,strDBID,nQuoteID);
        if (quote != null) {
          // QUOTE
          if (quote.isDailyQuote()) {
            String strFrameID = "Quote:"+strDBID+":"+nQuoteID;
            // If a window for the same database and quote is already listed, it is brought to the
            // front instead of a second editor being opened.
            if (Frame.isListed(strFrameID)) {

              Frame f = Frame.getFrameByID(strFrameID);
              if (f != null) {
                f.toFront();
              }

              setOpeningEditor(false);  // Safe to allow re-entry now.
            }
            else {
              ingen.oasis.quotes2.editor.QuoteEditor ed = null;
              ed = new ingen.oasis.quotes2.editor.daily.QuoteEditor(context);
              // The daily quote is locked before its values reach the editor, and no lock prompt
              // is shown on this path.
              quote.setLock(context,true);
              ed.setValues(context,quote);
              ed.setVisibleIfUnique();
            }
          }
          // Project QUOTE
          if (quote.isProjectQuote()) {
            String strFrameID = "Quote:"+strDBID+":"+nQuoteID;
            if (Frame.isListed(strFrameID)) {

              Frame f = Frame.getFrameByID(strFrameID);
              if (f != null) {
                f.toFront();
              }

              setOpeningEditor(false);  // Safe to allow re-entry now.
            }
            else {
              ingen.oasis.quotes2.editor.QuoteEditor ed = null;
              ed = new ingen.oasis.quotes2.editor.project.QuoteEditor(context);
              // Values are loaded before the lock check because haveLock needs the transaction set
              // that the editor builds from the quote.
              ed.setValues(context,quote);
              // If haveLock returns false, the editor has been built but is never made visible.
              if (haveLock(cmp,ed.getTransactionSet())) {
                ed.setVisibleIfUnique();
              }
              setOpeningEditor(false);    // Safe to reenter now.
            }
          }
          // Project Bid
          if (quote.isProjectBid()) {
            // A bid is edited inside its parent project, so the frame ID uses the parent's
            // database and ID. A minimized project window is restored before it is brought to the
            // front.
            String strFrameID = "Project:"+quote.getParentDBID()+":"+quote.getParentID();
            if (Frame.isListed(strFrameID)) {

              Frame f = Frame.getFrameByID(strFrameID);
              if (f != null) {
                f.setState(JFrame.NORMAL);
                f.toFront();
              }

              setOpeningEditor(false);  // Safe to allow re-entry now.
            }
            else {
              CHSC_PROJECT proj = CHSC_PROJECT.getProject(context,quote.getParentDBID(),quote.getParentID());
              if (proj != null) {
                ProjectEditor pe = new ProjectEditor(context);
                proj.setLock(context,true);
                pe.setValues(context,proj);
                pe.setVisibleIfUnique();
                // Selecting the bid and passing on the feature request is queued with invokeLater,
                // so it runs after the current event, once the project editor has been shown.
                SwingUtilities.invokeLater(new opener(pe,context,quote,oFeatureRequest));
              }
              else {
                // The quote exists, but getProject returned null for its parent IDs.
                Message.msg(cmp,
                    "Project header not found",
                    "Appears the project header was deleted but the quote remains.");
                setOpeningEditor(false);    // Safe to reenter now.
              }
            }
          }
        }
        else {
          setOpeningEditor(false);  // Safe to allow re-entry now.
        }
      }
      catch (Exception ex2) {
        setOpeningEditor(false);  // Safe to allow re-entry now.
        throw ex2;
      }
      finally {
        // The context is committed on every exit, including after an exception. A failed commit is
        // swallowed, so it cannot replace an exception already being thrown.
        try {
          context.commit();
        }
        catch (Exception ex) {
        }
      }
    }
	}


  /**
  * Runs later on the event thread, once the editor has loaded, and then
  * selects the bid and passes on the feature request.
  */
  public class opener implements Runnable {
    ProjectEditor pe;
    UserContext context;
    QUOTE quote;
    Object oFeatureRequest;

    public opener(ProjectEditor pe,UserContext context,QUOTE quote, Object oFeatureRequest) {
      this.pe = pe;
      this.context = context;
      this.quote = quote;
      this.oFeatureRequest = oFeatureRequest;
    }

    @Override
    public void run() {
      // Both steps share one try, so if selectBid throws, featureRequest is not called and the
      // error is shown against the project editor.
      try {
        pe.selectBid(quote);
        pe.featureRequest(oFeatureRequest);
      }
      catch (Exception ex) {
        Message.msg(pe,"Error selecting bid or requesting feature",ex);
      }
    }

  }


  /**
  * Checks whether the phase may be opened for edit, asking the user where
  * needed, and sets the lock if so.
  */
  boolean haveLock(Component cmp, IQuoteTransactionSet qts) throws Exception {
    boolean bChickenOut = true;
    boolean bHaveLock = false;
    if(qts != null) {
      // A lock state of 0 grants the lock at once. State 3 only shows a message naming the remote
      // holder and leaves bHaveLock false. Any other state is checked first against the current
      // user and then against the user's access rights.
      int nLockState = qts.getLockState();
      bHaveLock = (nLockState == 0);
      if(nLockState == 3) {
        Message.msg(cmp,"Phase appears to be open.","This phase appears to be open by " +
            "a user in a remote office." +
            " The phase is locked by '"+CHSC_USERS.getUserDisplayID(qts.getContext(),qts.getLockedBy())+
            "'. Please contact that person and have them close the phase." +
            " If they are not currently in this phase, just have them open and then save this phase and the lock will clear.");
      }
      else if (!bHaveLock) {
        // This user has the phase locked.
        if (StringExtras.isEqualNULL(qts.getLockedBy(),qts.getContext().getUserID())) {
          // When the lock is held under this user's own ID, the user gets a warning and the lock
          // is still granted.
          Message.msg(cmp,"Phase appears to be open by YOU!","Normally this does not cause a problem. But please note that if the phase is truly open by '"+CHSC_USERS.getUserDisplayID(qts.getContext(),qts.getLockedBy())+
            "' on another PC, be aware that the last save will become the current state of the project.");
          bHaveLock = true;
        }
        else if (qts.getContext().hasAccess(256,32)) {
          // If opened for edit by another, ask if they want to open it anyway!
          if (nLockState == 1) {
            // With access (256,32) the user may override the lock. State 1 asks about the user
            // holding the lock, and any other state asks about the quoter lock. Only an answer
            // code of 2 grants the lock.
            int nReturn = Question.question(cmp,"Phase appears to be opened by '"+CHSC_USERS.getUserDisplayID(qts.getContext(),qts.getLockedBy())+"'.","Open phase anyway? Last save will be kept by the system.",6);
            if (nReturn == 2) {
              bHaveLock = true;
            }
            else {
              bChickenOut = true;       // Bail out of edit.
            }
          }
          else {  // Quoter lock.
            // This prompt names the quote's quoter rather than the lock holder.
            int nReturn = Question.question(cmp,"Quoter lock set by '"+CHSC_USERS.getUserDisplayID(qts.getContext(),qts.getQuote().getQuoterUserID())+"'.","Open phase anyway? Last save will be kept by the system.",6);
            if (nReturn == 2) {
              bHaveLock = true;
            }
            else {
              bChickenOut = true;       // Bail out of edit.
            }
          }
        }
        else {  // Don't allow opening currently opened phases.
          // Without that access, a phase locked by another user cannot be opened, and bHaveLock
          // stays false.
          Message.msg(cmp,"Phase appears to be opened by '"+CHSC_USERS.getUserDisplayID(qts.getContext(),qts.getLockedBy())+"'.","Not allowed to open locked phases.");
          bChickenOut = true;       // Bail out of edit.
        }
      }
      if(!bChickenOut) {
        bHaveLock = true;
      }
      // A granted lock is written to the transaction set before returning, so the caller only
      // shows an editor on a phase that is already locked for it.
      if (bHaveLock) {
        qts.setLock(true);
      }

    }
    // A null transaction set returns false and locks nothing.
    return bHaveLock;
  }


  /**
   * Locks the project, loads each phase whose package ID equals nBidID and queues opener to select
   * that phase's current quote. If several phases match, the last one's quote wins. If none match,
   * or the match has no current quote transaction set, opener gets a null quote. A missing project
   * does nothing.
   */
  public void editPhase(Component cmp, UserContext context,String strDBID, int nProjectID, int nBidID) throws Exception {
    CHSC_PROJECT proj = CHSC_PROJECT.getProject(context,strDBID,nProjectID);
    if (proj != null) {
      ProjectEditor pe = new ProjectEditor(context);
      proj.setLock(context,true);
      pe.setValues(context,proj);
      QUOTE quote = null;
      for (IPhaseTransactionSet phts: pe.getTransactionSet().getPhases()) {
        if (phts.getPhase().getPackageID() == nBidID) {
          phts.loadPhase(true);
          if (phts.getCurrentQuoteTransactionSet() != null) {
            quote = (QUOTE) phts.getCurrentQuoteTransactionSet().getQuote();
          }
        }
      }
      pe.setVisibleIfUnique();
      SwingUtilities.invokeLater(new opener(pe,context,quote,null));
    }
  }


/**
* Daily Quote start-point dialog.  Now locates our customer.
*/
@Override
public void newDailyQuote(Component cmp) throws Exception {
  UserContext context = UserLogin.getContext(cmp,512,1);

  // Select/Specify territory we are creating this quote in;
	CHSC_TERRITORY trty = ingen.oasis.interapp.supervisor.Select.getInstance().SelectMyWorkgroup(cmp);
	// The workgroup prompt comes before contact selection. A null result ends the method with
	// nothing created.
	if (trty != null) {

    // Select contact.
    String strTRTYID = trty.getTerritoryID();
    CHSC_CONTACTS cnts = null;
    // The selection may return a contact or a distributor. A contact supplies its distributor, and
    // any other result leaves dist null, so no quote is made.
    DBObject dbo = ingen.oasis.interapp.supervisor.Select.getInstance().selectDistributorOrContact(context,cmp,strTRTYID,null,Specialization.getApplication().getDirectCustomerConfigured(),true,3);

    CHSC_DISTRIBUTORS dist = null;

    if(dbo instanceof CHSC_CONTACTS) {      // User selected a contact.
      cnts = (CHSC_CONTACTS) dbo;
      dist = cnts.getDistributor(context);
    }
    else if(dbo instanceof CHSC_DISTRIBUTORS) {
      dist = (CHSC_DISTRIBUTORS) dbo;
    }

    // Create quote for the distributor.  Contact is optional (for linking later).
    if(dist != null) {
      QUOTE quote = QUOTE_Factory.getInstance().newCHSC_QUOTE(context,dist);

      if(trty != null) {
        quote.setCreateTerritoryID(trty.getTerritoryID());
      }

      // Copy over contact information to the quote to make linking easier later.
      if(cnts != null) {
        // The contact is stored by database ID and contact ID, and its full name goes into the
        // project field.
        quote.setATTContactDBID(cnts.getDBID());
        quote.setATTContactID(cnts.getContactID());
        quote.setProject(cnts.getFullName());       // Add contact name in for good measure.
      }

      // Open editor.
      ingen.oasis.quotes2.editor.QuoteEditor ed = new ingen.oasis.quotes2.editor.daily.QuoteEditor(context);
      quote.setLock(context,true);
      ed.setValues(context,quote);
      ed.setVisibleIfUnique();
    }

  }
}


@Override
public void newProjectQuote(Component cmp) throws Exception {
	UserContext context = UserLogin.getContext(cmp,512,1);

  // The quote is made before the workgroup is chosen. If selection returns null, no editor opens
  // and the quote is not used further.
  QUOTE quote = QUOTE_Factory.getInstance().newCHSC_QUOTE(context);
  CHSC_TERRITORY trty = ingen.oasis.interapp.supervisor.Select.getInstance().SelectMyWorkgroup(cmp);
	if (trty != null) {
    quote.setCreateTerritoryID(trty.getTerritoryID());
    ingen.oasis.quotes2.editor.QuoteEditor ed = new ingen.oasis.quotes2.editor.project.QuoteEditor(context);
    quote.setLock(context,true);
    ed.setValues(context,quote);
    ed.setVisibleIfUnique();
  }

}


@Override
public void newProject(Component cmp) throws Exception {
  // New projects need access (256,1), while the quote starters ask for (512,1).
  UserContext context = UserLogin.getContext(cmp,256,1);

  // Create new Project.
  context.commit();                     // Potential refresh gives us a snap'shot to work with.
  // The new project gets a default name and the chosen territory but, unlike editPhase, no lock
  // before its editor opens.
  CHSC_PROJECT proj = new CHSC_PROJECT(context);
  proj.setProjectName("New Project");

  // Select default territory to bring the project in on.
  CHSC_TERRITORY trty = ingen.oasis.interapp.supervisor.Select.getInstance().SelectMyWorkgroup(cmp);
  if (trty != null) {
    proj.setCreateTerritoryID(trty.getTerritoryID());

    // Open editor.
    ingen.oasis.projects2.editor.ProjectEditor pe = new ingen.oasis.projects2.editor.ProjectEditor(context);
    pe.setValues(context,proj);
    pe.setVisibleIfUnique();
  }
}


}
