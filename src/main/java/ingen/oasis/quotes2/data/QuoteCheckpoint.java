package ingen.oasis.quotes2.data;

import istad.chs.UserContext;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.util.Debug;
import istad.util.Internet;
import istad.util.StringExtras;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import norian.io.RWFile;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/**
 * Undo/redo and crash recovery for a quote open in the desktop editor. Each checkpoint is the
 * quote and its lines as XML (the TRANSACTION format of the web editor's UndoBuffer), written to
 * ~/.oasis/QuoteAutoSave as QC<DBID>_<QuoteID>-<n>.xml; files numbered nFirst..nLast, nCurrent
 * the one shown. Closing the editor cleans up, so files still there at the next opening, whose
 * content differs from the saved quote, are an unsaved change to recover.
 */
public class QuoteCheckpoint {

	/**
	 * Trimming keeps nLast - nFirst at most 100, so up to 101 files: with nFirst 0 and nLast 101,
	 * file 0 is deleted and nFirst becomes 1.
	 */
	static final int nMaxChanges = 100;

	QUOTE quote;
	/**
	 * -1 means no checkpoint file; otherwise nFirst <= nCurrent <= nLast.
	 */
	int nFirst = -1, nCurrent = -1, nLast = -1;

	public QuoteCheckpoint(UserContext context, QUOTE quote) {
		this.quote = quote;
		// pick up the files left by an earlier session
		File[] files = getFiles();
		for (File f : files) {
			int n = getNumber(f);
			// Gaps between numbers are possible; only the lowest and highest are kept.
			if (nFirst < 0 || n < nFirst) nFirst = n;
			if (n > nLast) nLast = n;
		}
		// The session resumes at the newest file left behind.
		nCurrent = nLast;
	}

	static File getDirectory() {
		File dir = new File(new File(System.getProperty("user.home"), ".oasis"), "QuoteAutoSave");
		dir.mkdirs();
		return dir;
	}

	String getPrefix() {
		// Characters other than letters and digits in the DBID become "_" so the name suits a
		// file, e.g. DBID "A-1", QuoteID 7 gives "QCA_1_7-".
		return "QC" + StringExtras.blankNULL(quote.getDBID()).replaceAll("[^A-Za-z0-9]", "_") + "_" + quote.getQuoteID() + "-";
	}

	File getFile(int n) {
		return new File(getDirectory(), getPrefix() + n + ".xml");
	}

	/** the numbered checkpoint files of this quote **/
	File[] getFiles() {
		// The trailing "-" of the prefix keeps QuoteID 7 from taking quote 70's files; the number
		// check leaves out the backup file.
		File[] files = getDirectory().listFiles((dir, strName) -> strName.startsWith(getPrefix()) && getNumber(new File(strName)) >= 0);
		// listFiles answers null when the directory cannot be read, which counts as no files.
		return files == null ? new File[0] : files;
	}

	/** "QC1_7-12.xml" gives 12; the backup file and other names give -1 **/
	int getNumber(File f) {
		// Only called with names that start with the prefix.
		String str = f.getName().substring(getPrefix().length());
		if (!str.endsWith(".xml")) return -1;
		str = str.substring(0, str.length() - 4);
		return str.matches("[0-9]+") ? Integer.parseInt(str) : -1;
	}

	/**
	 * Writes the quote as the next checkpoint, dropping any redo steps; an unchanged quote writes
	 * nothing.
	 */
	public void checkpoint() throws Exception {
		String strXML = getXML();
		// The XML is compared with the current file so a repeated checkpoint of an unchanged quote
		// adds no undo step.
		if (nCurrent >= 0 && getFile(nCurrent).exists() && strXML.equals(RWFile.readString(getFile(nCurrent))))
			return;
		// Files after the current one are redo steps that a new change makes invalid.
		for (int n = nCurrent + 1; n <= nLast; n++) getFile(n).delete();
		// From -1 the first checkpoint becomes file 0.
		nCurrent++;
		RWFile.writeString(getFile(nCurrent), strXML);
		nLast = nCurrent;
		if (nFirst < 0) nFirst = nCurrent;
		while (nLast - nFirst > nMaxChanges) getFile(nFirst++).delete();
	}

	public void undo(Component cmp) throws Exception {
		// keep the state being left (also a change made without a checkpoint, e.g. by a pricing
		// function), so redo can come back to it
		checkpoint();
		// The checkpoint above leaves nCurrent at the newest file, so one file alone leaves
		// nothing to undo.
		if (nCurrent > nFirst && nFirst >= 0) {
			nCurrent--;
			restoreCurrent(cmp);
		} else
			Message.msg(cmp, "Nothing to undo");
	}

	public void redo(Component cmp) throws Exception {
		if (nCurrent < nLast) {
			nCurrent++;
			restoreCurrent(cmp);
		} else
			Message.msg(cmp, "Nothing to redo");
	}

