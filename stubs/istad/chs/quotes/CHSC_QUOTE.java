// Stand-in for the platform class istad.chs.quotes.CHSC_QUOTE, written from its callers.
package istad.chs.quotes;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The platform's quote: its header (CHSC_QUOTE) with its lines (CHSC_QUOTELINE), loaded on first
 * use and written back with the header. Totals are summed over the lines at a price column (see
 * CHSC_QUOTELINE); lines in an option block count only while the block is a won option.
 */
public class CHSC_QUOTE extends CHSC_QUOTE_C {

	ArrayList<CHSC_QUOTELINE> vLines = null;
	int nLastLineNumber = -1;
	boolean bHaveLock = false;
	private final List<ActionListener> listeners = new ArrayList<ActionListener>();

	/** A new quote with the next quote number, by CHSC_QUOTE_Factory.newCHSC_QUOTE. */
	protected CHSC_QUOTE(UserContext context) throws SQLException {
		super(context);
		initNew(context);
		vLines = new ArrayList<CHSC_QUOTELINE>();
		bHaveLock = true;
	}

	/** The quote of the current row of res. */
	protected CHSC_QUOTE(UserContext context, ResultSet res) throws SQLException {
		super(context);
		set(res);
	}

	//--------------------------------- lines ----------------------------------------------------

	public ArrayList<CHSC_QUOTELINE> getLines() throws SQLException {
		if (vLines == null) {
			ArrayList<CHSC_QUOTELINE> v = new ArrayList<CHSC_QUOTELINE>();
			v.addAll(query(getConnection(), res -> new CHSC_QUOTELINE(res, this),
					"SELECT " + CHSC_QUOTELINE.getSelectListS() + " FROM CHSC_QUOTELINE WHERE DBID = ? AND QUOTEID = ? ORDER BY LINENUMBER",
					getDBID(), getQuoteID()));
			nLastLineNumber = -1;
			for (CHSC_QUOTELINE line : v)
				nLastLineNumber = Math.max(nLastLineNumber, line.getLineNumber());
			vLines = v;
		}
		return vLines;
	}

	/** Number of lines; -1 when they cannot be read. */
	public int getRowCount() {
		try {
			return getLines().size();
		} catch (SQLException ex) {
			return -1;
		}
	}

	public CHSC_QUOTELINE getLine(int nRow) {
		return nRow >= 0 && nRow < getRowCount() ? vLines.get(nRow) : null;
	}

	public int getLineIndex(CHSC_QUOTELINE line) {
		for (int n = 0; n < getRowCount(); n++)
			if (vLines.get(n) == line)
				return n;
		return -1;
	}

	public CHSC_QUOTELINE getLineByUID(int nLineUID) {
		for (int n = 0; n < getRowCount(); n++)
			if (vLines.get(n).getLineUID() == nLineUID)
				return vLines.get(n);
		return null;
	}

	/** Adds a new line at index (or at the end when index < 0). */
	public CHSC_QUOTELINE addLine(int index) throws SQLException {
		getLines();
		CHSC_QUOTELINE line = new CHSC_QUOTELINE(this);
		line.setLineNumber(++nLastLineNumber);
		if (index >= 0 && index <= vLines.size())
			vLines.add(index, line);
		else
			vLines.add(line);
		bDirty = true;
		return line;
	}

	public CHSC_QUOTELINE removeLine(int index) {
		CHSC_QUOTELINE line = null;
		if (index >= 0 && index < getRowCount()) {
			line = vLines.remove(index);
			bDirty = true;
		}
		return line;
	}

	/** Moves a line up one place; with bKit, a kit or option takes its components along. */
	public void moveLineUp(int index, boolean bKit) {
		if (index < 1 || index >= getRowCount())
			return;
		int nEnd = bKit ? blockEnd(index) : index;
		int nTo = index - 1;
		if (bKit)
			while (nTo > 0 && isComponent(vLines.get(nTo)))
				nTo--;
		List<CHSC_QUOTELINE> block = new ArrayList<CHSC_QUOTELINE>(vLines.subList(index, nEnd + 1));
		vLines.subList(index, nEnd + 1).clear();
		vLines.addAll(nTo, block);
		bDirty = true;
	}

	/** Moves a line down one place (past the next line or, with bKit, the next kit with its components). */
	public void moveLineDown(int index, boolean bKit) {
		if (index < 0 || index >= getRowCount() - 1)
			return;
		int nEnd = bKit ? blockEnd(index) : index;
		if (nEnd >= vLines.size() - 1)
			return;
		int nNextEnd = bKit ? blockEnd(nEnd + 1) : nEnd + 1;
		List<CHSC_QUOTELINE> block = new ArrayList<CHSC_QUOTELINE>(vLines.subList(index, nEnd + 1));
		vLines.subList(index, nEnd + 1).clear();
		vLines.addAll(nNextEnd - block.size() + 1, block);
		bDirty = true;
	}

