/*
 * Routes editor commands on a bill of materials to action objects, and pushes server totals and
 * alerts back into the screen's controls. doAction maps a command string to a new action over the
 * current BOM and runs it at once. toggleOption does the same for a single cell. setData reads a
 * JSON payload in order: it bolds the labels of the assigned pricing level, fills the sell and
 * level 1 to 3 total controls through the BOM's control registry, and shows an alert when the
 * payload carries text.
 */
package ingen.oasis.projects.awi.editor.bom;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.controls.Label;
import ingen.oasis.core.awi.tsview.swing.Action;
import ingen.oasis.core.awi.tsview.swing.Actions;
import ingen.oasis.core.awi.tsview.swing.Cell;
import ingen.oasis.projects.awi.editor.bom.actions.AddRow;
import ingen.oasis.projects.awi.editor.bom.actions.ApplyFormula;
import ingen.oasis.projects.awi.editor.bom.actions.ApplyMathFunctions;
import ingen.oasis.projects.awi.editor.bom.actions.Configurator;
import ingen.oasis.projects.awi.editor.bom.actions.CopyLineAbove;
import ingen.oasis.projects.awi.editor.bom.actions.CopySelected;
import ingen.oasis.projects.awi.editor.bom.actions.MoveSelectedRowDown;
import ingen.oasis.projects.awi.editor.bom.actions.MoveSelectedRowUp;
import ingen.oasis.projects.awi.editor.bom.actions.Paste;
import ingen.oasis.projects.awi.editor.bom.actions.PasteRows;
import ingen.oasis.projects.awi.editor.bom.actions.Redo;
import ingen.oasis.projects.awi.editor.bom.actions.RemoveRow;
import ingen.oasis.projects.awi.editor.bom.actions.RepriceLines;
import ingen.oasis.projects.awi.editor.bom.actions.ToggleOption;
import ingen.oasis.projects.awi.editor.bom.actions.Undo;

import java.awt.Font;

import norian.json.JObject;
import norian.swing.Message;
import norian.util.NString;

public class BOMActions extends Actions {

	/**
	 * A new action is built for every call, so no action state carries over between commands. A
	 * null or unrecognised command leaves action null, and the method returns having done nothing.
	 */
	public void doAction(String strAction) {
		if (strAction == null) return;
		Action action = null;
		switch (strAction) {
			case "addRow"    			: action = new AddRow(getBOM()); break;
			case "applyFormula" 		: action = new ApplyFormula(getBOM()); break;
			case "copySelected"			: action = new CopySelected(getBOM()); break;
			case "copyLineAbove"		: action = new CopyLineAbove(getBOM()); break;
			case "moveSelectedRowDown"	: action = new MoveSelectedRowDown(getBOM()); break;
			case "moveSelectedRowUp"	: action = new MoveSelectedRowUp(getBOM()); break;
			case "paste"				: action = new Paste(getBOM()); break;
			case "pasteRows"			: action = new PasteRows(getBOM()); break;
			case "removeRow"			: action = new RemoveRow(getBOM()); break;
			// Only these two actions also receive the control registry, taken from the same BOM as
			// the action's first argument.
			case "applyMathFunctions"	: action = new ApplyMathFunctions(getBOM(), getBOM().getControlRegistry()); break;
			case "repriceLines"			: action = new RepriceLines(getBOM(), getBOM().getControlRegistry()); break;
			case "undo"					: action = new Undo(getBOM()); break;
			case "redo"					: action = new Redo(getBOM()); break;
			case "configurator"			: action = new Configurator(getBOM()); break;
		}
		if (action != null) {
			action.doAction();
		}
	}
	
	@Override
	public void toggleOption(Cell c) {
		ToggleOption action = new ToggleOption(getBOM(), c);
		action.doAction();
	}

