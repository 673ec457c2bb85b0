package ingen.oasis.quotes2.editor;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.editor.fr.ShowRFQResponse;

import istad.chs.UserContext;

import java.awt.Component;
import java.util.Vector;

public class WindowFeatureRequestRegistry{

  /**
   * Process-wide singleton; setFactory can replace it, for example with one that has other
   * handlers.
   */
  static WindowFeatureRequestRegistry one;

  public static void setFactory(WindowFeatureRequestRegistry f){
    one = f;
  }

  public static WindowFeatureRequestRegistry getInstance(){
    if(one==null){
      one = new WindowFeatureRequestRegistry();
      // The default registry is created lazily with only the RFQ response handler; the lazy
      // creation is not synchronized.
      one.addHandler(new ShowRFQResponse());
    }
    return one;
  }

  Vector<IWindowFeatureRequestHandler> vHandlers = new Vector<IWindowFeatureRequestHandler>();

  public void addHandler(IWindowFeatureRequestHandler h){
    vHandlers.add(h);
  }

  /**
   * Parse a feature request and do something.
   * 
   * @param cmp The source Component
   * @param context The user's context
   * @param qts The quote transaction set in context
   * @param oFeatureRequest The data
   * @return true if one of the handlers processed the request
   */
  public boolean processRequest(Component cmp, UserContext context, IQuoteTransactionSet qts, Object oFeatureRequest)throws Exception{
    boolean b=false;
    for(IWindowFeatureRequestHandler h:vHandlers){
      b = h.process(cmp, context, qts, oFeatureRequest);
      if(b)break;
    }
    return b;
  }
}
