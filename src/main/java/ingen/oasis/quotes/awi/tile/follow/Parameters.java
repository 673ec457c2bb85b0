/*
 * Holds the settings of a quote follow-up tile: a METRIC record, tile view parameters built from
 * the metric's node and the database time, a JSON object of filter and notification settings, and
 * a BannerCreator for the tile's location and user IDs. The first constructor starts a new metric
 * tagged with the QuoteFollowUpTile class name and an empty JSON object. The second wraps an
 * existing metric and loads its stored parameters. Setters change only the in-memory JSON or
 * banner creator, and nothing persists until save copies everything into the metric and stores it.
 */
package ingen.oasis.quotes.awi.tile.follow;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.parameters.TileViewParameters;
import ingen.oasis.interapp.tile.BannerCreator;

import istad.chs.UserContext;

import java.math.BigDecimal;

import norian.json.JObject;
import norian.util.NString;

public class Parameters {
    METRIC metric;
    TileViewParameters tvp;
    JObject joParms;
    /**
     * Each Parameters gets its own banner creator, so the application and user IDs set here reach
     * storage only through save.
     */
    BannerCreator bc = new BannerCreator();
    public Parameters( UserContext context) throws Exception {
        this.metric = new METRIC( context);
        metric.setClassName( QuoteFollowUpTile.class.getName());
        // The database time is turned into text by string concatenation before it goes to
        // TileViewParameters.
        this.tvp = new TileViewParameters( metric.getTileViewParametersNode(), "" + context.getDBTime());
        joParms = new JObject();
    }
    public Parameters( UserContext context, METRIC metric) throws Exception {
        this.metric = metric;
        this.tvp = new TileViewParameters( metric.getTileViewParametersNode(), "" + context.getDBTime());
        // Loads the metric's previously saved JSON, so the getters below return the stored
        // settings until they are overwritten.
        joParms = new JObject( metric.getParameters());
    }
    public METRIC getMetric() {
        return metric;
    }


    public void setDisplayName( String displayName) {
        metric.setDisplayName( displayName);
    }
    public String getDisplayName() {
        return metric.getDisplayName();
    }

    public void setTileLocation( String application) {
        bc.setApplication( application);
    }
    /**
     * Passes the context and this metric to the banner creator rather than reading a field, so the
     * result comes from the creator's own lookup.
     */
    public String getTileLocation( UserContext context) {
        return bc.getApplication( context, metric);
    }


    public void setUserIDs( String userIDs) {
        bc.setUserIDs( userIDs);
    }
    public String getUserIDs( UserContext context) throws Exception {
        return bc.getUserIDs( context, metric);
    }


    // save the parameters
    public void save( UserContext context) throws Exception {
        // The JSON and the view XML are copied into the metric before metric.save, so that save
        // writes the current settings; the banner creator is saved afterwards with the same
        // metric.
        metric.setParameters( joParms.getJSON());
        metric.setTileViewParameters( tvp.getXmlString());
        metric.save( context.getAnyConnection());
        bc.save( context, metric);
    }
    /**
     * Only these six keys are stored and any other key is silently ignored. The value is unboxed
     * with booleanValue(), so a null Boolean throws NullPointerException.
     */
    public void setBooleanParameter( String key, Boolean value) {
        switch( key) {
            case "sendEmail": joParms.set( "sendEmail", value.booleanValue()); break;

            case "mySpecifiers": joParms.set("mySpecifiers", value.booleanValue()); break;
            case "mySalesAccount": joParms.set("mySalesAccount", value.booleanValue()); break;
            case "myCustomer": joParms.set("myCustomer", value.booleanValue()); break;
            case "myCustomerCustomer": joParms.set("myCustomerCustomer", value.booleanValue()); break;

            case "sendCustomerEmail": joParms.set( "sendCustomerEmail", value.booleanValue()); break;
        }
    }

