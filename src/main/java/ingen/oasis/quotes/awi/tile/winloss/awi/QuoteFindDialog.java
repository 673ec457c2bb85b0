/*
 * Keeps the Win/Loss tile's quote search dialog in step with session storage. When the page is
 * built (null event), it restores field values saved in the session. If there are none and the
 * page has a metric URI, it loads the values stored in the metric's parameters and copies them
 * into the session. On OK it saves both the generated where clause and the field values to the
 * session, then updates two labels that show whether extra filters are set. Each step catches and
 * logs its own exceptions, so a failure is logged and the dialog carries on.
 */
package ingen.oasis.quotes.awi.tile.winloss.awi;

import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.quotes.awi.QuoteFind;
import ingen.oasis.quotes.awi.tile.winloss.enums.AdditionalParameter;
import ingen.oasis.quotes.awi.tile.winloss.util.SessionUtil;

import istad.chs.UserContext;
import istad.util.Debug;

import java.sql.SQLException;
import java.util.Map;

import norian.pref.IArea;
import norian.util.NString;
import norian.xml.HashMap;

public class QuoteFindDialog extends Dialog 
{
    private static final String DIALOG_XML_CONTROL_NAME = "find";
	private static final String OK_BUTTON_ACTION_COMMAND = "Ok";
	/**
	 * Created on first use by getQuoteFinder and reused for the life of this dialog.
	 */
	private QuoteFind quoteFinder = null;
	/**
	 * Looked up on first use by getDialogControl and then cached.
	 */
	private IControl dialog = null;

    public QuoteFindDialog() 
    {
        super("QuoteFindDialog_AWI.xml");
    }

    @Override
    public void actionPerformed( ActionEvent ev ) 
    {
		if ( isBuildingPage( ev ) )
		{
			// The session wins over the metric, so values entered earlier in the session survive a
			// page rebuild.
			if( hasDialogSettingsInSession() )
			{
				tryToLoadSettingsFromTempSettings();
			}
			else if( hasExistingMetricUri() )
			{
				loadDialogSettingsFromMetric();
				// Copies the metric's values into the session straight away, so later builds take
				// the session branch.
				saveWhereClauseAndDialogSettings();
			}
		}
		else if( isOkButtonActionCommand( ev ) )
		{
			saveWhereClauseAndDialogSettings();
			// Labels are set after saving, based on whether the find control currently holds
			// search values.
			setNotificationFromSessionLabel();
		}
    }

	private void setNotificationFromSessionLabel()
	{
		try
		{
			// Both labels live in the base page's registry, not the dialog's; exactly one gets
			// text and the other is cleared.
			IControlRegistry registry = getDialogControl().getControlRegistry().getBasePageControlRegistry();
			if( didHaveQuoteSearchParameters() )
			{
				IControl yesControl = registry.getControl( "notificationYesSettings" );
				yesControl.setNativeValue( "You Have Addtional Filters!!!" );
				IControl noControl = registry.getControl( "notificationNoSettings" );
				noControl.setNativeValue( "" );
			}
			else
			{
				IControl noControl = registry.getControl( "notificationNoSettings" );
				noControl.setNativeValue( "No Additional Filters!!!" );
				IControl yesControl = registry.getControl( "notificationYesSettings" );
				yesControl.setNativeValue( "" );
			}
		}
		catch( Exception ex )
		{
			Debug.log( ex );
		}
	}

	private boolean hasDialogSettingsInSession()
	{
		// Blank covers both a missing key (default "") and a read failure, which also returns "".
		return !NString.isBlank( getDialogSettingsFromSession() );
	}

	private void tryToLoadSettingsFromTempSettings()
	{
		try
		{
			String dialogSettings = getDialogSettingsFromSession();
			loadDialogSettings( dialogSettings );
		}
		catch( Exception ex )
		{
			Debug.log( ex );
		}
	}

	private String getDialogSettingsFromSession() 
	{
		try
		{
			String dialogSettings = getDialogSession().get( SessionUtil.getDialogFieldValuesKey(), "" );
			return dialogSettings;
		}
		catch( Exception ex )
		{
			Debug.log( "Could not get dialog field settings" );
			Debug.log( ex );
			return "";
		}
	}

	private boolean isBuildingPage( ActionEvent ev ) 
	{
		return ev == null;
	}

	/**
	 * Clears both session entries, so the next page build falls back to the metric's settings, if
	 * any.
	 */
	public void resetWhereClauseAndDialogSettings() 
	{
		resetWhereClause( getDialogSession() );
		resetDialogFieldValues( getDialogSession() );
	}

    /**
     * Returns null on failure; the save methods then hit a NullPointerException inside their try
     * blocks, which is logged.
     */
    private IArea getDialogSession() 
	{
		try
		{
			return SessionUtil.getDialogSession( getContext() );
		}
		catch( Exception ex )
		{
			Debug.log( ex );
			return null;
		}
	}

	private void saveWhereClauseAndDialogSettings() 
	{
		IArea winlossSession = getDialogSession();
		saveWhereClause( winlossSession );
		saveDialogSettings( winlossSession );
	}

