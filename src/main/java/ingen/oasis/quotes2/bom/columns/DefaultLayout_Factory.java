/*
 * Builds the default column layout for the bill-of-materials table and supplies default column
 * widths. getInstance returns one shared factory, created on first use unless setFactory has
 * installed another. getNewLayout first adds the preset columns for the application type with the
 * flag true. It then adds every other available column with false, so each name appears once.
 * getDefaultSize turns the name and width pairs in DEFAULT_WIDTHS into a lookup map the first time
 * it is called.
 */
package ingen.oasis.quotes2.bom.columns;

import ingen.oasis.quotes2.bom.preferences.RowLayout;

import istad.chs.specialization.Specialization;
import istad.math.Intenger;

import java.util.Hashtable;

public class DefaultLayout_Factory {
	static DefaultLayout_Factory	fact=null;
	
	/**
	 * Replaces the shared instance. A call before the first getInstance means the default factory
	 * is never created; a later call switches every following caller to the new factory.
	 */
	public static void setFactory(DefaultLayout_Factory f) {
		fact=f;
	}
	public static DefaultLayout_Factory getInstance() {
		if (fact==null)
			fact=new DefaultLayout_Factory();
		return fact;
	}
	/**
	 * These widths are strings, kept next to column names in DEFAULT_WIDTHS and parsed in
	 * getDefaultSize.
	 */
	protected static final String DEFAULT_PERCENT="30";	//$NON-NLS-1$
	protected static final String DEFAULT_MFG="40";	//$NON-NLS-1$
	protected static final String DEFAULT_PART="100";	//$NON-NLS-1$
	protected static final String DEFAULT_PRICE="50";	//$NON-NLS-1$
	protected static final String DEFAULT_COUNT="40";	//$NON-NLS-1$
	protected static final String DEFAULT_FLAG="25";	//$NON-NLS-1$
	protected static final String DEFAULT_FORMULA="30";	//$NON-NLS-1$
	protected static final String DEFAULT_NOTE="60";	//$NON-NLS-1$
	protected static final String DEFAULT_TYPE="40";	//$NON-NLS-1$

	// Pairs of column name and default width
	static protected String[]	DEFAULT_WIDTHS={
		"%Overage"		, DEFAULT_PERCENT,
		"Alt MFG"		, DEFAULT_MFG,
		"Alt Part"		, DEFAULT_PART,
		"Base"			, DEFAULT_PRICE,
		"Base Comm"		, "30",	//$NON-NLS-1$
		"Base Quote Count", DEFAULT_COUNT,
		"Base Quote Earn"	, DEFAULT_PRICE,
		"Base Quote Over"	, DEFAULT_PRICE,
		"Base Quote Price", DEFAULT_PRICE,
		"Book"			, DEFAULT_PRICE,
		"BQty"			, DEFAULT_COUNT,
		"Code"			, DEFAULT_COUNT,
		"Comm 1"		, "30",	//$NON-NLS-1$
		"Comm 2"		, "30",	//$NON-NLS-1$
		"Comm 3"		, "30",	//$NON-NLS-1$
		"Cost"			, DEFAULT_PRICE,
		"Description"	, DEFAULT_NOTE,
		"Ext Cost"		, DEFAULT_PRICE,
		"Extended 1"	, DEFAULT_PRICE,
		"Extended 2"	, DEFAULT_PRICE,
		"Extended 3"	, DEFAULT_PRICE,
		"Extended Base"	, DEFAULT_PRICE,
		"Extended OBase", DEFAULT_PRICE,
		"Extended Sell"	, DEFAULT_PRICE,
		"Finish"		, DEFAULT_NOTE,
		"Fix. +lamp Cost", DEFAULT_PRICE,
		"Fix. Cost Only", DEFAULT_PRICE,
		"Fixture +lamp"	, DEFAULT_PRICE,
		"Fixture only"	, DEFAULT_PRICE,
		"Int Note"		, DEFAULT_NOTE,
		"Invoice Total"	, DEFAULT_PRICE,
		"L1 Formula"	, DEFAULT_FORMULA,
		"L2 Formula"	, DEFAULT_FORMULA,
		"L3 Formula"	, DEFAULT_FORMULA,
		"Lamp"			, DEFAULT_NOTE,
		"Landed"		, DEFAULT_PRICE,
		"Level 1"		, DEFAULT_PRICE,
		"Level 2"		, DEFAULT_PRICE,
		"Level 3"		, DEFAULT_PRICE,
		"MFG"			, DEFAULT_MFG,
		"MFG Quote"		, DEFAULT_NOTE,
		"MFG Target"	, DEFAULT_PRICE,
		"Note"			, DEFAULT_NOTE,
		"OBase"			, DEFAULT_PRICE,
		"OBase Comm"	, "30",	//$NON-NLS-1$
		"Order Count"	, DEFAULT_COUNT,
		"Order Earn"	, DEFAULT_PRICE,
		"Order Part"	, DEFAULT_PART,
		"Order Price"	, DEFAULT_PRICE,
		"Order Sell"	, DEFAULT_PRICE,
		"Part"			, DEFAULT_PART,
		"PQ"			, DEFAULT_FLAG,
		"Qty"			, DEFAULT_COUNT,
		"Qty Shipped"	, DEFAULT_COUNT,
		"Resell"		, DEFAULT_FLAG,
		"Sell Comm"		, "30",	//$NON-NLS-1$
		"Sell Formula"	, DEFAULT_FORMULA,
		"Sell Price"	, DEFAULT_PRICE,
		"Spec Stat"		, DEFAULT_NOTE,
		"Std Carton"	, DEFAULT_COUNT,
		"Type"			, DEFAULT_TYPE,
		"Unit Weight"	, DEFAULT_TYPE,
		"UQ"			, DEFAULT_FLAG,
		"Voltage"		, DEFAULT_NOTE,
		"VPOQty"		, DEFAULT_COUNT,
		"VInvQty"		, DEFAULT_COUNT,
		"VShipQty"		, DEFAULT_COUNT,
	};
	/**
	 * Preset columns for a rep application, in display order. Each name takes its width from
	 * DEFAULT_WIDTHS.
	 */
	protected static final String[]	DEFAULT_LAYOUT_REPRESENTATIVE={
		"Code"			,
		"BQty"			,
		"Type"			,
		"MFG"			,
		"Part"			,
		"Description"	,
		"Note"			,
		"Book"			,
		"OBase"			,
		"OBase Comm"	,
		"Base"			,
		"Base Comm"		,
		"Sell Formula"	,
		"Sell Price"	,
		"Sell Comm"		,
		"L1 Formula"	,
		"Level 1"		,
		"Comm 1"		,
		"MFG Target"	,
		"MFG Quote"		,
		"%Overage"		,
		"Int Note"		};
	/**
	 * The distributor preset shows Cost but none of the Book, Base or commission columns.
	 */
	protected static final String[]	DEFAULT_LAYOUT_DISTRIBUTOR={
		"Code"			,
		"BQty"			,
		"Type"			,
		"MFG"			,
		"Part"			,
		"Description"	,
		"Note"			,
		"Cost"			,
		"Sell Formula"	,
		"Sell Price"	,
		"L1 Formula"	,
		"Level 1"		,
		"MFG Quote"		,
		"Int Note"		};
	/**
	 * The manufacturer preset combines Cost with the Book, Base and commission columns of the rep
	 * preset, and leaves out MFG Quote.
	 */
	protected static final String[]	DEFAULT_LAYOUT_MANUFACTURER={
		"Code"			,
		"BQty"			,
		"Type"			,
		"MFG"			,
		"Part"			,
		"Description"	,
		"Note"			,
		"Cost"			,
		"Book"			,
		"OBase"			,
		"OBase Comm"	,
		"Base"			,
		"Base Comm"		,
		"Sell Formula"	,
		"Sell Price"	,
		"Sell Comm"		,
		"L1 Formula"	,
		"Level 1"		,
		"Comm 1"		,
		"MFG Target"	,
		"%Overage"		,
		"Int Note"};