	private static boolean isComponent(CHSC_QUOTELINE line) {
		return line.isKitComponentOrLamp(true) || line.isAcc();
	}

	/** Last index of the kit (its components and accessories) that starts at index. */
	private int blockEnd(int index) {
		int n = index;
		if (vLines.get(index).isKit() || vLines.get(index).isPart())
			while (n + 1 < vLines.size() && isComponent(vLines.get(n + 1)))
				n++;
		return n;
	}

	@Override
	public boolean isDirty() {
		if (super.isDirty())
			return true;
		if (vLines != null)
			for (CHSC_QUOTELINE line : vLines)
				if (line.isDirty() && !line.isBlank())
					return true;
		return false;
	}

	//--------------------------------- flags ----------------------------------------------------

	public boolean hasLamps() {
		for (int n = 0; n < getRowCount(); n++)
			if (vLines.get(n).isLamp(true))
				return true;
		return false;
	}

	public boolean hasOptions() {
		for (int n = 0; n < getRowCount(); n++)
			if (vLines.get(n).isOptionAny())
				return true;
		return false;
	}

	public void setProjectBid() {
		setQuoteType("B");
	}

	public boolean isLocked() {
		return !bHaveLock && getLockedBy() != null && getLockedBy().trim().length() > 0;
	}

	public boolean isNewAttachmentReady() {
		return true;
	}

	/**
	 * The first line that no manufacturer can take: a material line without a manufacturer, or an
	 * overage, tax or lot line whose manufacturer has no material line (same resell flag) on the
	 * quote; null when every line is assigned.
	 */
	public CHSC_QUOTELINE getFirstUnassigned(UserContext context) {
		for (int n = 0; n < getRowCount(); n++) {
			CHSC_QUOTELINE line = vLines.get(n);
			if (line.isBlank())
				continue;
			boolean bNoMfg = line.getManufacturerID() == null || line.getManufacturerID().trim().length() == 0;
			if (line.isPart() || line.isKitComponentOrLamp(true) || line.isAcc() || line.isMisc() || (line.isFreight() && !line.isSell())) {
				if (bNoMfg)
					return line;
			} else if (line.isOverage() || line.isTax() || line.isLot()) {
				if (line.isOverage() && line.isSell() && bNoMfg)
					continue;
				if (bNoMfg || !haveMaterialFor(line.getManufacturerID(), line.isSell()))
					return line;
			}
		}
		return null;
	}

	private boolean haveMaterialFor(String strManufacturerID, boolean bResell) {
		for (CHSC_QUOTELINE line : vLines)
			if (!line.isBlank() && line.isSell() == bResell && (line.isPart() || line.isKitComponentOrLamp(true) || line.isAcc())
					&& strManufacturerID.equalsIgnoreCase(line.getManufacturerID()))
				return true;
		return false;
	}

	//--------------------------------- totals ---------------------------------------------------

	/** The price column of a customer price level (0 sell, 1..3 levels), in the older grid numbers. */
	public static int getColumnFromPriceLevel(int nPriceLevel) {
		switch (nPriceLevel) {
		case 1: return 22;
		case 2: return 25;
		case 3: return 28;
		}
		return 18;
	}

	private interface LineTotal {
		BigDecimal of(CHSC_QUOTELINE line);
	}

	/** Sum over the lines that count: not in an option block unless it is a won option. */
	private BigDecimal sum(LineTotal t) {
		BigDecimal bd = BigDecimal.ZERO;
		boolean bCounts = true;
		for (int n = 0; n < getRowCount(); n++) {
			CHSC_QUOTELINE line = vLines.get(n);
			if (line.isOptionAny()) {
				bCounts = line.isOptionWon();
				continue;
			}
			if (bCounts && !line.isSubtotal()) {
				BigDecimal bdLine = t.of(line);
				if (bdLine != null)
					bd = bd.add(bdLine);
			}
		}
		return bd;
	}

	public BigDecimal getTotalPrice(int nColumn) {
		return sum(l -> l.getTotalPrice(nColumn, null, null));
	}

	public BigDecimal getTotalCommission(int nColumn) {
		return sum(l -> l.getTotalCommission(true, nColumn, null, null));
	}

	public BigDecimal getTotalOverageDollars(int nColumn) {
		return sum(l -> l.getTotalOverage(nColumn, null, null));
	}

	public BigDecimal getTotalOverageSplit(int nColumn) {
		return sum(l -> l.getTotalOverageSplit(nColumn, null, null));
	}

	public BigDecimal getTotalMarkup(int nColumn) {
		return sum(l -> l.getTotalMarkup(nColumn, null, null));
	}

	/** What the agency earns: commission, its overage split and resale margin. */
	public BigDecimal getTotalEarnings(int nColumn) {
		return getTotalCommission(nColumn).add(getTotalOverageSplit(nColumn)).add(getTotalMarkup(nColumn));
	}

