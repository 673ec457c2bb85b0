/*
 * Serves as a Swing table model with one row per manufacturer on a quote transaction set, showing
 * that manufacturer's totals, freight allowance, MFG quote, PO figures and button cells for notes,
 * web site and agency splits. The column layout is fixed once, when the class loads, by the
 * application specialization, and columns missing from a layout keep index -1 so that no real
 * column index matches them. The constructor builds the row list, getValueAt computes each cell
 * from the manufacturer's totals for the current quote customer column, and setValueAt writes
 * edits back to the manufacturer and its transaction rows, marking the quote dirty.
 */
package ingen.oasis.quotes2.dc;

import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTotals;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.IAssignedRepresentative;
import ingen.oasis.manufacturers.feature.WWW_dialog;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.representatives.feature.AgencySplits_dialog;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.FreightAllowanceLogic;
import istad.chs.swing.ProgressBarCellEditor;
import istad.math.BDMath;
import istad.swing.Message;
import istad.swing.jtable.ButtonEditor;
import istad.swing.jtable.ColorableEditorWarning;
import istad.swing.jtable.ComboTextEditor;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.TextEditor;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.util.Debug;
import norian.util.NString;

public class ManufacturerSummary_model implements TableModel
	{
	/**
	 * Column indexes default to -1, meaning absent from the current layout; comparisons against -1
	 * never succeed for a real column, so getColumnClass, getColumnName and getValueAt skip such
	 * columns.
	 */
	static int COL_MANUFACTURER_NAME=-1;
	static int COL_TOTAL_PRICE=-1;
	static int COL_EARNINGS=-1;
	
	static int COL_COMMISSION=-1;
	static int COL_OVERAGE=-1;
	static int COL_NET=-1;
	static int COL_PROFIT=-1;
	
	static int COL_BASE=-1;
	static int COL_OBASE=-1;
	static int COL_COST=-1;
	static int COL_LANDED=-1;
	static int COL_FREIGHT_ALLOWED_TERMS=-1;
	static int COL_FREIGHT_IS=-1;
	
	static int COL_MFG_QUOTE=-1;
	static int COL_PO_NUMBER=-1;
	static int COL_PO_NOTES=-1;
      	
	static int COL_PO_TOTAL=-1;
	static int COL_PO_NUMBERS=-1;
	static int COL_PO_EARNINGS=-1;
	
	static int COL_MFG_NOTES=-1;
	static int COL_WWW=-1;
	static int COL_SPEC=-1;
	static int COL_TOTAL_AGENCY_EARNINGS=-1;
	
	static int COLS=0;
	
	ColorableEditorWarning cew=new ColorableEditorWarning();
	/**
	 * Wraps cell values of resell rows in rep applications so that they render with a green
	 * background, set in the constructor.
	 */
	ColorableEditorWarning cewResell=new ColorableEditorWarning();
	/**
	 * Picks the layout: rep uses fixed indexes 0 to 22 (COLS=23, OBase last); distributor numbers
	 * 14 columns in order (COLS=14); manufacturer numbers 17 (COLS=17). Base, OBase, Landed,
	 * Freight Is, Spec and agency earnings exist only in the rep layout.
	 */
	static
		{
		if(Specialization.getApplication().isRep())
			{
			COL_MANUFACTURER_NAME=0;
			COL_TOTAL_PRICE=1;
			COL_EARNINGS=2;
			
			COL_COMMISSION=3;
			COL_OVERAGE=4;
			COL_NET=5;
			COL_PROFIT=6;
			
			COL_BASE=7;
			COL_COST=8;
			COL_LANDED=9;
			COL_FREIGHT_ALLOWED_TERMS=10;
			COL_FREIGHT_IS=11;
			COL_MFG_QUOTE=12;
			COL_PO_NUMBER=13;
			COL_PO_NOTES=14;
			COL_PO_TOTAL=15;
			COL_PO_EARNINGS=16;
			COL_PO_NUMBERS=17;
			COL_MFG_NOTES=18;
            COL_WWW=19;
			COL_SPEC=20;
            COL_TOTAL_AGENCY_EARNINGS=21;
			COL_OBASE=22;
			COLS=23;
			
			}
		int v = 0;
		if	(Specialization.getApplication().isDistributor())
			{
			COL_MANUFACTURER_NAME=v++;
			COL_TOTAL_PRICE=v++;
			COL_EARNINGS=v++;
			COL_PROFIT=v++;
			COL_COST=v++;
			COL_FREIGHT_ALLOWED_TERMS=v++;
			COL_MFG_QUOTE =v++;
			COL_PO_NUMBER  =v++;  COL_PO_NOTES  =v++;
			COL_PO_TOTAL=v++;  COL_PO_EARNINGS=v++; COL_PO_NUMBERS=v++;
			COL_MFG_NOTES= v++;
			COL_WWW=v++;
			COLS=v;
			}
		
		if	(Specialization.getApplication().isManufacturer())
			{
			// v is reset here so the manufacturer layout starts at 0 even if the distributor block
			// already advanced it.
			v=0;
			COL_MANUFACTURER_NAME=v++;
			COL_TOTAL_PRICE=v++;
			COL_EARNINGS=v++;

			COL_COMMISSION=v++;
			COL_OVERAGE=v++;
			COL_NET=v++;
			COL_PROFIT=v++;

			COL_COST	=v++;
			COL_FREIGHT_ALLOWED_TERMS=v++;
			COL_MFG_QUOTE =v++;
			COL_PO_NUMBER  =v++;  COL_PO_NOTES  =v++;
			COL_PO_TOTAL=v++;  COL_PO_EARNINGS=v++; COL_PO_NUMBERS=v++;
			COL_MFG_NOTES= v++;
			COL_WWW=v++;
			COLS=v;
			}
		}

	Component cmp;
	QuoteTransactionSet qts;
	boolean bEditable=true;
	ArrayList<IQuoteManufacturer> vQuoteManufacturer;
	
	public ManufacturerSummary_model()
		{
		}
	/**
	 * Keeps the list returned by getManufacturerList and removes from it each entry that has no
	 * manufacturer and whose totals exist but show a null or zero sell price at column 0;
	 * unassigned entries with null totals stay. Removal happens in a second loop so the list isn't
	 * changed while it is being iterated.
	 */
	public ManufacturerSummary_model(Component cmp,UserContext context,QuoteTransactionSet qts) throws Exception
		{
		this.cmp=cmp;
		this.qts=qts;
		vQuoteManufacturer=qts.getManufacturerList();
		ArrayList<IQuoteManufacturer> alRemove=new ArrayList<>();
		for(IQuoteManufacturer qm:vQuoteManufacturer)
			if	(qm.getManufacturer()==null)
				{
				IQuoteTotals tots=qm.getTotals(qts.getQuoteCustomerCounts());
				if	(tots!=null)
					{
					BigDecimal bd=tots.getTotalSellPrice(0);
					if	(bd==null || bd.doubleValue()==0)
						alRemove.add(qm);
					}
				}
		for(IQuoteManufacturer qm:alRemove)
			vQuoteManufacturer.remove(qm);
		cewResell.setRendererBG(Color.GREEN);
		}
	public void setEditable(boolean b)
			{
			bEditable=b;
			}
	/**
	 * Returns the editor class that the table uses to choose a cell editor and renderer; an index
	 * matching no column in the layout gets null.
	 */
	public Class<?> getColumnClass(int nCol)
		{
		if	(nCol==COL_MANUFACTURER_NAME) return TextEditor.class;
		else if	(nCol==COL_TOTAL_PRICE) return CurrencyEditor.class;
		else if	(nCol==COL_EARNINGS) return CurrencyEditor.class;
		else if	(nCol==COL_COMMISSION) return CurrencyEditor.class;
		else if	(nCol==COL_OVERAGE) return CurrencyEditor.class;
		else if	(nCol==COL_NET) return CurrencyEditor.class;
		else if	(nCol==COL_BASE) return CurrencyEditor.class;
		else if	(nCol==COL_OBASE) return CurrencyEditor.class;
		else if	(nCol==COL_PROFIT) return CurrencyEditor.class;
		else if	(nCol==COL_COST) return CurrencyEditor.class;
		else if	(nCol==COL_LANDED) return CurrencyEditor.class;
		else if	(nCol==COL_FREIGHT_ALLOWED_TERMS) return ProgressBarCellEditor.class;
		else if	(nCol==COL_FREIGHT_IS) return ComboTextEditor.class;
		else if	(nCol==COL_MFG_QUOTE) return TextEditor.class;
		else if	(nCol==COL_PO_NUMBER) return TextEditor.class;
		else if	(nCol==COL_PO_NOTES) return TextEditor.class;
		else if	(nCol==COL_PO_TOTAL) return CurrencyEditor.class;
		else if	(nCol==COL_PO_EARNINGS) return CurrencyEditor.class;
		else if	(nCol==COL_PO_NUMBERS) return TextEditor.class;
		else if	(nCol==COL_MFG_NOTES) return ButtonEditor.class;
		else if	(nCol==COL_WWW) return ButtonEditor.class;
		else if	(nCol==COL_SPEC) return ButtonEditor.class;
        else if	(nCol==COL_TOTAL_AGENCY_EARNINGS) return CurrencyEditor.class;
		return null;
		}
	public int getColumnCount()
		{
		return COLS;
		}
	public String getColumnName(int nCol)
		{
		if	(nCol==COL_MANUFACTURER_NAME) return "Manufacturer";
		else if	(nCol==COL_TOTAL_PRICE) return "TotalPrice";
		else if	(nCol==COL_EARNINGS) return "Earnings";
		else if	(nCol==COL_COMMISSION) return "Commission";
		else if	(nCol==COL_OVERAGE) return "Overage";
		else if	(nCol==COL_NET) return "Net";
		else if	(nCol==COL_BASE) return "Base";
		else if	(nCol==COL_OBASE) return "OBase";
		else if	(nCol==COL_PROFIT) return "Profit";
		else if	(nCol==COL_COST) return "Cost";
		else if	(nCol==COL_LANDED) return "Landed";
		else if	(nCol==COL_FREIGHT_ALLOWED_TERMS) return "$Freight Allowed";
		else if	(nCol==COL_FREIGHT_IS) return "Freight Is";
		else if	(nCol==COL_MFG_QUOTE) return "MFG Quote";
		else if	(nCol==COL_PO_NUMBER) return "PO Number";
		else if	(nCol==COL_PO_NOTES) return "PO Notes";
		else if	(nCol==COL_PO_TOTAL) return "PO Total";
		else if	(nCol==COL_PO_EARNINGS) return "PO Earnings";
		else if	(nCol==COL_PO_NUMBERS) return "PO Numbers";
		else if	(nCol==COL_MFG_NOTES) return "MFG Notes";
		else if	(nCol==COL_WWW) return "MFG WWW";
		else if	(nCol==COL_SPEC) return "Spec/Ord/Dest";
		else if	(nCol==COL_TOTAL_AGENCY_EARNINGS) return "PO AgencyTotalEarnings";
		return null;
		}
	public int getRowCount()
		{
		return vQuoteManufacturer.size();
		}
	/**
	 * Reads the row's totals for the quote customer's column, or column 0 when there is no quote
	 * customer; with null totals every cell is null. Base, OBase, Cost and Landed read fixed
	 * negative columns instead of the customer column.
	 */
	public Object getValueAt(int nRow,int nCol)
		{
		Object o=null;
		try	{
			IQuoteManufacturer qm=vQuoteManufacturer.get(nRow);
			
			int nQuoteColumn=0;
			if	(qts.getQuoteCustomer()!=null)
				nQuoteColumn=qts.getQuoteCustomer().getColumn();
			
			IQuoteTotals tots=qm.getTotals(qts.getQuoteCustomerCounts());
			if	(tots!=null)
				{
				if	(nCol==ManufacturerSummary_model.COL_MANUFACTURER_NAME)
					if	(qm.getManufacturer()!=null)
						o=qm.getManufacturer().getManufacturerName();
					else
						if	(!StringExtras.isBlankNULL(qm.getManufacturerID()))
							o=qm.getManufacturerID();
						else
							o="* unassigned *";
				else
				if	(nCol==ManufacturerSummary_model.COL_TOTAL_PRICE)		o=tots.getTotalSellPrice(nQuoteColumn);
				else
				if	(nCol==ManufacturerSummary_model.COL_EARNINGS)			o=tots.getTotalEarnings(nQuoteColumn);
				else
				if	(nCol==ManufacturerSummary_model.COL_COMMISSION)		o=tots.getTotalCommission(nQuoteColumn);
				else
				if	(nCol==ManufacturerSummary_model.COL_OVERAGE)			o=tots.getTotalOverageSplit(nQuoteColumn);
				else
				if	(nCol==ManufacturerSummary_model.COL_NET)				o=tots.getTotalNet(nQuoteColumn);
				else
				if	(nCol==ManufacturerSummary_model.COL_BASE)				o=tots.getTotalSellPrice(-3);
				else
				if	(nCol==ManufacturerSummary_model.COL_OBASE)				o=tots.getTotalSellPrice(-4);
				else
				if	(nCol==ManufacturerSummary_model.COL_PROFIT)			o=tots.getTotalMarkup(nQuoteColumn);
				else
				if	(nCol==ManufacturerSummary_model.COL_COST)				o=tots.getTotalSellPrice(-2);
				else
				if	(nCol==ManufacturerSummary_model.COL_LANDED)			o=tots.getTotalSellPrice(-6);
				else
				if	(nCol==ManufacturerSummary_model.COL_FREIGHT_ALLOWED_TERMS)
					{
					// Builds a freight allowance calculator for the cell editor; for resell rows
					// the net total is passed as both sell and net price. A freight-allowed value
					// of 1 forces allowed, 2 forces prepaid and add, and 0 forces neither; on
					// SQLException the cell stays null.
					try
					{
					FreightAllowanceLogic fal=new FreightAllowanceLogic(qts.getContext());
					if	(qm.isResell())
							{
							fal.setManufacturerID(qm.getManufacturerID());
							fal.setTotalSellPrice(tots.getTotalNet(nQuoteColumn));
							fal.setTotalNetPrice(tots.getTotalNet(nQuoteColumn));
							}
					else
							{
							fal.setManufacturerID(qm.getManufacturerID());
							fal.setTotalSellPrice(tots.getTotalSellPrice(nQuoteColumn));
							fal.setTotalNetPrice(tots.getTotalNet(nQuoteColumn));
							}
						fal.setForceFreightAllowed(qm.getFreightAllowed()==1);
						fal.setForcePPND(qm.getFreightAllowed()==2);
					o=fal;
					}
					catch(SQLException ex)
						{
						Debug.getInstance().log(ex);
						}
					}
				else
				if	(nCol==ManufacturerSummary_model.COL_FREIGHT_IS)
					{
					// Labels match the prefixes parsed in setValueAt: 0 becomes "Auto Calculate",
					// 2 "Prepaid & Add", and 1 or any other value "Allowed".
					switch(qm.getFreightAllowed())
						{
						case 0	: o="Auto Calculate"; break;
						case 2	: o="Prepaid & Add"; break;
						default	: o="Allowed"; break;
						}
					}
				else
				if	(nCol==ManufacturerSummary_model.COL_MFG_QUOTE)
					{
					// Collects the distinct non-blank quote numbers from this manufacturer and
					// from rows with the same manufacturer ID and a matching resell/sell flag.
					// Exactly one is stored back on the manufacturer and shown; otherwise the
					// stored value is cleared, but the cell still shows the value read first.
					// Example: manufacturer "A" with rows "A" and "B" gives two entries, so the
					// quote is cleared and "A" is displayed.
					o=qm.getMFGQuote();
					HashSet<String> hs=new HashSet<String>();
					if	(!StringExtras.isBlankNULL(qm.getMFGQuote())) hs.add(qm.getMFGQuote());
					
					// find unique quote #s
					for(IQuoteTransactionSetRow row:qts.getRows())
						if	(NString.equals(row.getManufacturerID(),qm.getManufacturerID()))
						if	(qm.isResell()==row.isSell())
							if	(!StringExtras.isBlankNULL(row.getMFGQuote()))
							hs.add(row.getMFGQuote());
							
					if	(hs.size()==1)
						{
						String strMFGQuote=hs.iterator().next();
						qm.setMFGQuote(strMFGQuote);
						o=strMFGQuote;
						}
					else
						qm.setMFGQuote("");
					}
				else
				if	(nCol==ManufacturerSummary_model.COL_PO_NUMBER)
					o=qm.getPONumber();
				else
				if	(nCol==ManufacturerSummary_model.COL_PO_NOTES)
					o=qm.getPONotes();
				else
				if	(nCol==ManufacturerSummary_model.COL_PO_TOTAL)
					{
					// Order data is loaded before the PO lines are read; bd starts null, so
					// without PO lines the cell is null. This branch returns directly, skipping
					// the resell marking below.
					BigDecimal bd=null;
					qts.loadOrderData(0);
					if	(qm.getPOLines()!=null)
						for(CHSC_POLINE l:qm.getPOLines())
							bd=BDMath.add(bd,l.getTotalSellPrice());
						return bd;
					}
				else
				if	(nCol==ManufacturerSummary_model.COL_PO_EARNINGS)
					{
					BigDecimal bd=null;
					qts.loadOrderData(0);
					if	(qm.getPOLines()!=null)
						for(CHSC_POLINE l:qm.getPOLines())
							bd=BDMath.add(bd,l.getTotalEarnings());
						return bd;
					}
				else
				if	(nCol==ManufacturerSummary_model.COL_PO_NUMBERS)
					{
					// Returns the distinct PO numbers of the manufacturer's PO lines as a comma
					// list, again bypassing the resell marking.
					BigDecimal bd=null;
					qts.loadOrderData(0);
					HashSet<String> hs=new HashSet<String>();
					if	(qm.getPOLines()!=null)
						{
						for(CHSC_POLINE l:qm.getPOLines())
							hs.add(l.getPO().getPONumber());
						}
					return istad.util.HashSet.getCommaList(hs);
					}
				else
				if	(nCol==ManufacturerSummary_model.COL_MFG_NOTES)
					{
					// Without a manufacturer this falls through with a null value.
					if	(qm.getManufacturer()!=null)
						return qm.getManufacturer().getInternalNotes();
					}
				else
				if	(nCol==ManufacturerSummary_model.COL_WWW)
					{
					if	(qm.getManufacturer()!=null)
						{
						String strWWW=qm.getManufacturer().getWWW();
						// The manufacturer's context is committed each time this cell is read,
						// after the address is fetched.
						qm.getManufacturer().getContext().commit();
						return strWWW;
						}
					}
				else
				if	(nCol==ManufacturerSummary_model.COL_SPEC)
					{
					// Lists "Local" for this agency's own representatives and the representative
					// ID for others; with no representatives the cell reads "Split".
					if	(qm.getManufacturer()==null) return "(n/a)";
					
					HashSet<String> hs=new HashSet<String>();
					ArrayList<IAssignedRepresentative> v=qts.getRepresentatives(qm.getManufacturer());
					if	(v!=null)
						for(IAssignedRepresentative ar:v)
							if	(ar.isThisAgency())
								hs.add("Local");
							else
								hs.add(ar.getRepresentativeID());
								
					if	(hs.isEmpty())	return "Split";
					else					return istad.util.HashSet.getCommaList(hs);
					}
				else
                                    if (nCol==ManufacturerSummary_model.COL_TOTAL_AGENCY_EARNINGS)
						{
						BigDecimal bd=null;
						qts.loadOrderData(0);
						if	(qm.getPOLines()!=null)
							for(CHSC_POLINE l:qm.getPOLines())
                                                            bd=BDMath.add(bd,l.getTotalAgencyEarnings());
							return bd;
						}
				}

			// mark resell rows, except the freight allowance column
			if	(nCol!=COL_FREIGHT_ALLOWED_TERMS)
				if	(qts.isRep())
					if	(qm.isResell())
						if	(o!=null)
						{
							cewResell.setValue(o);
							o=cewResell;
						}
			}
		catch(Exception ex)
			{
			Debug.getInstance().log(ex);
			}
		return o;
		}
	/**
	 * The row is looked up before bEditable is checked, so an out-of-range row throws even when
	 * the table is read-only. Button columns are editable so that clicks reach setValueAt; MFG
	 * quote is editable only for commissioned manufacturers.
	 */
	public boolean isCellEditable(int nRow,int nCol)
		{
		IQuoteManufacturer qm=vQuoteManufacturer.get(nRow);
		
		if	(!bEditable) return false;
                if	(nCol==COL_WWW) return true;
		if	(nCol==COL_MFG_NOTES) return true;
		if	(nCol==COL_SPEC) return true;
		if	(nCol==COL_FREIGHT_IS) return true;
		if	(nCol==COL_MFG_QUOTE) return qm.isCommissioned();
		if	(nCol==COL_PO_NUMBER) return true;
		if	(nCol==COL_PO_NOTES) return true;
		return false;
		}
	/**
	 * Only SQLException is caught here; a non-String value for the quote or PO columns throws
	 * ClassCastException to the caller.
	 */
	public void setValueAt(Object aValue, int nRow,int nCol)
		{
		try	{
			IQuoteManufacturer qm=vQuoteManufacturer.get(nRow);
			if	(nCol==COL_FREIGHT_IS)
				{
				if	(aValue instanceof String)
					{
						String str = (String)aValue;
						// Matching uses trimmed upper-case prefixes, so "Allowed" gives 1, "Auto
						// Calculate" gives 0 and "Prepaid & Add" gives 2; other text changes
						// nothing and leaves the quote clean. A matching value marks the quote
						// dirty even when it equals the current setting.
						str=str.trim().toUpperCase();
						if	(str.startsWith("AL"))
							{
							qts.getQuote().setDirty(true);
							qm.setFreightAllowed(1);
							}
						if	(str.startsWith("AU"))
							{
							qts.getQuote().setDirty(true);
							qm.setFreightAllowed(0);
							}
						if	(str.startsWith("PR"))
							{
							qts.getQuote().setDirty(true);
							qm.setFreightAllowed(2);
							}
					}
				}
			else
			if	(nCol==COL_MFG_QUOTE)
				{
				String str=(String)aValue;
				// When the quote number changes, it is copied to every row that getValueAt groups
				// under this manufacturer, so the next read finds one unique value.
				if	(!NString.equals(qm.getMFGQuote(),str))
					{
					qts.getQuote().setDirty(true);
					qm.setMFGQuote(str);
					
					for(IQuoteTransactionSetRow row:qts.getRows())
						if	(NString.equals(row.getManufacturerID(),qm.getManufacturerID()))
							if	(qm.isResell()==row.isSell())
							{
								row.setMFGQuote(qm.getMFGQuote());
							}
					}
				}
			else
			if	(nCol==COL_PO_NUMBER)
				{
				String str=(String)aValue;
				// The quote is marked dirty only when the text actually differs, with null and
				// blank handled by NString.equals.
				if	(!NString.equals(qm.getPONumber(),str))
					{
					qts.getQuote().setDirty(true);
					qm.setPONumber((String)aValue);
					}
				}
			else
			if	(nCol==COL_PO_NOTES)
				{
				String str=(String)aValue;
				if	(!NString.equals(qm.getPONotes(),str))
					{
					qts.getQuote().setDirty(true);
					qm.setPONotes(str);
					}
				}
			else
			if	(nCol==COL_MFG_NOTES)
				{
				// Shows the manufacturer's internal notes in a message box; no data is changed.
				if	(qm.getManufacturer()!=null && aValue instanceof String)
					{
					Message.msg(cmp,"Notes for "+qm.getManufacturer().getManufacturerName(),qm.getManufacturer().getInternalNotes());
					}
				}
			else
			if	(nCol==COL_WWW)
				{
				if	(qm.getManufacturer()!=null)
					{
					if	(aValue instanceof String)
						{
						String str=(String)aValue;
						// The button editor passes "HIT" on a click; the web site dialog opens and
						// the context is committed afterwards.
						if	("HIT".equals(str))
							{
							WWW_dialog.activate(cmp, qts.getContext(), qm.getManufacturer());
							qts.getContext().commit();
							}
						}
					}
				}
			else
			if	(nCol==COL_SPEC)
				{
				if	(qm.getManufacturer()!=null)
				if	(aValue instanceof String)
					{
					String str=(String)aValue;
					if	("HIT".equals(str))
						{
						// Opens the agency splits dialog for this manufacturer on the transaction
						// set; the Spec column reads its representatives again on the next
						// getValueAt.
						AgencySplits_dialog.activate(cmp, qts,qm.getManufacturer());
						}
					}
				}
			}
		catch(SQLException ex)
			{
			Debug.getInstance().log(ex);
			}
		}
	/**
	 * Listeners are kept in registration order; a listener added twice is stored twice, and each
	 * remove call drops only the first match.
	 */
	ArrayList<TableModelListener> vListeners=new ArrayList<TableModelListener>();
	public void removeTableModelListener(TableModelListener l)
		{
		vListeners.remove(l);
		}
	public void addTableModelListener(TableModelListener l)
		{
		vListeners.add(l);
		}
	}
