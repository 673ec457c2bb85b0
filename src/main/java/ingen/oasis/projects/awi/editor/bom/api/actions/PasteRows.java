/*
 * Pastes the rows stored in the ProjectBOM Clipboard session preference into the quote, starting
 * at the row named by the first PasteCell ID. The clipboard JSON names a source quote by DBID and
 * QuoteID and lists row IDs of the form "Q" plus line UID. Lines from that quote that match are
 * collected in source order. They overwrite the start row and the rows after it, one per row, and
 * any left over are appended as new rows. Changes are saved and lines reloaded even when nothing
 * was pasted.
 */
package ingen.oasis.projects.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.data._CHSC_QUOTELINE;

import java.util.ArrayList;
import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class PasteRows implements IAction {
	public PasteRows() {
	}

	@Override
	public String getName() {
		return( "PasteRows");
	}

	@Override
	public void performAction(ActionState actG) throws Exception {
		ingen.oasis.projects.awi.editor.bom.api.ActionState act = (ingen.oasis.projects.awi.editor.bom.api.ActionState) actG;
		IQuoteTransactionSet qts = act.getQuoteTransactionSet();

		JArray jaPaste = act.getRequestJSON().getArrayForKey("PasteCell");

		if (jaPaste != null && jaPaste.getSize() > 0) {
			String strPasteJSON = act.getContext().getSessionPreferences("ProjectBOM").get("Clipboard", null);

			if (strPasteJSON != null) {
				JObject jo = new JObject(strPasteJSON);
				JArray ja = jo.getArrayForKey("Rows");
				// A set gives constant-time lookups in the loop below, and duplicate IDs in the
				// clipboard collapse to one.
				HashSet<String> hs = new HashSet<>();

				for (int n = 0; n < ja.getSize(); n++) {
					hs.add(ja.getString(n));
				}
				ArrayList<QUOTELINE> alLines = new ArrayList<>();
				QUOTE q = QUOTE_Factory.getInstance().getQuote(act.getContext(), jo.getStringForKey("DBID"), jo.getIntegerForKey("QuoteID"));

				if (q != null) {
					for (int nLine = 0; nLine < q.getRowCount(); nLine++) {
						QUOTELINE line = q.getLine(nLine);
						String strID = "Q" + line.getLineUID();

						if (hs.contains(strID)) {
							alLines.add(line);
						}
					}
				}

				// Cell IDs look like Q57_X, and the part before the first underscore is the row ID
				// compared with each target row.
				String strPasteCellID = jaPaste.getString(0);
				String[] astrCellID = NString.splitBy(strPasteCellID, '_');
				String strPasteRowID = astrCellID[0];
				boolean bFound = false;

				for (IQuoteTransactionSetRow row : qts.getRows()) {
					_CHSC_QUOTELINE lineTo = row.getQuoteLine();
					String strID = "Q" + lineTo.getLineUID();

					if (strPasteRowID.equals(strID)) {
						bFound = true;
					}

					// From the start row on, each row takes the next clipboard line. For example,
					// three lines pasted at the second-to-last row fill the last two rows and
					// leave one for the append loop.
					if (bFound) {
						if (alLines.isEmpty()) {
							break;
						}
						QUOTELINE lineFrom = alLines.remove(0);
						copy(lineTo, lineFrom);

						if (alLines.isEmpty()) {
							break;
						}
					}
				}

				for (QUOTELINE lineFrom : alLines) {
					IQuoteTransactionSetRow row = qts.addRow();
					_CHSC_QUOTELINE lineTo = row.getQuoteLine();
					copy(lineTo, lineFrom);
				}
			}
		}
		act.saveChanges(true);
		act.getLines(true);
	}

	protected void copy(_CHSC_QUOTELINE lineTo, _CHSC_QUOTELINE lineFrom) {
		for (int n : COPY_LIST) {
			lineTo.set(n, lineFrom.get(n));
		}
	}

	// Field indexes of _CHSC_QUOTELINE that are copied from the clipboard line
	static final int[] COPY_LIST = {46, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
			27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53,
			54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69};

}
