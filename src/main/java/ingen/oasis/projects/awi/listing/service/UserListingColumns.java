/*
 * Answers a request for the current user's listing table columns by loading that user's saved
 * column preferences, or a fixed default set when none are saved. Each column is turned into JSON
 * through TableColumnJson.getJson and added to an array, which is stored under "columns" in the
 * response.
 */
package ingen.oasis.projects.awi.listing.service;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.projects.awi.listing.ListingColumnPreferences;

import java.util.List;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class UserListingColumns extends BaseAxiosApi {

  @Override
  public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
    JArray jsonArr = new JArray();
    // Preferences are looked up by the user context, so different users can get different column
    // lists from the same call.
    List<TableColumnJson> columnPrefrences = new ListingColumnPreferences().getPreferences(context.getUserContext());

    // No saved preferences: fall back to the default column set
    if (columnPrefrences.isEmpty()){
        // The defaults, in display order, are Bid and Project sorted ascending and Status
        // unsorted, all typed as text.
        TableColumnJson BidName = new TableColumnJson();
        BidName.setColumnName("Bid");
        BidName.setSortOrder(ColumnSortOrder.ASC);
        BidName.setDataType(ColumnDefinition.TEXT);
        jsonArr.add(BidName.getJson());

        TableColumnJson Project = new TableColumnJson();
        Project.setColumnName("Project");
        Project.setSortOrder(ColumnSortOrder.ASC);
        Project.setDataType(ColumnDefinition.TEXT);
        jsonArr.add(Project.getJson());

        TableColumnJson Status = new TableColumnJson();
        Status.setColumnName("Status");
        Status.setSortOrder(ColumnSortOrder.NONE);
        Status.setDataType(ColumnDefinition.TEXT);
        jsonArr.add(Status.getJson());
    } else {
        // Saved preferences are added in list order without changes, so the client gets the user's
        // stored column order and sort settings.
        for (TableColumnJson columnPreference : columnPrefrences) {
            jsonArr.add(columnPreference.getJson());
        }
    }

    // The array is set on the caller's res object, and that same object is returned rather than a
    // new one.
    res.set("columns",jsonArr);

    return res;
  }
}
