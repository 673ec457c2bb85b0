// Stand-in for the platform class ingen.oasis.core.FindPanelComponents, written from its callers.
package ingen.oasis.core;

import ingen.oasis.core.find.Condition;
import ingen.oasis.core.find.LabeledCheckBox;
import ingen.oasis.core.find.LabeledCurrencyField;
import ingen.oasis.core.find.LabeledDateRange;
import ingen.oasis.core.find.LabeledTextField;
import ingen.oasis.core.find.SearchKeys;
import ingen.oasis.core.find.SelectList;
import ingen.oasis.core.find.SelectManufacturer;
import ingen.oasis.core.find.SelectQuoteStatus;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.LinkedHashMap;

/**
 * The criteria a find panel offers, by caption, each with its SQL template ($T is the searched
 * table's alias). Text fields fill $L (pattern from the start), $WCL (anywhere), $V (as typed);
 * yes/no fields apply their condition when checked; date ranges fill $C with the condition on
 * their column; list fields fill $A / $ARep with the codes typed ('A','B'), the quote status
 * field with the status IDs picked. isKeeper then checks each record found.
 */
public class FindPanelComponents {

	LinkedHashMap<String, Condition> hConditions = new LinkedHashMap<String, Condition>();

	public FindPanelComponents() {
	}

	/** Whether a record found by the query stays in the result; all stay by default. */
	public boolean isKeeper(UserContext context, DBObject dbo) throws SQLException {
		return true;
	}

	public LinkedHashMap<String, Condition> getConditions() {
		return hConditions;
	}

	public void addComponent(String strName, Condition cond) {
		hConditions.put(strName, cond);
	}

	public void addTextField(String strCaption, String strTemplate) {
		addComponent(strCaption, new LabeledTextField(strCaption, strTemplate));
	}

	public LabeledCurrencyField addCurrencyField(String strCaption, String strTemplate) {
		LabeledCurrencyField tf = new LabeledCurrencyField(strCaption, strTemplate);
		addComponent(strCaption, tf);
		return tf;
	}

	public void addYNField(String strCaption, String strTemplate) {
		addComponent(strCaption, new LabeledCheckBox(strCaption, strTemplate));
	}

	public void addDateRange(String strCaption, String strTemplate, String strColumn) {
		addComponent(strCaption, new LabeledDateRange(strCaption, strTemplate, strColumn));
	}

	public void addQuoteStatusField(String strCaption, String strTemplate) {
		addComponent(strCaption, new SelectQuoteStatus(strCaption, strTemplate));
	}

	public void addManufacturerField(String strCaption, String strTemplate) {
		addComponent(strCaption, new SelectManufacturer(strCaption, strTemplate));
	}

	public void addSearchKeys(String strCaption, int nPairs) {
		addComponent(strCaption, new SearchKeys(strCaption, nPairs));
	}

	void addList(String strCaption, String strTemplate, String strToolTip) {
		SelectList sl = new SelectList(strCaption, strTemplate);
		sl.setToolTipText(strToolTip);
		addComponent(strCaption, sl);
	}

	public void addWorkgroupField(String strCaption, String strTemplate) {
		addList(strCaption, strTemplate, "Workgroup (territory) IDs separated by commas");
	}

	public void addUserField(String strCaption, String strTemplate) {
		addList(strCaption, strTemplate, "User IDs separated by commas");
	}

	public void addCustomerField(String strCaption, String strTemplate) {
		addList(strCaption, strTemplate, "Customer IDs separated by commas");
	}

	public void addParentCustomerField(String strCaption, String strTemplate) {
		addList(strCaption, strTemplate, "Customer or parent company IDs separated by commas");
	}

	public void addParentManufacturerField(String strCaption, String strTemplate) {
		addList(strCaption, strTemplate, "Manufacturer or parent company IDs separated by commas");
	}

	public void addRepresentativeField(String strCaption, String strTemplate) {
		addList(strCaption, strTemplate, "Representative IDs separated by commas");
	}

	public void addCompetitionField(String strCaption, String strTemplate) {
		addList(strCaption, strTemplate, "Competitor IDs separated by commas");
	}

	public void addAccountField(String strCaption, String strTemplate) {
		addList(strCaption, strTemplate, "Sales account IDs separated by commas");
	}

	public void addProjectRankField(String strCaption, String strTemplate) {
		addList(strCaption, strTemplate, "Project ranks separated by commas");
	}

	public void addVerticalMarketField(String strCaption, String strTemplate) {
		addList(strCaption, strTemplate, "Vertical markets separated by commas");
	}

	public void addProductTypeField(String strCaption, String strTemplate) {
		addList(strCaption, strTemplate, "Product types separated by commas");
	}

	public void addAttachmentColor(String strCaption, String strTemplate) {
		addList(strCaption, strTemplate, "Attachment colour code");
	}

	public void addAttachmentCategory(String strCaption, String strTemplate) {
		addList(strCaption, strTemplate, "Attachment category code");
	}
}