	/**
	 * Each section is optional: a missing totals, level or message object is skipped, so a partial
	 * payload updates only the controls it covers. Values are passed on as strings, including null
	 * when a key is absent inside a present block.
	 */
	public void setData(JObject joData) {
		IControlRegistry cr = getBOM().getControlRegistry();
		JObject jTotals = joData.getObjectForKey("totals");
		if (jTotals != null) {
			String strLevel = jTotals.getStringForKey("AssignedLevel");
			if (strLevel != null) {
				// For example, AssignedLevel "level2" bolds CSS class primary-level2. "sell" has
				// no body and falls through to default, so it and any other value, such as "cost",
				// bold primary-sell. A missing AssignedLevel bolds nothing.
				switch (strLevel)	{
				case "level1" : setBold("primary-level1"); break;
				case "level2" : setBold("primary-level2"); break;
				case "level3" : setBold("primary-level3"); break;
				case "sell"	  :
				default		  : setBold("primary-sell");
				}
			}
			// Each price block maps the same seven keys onto controls named with the block's
			// prefix. For example, level1's "overage-split" goes to Level1OverageSplit and its
			// "sell" goes to Level1Price.
			JObject jSell = jTotals.getObjectForKey("sell");
			if (jSell != null) {
				cr.setControlValue("SellPrice", jSell.getStringForKey("sell"));
				cr.setControlValue("SellCost", jSell.getStringForKey("cost"));
				cr.setControlValue("SellCommission", jSell.getStringForKey("commission"));
				cr.setControlValue("SellOverageSplit", jSell.getStringForKey("overage-split"));
				cr.setControlValue("SellMarkup", jSell.getStringForKey("markup"));
				cr.setControlValue("SellEarnings", jSell.getStringForKey("earnings"));
				cr.setControlValue("SellEarningsRate", jSell.getStringForKey("earnings-rate"));
			}
			JObject jLevel1 = jTotals.getObjectForKey("level1");
			if (jLevel1 != null) {
				cr.setControlValue("Level1Price", jLevel1.getStringForKey("sell"));
				cr.setControlValue("Level1Cost", jLevel1.getStringForKey("cost"));
				cr.setControlValue("Level1Commission", jLevel1.getStringForKey("commission"));
				cr.setControlValue("Level1OverageSplit", jLevel1.getStringForKey("overage-split"));
				cr.setControlValue("Level1Markup", jLevel1.getStringForKey("markup"));
				cr.setControlValue("Level1Earnings", jLevel1.getStringForKey("earnings"));
				cr.setControlValue("Level1EarningsRate", jLevel1.getStringForKey("earnings-rate"));
			}
			JObject jLevel2 = jTotals.getObjectForKey("level2");
			if (jLevel2 != null) {
				cr.setControlValue("Level2Price", jLevel2.getStringForKey("sell"));
				cr.setControlValue("Level2Cost", jLevel2.getStringForKey("cost"));
				cr.setControlValue("Level2Commission", jLevel2.getStringForKey("commission"));
				cr.setControlValue("Level2OverageSplit", jLevel2.getStringForKey("overage-split"));
				cr.setControlValue("Level2Markup", jLevel2.getStringForKey("markup"));
				cr.setControlValue("Level2Earnings", jLevel2.getStringForKey("earnings"));
				cr.setControlValue("Level2EarningsRate", jLevel2.getStringForKey("earnings-rate"));
			}
			JObject jLevel3 = jTotals.getObjectForKey("level3");
			if (jLevel3 != null) {
				cr.setControlValue("Level3Price", jLevel3.getStringForKey("sell"));
				cr.setControlValue("Level3Cost", jLevel3.getStringForKey("cost"));
				cr.setControlValue("Level3Commission", jLevel3.getStringForKey("commission"));
				cr.setControlValue("Level3OverageSplit", jLevel3.getStringForKey("overage-split"));
				cr.setControlValue("Level3Markup", jLevel3.getStringForKey("markup"));
				cr.setControlValue("Level3Earnings", jLevel3.getStringForKey("earnings"));
				cr.setControlValue("Level3EarningsRate", jLevel3.getStringForKey("earnings-rate"));
			}
		}
		JObject jMessage = joData.getObjectForKey("message");
		// The dialog appears only when alert_text is non-blank. A blank or missing alert_title
		// falls back to the title Alert, and the dialog is parented to the BOM's control.
		if (jMessage != null && !NString.isBlank(jMessage.getStringForKey("alert_text"))) {
			String strTitle = "Alert";
			if (NString.isBlank(jMessage.getStringForKey("alert_title"))) {
				strTitle = "Alert";
			} else strTitle = jMessage.getStringForKey("alert_title");
			norian.swing.Message.msg(super.getBOM().getBOMControl(), strTitle, jMessage.getStringForKey("alert_text"));
		}
	}
	
	/**
	 * Controls in the class that are not Labels are left unchanged. The new font is derived from
	 * each label's current font, so family and size are kept and only the style becomes bold.
	 */
	void setBold(String strClass) {
		IControlRegistry cr = getBOM().getControlRegistry();
		for (IControl ctrl:cr.getControlByCSSClass(strClass)) {
			if (ctrl instanceof Label) {
				Label lbl = (Label) ctrl;
				lbl.setFont(lbl.getFont().deriveFont(Font.BOLD));
			}
		}
	}
}
