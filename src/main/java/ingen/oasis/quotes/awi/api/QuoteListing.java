/*
 * Answers an API listing request for quotes. A "help" key returns a description built from the
 * Find panel control and an empty quote table model. Otherwise it builds the Find control with a
 * fresh registry tied to the caller's user context and copies request fields into it with
 * setFromJSON. It then runs QuoteFind.doSearch and returns the found quotes as JSON through
 * getJSON.
 */
package ingen.oasis.quotes.awi.api;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.api.APIListing;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.projects2.ProjectListPanel_TableModel_Quotes;
import ingen.oasis.quotes.awi.QuoteFind;
import ingen.oasis.quotes.awi.QuoteFindPanel;

import istad.chs.quotes.CHSC_QUOTE;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class QuoteListing extends APIListing 
{

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception 
    {
        JObject jo ;
        
        if ( jRequest.getStringForKey("help") != null )
        {
            // An empty array lets the help model be built without any query.
            CHSC_QUOTE[] objs = new CHSC_QUOTE[0] ;
            ProjectListPanel_TableModel_Quotes model = new ProjectListPanel_TableModel_Quotes(ctx.getUserContext(), objs ) ;
            QuoteFindPanel pnl = new QuoteFindPanel() ;
            jo = getHelp(ctx.getUserContext(),jResponse,(IControlNWW) pnl.getNWWComponent(),model) ;
        }
        else
        {
            QuoteFindPanel pnl = new QuoteFindPanel() ;
            IControlNWW ctrlFind = (IControlNWW)pnl.getNWWComponent() ;
            ContentFactory cf = new ContentFactory(new ControlSuppression(ctx.getUserContext(),null),null) ;
            ControlRegistry cr = new ControlRegistry() ;
            cr.setUserContext(ctx.getUserContext()) ;
            ctrlFind.initControl(cf, cr, new OCSS_StyleSet()) ;
            // Request keys are written into the registry held by the Find control after
            // initControl, so doSearch sees them as control values.
            setFromJSON(ctrlFind.getControlRegistry(), jRequest) ;
    
            QuoteFind find = new QuoteFind(ctx.getDBContext()) ;
            ProjectListPanel_TableModel_Quotes model = 
                   new ProjectListPanel_TableModel_Quotes(ctx.getUserContext(), find.doSearch(ctrlFind, ctx.getUserContext()) ) ;
            jo = getJSON(mon,jResponse,jRequest,model) ;
        }
        return jo ;
    }
    
}
