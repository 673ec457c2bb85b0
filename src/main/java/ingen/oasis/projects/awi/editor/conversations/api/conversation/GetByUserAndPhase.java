/*
 * API endpoint that returns the current user's conversations for one quote transaction, named by
 * the "transactionUri" query parameter. It collects the user's unread conversations first, then
 * those found by user and transaction, and skips any whose URI is already present. It attaches
 * each conversation's last sent message and returns the list under a "conversations" key. Any
 * exception is logged and turned into an "error" field on the supplied response object instead of
 * propagating.
 */
package ingen.oasis.projects.awi.editor.conversations.api.conversation;

import ingen.oasis.conversations.model.conversation.ConversationFactory;
import ingen.oasis.conversations.model.conversation.ConversationJsonArray;
import ingen.oasis.conversations.model.conversation.IConversation;
import ingen.oasis.conversations.model.message.IMessage;
import ingen.oasis.conversations.model.message.MessageFactory;
import ingen.oasis.conversations.model.transaction.ITransaction;
import ingen.oasis.conversations.model.transaction.QuoteTransaction;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class GetByUserAndPhase extends BaseAxiosApi {
  private String TRANSACTION_URI = "transactionUri";

  @Override
  public JObject process(APIContext ctx, 
      IMonitor mon, 
      JObject jResponse, 
      JObject jRequest, 
      MimeMessage mm) throws Exception {
    try {
      return getConversations(ctx);
    }catch(Exception ex) {
      Debug.getInstance().log("Error getting a conversation........");
      Debug.getInstance().log(ex);
      jResponse.set("error", "Error getting a conversation........");
      return jResponse;
    }
  }
  
  /**
   * Unread conversations are added first, so a conversation that appears in both lists keeps its
   * unread instance and its earlier position. For example, unread A,B plus followed B,C yields
   * A,B,C.
   */
  private JObject getConversations(APIContext ctx) throws SQLException {
    ITransaction transaction = getTransaction(ctx);
    
    List<IConversation> userConversations = new ArrayList<IConversation>();
    
    // Holds conversation URIs; Set.add returns false for a URI already seen, which is what drops
    // the duplicates.
    Set<String> uniqueConversations = new HashSet<>();
    
    List<IConversation> unread =  ConversationFactory.getInstance().getUnReadByUserAndTransaction(
        ctx.getUserContext(), ctx.getUserContext().getUserID(), -1, -1, transaction);
    for (IConversation unreadConversation : unread) {
      if (uniqueConversations.add(unreadConversation.getUri()))
        userConversations.add(unreadConversation);
    }
    
    List<IConversation> followedConversations = ConversationFactory.getInstance().getByUserAndTransaction(
        ctx.getUserContext(), ctx.getUserContext().getUserID(), transaction);
    for (IConversation followedConversation : followedConversations) {
      if(uniqueConversations.add(followedConversation.getUri()))
        userConversations.add(followedConversation);
    }
    
    setLastMessage(userConversations, ctx);
    
    JObject response = setConversationJsonArray(userConversations);
    
    return response;
    
  }

  /**
   * The transaction is built only from the query-string URI; no other request field is read.
   */
  private ITransaction getTransaction(APIContext ctx) throws SQLException {
    String transactionUri = getTransactionUri(ctx);
    return new QuoteTransaction(transactionUri, null);
  }

  private JObject setConversationJsonArray(List<IConversation> userConversations) {
    ConversationJsonArray jsonArray = new ConversationJsonArray(userConversations);
    JObject response = new JObject();
    response.set("conversations",jsonArray.getJson());
    return response;
  }

  /**
   * A conversation with no sent message is left unchanged, because a null result is skipped rather
   * than stored.
   */
  private void setLastMessage(List<IConversation> userConversations, APIContext ctx) throws SQLException {
    for (IConversation userConversation : userConversations) {
      IMessage message = MessageFactory.getInstance().getLastMessageSent(ctx.getUserContext(), userConversation);
      if (message != null)
        userConversation.setLastMessage(message);
    }
  }

  private String getTransactionUri(APIContext ctx) {
    String transactionUri = getQueryParam(ctx,TRANSACTION_URI);
    return transactionUri;
  }
}
