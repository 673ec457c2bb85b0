/*
 * Backs a print-and-email editor for a project quote. Grid cells read and write through getValue
 * and setValue, which send each key to one of three stores: the user's QUOTE_PRINT preferences for
 * layout flags and the contact list, the session area "ProjectPrint:<prefix>" for manufacturer,
 * option, manual-contact and other settings, or plain fields for the email subject, CC, BCC and
 * message. setContext must come first, then setURI, which builds the Project_model that getMFGs,
 * getOptions, isDirty and actionPerformed read, and setPrefPrefix, which names the session area.
 * Selected contacts are loaded lazily, edited in memory and written back by save. emailDocuments
 * renders a PDF into a temp file and mails it, with a generated subject and body, to one contact
 * or user.
 */
package ingen.oasis.projects.awi.editor.print;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.IUploader;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.messaging.EmailSenderFactory;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.model.Project_model;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_FAKE;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_USERS;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import norian.io.TempFile;
import norian.json.JObject;
import norian.pref.IArea;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class PrintSource implements IControlDataForEditor, ActionListener, IUploader
{
  /**
   * Needed by nearly every method, for both the user preferences and the session preferences, so
   * it must be set before any other call.
   */
  protected UserContext context;
  String strURI;
  String strSubject;
  String strFrom;
  /**
   * Null until getSelectedContacts first loads it. It holds keys of the form "<type>:<id>" and
   * possibly "Manual", and clearing it keeps it non-null so it is not reloaded from preferences.
   */
  ArrayList<String> alSelectedContacts;
  String strCC;
  String strBCC;
  String strMessage;
  /**
   * Replaced by a fresh list on every getAttachmentFiles call.
   */
  ArrayList<File> alFiles;
  protected String strNotice;
  /**
   * Names the session area "ProjectPrint:" + prefix that holds this editor's settings; it stays
   * null until setPrefPrefix runs.
   */
  protected String strPrefPrefix;
  /**
   * While true, option cells may fall back to isDefaultOption instead of the stored session value.
   */
  protected boolean bFirstPrint = true;

  protected DocumentGenerator gen;

  /**
   * Built once by setURI; getMFGs, getOptions, isDirty and actionPerformed dereference it, so they
   * need setURI to have run.
   */
  protected Project_model pm;
  boolean bDirty = false;

  public void setContext(UserContext context)
  {
    this.context = context;
  }

  public UserContext getContext()
  {
    return context;
  }

  public void setURI(String str) throws Exception
  {
    strURI = str;
    // Only the first call builds the model, so a later setURI changes strURI but keeps the model
    // from the first URI.
    if (pm == null)
      pm = new Project_model(context, strURI);
  }

  public String getURI()
  {
    return strURI;
  }

  public Project_model getProjectModel()
  {
    return pm;
  }

  public IArea getPrintPreferencesArea() throws Exception
  {
    return context.getUserPreferences("QUOTE_PRINT");
  }

  public void  clearSelectedContacts()
  {
    if (alSelectedContacts != null)
      alSelectedContacts.clear();
  }

  public List<String> getSelectedContacts() throws Exception
  {
    // Lazy load: "Contacts" is a semicolon-joined string, e.g. "A:3;B:7" gives ["A:3", "B:7"], and
    // "Manual" is added when the session flag ManualContact is set and the string lacks it.
    if (alSelectedContacts == null)
    {
      String strContacts = (String)getPrintPreferencesArea().get("Contacts", "");
      alSelectedContacts = new ArrayList<String>();
      for (String contact : NString.splitBy(strContacts, ';'))
        alSelectedContacts.add(contact);

      if (!alSelectedContacts.contains("Manual"))
      {
        if (((Boolean)context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContact", false)).booleanValue())
          alSelectedContacts.add("Manual");
      }
    }
    return (alSelectedContacts);
  }

  public void addSelectedContact(String contact) throws Exception
  {
    // Blank keys and keys already in the list are ignored, so each key is added at most once
    // through this path.
    if (!NString.blank(contact) && !isSelectedContact(contact))
      getSelectedContacts().add(contact);
  }

  public boolean isSelectedContact(String contact) throws Exception
  {
    boolean bFound = false;
    for (String strID : getSelectedContacts())
    {
      if (strID.equals(contact))
      {
        bFound = true;
        break;
      }
    }
    return (bFound);
  }

  // getValue - load the parameters for the grid cell
  public Object getValue(String key, int nRow)
  {
    Object value = null;

    try
    {
      if (key != null)
      {
        // Contact cells use three-part keys such as "Contact:A:3"; the last two parts are rejoined
        // as "A:3" to match the stored form.
        if (key.startsWith("Contact:") || key.startsWith("User:"))
        {
          String astr[] = NString.splitBy(key, ':');
          if (astr.length == 3)
            value = new Boolean(isSelectedContact(astr[1] + ":" + astr[2]));
        }
        else
        {
          if (key.startsWith(strPrefPrefix + ":mfg"))
          {
            // Until the session flag bFirstMFGSelection is stored as false, every manufacturer
            // cell reads as checked, whatever was saved for it.
            if (((Boolean)context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("bFirstMFGSelection", true)).booleanValue())
              value = new Boolean(true);
            else
              value = context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(key, false);
          }
          else if (key.startsWith(strPrefPrefix + ":option"))
          {
            // Option keys look like "<prefix>:option:<id>"; on a first print with the flag unset,
            // isDefaultOption decides the box, and it returns true for every option.
            if (bFirstPrint)
            {
              if (((Boolean)context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("bFirstOptionSelection", true)).booleanValue())
              {
                String astr[] = NString.splitBy(key, ':');
                if (astr.length == 3)
                  value = new Boolean(isDefaultOption(astr[2]));
              }
              else
              {
                value = context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(key, false);
              }
            }
            else
            {
              value = context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(key, false);
            }
          }
          else if (key.startsWith("ManualContact"))
          {
            value = context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(key, "");
          }
          else
          {
            switch (key)
            {
              case "UnitPrice":
              case "ExtendedPrice":
              case "Quote2ndColumn":
              case "HideQuantities":
              case "HideLineNotes":
              case "HideDescription":
              case "HidePartNumbers":
              case "NoParts":
              case "SupporessZeroQuantityRows":
              case "ShowGrandTotal":
              case "ShowSubtotalsAndOptions":
              case "ShowComponents":
              case "ShowComponentPrices":
              case "ShowManufacturerTerms":
              case "ShowManufacturerTotals":
              case "ShowBidName":
              case "ShowLampTakeoff":
              case "EstimateTotalTax":
              case "SubtotalTaxEstimate":
              case "ShowLotLines":
              case "Landscape":
                value = getPrintPreferencesArea().get(key, false);
                break;

              case "Subject":
                value = strSubject;
                break;

              case "From":
                value = EmailSenderFactory.getInstance().getConfiguredEmailAddressNotifications(context);
                break;

              case "To":
                // Note the one-contact case yields a CHSC_CONTACTS object rather than text, while
                // zero or several contacts yield an explanatory string.
                switch (getSelectedContacts().size())
                {
                  case 0:
                    value = "** No contact selected - unable to send email **";
                    break;

                  case 1:
                    value = getContact(getSelectedContacts().get(0));
                    break;

                  default:
                    value = "Sending INDEPENDENT emails to " + getSelectedContacts().size() + " different contacts.";
                    break;
                }
                break;

              case "CC":
                value = strCC;
                break;

              case "BCC":
                value = strBCC;
                break;

              case "Message":
                value = strMessage;
                break;

              // Both default keys deliberately leave value null.
              case "DefaultMFGs":
                break;

              case "DefaultOptions":
                break;

              default:
                // Probes the session area with a boolean, string, int, long and float default in
                // turn; each probe that returns its default moves on, and null comes back when all
                // five do.
                value = context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(key, false);
                if(!(Boolean)value)
                {
                  value = context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(key, "");
                  if(NString.blank((String)value))
                  {
                    value = context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(key,-1);
                    if((Integer)value == -1)
                    {
                      value = context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(key,-1L);
                      if((Long)value == -1L)
                      {
                        value = context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get(key,-1F);
                        if((Float)value == -1F)
                          value = null;
                      }
                    }
                  }
                }
                break;
            }
          }
        }
      }
    }
    catch (Exception ex)
    {
      // Any failure is logged and the method returns whatever value held at that point, often
      // null.
      Debug.getInstance().log(ex);
    }

    return value;
  }

  public void setValue(String key, int nRow, Object value)
  {
    try
    {
      if (key != null)
      {
        if (key.startsWith("Contact:") || key.startsWith("User:"))
        {
          // Only a true value adds a contact; false removes nothing, so deselecting relies on
          // clearSelectedContacts before the grid resets its choices.
          if (value instanceof Boolean)
          {
            Boolean enabled = (Boolean)value;
            if (enabled.booleanValue())
            {
              String astr[] = NString.splitBy(key, ':');
              if (astr.length == 3)
                addSelectedContact(astr[1] + ":" + astr[2]);
            }
          }
        }
        else
        {
          if(key.startsWith("ManualContact"))
          {
            context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set(key, (String)value);
          }
          else
          {
            switch (key)
            {
              case "UnitPrice":
              case "ExtendedPrice":
              case "Quote2ndColumn":
              case "HideQuantities":
              case "HideLineNotes":
              case "HideDescription":
              case "HidePartNumbers":
              case "NoParts":
              case "SupporessZeroQuantityRows":
              case "ShowGrandTotal":
              case "ShowSubtotalsAndOptions":
              case "ShowComponents":
              case "ShowComponentPrices":
              case "ShowManufacturerTerms":
              case "ShowManufacturerTotals":
              case "ShowBidName":
              case "ShowLampTakeoff":
              case "EstimateTotalTax":
              case "SubtotalTaxEstimate":
              case "ShowLotLines":
              case "Landscape":
                // Layout flags go to the persistent QUOTE_PRINT preferences, unlike the
                // session-scoped settings below.
                getPrintPreferencesArea().set(key, ((Boolean)value).booleanValue());
                break;

              case "Subject":
                strSubject = (String)value;
                break;

              case "From":
                strFrom = (String)value;
                break;

              case "To":
                // The recipient is derived from the selected contacts, so an edited To cell is
                // dropped.
                break;

              case "CC":
                strCC = (String)value;
                break;

              case "BCC":
                strBCC = (String)value;
                break;

              case "Message":
                strMessage = (String)value;
                break;

              default:
                // The value is stored with the setter that matches its runtime type; any other
                // type is silently not stored.
                if(value instanceof String)
                  context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set(key, (String)value);
                else if(value instanceof Integer)
                  context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set(key, ((Integer)value).intValue());
                else if(value instanceof Long)
                  context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set(key, ((Long)value).longValue());
                else if(value instanceof Float)
                  context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set(key, ((Float)value).floatValue());
                else if(value instanceof Boolean)
                  context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).set(key, ((Boolean)value).booleanValue());
                break;
            }
          }
        }
      }
    }
    catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }
  }

  String convertToString(Object value)
  {
    String result;

    // Booleans become "Y"/"N" and dates use the database standard format; any other object falls
    // back to toString.
    if (value == null)
      result = null;
    else if (value instanceof Boolean)
    {
      if (((Boolean)value).booleanValue())
        result = "Y";
      else
        result = "N";
    }
    else if (value instanceof String)
      result = (String)value;
    else if (value instanceof Date)
      result = DateUtil.getDatabaseStandard((Date)value);
    else
      result = value.toString();

    return result;
  }

  Date convertToDate(Object value)
  {
    Date date = null;

    // Anything other than a Date or String gives null.
    if (value instanceof Date)
      date = (Date)value;
    else if (value instanceof String)
      date = DateUtil.parseToDatabaseStandard((String)value);

    return date;
  }

  @SuppressWarnings("boxing")
  int convertToInteger(Object value)
  {
    // -1 is returned for null and for types other than Integer and String.
    int result = -1;

    if (value instanceof Integer)
      result = (Integer)value;
    else if (value instanceof String)
      result = norian.math.Integer.parse((String)value);

    return result;
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e != null && e.getActionCommand() != null)
    {
      // The URI creator is built for any command, so the model must exist even for commands that
      // are ignored.
      URICreator uric = new URICreator(getProjectModel().getQuote());
      switch (e.getActionCommand())
      {
        case "Cancel":
          // Cancel returns the browser to the quote's own page; no other command is handled here.
          e.getEnvironment().setNextPage(uric.getURI());
          break;
      }
    }
  }

  public JObject getSendResult() throws Exception
  {
    // A missing result defaults to "{}", which gives an empty JObject.
    String json = (String)(getPrintPreferencesArea().get("SendResult", "{}"));
    JObject jo = new JObject(json);
    return jo;
  }

  public void setSendResult(JObject jo) throws Exception
  {
    getPrintPreferencesArea().set("SendResult", jo.getJSON());
  }

  public String isDataValid()
  {
    return (null);
  }

  public boolean isDirty()
  {
    // Changes to the model or to this editor's own flag both count as unsaved.
    return pm.isDirty() || bDirty;
  }

  public void startChanges()
  {
  }

  public void endChanges()
  {
  }

  public boolean save() throws Exception
  {
    // Nothing is written when the contacts were never loaded, so the stored list survives
    // untouched.
    if (alSelectedContacts != null)
    {
      String strContacts = null;
      ArrayList<String> alSaved = new ArrayList<String>();

      // make sure that there are no duplicates in the list of contacts
      for (String contact : alSelectedContacts)
      {
        // The duplicate test compares whole contact keys, so "X:1" after "X:12" is kept.
        if (!NString.blank(contact) && !alSaved.contains(contact))
        {
          alSaved.add(contact);
          if (strContacts == null)
            strContacts = "";
          else
            strContacts += ";";

          strContacts += contact;
        }
      }

      // Keys are joined with ';', e.g. ["A:3", "A:3", "B:7"] saves "A:3;B:7"; if every entry is
      // blank, null is stored.
      getPrintPreferencesArea().set("Contacts", strContacts);
    }
    return (true);
  }

  //
  // getContact() - Get the contact described by this contact key.
  //
  public CHSC_CONTACTS getContact(String contactKey) throws Exception
  {
    CHSC_CONTACTS cnt = null;
    String astr[] = NString.splitBy(contactKey, ':');
    // A two-part key "A:3" loads a stored contact by type "A" and the parsed id 3; any other key
    // except "Manual" yields null.
    if (astr.length == 2)
      cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, astr[0], norian.math.Integer.parse(astr[1]));
    else if (NString.equals(contactKey, "Manual"))
    {
      // The manual contact is assembled from the ManualContact* session values and is not loaded
      // from storage.
      cnt = new CHSC_CONTACTS_FAKE(context);
      cnt.setTitle((String)context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactTitle", ""));
      cnt.setFirstName((String)context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactFirst", ""));
      cnt.setMiddleName((String)context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactMiddle", ""));
      cnt.setLastName((String)context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactLast", ""));
      cnt.setWorkLine1((String)context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactLine1", ""));
      cnt.setWorkLine2((String)context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactLine2", ""));
      cnt.setWorkCity((String)context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactCity", ""));
      cnt.setWorkState((String)context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactState", ""));
      cnt.setWorkZip((String)context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactZip", ""));
      cnt.setWorkCountry((String)context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContactCountry", ""));
    }
    return (cnt);
  }

  //
  // getUser() - Return the information about this user key.
  //
  public CHSC_USERS getUser(String userKey) throws SQLException
  {
    CHSC_USERS user = null;
    String astr[] = NString.splitBy(userKey, ':');

    // Only the first key part is used to look the user up; keys without exactly two parts give
    // null.
    if (astr.length == 2)
      user = CHSC_USERS.getUser(context, astr[0]);

    return (user);
  }

  public String getCustomerName(CHSC_CONTACTS cnt) throws Exception
  {
    // The distributor's name wins; the literal "ManualContact" is returned only when the session
    // flag is set; otherwise the result is an empty string.
    if (!NString.blank(cnt.getDistributorID()))
      return CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, cnt.getDistributorID()).getDistributorName();
    else if (((Boolean)context.getSessionPreferences("ProjectPrint:" + strPrefPrefix).get("ManualContact", false)).booleanValue())
      return "ManualContact";
    else
      return "";
  }

  //
  // getMFGs() - get the manufacturers for this quote, ordered so that each parent company comes first, followed by
  // its associated subsidiaries, then the remaining manufacturers
  //
  public ArrayList<CHSC_MANUFACTURERS> getMFGs() throws Exception
  {
    ArrayList<CHSC_MANUFACTURERS> mfgs = new ArrayList<CHSC_MANUFACTURERS>();

    HashMap<String, Object> hmParents = new HashMap<String, Object>();  // The hashmap guts for parents may contain IQuote or Manufacturer objects
    HashMap<String, IQuoteManufacturer> hmManufacturers = new HashMap<String, IQuoteManufacturer>();  // A list of manufacturers that aren't parent companies
    // First pass: parents go into hmParents as IQuoteManufacturer entries, and each non-parent
    // goes into hmManufacturers and may pull its parent in through the factory as a
    // CHSC_MANUFACTURERS entry.
    for (IQuoteManufacturer mfg : pm.getQuoteTS().getManufacturerList())
    {
      if (mfg.getManufacturer() != null)
      {
        CHSC_MANUFACTURERS m = mfg.getManufacturer();
        if (m.isParent())
        {
          if (!hmParents.containsKey(mfg.getManufacturerID()))
            hmParents.put(mfg.getManufacturerID(), mfg);
        }
        else
        {
          // The factory lookup is skipped when a key equal to the parent company is already
          // present, and the first entry kept for an ID wins.
          if (((m.getParentCompany() != null) && (m.getParentCompany().trim().length() > 0)) && !hmParents.containsKey(m.getParentCompany()))
          {
            CHSC_MANUFACTURERS mfgParent = CHSC_MANUFACTURERS_Factory.getInstance().getParentManufacturer(context, mfg.getManufacturerID());
            if (mfgParent != null)
              if (!hmParents.containsKey(mfgParent.getManufacturerID()))
                hmParents.put(mfgParent.getManufacturerID(), mfgParent);
          }
          if (!hmManufacturers.containsKey(mfg.getManufacturerID()))
            hmManufacturers.put(mfg.getManufacturerID(), mfg);
        }
      }
    }

    if (hmParents.size() > 0)
    {
      // HashMap iteration order is unspecified, so the order of the parent groups, and of the
      // remaining manufacturers, is not fixed.
      for (String strID : hmParents.keySet())
      {
        Object obj = hmParents.get(strID);
        String strMFGID;
        if (obj instanceof IQuoteManufacturer)
          strMFGID = ((IQuoteManufacturer)obj).getManufacturerID();
        else
          strMFGID = ((CHSC_MANUFACTURERS)obj).getManufacturerID();
        ArrayList<String> alChildren = new ArrayList<String>();
        for (String strChildID : hmManufacturers.keySet())
        {
          IQuoteManufacturer child = hmManufacturers.get(strChildID);
          if (child.getManufacturer() != null)
          {
            CHSC_MANUFACTURERS c = child.getManufacturer();
            // A child joins its parent's group only when the brand-combining flag is on; other
            // children stay in the rest list.
            if ((c.getParentCompany() != null) && (c.getParentCompany().equals(strMFGID)) && (c.isCombineBrands()))
              alChildren.add(strChildID);
          }
        }
        // Grouped children are removed so the final loop does not list them twice. For example, A
        // as parent, B with parent A and combining on, and C standalone give [A, B, C].
        for (String strChildID : alChildren)
          hmManufacturers.remove(strChildID);

        // Parents and grouped children are reloaded through the factory by ID, while the rest use
        // the quote's own manufacturer objects.
        mfgs.add(CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strMFGID));
        for (String strChild : alChildren)
          mfgs.add(CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strChild));
      }
    }

    if (hmManufacturers.size() > 0)
    {
      for (String strMFGID : hmManufacturers.keySet())
      {
        IQuoteManufacturer mfgToAdd = hmManufacturers.get(strMFGID);
        mfgs.add(mfgToAdd.getManufacturer());
      }
    }
    return (mfgs);
  }

  public boolean isChildMFG(CHSC_MANUFACTURERS mfg)
  {
    // A parent company that is not blank marks a child, whether or not it is combined.
    return !NString.blank(mfg.getParentCompany());
  }

  public String getParentMFGName(CHSC_MANUFACTURERS mfg) throws SQLException
  {
    return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, mfg.getParentCompany()).getManufacturerName();
  }

  public ArrayList<IQuoteTransactionSetRow> getOptions()
  {
    return pm.getOptions();
  }

  public boolean isDefaultOption(String option)
  {
    return true;
  }

  public void setPrefPrefix(String prefix) throws Exception
  {
    strPrefPrefix = prefix;
    // The prefix is also saved in the session so getFileString and setFileString can find the same
    // area.
    context.getSessionPreferences("ProjectPrint").set("strPrefPrefix", strPrefPrefix);
  }

  public String getNotice() throws Exception
  {
    // Reads the area named "ProjectPrint:" with nothing appended, not the prefixed one.
    strNotice = (String)context.getSessionPreferences("ProjectPrint:").get("strNotice", "");
    return (strNotice);
  }

  public void addAllFiles(File []files)
  {
    if (files != null)
    {
      try
      {
        String strFileNames = getFileString();
        // Each canonical path is appended with a trailing comma, e.g. "a.pdf," plus b gives
        // "a.pdf,/tmp/b.pdf,".
        for (File file : files)
          strFileNames += file.getCanonicalPath() + ",";
        if (!NString.blank(strFileNames))
          setFileString(strFileNames);
      }
      catch (Exception ex)
      {
        Debug.getInstance().log(ex);
      }
    }
  }

  public ArrayList<File> getAttachmentFiles()
  {
    alFiles = new ArrayList<File>();

    try
    {
      String strFileNames = getFileString();

      if (!NString.blank(strFileNames))
      {
        // String.split drops the trailing empty piece left by the final comma, and paths whose
        // files no longer exist are skipped.
        String strSplit[] = strFileNames.split(",");
        if (strSplit != null && strSplit.length > 0)
        {
          for (String strFileName : strSplit)
          {
            File file = new File(strFileName);
            if (file != null && file.exists())
              alFiles.add(file);
          }
        }
      }
    }
    catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }

    return (alFiles);
  }

  public String getFileString() throws Exception
  {
    // The prefix comes from the session, not the field, so attachments are read from the area most
    // recently set by setPrefPrefix.
    String tempstr = (String)context.getSessionPreferences("ProjectPrint").get("strPrefPrefix", "");
    return ((String)context.getSessionPreferences("ProjectPrint:" + tempstr).get("AttachmentFiles", ""));
  }

  public void setFileString(String strFileNames) throws Exception
  {
    String tempstr = (String)context.getSessionPreferences("ProjectPrint").get("strPrefPrefix", "");
    context.getSessionPreferences("ProjectPrint:" + tempstr).set("AttachmentFiles", strFileNames);
  }

  /**
   * The attachment list split into strNames, without its entry at nFile; each kept name ends with
   * a comma, as addAllFiles writes them, and no name left gives "".
   */
  protected String withoutFile(String[] strNames, int nFile)
  {
    String strRest = "";
    // For example, names ["a", "b", "c"] with nFile 1 give "a,c,".
    for (int n = 0; n < strNames.length; n++)
      if (n != nFile)
        strRest += strNames[n] + ",";
    return strRest;
  }

  protected void emailDocuments(DocumentGenerator gen,
                                String strFileName,
                                String strDocumentType,
                                Class emailClass,
                                String strJSP,
                                CHSC_CONTACTS cnt) throws Exception
  {
    // Each call renders a fresh temp PDF, and the local list holding only that file is the one
    // sent, not the field alFiles.
    File file = TempFile.createTempFile(strFileName);
    gen.createPDF(file, false, strDocumentType);

    ArrayList<File> alFiles = new ArrayList<File>();
    alFiles.add(file);

    // Create email
    EmailGenerator eg = new EmailGenerator(context, pm);
    eg.setSendToContact(cnt);
    // The subject and HTML body are built from emailClass and the JSP after the recipient is set,
    // so the template can use the recipient.
    eg.createEmail(emailClass, strJSP);

    // send to contact
    EmailSender send = new EmailSender(context);
    send.sendEmailTo(cnt, eg.getSubject(), eg.getHTMLMessage(), alFiles);
  }

  protected void emailDocuments(DocumentGenerator gen,
                                String strFileName,
                                String strDocumentType,
                                Class emailClass,
                                String strJSP,
                                CHSC_USERS user) throws Exception
  {
    // Same flow as the contact overload, but the template and sender are given a user instead of a
    // contact.
    File file = TempFile.createTempFile(strFileName);
    gen.createPDF(file, false, strDocumentType);

    ArrayList<File> alFiles = new ArrayList<File>();
    alFiles.add(file);

    // Create email
    EmailGenerator eg = new EmailGenerator(context, pm);
    eg.setSendToUser(user);
    eg.createEmail(emailClass, strJSP);

    // send to user
    EmailSender send = new EmailSender(context);
    send.sendEmailTo(user, eg.getSubject(), eg.getHTMLMessage(), alFiles);
  }
}
