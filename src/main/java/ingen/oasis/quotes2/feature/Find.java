/*
 * Quote search feature for a QuoteListPanel. getComponent builds the search bar controls, and the
 * listeners on its field, button and links call doSearch with a search code. doSearch runs a
 * Find_Thread in the background, which reads those same controls and fills the panel. The plain
 * action instead opens the QuoteFind dialog on the calling thread, and the Refresh parameter
 * repeats the last background search. The controls are shared with Find_Thread, so getComponent
 * must have run for a panel before a search on it.
 */
package ingen.oasis.quotes2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.core.IPanelListing;
import ingen.oasis.core.PanelListing;
import ingen.oasis.core.taskbar.Button;
import ingen.oasis.core.taskbar.CheckBox;
import ingen.oasis.core.taskbar.LabeledCombo;
import ingen.oasis.core.taskbar.LabeledField;
import ingen.oasis.core.taskbar.LabeledFieldAndButton;
import ingen.oasis.core.taskbar.Link;
import ingen.oasis.core.taskbar.Text;
import ingen.oasis.quotes2.QuoteFind;
import ingen.oasis.quotes2.QuoteListPanel;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.swing.Message;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

import norian.swing.images.Icon;

public class Find extends FeatureWrapper
{
    /**
     * Background search thread; a new search starts only when this one is absent or finished.
     */
    Thread th;
    
    
    /**
     * Code of the last search launched through doSearch; it stays -1 until then, which makes
     * Refresh do nothing.
     */
    int nSearch = -1;


    /**
     * Panel the current controls were built for; init rebuilds them only when a different panel
     * arrives.
     */
    PanelListing listP = null;

    LabeledField tfProject;
    
    Text lblStatus;
    
    LabeledCombo cmbStatus;
    
    CheckBox cbMeOnly;
    
    LabeledFieldAndButton tfNDays;
    
    
    public Find()
    {
        super("ingen.oasis.quotes2.feature.Find", "Find", "1.0", "Find quotes", "o5:binoculars");
    }
    
    /**
     * A blank parameter gives the caption Find; otherwise the parameter itself is the caption, so
     * "Refresh" shows as Refresh.
     */
    public String  getText(String strParameters)
    {
        if (StringExtras.isBlankNULL(strParameters))
        {
            return "Find";
        }
        else
        {
            return strParameters;
        }

    }

    public String  getToolTip(String strParameters)
    {
        return super.getToolTip(strParameters);
    }
    
    public ImageIcon getImage(String strParameters)
    {
        if (StringExtras.isEqualNULL(strParameters, "Refresh"))
        {
            return Icon.getIcon(24, "o5:refresh");
        }
        else
        {
            return super.getImage(strParameters);
        }
    }
    
    public void action(FeatureAction action)
    {
        IPanelListing cmp = action.getPanelListing();

        if (cmp instanceof QuoteListPanel)
        {
            QuoteListPanel list = (QuoteListPanel)cmp;
            
            if (action.isParameter("Refresh"))
            {
                if (nSearch != -1)
                {
                	doSearch(list, nSearch);
                }
            }
            else
            {
            	// The label is set before the dialog opens and replaced once its quotes are read.
            	lblStatus.setCaption("*** Searching ***");
        		lblStatus.setShowActive(true);
        		
            	QuoteFind pof = QuoteFind.newDialog(list);
            	pof.setVisible(true);
            	
            	CHSC_QUOTE[] quotes = pof.getQuotes();
            	
            	// A null result counts as zero, for example "Showing selection (0)". The dialog's
            	// XML goes with the data, prefixed with XML:.
            	int nCount = quotes == null ? 0 : quotes.length;

                String strStatus = "Showing selection (" + nCount + ")";
                
            	list.setData(quotes, strStatus, "XML:" + pof.getXML());
            	
            	lblStatus.setCaption(strStatus);
        		lblStatus.setShowActive(false);
            }
        }
    }    

    /**
     * Binds one search code to one panel, so each control on the bar starts its own kind of
     * search.
     */
    public class Listener implements ActionListener
    {
    	PanelListing list;
    	int nSearch;
    	
    	public Listener(PanelListing list, int nSearch)
    	{
    		this.list = list;
    		this.nSearch = nSearch;
    	}
    	
		public void actionPerformed(ActionEvent ae)
		{
			doSearch(list,nSearch);
		}    	
    }
			
    public void doSearch(IPanelListing list, int nSearch)
    {
		// A request made while a search is still running is dropped, not queued. nSearch is
		// recorded only when a thread is started, so Refresh repeats the last search actually
		// launched.
		if (th == null || !th.isAlive())
		{
			Find_Thread ft = new Find_Thread(this, list, nSearch);
			th = new Thread(ft);
			th.start();
	
			this.nSearch = nSearch;
		}
    }
    
