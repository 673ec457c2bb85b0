/*
 * Base for the backlog page sources, holding the user context, URI and message that subclasses
 * read while answering getValue.
 */
package ingen.oasis.projects.awi.backlog;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;

import istad.chs.UserContext;

public abstract class Source implements IControlData, ActionListener
{
    UserContext context;
    String strURI, strMessage;
    /**
     * The context stays null until this is called; QuoteBacklog_Source.getQuoteLineState reads the
     * field directly.
     */
    public void setContext( UserContext uc)
    {
        context = uc;
    }
    @Override
    public UserContext getContext()
    {
        return context;
    }
    @Override
    public void setURI( String uri) throws Exception
    {
        strURI = uri;
    }
    @Override
    public String getURI()
    {
        return strURI;
    }
    public void setMessage( String message)
    {
        strMessage = message;
    }
    public String getMessage()
    {
        return strMessage;
    }
    public void setValue( String key, int index, Object value)
    {
        // Only the Message key is stored; other keys are ignored, and the value must be a String.
        switch ( key)
        {
            case "Message":
                strMessage = (String)value;
                break;
        }
    }
    /**
     * Actions are accepted and ignored.
     */
    public void actionPerformed( ActionEvent ae)
    {
    }
}
