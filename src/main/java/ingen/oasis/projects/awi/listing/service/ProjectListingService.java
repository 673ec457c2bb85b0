/*
 * Runs a project listing search and returns the matching rows as table data, together with a short
 * label describing the search. The request is parsed into a ListingSearchModel, whose filter key
 * selects a search implementation from ProjectListingSeachFactory. The quotes it finds feed a
 * ProjectListPanel_TableModel_Quotes, which is read through Table2AdaptorModel for the requested
 * data fields. JsonTableSorter then orders those rows before they are returned.
 */
package ingen.oasis.projects.awi.listing.service;

import ingen.oasis.core.awi.table.Table2AdaptorModel;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.JsonTableModel;
import ingen.oasis.interapp.table.JsonTableSorter;
import ingen.oasis.projects.awi.listing.IProjectListingSearch;
import ingen.oasis.projects.awi.listing.ListingSearchModel;
import ingen.oasis.projects.awi.listing.ProjectListingSeachFactory;
import ingen.oasis.projects2.ProjectListPanel_TableModel_Quotes;

import istad.chs.quotes.CHSC_QUOTE;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class ProjectListingService extends BaseAxiosApi {

    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
            throws Exception {
        String strSearch = "";
        req = getRequest(req);
        ListingSearchModel model = new ListingSearchModel(new JObject(req.getJSON()));
        IProjectListingSearch contactSearch = ProjectListingSeachFactory.getListingSearch(context.getUserContext(),
                model.getFilterKey());		
		CHSC_QUOTE[] quotes = contactSearch.getQuotes(context.getUserContext(), model);
		strSearch = getSearchString(quotes, model);
        ProjectListPanel_TableModel_Quotes tableModel = new ProjectListPanel_TableModel_Quotes(context.getUserContext(),
                quotes);
		tableModel.setUseThreads(false);
        JArray tableData = JsonTableModel.getData(context.getUserContext(), model.getDataFields(),
                new Table2AdaptorModel(tableModel));
        JArray sortedTableData = new JsonTableSorter().sort(tableData, model.getDataFields());
        res.set("tableData", sortedTableData);
        res.set("searchString", strSearch);		
        return res;
    }
    
    /**
     * A non-empty result is labelled from the filter key, or from the project name when the filter
     * key maps to no text, while a null or empty result always gets the no-results label. For
     * example, filter 7_days with matches gives "Search: 7 Days".
     */
    public String getSearchString(CHSC_QUOTE[] quotes, ListingSearchModel model) {
		String strSearch = "";
        if (quotes != null && quotes.length > 0) {
			String strFilter = getFilterString(model);
			if(!NString.blank(strFilter)){
				strSearch = "Search: "+strFilter;
			}
			else if (!NString.blank(model.getProjectName())) {				
				if(NString.blank(strSearch))
					strSearch = "Search: "+model.getProjectName();
				else
					strSearch += " & "+model.getProjectName();
			}
			
        } else {
			strSearch = "Search: No Results found";
        }
		return strSearch;
	}
	/**
	 * Maps known filter keys to display text, where nDays includes the model's day count, so 14
	 * gives "14 Days". Unknown keys give an empty string, which makes getSearchString fall back to
	 * the project name.
	 */
	public String getFilterString(ListingSearchModel model){		
		switch(model.getFilterKey()) {
			case("today"): 
				return "Today"; 
			case("2_days"): 
				return "2 Days";
			case("7_days"): 
				return "7 Days";
			case("30_days"): 
				return "30 Days";
			case("nDays"): 
				return (model.getDays()+" Days");
			case("my_bids"): 
				return "My Bids";
			case("workgroup_bids"): 
				return "Workgoup Bids";
			case("all_bids"): 
				return "All Bids";
			case("advanceSearch"): 
			return "Advanced Search";
			default:
				return "";
		}
	}
}
