package ingen.oasis.quotes.awi.tile.bidboard.detail;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of the fields the bid board may be filtered by; each name matches an Ifields name.
 */
public enum BidBoardFilterFields {

	
	RANK("Rank"),
	QUOTER("Quoter"),
	STATUS("Status"),
	SALES_ACCOUNT("SalesAccount");
	
	private final String strField;
	private final static List<String> alFields;
	
	static {
		
		// The list keeps declaration order and is built once; getFields hands back this same
		// shared list, so any change made to it by a caller is seen by every caller.
		alFields = new ArrayList<String>();
		
		alFields.add(RANK.strField);
		alFields.add(QUOTER.strField);
		alFields.add(STATUS.strField);
		alFields.add(SALES_ACCOUNT.strField);
		
	}
	/**
	 * constructor
	 * 
	 */
	BidBoardFilterFields(String str){
		this.strField = str;
	}
	
	/**
	 * Get Filter Field
	 * 
	 * @return the field name
	 */
	public String getFilterField(){
		return this.strField;
	}

	/**
	 * Get Filter fields 
	 * 
	 * @return the list of all field names
	 */
	public static List<String> getFields() {
		return alFields;
	}
	//---------------------------------------------------------------------------------
}