    /**
     * Rebuilding for a new panel replaces every control, so values typed on the old panel's
     * controls are lost; the same panel keeps them.
     */
    void init(PanelListing list)
    {
    	if (list != listP)
    	{
    		listP = list;
    		
    		lblStatus = new Text();
    		
    		cbMeOnly = new CheckBox();
    		
    		tfProject = new LabeledField();
    		tfProject.setCaption("Project: ");		
    		tfProject.addActionListener(new Listener(list, Find_Thread.SRCH_FIND_QUOTES));
    		
    		tfNDays = new LabeledFieldAndButton();
    		tfNDays.setCaption("Days: ");
    		tfNDays.setColumns(5);    		
    		tfNDays.addActionListener(new Listener(list, Find_Thread.SRCH_N_DAYS));
    		
    		// The day count comes back from the value Find_Thread saves after each day-count
    		// search, defaulting to 30.
    		tfNDays.setValue(Preferences.get("ingen.oasis.quotes2.feature.Find.tfNDays", "30"));
    		
    		cmbStatus = new LabeledCombo();
    		cmbStatus.setCaption("Status: ");
    	}
    }
    
    Link newLink(PanelListing list, String str, int nIndent, int nSearch)
    {
		Link link = new Link();
		link.setCaption(str, nIndent);
		link.addActionListener(new Listener(list, nSearch));    	
		return link;
    }
    
    public Component getComponent(Component cmpPanel, String strParameter, int nIndent)
    {
        Object o = null;
        PanelListing list = getPanelListing(cmpPanel);
        
        init(list);
        
        String strTitleBlank;
        
        if (nIndent > 0)
        {
        	strTitleBlank = "  ";
        }
        else
        {
        	strTitleBlank = "";
        }
        
        // A null list or parameter, or any parameter not matched below, returns null.
        if (list == null || strParameter == null) return null;

        if (strParameter.equals("SearchStatus"))
        {
        	lblStatus.setCaption("");
        	o = lblStatus;
        }
        else if (strParameter.equals("Find"))
        {
        	o = super.getComponent(cmpPanel, strParameter, nIndent);
		}
		else if (strParameter.equals("Project"))
		{
			o = tfProject;
		}
		else if (strParameter.equals("GO"))
        {
			Button cmd = new Button();		
  			
			cmd.setCaption("go");
			cmd.addActionListener(new Listener(list, Find_Thread.SRCH_FIND_QUOTES));

			
            o = cmd;
        }
		else if (strParameter.equals("Today"))
		{
			o = newLink(list, "Today", nIndent, Find_Thread.SRCH_TODAY);
		}
		else if (strParameter.equals("2"))
		{
			o = newLink(list, "2 days", nIndent, Find_Thread.SRCH_2DAYS);
		}
		else if (strParameter.equals("7"))
		{
			o = newLink(list, "7 days", nIndent, Find_Thread.SRCH_7DAYS);
		}
		else if (strParameter.equals("NDays"))
		{
			o = tfNDays;
		}
		else if (strParameter.equals("Status"))
		{
			// *any* comes first, then each status name read from the database. Items are appended
			// to the same combo on every Status request.
			cmbStatus.addItem("*any*");
		
			try
			{
				UserContext context = UserLogin.getContext(list, 512, -1);
				
				CHSC_QUOTE_STATUS[] status = CHSC_QUOTE_STATUS.getAll(context.getAnyConnection());
				
				for (int nIndex = 0; nIndex < status.length; nIndex++)
				{
					cmbStatus.addItem(status[nIndex].getName());
				}
				
				context.commit();
			}
			catch (Exception e)
			{
				// A lookup failure is reported, but the combo is still returned holding whatever
				// was added before the failure.
				Message.msg(list, "Error building search bar", e);
			}
			
			o = cmbStatus;
		}
		else if (strParameter.equals("MyProjectsOnly"))
		{
			cbMeOnly.setCaption("My Projects Only");
			// The box starts from the saved choice, which Find_Thread stores after each day
			// search, and falls back to its current state.
			cbMeOnly.setSelected(Preferences.get("ingen.oasis.quotes2.feature.Find.cbMeOnly", cbMeOnly.isSelected()));
			o = cbMeOnly;
		}
		else if (strParameter.equals("MyBids"))
		{
			o = newLink(list, "My Bids", nIndent, Find_Thread.SRCH_MYBIDS);
		}
		else if (strParameter.equals("WorkgroupBids"))
		{
			o = newLink(list, "Workgroup Bids", nIndent, Find_Thread.SRCH_WORKGROUPBIDS);
		}
		else if (strParameter.equals("AllBids"))
		{
			o = newLink(list, "All Bids", nIndent, Find_Thread.SRCH_ALLBIDS);
		}
		
        return (Component)o;
    }
}