    /**
     * An unrecognised key returns false, the same as a recognised flag that is false.
     */
    public boolean getBooleanParameter( String key) {
        boolean result = false;
        switch( key) {
            case "sendEmail": result = joParms.getBooleanForKey( "sendEmail"); break;

            case "mySpecifiers": result = joParms.getBooleanForKey("mySpecifiers"); break;
            case "mySalesAccount": result = joParms.getBooleanForKey("mySalesAccount"); break;
            case "myCustomer": result = joParms.getBooleanForKey("myCustomer"); break;
            case "myCustomerCustomer": result = joParms.getBooleanForKey("myCustomerCustomer"); break;

            case "sendCustomerEmail": result = joParms.getBooleanForKey( "sendCustomerEmail"); break;
        }
        return result;
    }

    /**
     * Lists the same six keys as setBooleanParameter, so a caller can tell whether to route a key
     * to the boolean or string setters; add any new flag in all three switches.
     */
    public boolean isBooleanParam( String key ) {
        boolean result = false;
        switch( key) {
            case "sendEmail":
            case "mySpecifiers":
            case "mySalesAccount":
            case "myCustomer":
            case "myCustomerCustomer":
            case "sendCustomerEmail": result = true; break;
        }
        return result;
    }

    /**
     * Text keys are stored as given. The min/max bounds are parsed as money: "$" and "," are
     * removed and the rest parsed as BigDecimal, so "$1,250.00" becomes "1250.00" and is stored as
     * 1250.00. Other keys are ignored.
     */
    public void setStringParameter( String strKey, String strValue) {
        switch( strKey) {
            case "sales":
            case "quoters":
            case "workGroups":
            case "dataSource":
            case "dataSourceFrequency": joParms.set( strKey, strValue); break;

            case "minSell":
            case "maxSell":
            case "minLevel1":
            case "maxLevel1":
            case "minLevel2":
            case "maxLevel2":
            case "minLevel3":
            case "maxLevel3": try {
                String cleaned = NString.removeChars( strValue, "$,");
                BigDecimal bd = new BigDecimal(cleaned);
                joParms.set( strKey, bd);
            } catch( Exception ex) {
                joParms.set( strKey, (BigDecimal) null);
            }
            break;
        }
    }
    /**
     * Reads back the same keys setStringParameter writes, using the string accessor for the
     * numeric bounds as well; an unrecognised key returns null.
     */
    public String getStringParameter( String strKey) {
        String strValue = null;
        switch( strKey ) {
            case "sales":
            case "quoters":
            case "workGroups":
            case "dataSource":
            case "dataSourceFrequency": strValue = joParms.getStringForKey( strKey); break;

            case "minSell":
            case "maxSell":
            case "minLevel1":
            case "maxLevel1":
            case "minLevel2":
            case "maxLevel2":
            case "minLevel3":
            case "maxLevel3": strValue = joParms.getStringForKey( strKey); break;
        }
        return strValue;
    }

    /**
     * A blank value gives an empty array and anything else is split on ';', so "ann;bob" yields
     * {"ann", "bob"}.
     */
    String[] getArray( String value) {
        String[] parts;
            if( NString.isBlank( value)) {
                parts = new String[0];
            } else {
                parts = NString.splitBy( value, ';');
            }
        return parts;
    }

    public String[] getSales() {
        return getArray( joParms.getStringForKey( "sales"));
    }
    public String[] getQuoters() {
        return getArray( joParms.getStringForKey( "quoters"));
    }
    public String[] getWorkgroups() {
        return getArray( joParms.getStringForKey( "workGroups"));
    }

