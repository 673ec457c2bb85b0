/*
 * Checks an API quote listing request before searching. setFromJSON copies every field of the
 * request's "Find" object, or the request itself, into the Find controls and sets three flags
 * along the way. process reads those flags afterwards and returns an error response instead of
 * searching when neither check passes. The flags start false and are only ever set true, so they
 * reflect every setFromJSON call made on this instance.
 */
package ingen.oasis.quotes.awi.api;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.api.APIListing;
import ingen.oasis.core.awi.nww.controls.LabeledTimeframe;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.projects2.ProjectListPanel_TableModel_Quotes;
import ingen.oasis.quotes.awi.QuoteFind;
import ingen.oasis.quotes.awi.QuoteFindPanel;

import istad.chs.quotes.CHSC_QUOTE;

import java.util.Date;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.DateUtil;
import norian.util.NString;

/* ############################################################################
 * 
 *   DESCRIPTION: Handles the API quote listing request.  Builds a quote
 *                model from the Find criteria and returns the model as
 *                JSON.  A key search field or a date timeframe of at
 *                most 2 years is required.
 * 
 * #########################################################################*/
public class QuoteListing_V2 extends APIListing
{
    /**
     * Set when any field name matches aDateOptions.
     */
    boolean bHasTimeframe = false;
    /**
     * Set when a date control's Start:End value parses into a range that DateUtil.withinYears
     * accepts for 2 years.
     */
    boolean bHasValidDate = false;
    /**
     * Set when the first key-search field found has a value that is non-blank after removing '*'.
     */
    boolean bHasKeySearch = false;
    /**
     * Only listed back to the caller in the error response; parsing itself is done by
     * DateUtil.parseDate.
     */
    String [] aDateFormats = {"MM/dd/yyyy","MM/dd/yy","yyyy-MM-dd","MM-dd-yyyy","MM-dd-yy","MMddyyyy","MMddyy","MMM dd, yyyy"};
    /**
     * Field names treated as timeframe controls.
     */
    String [] aDateOptions = {"BidDate","CreateDate","UpdateDate","OriginalBidDate","ExpirationDate","RADate","SubmittedOn"};
    /**
     * Field names whose value lets a request skip the timeframe check.
     */
    String [] aKeySearchOptions = {"Quote","Project","ParentID","QuoteID"};
    
    /************************************************************************************
     * Processes the jRequest.
     * 
     * @param ctx APIContext An APIContext object that holds interapp information
     * 
     * @param mon IMonitor An IMonitor object
     * 
     * @param jResponse JObject A JObject model that will be used to hold the response data
     * 
     * @param jRequest JObject A JObject model that holds the request data
     * 
     * @param mm MimeMessage A mime message if one was sent
     * 
     * @returns JObject Returns a JObject model of the response data
     */
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
    {
        JObject jo ;
        
        if ( jRequest.getStringForKey("help") != null )
        {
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
            setFromJSON(ctrlFind.getControlRegistry(), jRequest) ;
            
            // A key search bypasses both date checks.
            if ( !bHasKeySearch )
            {
                if ( !bHasTimeframe )
                {
                    // No date field was sent at all, so the response lists the accepted formats,
                    // date fields and key fields.
                    jResponse.set("Error", "Must provide a valid Date timeframe or Key Search field in Find Object. Date timeframe must be within a 2 year timeframe and format must NOT include time and must be Start:End");
                    jResponse.set("ValidDateFormats",getDateFormats());
                    jResponse.set("ValidDateOptions",getDateOptions());
                    jResponse.set("ValidKeySearchOptions",getKeySearchOptions());
                    return jResponse;
                }
                else if ( !bHasValidDate )
                {
                    // A date field was sent, but none of them produced a range within the limit.
                    jResponse.set("Error", "Date timeframe must be within a 2 year timeframe.");
                    return jResponse;
                }
            }

            QuoteFind find = new QuoteFind(ctx.getDBContext()) ;
            ProjectListPanel_TableModel_Quotes model = 
                   new ProjectListPanel_TableModel_Quotes(ctx.getUserContext(), find.doSearch(ctrlFind, ctx.getUserContext()) ) ;
            jo = getJSON(mon,jResponse,jRequest,model) ;
        }
        return jo ;
    }
    
    @Override
    protected void setFromJSON( IControlRegistry cr, JObject jRequest )
    {
        JObject jFind ;
        // Accepts either a nested "Find" object or a flat request.
        if ( jRequest.getForKey("Find") instanceof JObject )
        {
            jFind = (JObject) jRequest.getForKey("Find");
        }
        else
        {
            jFind = jRequest;
        }
        
        // Worked out before the loop so that date validation can be skipped when a key search is
        // present.
        bHasKeySearch = hasKeyOptionSearch(jFind);
        
        for ( String str : jFind.getKeys() )
        {
            if ( isValidDate(str) )
            {
                bHasTimeframe = true;
                cr.setControlValue(str, jFind.getStringForKey(str)) ;
                
                // Once one date field passes, later date fields are copied but not checked.
                if ( !bHasKeySearch && !bHasValidDate )
                {
                    LabeledTimeframe tf = (LabeledTimeframe)cr.getControl(str);
                    if ( tf != null )
                    {
                        // The value is read back from the control, not from the raw JSON.
                        String strDates = tf.getStringValue();
                        if ( !NString.blank(strDates) )
                        {
                            String[] dates = NString.splitBy(strDates,':');
                            // "Start:End" splits into two parts. A value with a time in it has
                            // extra ':' characters, splits into more parts and never passes.
                            if ( dates != null && dates.length == 2 )
                            {
                                Date startDate = DateUtil.parseDate(dates[0]);
                                Date endDate = DateUtil.parseDate(dates[1]);
                                if ( DateUtil.withinYears(2, startDate, endDate) )
                                {
                                    bHasValidDate = true;
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                cr.setControlValue(str, jFind.getStringForKey(str)) ;
            }
        }
    }
    
    /**
     * Only the first key-search field found decides, even if its value is blank. For example,
     * Project "*" becomes "" after removing '*' and gives false.
     */
    public boolean hasKeyOptionSearch( JObject jFind )
    {
        for ( String str : jFind.getKeys() )
        {
            if ( isKeySearchField(str) )
            {
                String strValue = jFind.getStringForKey(str);
                strValue = NString.replaceAll(strValue,"*","");
                return !NString.blank(strValue);
            }
        }
        
        return false;
    }
    
    /**
     * Tests a field name, not a date value: true when it equals one of aDateOptions under
     * NString.equals.
     */
    public boolean isValidDate( String strDate )
    {
        for ( String strOption : aDateOptions )
        {
            if ( NString.equals(strOption,strDate) )
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Tests a field name against aKeySearchOptions under NString.equals.
     */
    public boolean isKeySearchField( String strDate )
    {
        for ( String strOption : aKeySearchOptions )
        {
            if ( NString.equals(strOption, strDate) )
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Lists the date field names in declared order for the error response.
     */
    public JArray getDateOptions()
    {
        JArray jDates = new JArray();
        
        for ( String strOption : aDateOptions )
        {
            jDates.add(strOption);
        }
        
        return jDates;
    }
    
    public JArray getDateFormats()
    {
        JArray jDates = new JArray();
        
        for ( String strOption : aDateFormats )
        {
            jDates.add(strOption);
        }
        
        return jDates;
    }
    
    public JArray getKeySearchOptions()
    {
        JArray jDates = new JArray();
        
        for ( String strOption : aKeySearchOptions )
        {
            jDates.add(strOption);
        }
        
        return jDates;
    }
}
