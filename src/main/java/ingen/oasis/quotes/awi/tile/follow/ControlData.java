/*
 * Backs the quote follow-up tile's pages: it turns a URI into a metric, its Parameters and an
 * optional selected quote, then serves the page's named values and applies its edits through
 * getValue and setValue. setURI must run first, because every other method reads the metric,
 * parms, strList or tset that it sets. The quote data set, the list model, the phase, the selected
 * quote result and the sent-email table are each built on first use and then cached.
 * actionPerformed validates and saves the tile settings, or saves a quote, refreshes the snapshot
 * XML and records any follow-up conversations typed on the page.
 */
package ingen.oasis.quotes.awi.tile.follow;

import ingen.oasis.conversations.FollowUp;
import ingen.oasis.conversations.Message;
import ingen.oasis.conversations.data.CONVERSATION_MESSAGE_RECIPIENT;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.tile.batchjob.MetricBatchJobEditor;
import ingen.oasis.quotes.awi.tile.follow.results.DataSet;
import ingen.oasis.quotes.awi.tile.follow.results.Quote;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECTRANK;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.specialization.Specialization;
import istad.print.Styles;
import istad.sql.SQLTableModel;

import java.util.HashMap;

import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;

public class ControlData extends ingen.oasis.core.metric.util.ControlData implements ActionListener 
  {
  /**
   * Settings of the tile being shown or edited; setURI always assigns it, and most value lookups
   * go through it.
   */
  private Parameters parms;
  /**
   * Validation error from the last Save, read back through the "Message" value; it stays null or
   * blank after a valid save.
   */
  String strMessage;
  /**
   * Cached list model; it is built once for whichever list strList names.
   */
  QuoteFollowUp_model model;
  IQuoteTransactionSet tset;
  CHSC_PROJECTBIDPACKAGE phase;
  Quote rq;
  DataSet set;
  /**
   * Which list the page shows, taken from the URI's "List" element; it defaults to "FollowUp".
   */
  String strList;
  String strAddConversationText;
  /**
   * Conversation texts keyed by distributor ID; setValue fills it from "addconversationtext:<id>"
   * names and addConversations reads it.
   */
  HashMap<String, String> hmAddConversationText = new HashMap<String, String>();

  private String strNewTileLikeDbId = null;

  /**
   * Stays -1 unless the URI carries a metric ID to copy; setURI only clones a metric when this is
   * zero or more.
   */
  private int nNewTileLikeMetricId = -1;


  /**
   * Finds the selected quote's result row in the snapshot data set by its DBID and quote ID, and
   * caches it. It stays null while no quote is selected.
   */
  public Quote getSelectedQuoteResult(UserContext context) throws Exception
    {
    if ( ( rq == null ) && (tset != null) )
      {
      rq = getDataSet(context).getQuote(getSelectedQuote().getDBID(), getSelectedQuote().getQuoteID());
      }

    return (rq);
    }

  public QUOTE getSelectedQuote()
    {
    return((QUOTE) (tset == null ? null : tset.getQuote()));
    }

  public IQuoteTransactionSet getTransactionSet()
    {
    return(tset);
    }

  /**
   * Loads the bid package that the selected quote's parent DBID, ID and sub-ID point to, once; a
   * quote must be selected before the first call.
   */
  CHSC_PROJECTBIDPACKAGE getPhase(UserContext context) throws Exception
    {
    if (phase == null)
      {
      phase = CHSC_PROJECTBIDPACKAGE.getProjectBid (context.getAnyConnection(),
                                                    getSelectedQuote().getParentDBID(),
                                                    getSelectedQuote().getParentID(),
                                                    getSelectedQuote().getParentSubID());
      }
    return(phase);
    }
  /**
   * Gives the name of the phase's project rank, or an empty string when there is no phase or the
   * rank code has no match.
   */
  public String getRank(UserContext context) throws Exception
    {
    String rankName = "";
    CHSC_PROJECTBIDPACKAGE phaseL = getPhase(context);
    if ( phaseL != null)
      {
      CHSC_PROJECTRANK rank = CHSC_PROJECTRANK.getByCode(context.getAnyConnection(), phaseL.getProjectRank());
      if ( rank != null)
        {
        rankName = rank.getName();
        }
      }
    return(rankName);
    }

  @Override
  public void setURI(String uri) throws Exception
    {
    super.setURI(uri);
    URIToObject uto = new URIToObject(strURI);
    this.metric = (METRIC)uto.getFirstTransactionDBO(context);
    METRIC metricLike = null;

    // Both new-tile-like elements are read before the branch below, because the clone branch needs
    // the DBID and the metric ID together.
    if ( ! NString.isBlank( uto.getURIElementAfter(NEW_TILE_LIKE_DBID) ) )
      {
      strNewTileLikeDbId = uto.getURIElementAfter(NEW_TILE_LIKE_DBID);
      }

    if ( ! NString.isBlank( uto.getURIElementAfter(NEW_TILE_LIKE_METRIC_ID) ) )
      {
      // Integer.parseInt throws NumberFormatException on a non-numeric ID, so that case fails the
      // whole setURI call.
      nNewTileLikeMetricId = Integer.parseInt( uto.getURIElementAfter(NEW_TILE_LIKE_METRIC_ID) );
      }

    if (getMetric() != null)
      {
      this.parms = new Parameters(context, this.metric);
      super.metric = this.metric;
      }
    else if ( strNewTileLikeDbId != null && nNewTileLikeMetricId >= 0 )
      {
      metricLike = METRIC.getMetric(context.getAnyConnection(), strNewTileLikeDbId, nNewTileLikeMetricId);

      super.metric = metricLike.getClone(context);

      this.parms = null;
      this.parms = new Parameters(context, super.metric);

      this.parms.setDisplayName("New Like - " + metricLike.getDisplayName());
      }
    else
      {
      this.parms = new Parameters(context);
      getParms().setDisplayName("New Quote Follow up Tile");
      }

    strList = getURIToObject().getURIElementAfter("List");
    if (NString.isBlank(strList) == true)
      {
      strList = "FollowUp";
      }

    // The second transaction in the URI, when present, is the selected quote; its transaction set
    // supplies the quote and customer values.
    CHSC_QUOTE quoteSelected = (CHSC_QUOTE)getURIToObject().getTransactionDBO(context, 1);
    if ( quoteSelected != null)
      {
      this.tset = QuoteTransactionSet_Factory.getInstance().getTransactionSetForQuote(null, this.context, quoteSelected.getDBID(), quoteSelected.getQuoteID());
      }
    }
  public String getMetricRelativeURL()
    {
    // Gives "metric:<normalized DBID>:<metric ID>"; the Save Quote action uses it to build the
    // detail page it returns to.
    return("metric:" + Internet.normalize(this.metric.getDBID()) + ":" + this.metric.getMetricID());
    }
  public String getDirectCustomer()
    {
    return(Specialization.getApplication().getDirectCustomerConfigured());
    }
  public String getIndirectCustomer()
    {
    return(Specialization.getApplication().getIndirectCustomerConfigured());
    }
  @Override
  public Object getValue(String name, int row) 
    {
    Object value = null;
    try
      {
      switch (name)
        {
        case "Message":
          value = strMessage;
          break;
        case "displayName":
          value = getParms().getDisplayName();
          break;
        case "displayLocation":
          value = getParms().getTileLocation(this.context);
          break;
        case "userIds":
          value = getParms().getUserIDs(this.context);
          break;
        case "quoteVerticalMarket":
          // No value is served for this name, so it always reads as null.
          break;
        case "quoteLikelihood":
          value = getSelectedQuote().getLikelihood();
          break;
        case "quoteAction":
          value = getSelectedQuoteResult(this.context).getAction(this.context);
          break;
        case "QuoteModel":
          value = getFollowUpModel(getContext());
          break;
        case "dataSource":
        case "dataSourceFrequency":
        case "sales":
        case "workGroups":
        case "quoters":
        case "minSell":
        case "maxSell":
        case "minLevel1":
        case "maxLevel1":
        case "minLevel2":
        case "maxLevel2":
        case "minLevel3":
        case "maxLevel3":
          // These filter settings are stored as strings under the same name the page uses.
          value = getParms().getStringParameter(name);
          break;
        case "UpdateDate":
          value = "" + Styles.getInstance().DFormatTime(getSnapshot().getUpdateDate());
          break;
        case "SentEmails":
          value = getSentEmails();
          break;
        default:
          // Names such as "customerLikelihood:2" read the likelihood of the customer at that index
          // in the transaction set.
          if (name.startsWith("customerLikelihood:") == true)
            {
            value = (getCustomer(name).getLikelihood());
            }
          else
            {
            // Any other name is read as a boolean parameter if parms knows it as one; otherwise
            // the base class resolves it.
            if (parms.isBooleanParam(name))
              {
              value = parms.getBooleanParameter(name);
              }
            else
              {
              value = super.getValue(name, row);
              }
            }
          break;
        }

      }
    catch(Exception ex) { Debug.getInstance().log(ex); }
    return(value);
    }
  /**
   * Splits a name on ':' and uses the second part as an index into the transaction set's customer
   * list. For example, "customerLikelihood:0" gives the first customer. The result is null unless
   * there are exactly two parts and the index is zero or more.
   */
  public IQuoteCustomer getCustomer(String name) throws Exception
    {
    IQuoteCustomer customer = null;
    String[] parts = NString.splitBy(name, ':');
    if (parts != null && parts.length == 2)
      {
      int index = norian.math.Integer.parse(parts[1]);
      if (index >= 0)
        {
        customer = (IQuoteCustomer)tset.getCustomerList().get(index);
        }
      }
    return(customer);
    }
  SQLTableModel modelSentEmails;
  /**
   * Builds the table of messages and recipients once, for conversations tied to this metric, and
   * caches it. The left join keeps recipients that have no matching user row, so their name
   * columns come back null.
   */
  SQLTableModel getSentEmails() throws Exception
    {
    if (modelSentEmails == null )
      {
      norian.sql.Quote quoter = norian.sql.Quote.getInstance(getContext().getAnyConnection());
      String strQuery = "select h.CreateDate, h.Subject, u.FirstName,u.LastName, r.NotificationType, r.SendError\n" +
                        "FROM CONVERSATION_HEADER h\n" +
                        "JOIN CONVERSATION_TRANSACTION t\n" +
                        "  ON h.DBID = t.DBID\n" +
                        "  AND h.ConversationID = t.ConversationID\n" +
                        "JOIN CONVERSATION_MESSAGE_RECIPIENT r\n" +
                        "  ON h.DBID = r.DBID\n" +
                        "  AND h.ConversationID = r.ConversationID\n" +
                        "LEFT OUTER JOIN CHSC_USERS u\n" +
                        "  ON r.UserID = u.UserID\n" +
                        "WHERE t.ParentType = 32\n" +
                        "  AND t.ParentDBID = " + quoter.quote(this.metric.getDBID()) + "  AND t.ParentID = " + this.metric.getMetricID();

      modelSentEmails = new SQLTableModel(getContext().getAnyConnection(), strQuery);
      }

    return(modelSentEmails);
    }

  public void setValue(String name, int row, Object value)
    {
    try
      {
      if (name != null)
        {
        switch (name)
          {
          case "displayName":
            getParms().setDisplayName((String)value);
            break;
          case "displayLocation":
            getParms().setTileLocation((String)value);
            break;
          case "userIds":
            getParms().setUserIDs((String)value);
            break;
          // These names are accepted but nothing is stored for them.
          case "quoteVerticalMarket":
          case "QuoteModel":
            //Editable?
            break;
          case "quoteLikelihood":
            getSelectedQuote().setLikelihood(getInteger(value));
            break;
          case "quoteAction":
            getSelectedQuoteResult(this.context).setAction(this.context, (String)value);
            break;
          case "addconversationtext":
            // General follow-up text; the Save Quote action sends it as a conversation with no
            // distributor.
            strAddConversationText = (String)value;
            break;
          case "dataSource":
          case "dataSourceFrequency":
          case "workGroups":
          case "quoters":
          case "sales":
          case "minSell":
          case "maxSell":
          case "minLevel1":
          case "maxLevel1":
          case "minLevel2":
          case "maxLevel2":
          case "minLevel3":
          case "maxLevel3":
             getParms().setStringParameter(name, (String)value);
             break;
          default:
            if (name.startsWith("customerLikelihood:") == true)
              {
              (getCustomer(name)).setLikelihood(getInteger(value));
              }
            else if (name.startsWith("addconversationtext:") == true)
              {
              // The 20-character prefix "addconversationtext:" is cut off, so
              // "addconversationtext:D100" stores its text under distributor ID "D100".
              hmAddConversationText.put(name.substring(20), (String)value);
              }
            else
              {
              // Unknown names change nothing unless the value is a Boolean, in which case it is
              // stored as a boolean parameter under that name.
              if (value instanceof Boolean)
                {
                getParms().setBooleanParameter(name, (Boolean)value);
                }
              }
            break;
          }
        }
      }
    catch (Exception ex) { Debug.getInstance().log(ex); }
    }
  /**
   * Passes an Integer through and parses anything else as a String; a value that is neither throws
   * ClassCastException to the caller.
   */
  int getInteger(Object value)
    {
    int result;
    if (value instanceof Integer)
      {
      result = ((Integer)value).intValue();
      }
    else
      {
      result = norian.math.Integer.parse((String)value);
      }

    return(result);
    }
  /**
   * Checks that the sales filter is consistent. If none of the four "my" scope flags is set, any
   * sales selection is an error; if at least one is set, an empty sales list is an error. For
   * example, isMyCustomer true with no sales accounts gives the second message. It returns null
   * when the settings are valid.
   */
  String getSaveErrors()
    {
    String error = null;
    Parameters params = getParms();
    if ((params.isMyCustomer() == false)
          &&
        (params.isMyCustomerCustomer() == false)
          &&
        (params.isMySalesAccount() == false)
        && 
        (params.isMySpecifiers() == false) 
          )
      {
      if (params.getSales().length != 0)
        {
        // Sales selections, but nothing is selected
        error = "Please select one or more checkboxes to apply the Sales filter. Otherwise, remove the Sales filter selection(s) to continue..";
        }
      }
    else
      {
      if (params.getSales().length == 0)
        {
        // Sales filter, but no sales accounts are selected.
        error = "Please select one or more sales accounts to apply the Sales filter. Otherwise, remove the sales accounts.";
        }
      }
    return(error);
    }
  @Override
  public void actionPerformed(ActionEvent e) 
    {
    // A null event or an unknown command does nothing; errors go to context.notify with the event.
    if (e != null)
      {
      try
        {
        switch (e.getActionCommand())
          {
          case "Save":
            // Values are read from the registry before validation, so the check sees what is on
            // the page now.
            e.getEnvironment().getControlRegistry().getValues();
            // The parameters are saved and the batch job is restarted only when validation finds
            // no error; otherwise nothing is stored and the user stays on the page to correct it.
            strMessage = getSaveErrors();
            if (NString.isBlank(strMessage) == true)
              {
              getParms().save(this.context);
              MetricBatchJobEditor.restartBatchJob(this.context, this.getParms().getMetric());
              e.getEnvironment().setNextPage("Home");
              }
            else
              {
              // The registry's values are set back, so the page shows the input again together
              // with the error message.
              e.getEnvironment().getControlRegistry().setValues();
              }
            break;
          case "Save Quote":
            {
            e.getEnvironment().getControlRegistry().getValues();
            // The quote is saved first, then the snapshot's raw XML is written again from the
            // cached data set, so later snapshot reads see the same data.
            tset.save(getContext());

            METRIC_SNAPSHOT snapL = getSnapshot();
            String strXML = DocWriter.getInstance().getString(getDataSet(this.context).getXML());
            snapL.setRawData(strXML);
            snapL.save(this.context.getAnyConnection());

            // Conversations are added only after both saves succeed; an exception before this
            // point means no conversation is created.
            addConversations(this.context);

            e.getEnvironment().setNextPage("QuoteFollowUpTileDetail:" + getMetricRelativeURL());
            }
            break;
          case "Back":
            e.getEnvironment().setNextPage("Home");
            break;
          }
        }
      catch (Exception ex) { context.notify(e, "Error processing action", ex); }
      }
    }
  /**
   * Sends the general text with an empty distributor ID, which adds only the current user as
   * recipient, then one conversation for each distributor entry. Map iteration order is not fixed,
   * and blank texts are skipped.
   */
  void addConversations(UserContext context) throws Exception
    {
    addConversation(context, "", strAddConversationText);
    for (String strDistributorID : hmAddConversationText.keySet())
      {
      addConversation(context, strDistributorID, hmAddConversationText.get(strDistributorID));
      }
    }
  /**
   * Creates a follow-up conversation on the selected quote's parent and saves it before adding the
   * message. The current user is always a recipient; when a distributor is given, a second
   * recipient is added for it with the current user's ID. Both recipients get notification type
   * "F".
   */
  void addConversation(UserContext context, String strDistributorID, String strText) throws Exception
    {
    if (NString.isBlank(strText) == false)
      {
      FollowUp conversation = new FollowUp(context,
                                           12,
                                           getSelectedQuote().getParentDBID(),
                                           getSelectedQuote().getParentID(),
                                           getSelectedQuote().getParentSubID());
      // Turns off immediate sending for this conversation.
      conversation.setTryToSendImmediately(false);
      conversation.save();
      Message msg = conversation.newMessage(context);
      CONVERSATION_MESSAGE_RECIPIENT rUser = msg.addRecipientByUserID(context.getUserID());
      rUser.setNotificationType("F");

      if (NString.isBlank(strDistributorID) == false)
        {
        CONVERSATION_MESSAGE_RECIPIENT rCustomer = msg.addRecipientByDistributorID(strDistributorID);
        rCustomer.setUserID(context.getUserID());
        rCustomer.setNotificationType("F");
        }
      // The same text is stored as both the plain and the formatted message body.
      msg.setMessagePlainText(strText);
      msg.setMessageText(strText);
      msg.save();
      }
    }
  /**
   * Parses the snapshot's raw XML into a DataSet on first use and attaches follow-ups to it; XML
   * that parses to null gives an empty set. With no snapshot it returns null and caches nothing,
   * so a later call tries again.
   */
  public DataSet getDataSet(UserContext context) throws Exception
    {
    if ( (set == null) && (getSnapshot() != null) )
      {
      String strXML = getSnapshot().getRawData(context);
      IXMLNode n = DocReader.getInstance().parse(strXML, true);
      if (n != null)
        {
        set = new DataSet(n);
        set.lookForFollowUps(context);
        }
      else
        {
        set = new DataSet();
        }
      }
    return(set);
    }
  public Parameters getParms()
    {
    return(this.parms);
    }
  public String getEditorURI()
    {
    URICreator uc = new URICreator();
    uc.add(getMetric());
    return("QuoteFollowUpTileEditor:" + uc.getURI());
    }
  /**
   * Limits strList to "FollowUp", "Ignored" or "Waiting"; any other value, null included, maps to
   * "Waiting".
   */
  public String getList()
    {
    String list;
    if (NString.equals(strList, "FollowUp") == true)
      {
      list = strList;
      }
    else if (NString.equals(strList, "Ignored") == true)
      {
      list = strList;
      }
    else
      {
      list = "Waiting";
      }
    return(list);
    }
  /**
   * Picks quotes with notifications, ignored quotes, or quotes without notifications by the same
   * three-way choice as getList. The model is cached, so a later change to strList does not
   * rebuild it.
   */
  public QuoteFollowUp_model getFollowUpModel(UserContext context) throws Exception
    {
    if (model == null)
      {
      if (NString.equals(strList, "FollowUp") == true)
        {
        model = new QuoteFollowUp_model(context, getDataSet(context).getQuotesWithNotifications(context));
        }
      else if (NString.equals(strList, "Ignored") == true)
        {
        model = new QuoteFollowUp_model(context, getDataSet(context).getIgnoredQuotes(context));
        }
      else
        {
        model = new QuoteFollowUp_model(context, getDataSet(context).getQuotesWithoutNotifications(context));
        }
      }
    return(model);
    }
  public String getModelDescription()
    {
    String description;
    if (NString.equals(strList, "FollowUp") == true)
      {
      description = "Quotes to follow up.";
      }
    else if (NString.equals(strList, "Ignored") == true)
      {
      description = "Quotes you are ignoring on this tile.";
      }
    else
      {
      description = "Waiting on customer decision.";
      }
    return(description);
    }
  /**
   * Turns a row of the list model into a detail-page URI, such as
   * "QuoteFollowUpTileDetail_quote:<metric URI>:quote:<DBID>:<quote ID>".
   */
  public String getInternalURL(UserContext context, int row) throws Exception
    {
    QuoteFollowUp_model modelL = getFollowUpModel(context);
    Quote q = modelL.getQuote(row);
    URICreator uri = new URICreator(getMetric());
    return("QuoteFollowUpTileDetail_quote:" + uri.getURI() + ":quote:" + q.getDBID() + ":" + q.getQuoteID());
    }

  @Override
  public String getNewTileLikeEditorURI()
    {
    String strUrl = null;
    if ( ( getEditorURI() != null) && ( metric != null ) && ( metric.getDBID() != null) )
      {
      strUrl = "QuoteFollowUpTileEditor:" +
      NEW_TILE_LIKE_DBID + "=" +  metric.getDBID() + "&" +
      NEW_TILE_LIKE_METRIC_ID + "=" +  metric.getMetricID();
      }
    return strUrl;
    }


  @Override
  public String getNewTileLikeDbId()
    {
    return(this.strNewTileLikeDbId);
    }

  }