    /**
     * The bound getters return null when the value given to setStringParameter could not be
     * parsed.
     */
    public BigDecimal getMinSell() {
        return joParms.getBigDecimalForKey( "minSell");
    }
    public BigDecimal getMaxSell() {
        return joParms.getBigDecimalForKey( "maxSell");
    }
    public BigDecimal getMinLevel1() {
        return joParms.getBigDecimalForKey( "minLevel1");
    }
    public BigDecimal getMaxLevel1() {
        return joParms.getBigDecimalForKey( "maxLevel1");
    }
    public BigDecimal getMinLevel2() {
        return joParms.getBigDecimalForKey( "minLevel2");
    }
    public BigDecimal getMaxLevel2() {
        return joParms.getBigDecimalForKey( "maxLevel2");
    }
    public BigDecimal getMinLevel3() {
        return joParms.getBigDecimalForKey( "minLevel3");
    }
    public BigDecimal getMaxLevel3() {
        return joParms.getBigDecimalForKey( "maxLevel3");
    }


    /**
     * Each data-source check compares the stored dataSource text with one fixed label through
     * NString.equals.
     */
    public boolean isQuotesLastWeek() {
        return NString.equals( joParms.getStringForKey( "dataSource"), "Quotes Last Week");
    }

    public boolean isExpiringQuotes() {
        return NString.equals( joParms.getStringForKey( "dataSource"), "Expiring Quotes");
    }

    public boolean isWeeklyQuoteFollowup() {
        return NString.equals( joParms.getStringForKey( "dataSource"), "Weekly Quote Follow Up");
    }
    public boolean isBiWeeklyQuoteFollowup() {
        return NString.equals( joParms.getStringForKey( "dataSource"), "Bi-Weekly Quote Follow Up");
    }

    public boolean isMonthlyQuoteFollowup() {
        return NString.equals( joParms.getStringForKey( "dataSource"), "Monthly Quote Follow Up");
    }
    public boolean isBiMonthlyQuoteFollowup() {
        return NString.equals( joParms.getStringForKey( "dataSource"), "Bi-Monthly Quote Follow Up");
    }


    public boolean isFrequencyUnset() {
        return NString.equals( joParms.getStringForKey( "dataSourceFrequency"), "");
    }
     /**
      * Each day check compares dataSourceFrequency with a single day name, so at most one of them
      * holds for a given stored value.
      */
     public boolean isDailyFrequency() {
        return NString.equals( joParms.getStringForKey( "dataSourceFrequency"), "Daily");
    }
    public boolean isSundayFrequency() {
        return NString.equals( joParms.getStringForKey( "dataSourceFrequency"), "Sunday");
    }
    public boolean isSaturdayFrequency() {
        return NString.equals( joParms.getStringForKey( "dataSourceFrequency"), "Saturday");
    }
    public boolean isMondayFrequency() {
        return NString.equals( joParms.getStringForKey( "dataSourceFrequency"), "Monday");
    }
    public boolean isTuesdayFrequency() {
        return NString.equals( joParms.getStringForKey( "dataSourceFrequency"), "Tuesday");
    }
    public boolean isWednesdayFrequency() {
        return NString.equals( joParms.getStringForKey( "dataSourceFrequency"), "Wednesday");
    }
    public boolean isThursdayFrequency() {
        return NString.equals( joParms.getStringForKey( "dataSourceFrequency"), "Thursday");
    }
    public boolean isFridayFrequency() {
        return NString.equals( joParms.getStringForKey( "dataSourceFrequency"), "Friday");
    }

    /**
     * These accessors read the same keys as getBooleanParameter, going straight to the JSON.
     */
    public boolean isSendEmail() {
        return joParms.getBooleanForKey( "sendEmail");
    }

    public boolean isMySpecifiers() {
        return joParms.getBooleanForKey( "mySpecifiers");
    }

    public boolean isMySalesAccount() {
        return joParms.getBooleanForKey( "mySalesAccount");
    }
    public boolean isMyCustomer() {
        return joParms.getBooleanForKey( "myCustomer");
    }
    public boolean isMyCustomerCustomer() {
        return joParms.getBooleanForKey( "myCustomerCustomer");
    }

    public boolean isSendCustomerEmail() {
        return joParms.getBooleanForKey( "sendCustomerEmail");
    }
}