	public RowLayout getNewLayout() {
		RowLayout	layout=new RowLayout();
		String[]	strs;
		
		// Application types are tested in the order rep, distributor, manufacturer, and the first
		// match wins. If none matches, the layout gets no preset columns and only the loop below
		// fills it.
		if (Specialization.getApplication().isRep())
			setDefaultColumns(layout,DEFAULT_LAYOUT_REPRESENTATIVE);
		else if (Specialization.getApplication().isDistributor())
			setDefaultColumns(layout,DEFAULT_LAYOUT_DISTRIBUTOR);
		else if (Specialization.getApplication().isManufacturer())
			setDefaultColumns(layout,DEFAULT_LAYOUT_MANUFACTURER);
		
		strs=Column_Factory.getInstance().getAvailableColumnNames();
		for (String str : strs) {
			// The contains check skips names already added as presets, so a preset keeps its true
			// flag and is not listed twice.
			if (layout.contains(str)==false)
				layout.add(str,getDefaultSize(str),false);
		}
		return layout;
	}
	void setDefaultColumns(RowLayout layout,String[] strs) {
		for (String str : strs)
			layout.add(str,getDefaultSize(str),true);
	}
	Hashtable<String,Integer>	hSizes=null;

	public int getDefaultSize(String str) {
		if (hSizes==null) {
			hSizes=new Hashtable<String,Integer>();
			// The array must hold an even number of entries, each name followed by its width,
			// because nIndex steps by two. For example, "Cost" pairs with DEFAULT_PRICE, so
			// getDefaultSize("Cost") returns 50.
			for (int nIndex=0;nIndex<DEFAULT_WIDTHS.length;nIndex+=2) {
				String	strName;
				int		nWidth;
				
				strName=DEFAULT_WIDTHS[nIndex];
				nWidth=Intenger.parse(DEFAULT_WIDTHS[nIndex+1]);
				hSizes.put(strName,new Integer(nWidth));
			}
		}
		Integer	iWidth=hSizes.get(str);
		// A name with no pair, such as "Extended Cost" or "Extended L1 Earnings", falls back to a
		// width of 60.
		if (iWidth==null)
			return 60;
		else
			return iWidth.intValue();
	}
}
