/*
 * Sends an HTML email with file attachments to a user or a contact through the message sender
 * configured for the user context. Both overloads build the message the same way: subject, HTML
 * body, one item per file in list order, and a From address taken from the configured sender.
 * Either overload throws before any recipient is added if no sender or From address is found. They
 * differ only in how the To address is chosen.
 */
package ingen.oasis.projects.awi.editor.print;

import ingen.oasis.interapp.messaging.EmailSenderFactory;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_FAKE;
import istad.chs.supervisor.CHSC_USERS;

import java.io.File;
import java.util.ArrayList;

import norian.email.IAddress;
import norian.email.IMessageSender;
import norian.email.mw.sm.SAddress;
import norian.email.mw.sm.SMessage;
import norian.email.mw.sm.SMessageItem;
import norian.pref.IArea;
import norian.util.NString;

/**
 * Email sender.
 */
public class EmailSender
{
  UserContext context;

  public EmailSender(UserContext context) throws Exception
  {
    this.context = context;
  }

  public void sendEmailTo(
    CHSC_USERS user,
    String strSubject,
    String strMessage,
    ArrayList<File> alFiles) throws Exception
  {
     SMessage msg = new SMessage();

    msg.setSubject(strSubject);
    msg.setContent("text/html", strMessage);

    // alFiles must not be null; an empty list sends the message with no attachments.
    for (File f : alFiles)
    {
      SMessageItem i = new SMessageItem(msg);
      i.setContent(null, f);
      msg.addItem(i);
    }

    // A missing sender and a sender without a From address both lead to the same exception below.
    String strFrom = null;
    IMessageSender sender = EmailSenderFactory.getInstance().
      getConfiguredSenderForUserContext(context);
    if (sender != null)
    {
      IAddress fromAddress = sender.getFromAddress();
      if (fromAddress != null)
      {
        strFrom = fromAddress.getEMail();
      }
    }
    if (strFrom != null)
    {
      msg.setFrom(new SAddress(strFrom));
    }
    else
    {
      throw new Exception("Email not configured for user!");
    }

    // The user's stored address is used as given, with no blank check.
    msg.addTo(new SAddress(user.getEMail()));

    // The sender is looked up a second time for sending; if this lookup returns null, the second
    // exception is thrown.
    IMessageSender send = EmailSenderFactory.getInstance().getConfiguredSenderForUserContext(context);

    if (send != null)
    {
      send.send(msg);
    }
    else
    {
      throw new Exception("Sending user email settings not configured");
    }
  }

  /**
   * Sends an email to a contact.
   * @param cnt Who you're emailing to
   * @param strSubject Subject
   * @param strMessage Text of the email
   * @param alFiles Any attachments
   */
  public void sendEmailTo(
    CHSC_CONTACTS cnt,
    String strSubject,
    String strMessage,
    ArrayList<File> alFiles) throws Exception
  {
     SMessage msg = new SMessage();

    msg.setSubject(strSubject);
    msg.setContent("text/html", strMessage);

    for (File f : alFiles)
    {
      SMessageItem i = new SMessageItem(msg);
      i.setContent(null, f);
      msg.addItem(i);
    }

    String strFrom = null;
    IMessageSender sender = EmailSenderFactory.getInstance().
      getConfiguredSenderForUserContext(context);
    if (sender != null)
    {
      IAddress fromAddress = sender.getFromAddress();
      if (fromAddress != null)
      {
        strFrom = fromAddress.getEMail();
      }
    }

    if (strFrom != null)
    {
      msg.setFrom(new SAddress(strFrom));
    }
    else
    {
      throw new Exception("Email not configured for user!");
    }

    // For a placeholder contact, the To address comes from the session area
    // "ProjectPrint:<prefix>", the same area DocumentGenerator uses for the manual contact flag. A
    // blank address adds no recipient, but the message still goes on to be sent.
    if (cnt instanceof CHSC_CONTACTS_FAKE)
    {
      // manual contact: the address comes from the session preferences
      String strPrefPrefix = context.getSessionPreferences("ProjectPrint").
        get("strPrefPrefix", "");

      String strEmail = context.getSessionPreferences("ProjectPrint:" +
        strPrefPrefix).get("ManualContactEmail", "");
      if (!NString.blank(strEmail))
      {
        msg.addTo(new SAddress(strEmail));
      }
    }
    else
    {
      msg.addTo(new SAddress(cnt.getEMail()));
    }

    IMessageSender send = EmailSenderFactory.getInstance().getConfiguredSenderForUserContext(context);

    if (send != null)
    {
      send.send(msg);
    }
    else
    {
      throw new Exception("User email settings not configured");
    }
  }

  /**
   * Same QUOTE_PRINT area that the two generators read.
   */
  public IArea getPrintPreferencesArea()
    throws Exception
  {
    return context.getUserPreferences("QUOTE_PRINT");
  }
}