	public BigDecimal getTotalCost() {
		return sum(l -> l.getTotalCost(null));
	}

	/**
	 * Applies the "=" formulas (a column takes the commission of the column on its left) to every
	 * line and tells the listeners.
	 */
	public void recalculate(Object context) {
		for (int n = 0; n < getRowCount(); n++) {
			CHSC_QUOTELINE l = vLines.get(n);
			if ("=".equals(l.getDistributorFormula())) {
				l.setDistributorCommission(l.getMFGCommission());
				l.setDistributorCommissionPD(l.getMFGCommissionPD());
			}
			if ("=".equals(l.getLevel1Formula())) {
				l.setLevel1Commission(l.getDistributorCommission());
				l.setLevel1CommissionPD(l.getDistributorCommissionPD());
			}
			if ("=".equals(l.getLevel2Formula())) {
				l.setLevel2Commission(l.getLevel1Commission());
				l.setLevel2CommissionPD(l.getLevel1CommissionPD());
			}
			if ("=".equals(l.getLevel3Formula())) {
				l.setLevel3Commission(l.getLevel2Commission());
				l.setLevel3CommissionPD(l.getLevel2CommissionPD());
			}
		}
		fireListeners();
	}

	public void addActionListener(ActionListener l) {
		listeners.add(l);
	}

	/** Tells the listeners the quote changed (command "QuoteChanged"). */
	public void fireListeners() {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "QuoteChanged");
		for (ActionListener l : new ArrayList<ActionListener>(listeners))
			l.actionPerformed(e);
	}

	//--------------------------------- related rows ---------------------------------------------

	public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException {
		return CHSC_QUOTE_ATTACHMENTS.getQuoteAttachments(context, getDBID(), getQuoteID());
	}

	/** Replaces every sales split of this quote with the given ones; true when stored. */
	public boolean clearAndSetNewSplitsForQuote(UserContext context, CHSC_QUOTESPLIT[] splits) throws SQLException {
		Connection conn = context.getAnyConnection();
		CHSC_QUOTESPLIT.removeAllForQuote(conn, getDBID(), getQuoteID());
		for (CHSC_QUOTESPLIT split : splits) {
			split.setDBID(getDBID());
			split.setQuoteID(getQuoteID());
			split.insert(conn);
		}
		return true;
	}

	/** Locks (LockedBy = the user) or unlocks the quote's row at once and commits. */
	public void setLock(UserContext context, boolean bLocked) throws SQLException {
		boolean bWasDirty = super.isDirty();
		setLockedBy(bLocked ? context.getUserID() : null);
		Connection conn = context.getAnyConnection();
		try (java.sql.PreparedStatement ps = conn.prepareStatement("UPDATE CHSC_QUOTE SET LockedBy = ? WHERE DBID = ? AND QuoteID = ?")) {
			ps.setString(1, getLockedBy());
			ps.setString(2, strKeyDBID == null ? getDBID() : strKeyDBID);
			ps.setInt(3, strKeyDBID == null ? getQuoteID() : nKeyQuoteID);
			ps.executeUpdate();
		}
		if (!conn.getAutoCommit())
			conn.commit();
		if (bLocked)
			bHaveLock = true;
		setDirty(bWasDirty);
	}

	//--------------------------------- storage --------------------------------------------------

	/** Header and lines; lines are rewritten in list order (LineNumber = position), blank lines left out. */
	@Override
	public void insert(Connection conn) throws SQLException {
		getLines();
		super.insert(conn);
		insertLines(conn);
	}

	@Override
	public void update(Connection conn) throws SQLException {
		getLines();
		setUpdateUser(getContext() == null ? getUpdateUser() : getContext().getUserID());
		setUpdateDate(getDBTime(conn));
		deleteLines(conn);
		super.update(conn);
		insertLines(conn);
	}

	/** Deletes the quote with its lines and commits, as the module's QUOTE does. */
	@Override
	public void delete(Connection conn) throws SQLException {
		deleteLines(conn);
		super.delete(conn);
		if (!conn.getAutoCommit())
			conn.commit();
	}

	private void insertLines(Connection conn) throws SQLException {
		int nLine = 0;
		for (CHSC_QUOTELINE line : vLines) {
			if (line.isBlank())
				continue;
			line.setDBID(getDBID());
			line.setQuoteID(getQuoteID());
			line.setLineNumber(nLine++);
			line.insert(conn);
		}
	}

	private void deleteLines(Connection conn) throws SQLException {
		try (java.sql.PreparedStatement ps = conn.prepareStatement("DELETE FROM CHSC_QUOTELINE WHERE DBID = ? AND QuoteID = ?")) {
			ps.setString(1, strKeyDBID == null ? getDBID() : strKeyDBID);
			ps.setInt(2, strKeyDBID == null ? getQuoteID() : nKeyQuoteID);
			ps.executeUpdate();
		}
	}
}
