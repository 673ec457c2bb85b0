// Stand-in for the platform class ingen.oasis.interapp.plu.PriceList, written from its callers.
package ingen.oasis.interapp.plu;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;

import java.awt.Color;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Looks parts up in the manufacturers' price lists (CHSC_MANUFACTURER_PARTS_LIST with its
 * CHSC_MANUFACTURERPARTSLISTDATA items). Found parts are cached per list and part number until
 * clearCache.
 */
public class PriceList {
	private static final PriceList instance = new PriceList();
	private final HashMap<String,Part> cache = new HashMap<String,Part>();

	public static PriceList getInstance() {
		return instance;
	}

	static String key(CHSC_MANUFACTURER_PARTS_LIST list, String strPartNumber) {
		return list.getDBID() + ":" + list.getPartsListIDN() + ":" + strPartNumber;
	}

	/** The part in the context's price list, or null; a callback set on the context is told too. */
	public Part getPart(PriceListContext plc, String strPartNumber) {
		Part part = null;
		CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		if (list != null && strPartNumber != null && !strPartNumber.trim().isEmpty()) {
			String strKey = key(list, strPartNumber);
			synchronized (cache) {
				part = cache.get(strKey);
			}
			if (part == null) {
				CHSC_MANUFACTURERPARTSLISTDATA data = CHSC_MANUFACTURERPARTSLISTDATA.getOnePart(plc.getContext(), list, strPartNumber);
				if (data != null) {
					part = new Part(list.getManufacturerID(), data.getPartNumber(), data);
					synchronized (cache) {
						cache.put(strKey, part);
					}
				}
			}
		}
		if (plc.getCallback() != null)
			plc.getCallback().found(part);
		return part;
	}

	/** The part whose manufacturer part number (SKU) is strMFGPart, or null. */
	public Part getByMFGPart(PriceListContext plc, String strMFGPart) {
		ArrayList<CHSC_MANUFACTURERPARTSLISTDATA> al = CHSC_MANUFACTURERPARTSLISTDATA.getPartBySKU(plc.getContext(), plc.getManufacturerID(), strMFGPart);
		return al.isEmpty() ? null : getPart(plc, al.get(0).getPartNumber());
	}

	public void clearCache(PriceListContext plc, String strPartNumber) {
		CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		if (list != null) {
			synchronized (cache) {
				cache.remove(key(list, strPartNumber));
			}
		}
	}

	public void clearCacheAll(UserContext context) {
		synchronized (cache) {
			cache.clear();
		}
	}

	/** The catalog entries whose part number is LIKE strPattern (e.g. "ABC%"); adders form the next level. */
	public Item[] getItemList(PriceListContext plc, String strPattern) {
		CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		if (list == null)
			return new Item[0];
		try {
			List<CHSC_MANUFACTURERPARTSLISTDATA> l = DBObject.load(plc.getContext().getAnyConnection(), CHSC_MANUFACTURERPARTSLISTDATA.class,
					"SELECT * FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE DBID = ? AND PartsListIDN = ? AND PartNumber LIKE ? ORDER BY PartNumber",
					list.getDBID(), list.getPartsListIDN(), strPattern);
			ArrayList<Item> al = new ArrayList<Item>();
			for (CHSC_MANUFACTURERPARTSLISTDATA d : l) {
				ArrayList<Item> adders = new ArrayList<Item>();
				String strAdders = d.getAdderCodes();
				// "!kit=" and "!build=" codes describe the item itself, not adders to choose.
				if (strAdders != null && !strAdders.startsWith("!")) {
					for (String str : strAdders.split(",")) {
						if (!str.trim().isEmpty())
							adders.add(new Item(d.getPartNumber() + str.trim(), str.trim(), null));
					}
				}
				al.add(new Item(d.getPartNumber(), d.getPartNumber() + (d.getDescription() == null ? "" : " - " + d.getDescription()),
						adders.toArray(new Item[0])));
			}
			Item[] items = al.toArray(new Item[0]);
			if (plc.getCallback() != null)
				plc.getCallback().found(items);
			return items;
		} catch (SQLException ex) {
			throw new IllegalStateException(ex.getMessage(), ex);
		}
	}

	/** The product facts of a part in the manufacturer's price list; empty facts when not listed. */
	public IStaticProductData getStaticProductData(UserContext context, String strManufacturerID, String strPartNumber) {
		PriceListContext plc = new PriceListContext(context);
		plc.setManufacturerID(strManufacturerID);
		final Part part = getPart(plc, strPartNumber);
		return new IStaticProductData() {
			public String getStock() { return part == null ? null : part.getStock(); }
			public String getUPC() { return part == null ? null : part.getUPC(); }
			public String getSubstitutionNotes() { return part == null ? null : part.getSubstitutionNotes(); }
			public BigDecimal getStandardCarton() { return part == null ? null : part.getStandardCarton(); }
			public BigDecimal getOverageSplit() { return part == null ? null : part.getOverageSplit(); }
			public boolean canInfer() { return part != null && part.canInfer(); }
		};
	}

	/** Compares a line's part and prices with the context's price list. */
	public ICheckResult checkItem(PriceListContext plc, String strPartNumber) {
		CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		Part part = list == null ? null : getPart(plc, strPartNumber);
		return new CheckResult(list != null, part, part != null && part.isOutOfDate(plc.getContext().getAnyConnection()));
	}

	/** Item message when the part is not listed; price messages when a value is off the list's. */
	static class CheckResult implements ICheckResult {
		final boolean bHaveList;
		final Part part;
		final boolean bOutOfDate;

		CheckResult(boolean bHaveList, Part part, boolean bOutOfDate) {
			this.bHaveList = bHaveList;
			this.part = part;
			this.bOutOfDate = bOutOfDate;
		}

		public boolean exists() { return part != null; }

		public String getItemMessage() {
			if (!bHaveList)
				return null;
			return part == null ? "Item not found in the price list" : null;
		}

		public Color getItemMessageColor() { return Color.RED; }
		public Color getPriceMessageColor() { return Color.RED; }
		public Color getPricingDateMessageColor() { return Color.ORANGE; }
		public Color getAllGoodColor() { return new Color(0, 128, 0); }

		public boolean hasCostGuidance() { return part != null && part.getQCost() != null; }

		public String getCostMessage(BigDecimal bdCost) {
			BigDecimal bdList = part == null ? null : part.getQCost();
			if (bdList == null || bdCost == null || bdCost.compareTo(bdList) == 0)
				return null;
			return "Cost differs from the price list cost of " + bdList.toPlainString();
		}

		public boolean hasSellGuidance() { return part != null && part.getQPrice() != null; }

		public String getSellMessage(BigDecimal bdSell) {
			BigDecimal bdList = part == null ? null : part.getQPrice();
			if (bdList == null || bdSell == null || bdSell.compareTo(bdList) >= 0)
				return null;
			return "Sell is below the price list price of " + bdList.toPlainString();
		}

		public String getPricingDateMessage() {
			return bOutOfDate ? "Price list pricing has expired" : null;
		}
	}
}