	/**
	 * Restores the current checkpoint and writes it again as the quote now holds it (a restore
	 * does not give back every null and line UID as written), so an unchanged quote is not taken
	 * for a new step.
	 */
	void restoreCurrent(Component cmp) throws Exception {
		restore(cmp, getFile(nCurrent));
		RWFile.writeString(getFile(nCurrent), getXML());
	}

	/**
	 * True when an earlier session left a checkpoint that differs from the quote as loaded.
	 */
	public boolean hasRecovery() {
		File file = getActiveRecoveryFile();
		try {
			// A file that cannot be read counts as no recovery; the error is only logged.
			return file != null && !getXML().equals(RWFile.readString(file));
		} catch (Exception ex) {
			Debug.log(ex);
			return false;
		}
	}

	/** the newest checkpoint file, or null **/
	public File getActiveRecoveryFile() {
		// The newest file is offered, whatever nCurrent is.
		return nLast >= 0 && getFile(nLast).exists() ? getFile(nLast) : null;
	}

	/**
	 * Writes the quote as it is now (the saved version, before any restore) to a backup file
	 * beside the checkpoints.
	 */
	public File doBackup() throws Exception {
		// The "saved" suffix is not a number, so getFiles and trimming leave the backup alone.
		File file = new File(getDirectory(), getPrefix() + "saved.xml");
		RWFile.writeString(file, getXML());
		return file;
	}

	/** deletes every checkpoint and the backup of this quote **/
	public void cleanup() {
		for (File f : getFiles()) f.delete();
		new File(getDirectory(), getPrefix() + "saved.xml").delete();
		// After cleanup the next checkpoint starts again at file 0.
		nFirst = nCurrent = nLast = -1;
	}

	/**
	 * A null value is written as an empty element marked NULL="1", apart from an empty string.
	 */
	void getDBOXML(StringBuffer sb, DBObject dbo) {
		sb.append("<" + dbo.getTableName() + ">\n");
		for (String strColumn : dbo.getSelectListColumnNames()) {
			String strValue = dbo.get(strColumn);
			sb.append("<" + strColumn);
			// An empty string is written without the mark, so null and "" stay apart on restore.
			if (strValue == null) sb.append(" NULL=\"1\" ");
			sb.append(">");
			if (strValue != null) sb.append(Internet.normalize(strValue));
			sb.append("</" + strColumn + ">\n");
		}
		sb.append("</" + dbo.getTableName() + ">\n");
	}

	public String getXML() {
		StringBuffer sb = new StringBuffer();
		sb.append("<TRANSACTION>\n");
		getDBOXML(sb, quote);
		// Lines are written in row order, and restore adds them back in that order.
		for (int nIndex = 0; nIndex < quote.getRowCount(); nIndex++)
			getDBOXML(sb, quote.getLine(nIndex));
		sb.append("</TRANSACTION>\n");
		return sb.toString();
	}

	/**
	 * Replaces the quote's header fields and all its lines with those in the file; the caller
	 * reloads and rebinds.
	 */
	public void restore(Component cmp, File file) throws Exception {
		IXMLNode nRoot;
		try (InputStreamReader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			nRoot = DocReader.getInstance().parse(r, false);
		}
		// A file that parses to nothing or to a root without children is refused before the quote
		// is touched.
		if (nRoot == null || nRoot.getChildren() == null)
			throw new Exception("Not a checkpoint file: " + file.getName());
		// Removed from the end so removing a line does not shift the indexes still to be removed.
		for (int nIndex = quote.getRowCount() - 1; nIndex >= 0; nIndex--) quote.removeLine(nIndex);
		// Held on while fields are set one at a time, and reset in finally even when a set fails.
		quote.setRecalculating(true);
		try {
			for (IXMLNode nTable : nRoot.getChildren()) {
				if ("CHSC_QUOTE".equalsIgnoreCase(nTable.getNodeName())) {
					for (IXMLNode nField : nTable.getChildren())
						// the last save's stamp stays: save compares it with the one on disc
						if (!nField.getNodeName().equalsIgnoreCase("UpdateDate") && !nField.getNodeName().equalsIgnoreCase("UpdateUser"))
							quote.setByName(nField.getNodeName(), NString.equals(nField.getAttributeValue("NULL"), "1") ? null : nField.getNodeValue());
				} else if ("CHSC_QUOTELINE".equalsIgnoreCase(nTable.getNodeName())) {
					QUOTELINE line = quote.addLineNoUnique(-1);
					// formulas from the file replace the defaults a new line gets
					line.setDistributorFormula(null);
					line.setLevel1Formula(null);
					line.setLevel2Formula(null);
					line.setLevel3Formula(null);
					for (IXMLNode nField : nTable.getChildren())
						line.setByNameForce(nField.getNodeName(), NString.equals(nField.getAttributeValue("NULL"), "1") ? null : nField.getNodeValue());
				}
			}
		} finally {
			quote.setRecalculating(false);
		}
		// Marked dirty so the restored state counts as an unsaved change.
		quote.setDirty(true);
	}
}
