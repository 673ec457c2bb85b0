/*
 * Describes the columns of the quote listing table. It builds a ProjectListPanel_TableModel_Quotes
 * with no quote array and converts each column into TableColumnJson: the column name, no sort
 * order, and a data type mapped from the column's Java class through OldColumnDefToNew. The
 * columns are returned in model order under columns.
 */
package ingen.oasis.projects.awi.listing.service;

import ingen.oasis.core.awi.table.OldColumnDefToNew;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.projects2.ProjectListPanel_TableModel_Quotes;
import ingen.oasis.swing.jtable.ROTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class ListingColumns extends BaseAxiosApi {

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
			throws Exception {
		JArray jsonArr = new JArray();
		ProjectListPanel_TableModel_Quotes tableModel = new ProjectListPanel_TableModel_Quotes(context.getUserContext(),
				null);
		// Only column metadata is read from the model here, so every column is reported unsorted
		// whatever sorting a listing later applies.
		for (int idx = 0; idx < tableModel.getColumnCount(); idx++) {
			ROTableModel.Column column = tableModel.getColumnMap(idx);
			TableColumnJson columnJson = new TableColumnJson();
			columnJson.setColumnName(column.getColumnName());
			columnJson.setSortOrder(ColumnSortOrder.NONE);
			ColumnDefinition columnDeinition = OldColumnDefToNew.getInstance().getNewColumnDef(column.getColumnClass());
			columnJson.setDataType(columnDeinition);
			jsonArr.add(columnJson.getJson());
		}
		res.set("columns", jsonArr);
		return res;
	}

}