	public QuoteFind getQuoteFinder() 
	{
		if( quoteFinder == null )
		{
			quoteFinder = new QuoteFind( getContext().getDBContext() );
		}
        
        return quoteFinder;
	}

	private boolean didHaveQuoteSearchParameters() 
	{
		try 
		{
			return getQuoteFinder().hasSearch( getDialogControl() );
		}
		catch( Exception ex )
		{
			Debug.log( ex );
			return false;
		}
	}

	private IControl getDialogControl()
	{
		if( dialog == null )
		{
			dialog = getControlRegistry().getControl( DIALOG_XML_CONTROL_NAME );
		}

		return dialog;
	}

	private void saveDialogSettings( IArea winlossSession ) 
	{
		try
		{
			winlossSession.set( SessionUtil.getDialogFieldValuesKey(), getNewDialogSettings() );
		}
		catch( Exception ex )
		{
			Debug.log( ex );
		}
	}

	private String getNewDialogSettings()
	{
		try
		{
			// Returns null on failure, and saveDialogSettings stores that null in the session.
			return getQuoteFinder().getPreferences( getDialogControl(), getContext() );
		}
		catch( Exception ex )
		{
			Debug.log( ex );
			return null;
		}
	}

	private void saveWhereClause( IArea winlossSession ) 
	{
		try
		{
			winlossSession.set( SessionUtil.getWhereClauseSessionKey(), getWhereClause() );
		}
		catch( Exception ex )
		{
			Debug.log( ex );
		}
	}

	private boolean hasExistingMetricUri() 
	{
		// A URI such as "a:b" splits into two tokens and counts as an existing metric; one with no
		// colon gives a single token.
		String[] uriTokens = NString.tokenize( getUri(), ":" );
		
		return uriTokens.length > 1;
	}

	private String getUri() 
	{
		return getControlRegistry().getControlData().getURI();
	}

	private void loadDialogSettingsFromMetric() 
	{
		try
		{
			String dialogSettings = getMetricDialogSettings();
			loadDialogSettings( dialogSettings );
		}
		catch( Exception ex )
		{
			Debug.log( ex );
		}
	}

	private void loadDialogSettings( String dialogSettings )
	{
		if( !NString.isBlank( dialogSettings ) )
		{
			try
			{
				getQuoteFinder().setPreferences( getDialogControl(), getContext(), dialogSettings );
			}
			catch( Exception ex )
			{
				Debug.log( "Could not set Dialog values with: " + dialogSettings );
				Debug.log( ex );
			}
		}
	}

	private void resetDialogFieldValues( IArea winlossSession ) 
	{
		try
		{
			SessionUtil.resetDialogFieldValues( winlossSession );
		}
		catch( Exception ex )
		{
			Debug.log( ex );
		}
	}

	private void resetWhereClause( IArea winlossSession ) 
	{
		try
		{
			SessionUtil.resetWhereClause( winlossSession );
		}
		catch( Exception ex )
		{
			Debug.log( ex );
		}
	}

	private boolean isOkButtonActionCommand( ActionEvent ev ) 
	{
		return ev != null && NString.equals( ev.getActionCommand(), OK_BUTTON_ACTION_COMMAND );
	}

    private String getMetricDialogSettings() 
    {
        try
        {
			// The metric is read inside a transaction context that try-with-resources closes once
			// the settings string is returned.
			try( UserContext context = getContext().startTransaction() )
			{
				METRIC metric = getMetric( context );
				return getDialogSettingsByMetric( metric );
			}
        } 
        catch( Exception ex ) 
        {
			Debug.log( ex );
			return "";
        }
    }

    private String getDialogSettingsByMetric( METRIC metric ) 
    {
		// If the metric or its parameter XML could not be read, the map is null; the resulting
		// exception is caught in getMetricDialogSettings, which returns "".
		return getAdditionalParams( metric ).get( AdditionalParameter.QUOTE_DIALOG_SETTINGS.getValue() );
    }

    private Map< String, String > getAdditionalParams( METRIC metric )
    {
        try
        {
            String additionalParams = metric.getParameters();
            return HashMap.getMapFromXml( additionalParams );
        }
        catch( Exception ex )
        {
            Debug.log( ex );
            return null;
        }
    }

    private METRIC getMetric( UserContext context ) 
    {
        try
        {
            String uri = getUri();
            // Only SQLException is handled here; a URI that resolves to something other than a
            // METRIC throws ClassCastException, which getMetricDialogSettings catches.
            return (METRIC) new URIToObject( uri ).getFirstTransactionDBO( context );
        }
        catch( SQLException ex )
        {
            Debug.log( ex );
            return null;
        }
    }

    private String getWhereClause() 
    {
        try
        {
            // On failure "" is returned, and saveWhereClause stores that empty clause in the
            // session.
            return getQuoteFinder().getWhereClauseFromQuery( getDialogControl() );
        }
        catch( Exception ex )
        {
            Debug.log( "Could not create a where clause from quote find dialog in a Win Loss Tile" );
            Debug.log( ex );
            return "";
        }
    }
}
