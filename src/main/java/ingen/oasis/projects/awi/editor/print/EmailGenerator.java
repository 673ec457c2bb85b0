/*
 * Builds the subject and the HTML and plain-text bodies of a quote email from a JSSP template. The
 * constructor loads the CHSC_QUOTE for the project model's quote and sets a default subject
 * "Quote: <full number>". createEmail replaces that subject with "Project: <clean job name>" and
 * runs the template with the quote, the quote set and this object as variables. Any recipient set
 * through the setters is therefore visible to the template if set before the call. The message
 * getters return null until createEmail has run.
 */
package ingen.oasis.projects.awi.editor.print;

import ingen.oasis.core.event.EventProcessorFactory;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.supervisor.CHSC_USERS;

import norian.pref.IArea;
import norian.web.jssp.JSSP;

/**
 * Utility class for creating email content (subject and message values since
 * the file attachment is handled by {@link DocumentGenerator}).
 */
public class EmailGenerator
{
  UserContext context;
  Project_model pm;
  QUOTE quoteNew;

  CHSC_QUOTE quote;

  String strSubject;
  String strHTMLMessage;
  String strTextMessage;

  CHSC_USERS user;
  CHSC_CONTACTS cnt;

  public EmailGenerator(UserContext context, Project_model pm) throws Exception
  {
    this.context = context;
    this.pm = pm;
    quoteNew = pm.getQuote();

    quote = CHSC_QUOTE_Factory.getInstance().getQuote(
      context, quoteNew.getDBID(), quoteNew.getQuoteID());

    strSubject = "Quote: " + quote.getFullQuoteNumber();
  }

  public void setSubject(String str)
  {
    strSubject = str;
  }

  public String getSubject()
  {
    return strSubject;
  }

  public void setSendToUser(CHSC_USERS user)
  {
    this.user = user;
  }

  public CHSC_USERS getSendToUser()
  {
    return user;
  }

  public void setSendToContact(CHSC_CONTACTS cnt)
  {
    this.cnt = cnt;
  }

  public CHSC_CONTACTS getSendToContact()
  {
    return cnt;
  }

  public void createEmail(Class c, String strJSP) throws Exception
  {
    IQuoteTransactionSet qts = pm.getQuoteTS();

    JSSP jssp = EventProcessorFactory.getInstance().getJSSP(context, c, strJSP);

    // Overwrites any subject given earlier through setSubject, so a custom subject must be set
    // after this call.
    strSubject = "Project: " + qts.getCleanJobName(false);

    // Put the Quote and QuoteTS in the JSSP context for reference in the HTML
    jssp.setVariable("quote", qts.getQuote());
    jssp.setVariable("qts", qts);
    jssp.setVariable("source", this);
    jssp.process();

    // Both bodies come from the single process run above.
    strHTMLMessage = jssp.getHTML();
    strTextMessage = jssp.getAsText();
  }

  public String getHTMLMessage()
  {
    return strHTMLMessage;
  }

  public String getTextMessage()
  {
    return strTextMessage;
  }

  /**
   * Reachable from the template through the "source" variable.
   */
  public IArea getPrintPreferencesArea()
    throws Exception
  {
    return context.getUserPreferences("QUOTE_PRINT");
  }
}
