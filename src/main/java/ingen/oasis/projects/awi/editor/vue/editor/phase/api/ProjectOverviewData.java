/*
 * Builds the project overview for the editor: one table row per phase, the table's column
 * definitions, a list of phase names and IDs, and the project's ID, name and aliases. get checks
 * its arguments, stores the context, then walks the project's phases in order. Rows and alias rows
 * hold cells made by TableDataJson, and getDataJObject reads the stored context through
 * getApiContext. update stores the context, passes the request to the inherited getData and
 * answers with Updated set to false.
 */
package ingen.oasis.projects.awi.editor.vue.editor.phase.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.interapp.table.TableDataJson;
import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.projects.awi.editor.vue.editor.api.BaseProjectEditorAxiosApi;

import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;

import java.util.ArrayList;
import java.util.Iterator;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class ProjectOverviewData extends BaseProjectEditorAxiosApi {

	/**
	 * Set by get and update; getDataJObject reads the user context through getApiContext, so get
	 * stores it before the phase loop.
	 */
	private APIContext apiContext;
	Project_model pm;
	
	@Override
	public JObject get (APIContext context, JObject jResponse, JObject jRequest, Project_model pm) throws Exception {
		
		if (context == null || jResponse == null || jRequest == null || pm == null) {
			throw new Exception("Error trying to get or update Phase level Data in a project. API Context null.");
		}
		
		if (jResponse != null && jRequest != null) {
		} else {
			throw new Exception("Error trying to get or update Phase level Data in a project. Request or Response null.");
		}
		if (pm != null) {
			apiContext = context;
			this.pm = pm;
		} else {
			throw new Exception("Error trying to get or update Phase level Data in a project. Project model null.");
		}
		
		// blank value/text option object
		JObject jEmptyType = new JObject();
		jEmptyType.set("value", "");
		jEmptyType.set("text", "");
		
		IPhaseTransactionSet phaseTset = null;

		JArray jPhases = new JArray();
		JArray jOverviewTableData = new JArray();
		
		// Each phase gives one table row and one phase list entry in the same order, so index i in
		// overviewTableData and in phases refers to the same phase.
		ArrayList <IPhaseTransactionSet> phases = pm.getProjectTS().getPhases();
		// - collect data for project overview table
		for (Iterator iterator = phases.iterator(); iterator.hasNext();) {
			
			phaseTset = (IPhaseTransactionSet) iterator.next();
			
			// get data for each phase
			JObject jRow = this.getDataJObject(phaseTset);
			// set data for each
			jOverviewTableData.add(jRow);
			
			JObject jPhase = new JObject();
			jPhase.set("phaseName", phaseTset.getPhaseName());
			jPhase.set("phaseID", phaseTset.getPhase().getPackageID());

			jPhases.add(jPhase);
		}

		
		jResponse.set("overviewTableData", jOverviewTableData);
		jResponse.set("overviewTableColumns", this.getColumnJObject());
		jResponse.set("phases", jPhases);
		jResponse.set("projectId", pm.getProject().getMyID());
		jResponse.set("projectName", pm.getProject().getProjectName());
		// Aliases are read through the connection as one comma separated string and turned into
		// one row each.
		jResponse.set("projectAlias", this.getProjectAliasTable(pm.getProject().getAliasList(this.getApiContext().getConnection())));
		// An empty alias row in the same shape as the alias rows above.
		jResponse.set("projectAliasDefaultObj", this.getProjectAliasDefaultRow());
		jResponse.set("hasData", true);

		return jResponse;
	}

	
	@Override
	public JObject update(APIContext context, JObject jResponse, JObject jRequest, MimeMessage mm, Project_model pm)  throws Exception {
		
		this.apiContext = context;

		getData(jRequest);
		
		boolean bUpdated = false;
		
		jResponse.set("Updated", bUpdated);
		
		return jResponse;
	}

	
	
	private APIContext getApiContext() {
		return apiContext;
	}


	/**
	 * Builds one overview row: each cell is the phase's get result for a numeric column selector
	 * under the user's context, wrapped by TableDataJson and stored under the key the column list
	 * uses for it.
	 */
	private JObject getDataJObject(IPhaseTransactionSet phaseTset) throws Exception {
		CHSC_PROJECTBIDPACKAGE phase = phaseTset.getPhase();
		
		JObject jPhaseData = new JObject();
		if (phaseTset != null) {
			jPhaseData.set("PhaseID", new TableDataJson(phase.get(this.getApiContext().getUserContext(), 3)).getJson());
			jPhaseData.set("PhaseName", new TableDataJson(phase.get(this.getApiContext().getUserContext(), 4)).getJson());
			jPhaseData.set("LastBid", new TableDataJson(phase.get(this.getApiContext().getUserContext(), -1)).getJson());
			jPhaseData.set("LastQuote", new TableDataJson(phase.get(this.getApiContext().getUserContext(), -2)).getJson());
			jPhaseData.set("BidDate", new TableDataJson(phase.get(this.getApiContext().getUserContext(), -5)).getJson());
			jPhaseData.set("Quoter", new TableDataJson(phase.get(this.getApiContext().getUserContext(), -3)).getJson());
			jPhaseData.set("Status", new TableDataJson(phase.get(this.getApiContext().getUserContext(), -4)).getJson());
			jPhaseData.set("Win", new TableDataJson(phase.get(this.getApiContext().getUserContext(), -6)).getJson());
			jPhaseData.set("UpdateUser", new TableDataJson(phase.get(this.getApiContext().getUserContext(), -9)).getJson());
			jPhaseData.set("UpdateDate", new TableDataJson(phase.get(this.getApiContext().getUserContext(), -10)).getJson());
			jPhaseData.set("Filed", new TableDataJson(phase.get(this.getApiContext().getUserContext(), -7)).getJson());
			jPhaseData.set("FiledOn", new TableDataJson(phase.get(this.getApiContext().getUserContext(), -8)).getJson());
		}
		return jPhaseData;
	}

	/**
	 * Defines eleven columns, each sorted ascending; BidDate, UpdateDate and FiledOn are date-time
	 * columns and the rest are text. The names match the row keys set in getDataJObject.
	 */
	private JArray getColumnJObject() throws Exception{
		JArray jPhaseColumns = new JArray();
		jPhaseColumns.add(new TableColumnJson("PhaseName", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
		jPhaseColumns.add(new TableColumnJson("LastBid", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
		jPhaseColumns.add(new TableColumnJson("LastQuote", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
		jPhaseColumns.add(new TableColumnJson("BidDate", ColumnSortOrder.ASC, ColumnDefinition.DATE_TIME).getJson());
		jPhaseColumns.add(new TableColumnJson("Quoter", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
		jPhaseColumns.add(new TableColumnJson("Status", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
		jPhaseColumns.add(new TableColumnJson("Win", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
		jPhaseColumns.add(new TableColumnJson("UpdateUser", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
		jPhaseColumns.add(new TableColumnJson("UpdateDate", ColumnSortOrder.ASC, ColumnDefinition.DATE_TIME).getJson());
		jPhaseColumns.add(new TableColumnJson("Filed", ColumnSortOrder.ASC, ColumnDefinition.TEXT).getJson());
		jPhaseColumns.add(new TableColumnJson("FiledOn", ColumnSortOrder.ASC, ColumnDefinition.DATE_TIME).getJson());
		return jPhaseColumns;
	}
	
	/**
	 * Splits the alias string on commas into one textfield row per alias, without trimming: "North
	 * Wing, Annex" gives "North Wing" and " Annex". An empty entry in the middle, as in "A,,B",
	 * gives a blank row, while String.split drops trailing empty entries. A blank string gives an
	 * empty array.
	 */
	private JArray getProjectAliasTable(String aliasList) throws Exception {
		JArray jAliasRows = new JArray();
		if (!NString.isBlank(aliasList)) {
			String[] aliases = aliasList.split(",");
			for (String alias : aliases) {
				JObject jRow = new JObject();
				jRow.set("Alias", new TableDataJson(alias, "textfield").getJson());
				jAliasRows.add(jRow);
			}
		}
		return jAliasRows;
	}
	
	/**
	 * A single empty textfield row in the same shape as the rows getProjectAliasTable returns.
	 */
	private JObject getProjectAliasDefaultRow() throws Exception {
		JObject jAliasDefault = new JObject();
		jAliasDefault.set("Alias", new TableDataJson("", "textfield").getJson());
		return jAliasDefault;
	}
	
}
