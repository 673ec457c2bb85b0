/*
 * Lets a user add an amount of profit to the sell prices of one quote level. Form values arrive
 * through setValue and are read back through getValue. A "Test" or "Apply" action calls doProRate,
 * which picks the level and uses a scanner with a SpreadProfitTotalizer to total that level. It
 * then works out the amount to add and runs a SpreadProfitProcess over the same rows. Outcomes go
 * into strMessage, which is read back under "Message", and the last process is kept in spp for
 * getUpdatedRows.
 */
package ingen.oasis.projects.awi.editor.spread;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.projects.awi.editor.ProjectEditorSource;
import ingen.oasis.quotes2.data.QuoteTotalizer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import norian.math.BDMath;
import norian.util.Debug;

public class SpreadProfitSource extends ProjectEditorSource {

	/**
	 * Level indices handed to the scanner. doProRate maps the SellLevel text to one of these, or
	 * leaves -1 when the text is null or matches none.
	 */
	final static int LEVEL_SELL = 0;
	final static int LEVEL_1 = 1;
	final static int LEVEL_2 = 2;
	final static int LEVEL_3 = 3;

	QuoteTotalizer qt;
	SpreadProfitProcess spp;

	String strSellLevel;
	/**
	 * bdSellAddCurrency is the amount to spread. bdSellSetCurrency is a target total, used only to
	 * derive the add amount when that amount is null or zero.
	 */
	BigDecimal bdSellAddCurrency, bdSellSetCurrency;
	/**
	 * Stays null until an action runs; every path of doProRate and the action's exception handler
	 * overwrite it.
	 */
	String strMessage = null;

	/**
	 * Options are keyed by the number after the "Option:" prefix. Manufacturers are keyed by the
	 * whole key, prefix included.
	 */
	HashMap<Integer,Boolean> hmOptions = new HashMap<>();
	HashMap<String,Boolean> hmManufacturer = new HashMap<>();

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e != null && e.getActionCommand() != null) {
			try {
				// "Test" and "Apply" run the same steps in the same order, except that only
				// "Apply" saves. Any exception is logged and reported through the message, and
				// the frame is not reloaded.
				switch (e.getActionCommand()) {
				case "Test":
					e.getEnvironment().getControlRegistry().getValues();
					doProRate(e.getEnvironment().getControlRegistry());
					getProjectModel().getQuoteTS().recalculate();
					e.getEnvironment().reloadFrame();
					break;
				case "Apply":
					e.getEnvironment().getControlRegistry().getValues();
					doProRate(e.getEnvironment().getControlRegistry());
					getProjectModel().getQuoteTS().recalculate();
					getProjectModel().getQuoteTS().save(getContext());
					e.getEnvironment().reloadFrame();
					break;
				default:
					super.actionPerformed(e);
					break;
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
				strMessage = "Spread failed; changes were not saved";
			}
		}
	}
	@Override
	public void setValue(String key, int nRow, Object value) {

		switch (key) {
		case "SellLevel": strSellLevel = (String)value; break;
		case "SellAddCurrency": bdSellAddCurrency = BDMath.convert((String)value); break;
		case "SellSetCurrency": bdSellSetCurrency = BDMath.convert((String)value); break;
		default:
			if (key.startsWith("Option:")) {
				// The substring skips the 7 characters of "Option:", so "Option:12" stores under
				// 12.
				int n = norian.math.Integer.parse(key.substring(7));
				hmOptions.put(n, (Boolean) value);
			} else if (key.startsWith("Manufacturer:")) {
				hmManufacturer.put(key, (Boolean)value);
			}
			break;
		}
	}
	@Override
	public Object getValue(String key, int nRow) {
		Object value = null;
		if (key != null) {
			switch (key) {
			case "SellLevel": value = strSellLevel; break;
			case "SellAddCurrency": value = bdSellAddCurrency; break;
			case "SellSetCurrency": value = bdSellSetCurrency; break;
			case "Message": value = this.strMessage; break;
			default:
				if (key.startsWith("Option:")) {
					int n = norian.math.Integer.parse(key.substring(7));
					value = hmOptions.get(n);
				} else if (key.startsWith("Manufacturer:")) {
					value = hmManufacturer.get(key);
					// A manufacturer that was never set reads as selected.
					if (value == null) value = true;
				} else {
					value = super.getValue(key, nRow);
				}
				break;
			}
		}
		return value;
	}

	void doProRate(IControlRegistry cr) {
		int nLevel = -1;
		if (strSellLevel != null)
			switch (strSellLevel) {
			case "Sell": nLevel = LEVEL_SELL; break;
			case "Level 1": nLevel = LEVEL_1; break;
			case "Level 2": nLevel = LEVEL_2; break;
			case "Level 3": nLevel = LEVEL_3; break;
			}

		if (nLevel < 0) {
			strMessage = "Select quote level to spread profit over";
		} else {
			SpreadProfitScanner sps = new SpreadProfitScanner(this);
			SpreadProfitTotalizer spt = new SpreadProfitTotalizer();
			sps.scan(spt, nLevel);
			// Sum of net quantity times sell price over the level's rows; it is null if the
			// scanner passed no rows.
			BigDecimal bdOldTotal = spt.getTotalPrice();

			if (bdOldTotal == null || bdOldTotal.doubleValue() == 0.0) {
				strMessage = "Must have prices in selected level";
			} else {
				// The add amount is derived only when it is absent or zero and a nonzero target is
				// set; a given add amount wins. For example, a target of 1200 over an old total of
				// 1000 gives 200. The result is written back to the field, so the next run sees a
				// nonzero add amount and does not derive it again.
				if ((bdSellAddCurrency == null || bdSellAddCurrency.doubleValue() == 0.0) && (bdSellSetCurrency != null && bdSellSetCurrency.doubleValue() != 0.0)) {
					bdSellAddCurrency = BDMath.subtract(bdSellSetCurrency , bdOldTotal);
				}
				// A target equal to the old total derives 0, which also ends here.
				if (bdSellAddCurrency == null || bdSellAddCurrency.doubleValue() == 0.0) {
					strMessage = "No amount to spread";
				} else {
					// Each spread replaces spp, and the process's postProcess result becomes the
					// message.
					spp = new SpreadProfitProcess(bdSellAddCurrency);
					sps.scan(spp, nLevel);
					strMessage = spp.postProcess(nLevel);
				}
			}
		}
	}

	/**
	 * Null until a spread has reached the process step.
	 */
	public ArrayList<SpreadProfitProcessRow> getUpdatedRows() {
		return spp == null ? null : spp.getUpdatedRows();
	}
}
