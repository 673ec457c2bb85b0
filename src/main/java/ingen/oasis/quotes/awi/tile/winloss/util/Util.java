package ingen.oasis.quotes.awi.tile.winloss.util;

import ingen.oasis.quotes.awi.tile.winloss.detail.model.DataType;
import ingen.oasis.quotes.awi.tile.winloss.enums.Ifields;

public class Util {
	/**
	 * Utility function that takes a datatype from the Tile and returns the corresponding Ifields name
	 * Some ifields don't match up to the same string as the datatype, hence the switch statement here. 
	 * @param dataType
	 * @return ifieldName
	 */
	public static String dataTypeToIfield(DataType dataType) {
		String ifieldName = null;
		// Only these three types are mapped explicitly; all other types use their own type string
		// as the field name.
		switch(dataType){
			case SPECIFIERS : ifieldName = Ifields.SPECIFIERS.getIfieldName();
						break;
			case DIRECT_CUSTOMERS : ifieldName = Ifields.DIRECT_CUSTOMERS.getIfieldName();
					break;
			case INDIRECT_CUSTOMERS : ifieldName = Ifields.INDIRECT_CUSTOMERS.getIfieldName();
					break;
			default: ifieldName = dataType.getType();
					break;
		}
		return ifieldName;
	}
}
