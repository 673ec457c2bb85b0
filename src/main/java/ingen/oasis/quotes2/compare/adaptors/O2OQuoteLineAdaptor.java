/*
 * Adapts one O2O quote line to the IBOMLine view used in quote comparison, so it can be set beside
 * transaction-set rows. Most getters pass straight through to the wrapped IQuoteLine, and line
 * codes "L", "N", "S" and "O" mark lot, note, subtotal and option lines. The line number comes
 * from scanning the owning quote. The manufacturer ID is mapped through the Routines mapper, using
 * the parent adaptor's context and source database ID. The totals are built from unit prices,
 * quantity and rates.
 */
package ingen.oasis.quotes2.compare.adaptors;

import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteLine;
import ingen.oasis.o2o.Routines;
import ingen.oasis.quotes2.compare.IBOMLine;

import istad.chs.Frame;
import istad.math.BDMath;
import istad.math.Constants;
import istad.util.Debug;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.sql.SQLException;

import norian.util.NString;

public class O2OQuoteLineAdaptor implements IBOMLine {

	/**
	 * Parent adaptor; its context and quote fields feed the manufacturer mapping in
	 * getManufacturerID.
	 */
	O2OQuoteAdaptor quote;
	IQuote q;
	IQuoteLine line;
	
	public O2OQuoteLineAdaptor(O2OQuoteAdaptor quote, IQuote q, IQuoteLine line)	{
		this.quote = quote;
		this.q = q;
		this.line = line;
	}

	public Object getModeledObject()	{
		return line;
	}

	/**
	 * A line is blank only when fixture type, catalog number, line code and its own manufacturer
	 * ID are all blank or null.
	 */
	public boolean isBlank()	{
		return	StringExtras.isBlankNULL(line.getFixtureType()) &&
				StringExtras.isBlankNULL(line.getCatalogNumber()) &&
				StringExtras.isBlankNULL(line.getQuoteLineCode()) &&
				StringExtras.isBlankNULL(line.getMyManufacturerID());
	}
	
	public boolean isLOT()	{
		return StringExtras.isEqualNULL(line.getQuoteLineCode(), "L");
	}
	
	public boolean isNote()	{
		return StringExtras.isEqualNULL(line.getQuoteLineCode(), "N");
	}
	
	public boolean isSubtotal()	{
		return StringExtras.isEqualNULL(line.getQuoteLineCode(), "S");
	}
	
	
	/**
	 * Returns this line's 1-based position in q.getLines(), matched by reference identity rather
	 * than equals; the third entry gives 3. Returns null when the line is not in the quote, and
	 * every call rescans the list.
	 */
	public BigDecimal getLineNumber()	{
		BigDecimal bd = null;
		int nLine = 1;
		for (IQuoteLine l : q.getLines())	{
			if (line == l)	{
				bd = new BigDecimal(nLine);
				break;
			}
			nLine++;
		}
		return bd;
	}
	
	public BigDecimal getQuantity()	{
		return line.getQuantity();
	}
	
	public String getFixtureType()	{
		return line.getFixtureType();
	}
	
	public String getManufacturerID()	{
		String str = null;
		try	{
			if (!NString.isBlank(line.getMyManufacturerID()))	{
				// First maps the line's own manufacturer ID against the quote's source database
				// ID. Only a blank result triggers the second lookup, which also passes a frame
				// and the catalog number. A blank own ID skips both lookups and returns null.
				str = Routines.getMapper().getManufactuerID(quote.context, quote.quote.getFromDBID(), line.getMyManufacturerID());
				if (NString.isBlank(str))
					str =	Routines.getMapper().getManufactuerID(Frame.getAFrame(), quote.context, q, line.getMyManufacturerID(), line.getCatalogNumber());
			}
		}
		catch (SQLException ex)	{
			// The SQLException is logged and swallowed, and whatever str holds is returned: null
			// if the first lookup failed, or the first result if the second one failed.
			Debug.log(ex);
		}
		return str;
	}
	
	public String getCatalogNumber()	{
		return line.getCatalogNumber();
	}
	
	public String getBuildAttributes()	{
		return line.getBuildAttributes();
	}
	
	public String getDescription()	{
		return line.getDescription();
	}
	
	public String getNotes()	{
		return line.getNotes();
	}
	
	public boolean isRejected()	{
		return false;
	}
	
	public BigDecimal getOBasePrice()	{
		return line.getOverageablePrice();
	}
	
	public BigDecimal getOBaseCommissionRate()	{
		return line.getOverageableCommissionRate();
	}
	
	public BigDecimal getOBaseSplitPercentage()	{
		return line.getOverageableSplit();
	}
	
	public BigDecimal getSellPrice()	{
		return line.getSellPrice();
	}
	
	public BigDecimal getSellCommissionRate()	{
		return line.getSellCommissionRate();
	}

	public BigDecimal getTotalSellPrice() {
		BigDecimal bd = BDMath.multiply(getSellPrice(), getQuantity());
		return bd;
	}
	
	/**
	 * Commission is based on the lower of the overage base and the sell price, paired with that
	 * price's own rate. With overage base 80, sell 100 and quantity 10, the base is lower, so 800
	 * is multiplied by the overage-base commission rate and divided by Constants.bd100. Equal
	 * prices or a null base use the sell price and sell rate. A base with a null sell price leaves
	 * bd and bdComm null.
	 */
	public BigDecimal getTotalCommission()	{
		BigDecimal bdOverage = getOBasePrice();
		BigDecimal bdSell = getSellPrice();
		BigDecimal bd = null;
		BigDecimal bdComm = null;
		if (bdOverage == null)	{
			bd = bdSell;
			bdComm = getSellCommissionRate();
		}
		else
			if (bdSell == null)	{
				// bd is null
			}
			else
				if (bdOverage.doubleValue() < bdSell.doubleValue())	{
					bd = bdOverage;
					bdComm = getOBaseCommissionRate();
				}
				else	{
					bd = bdSell;
					bdComm = getSellCommissionRate();
				}
			
		BigDecimal bdNet = BDMath.multiply(bd, getQuantity());
		BigDecimal bdCommission = BDMath.multiply(bdNet, bdComm);
		return BDMath.divide(bdCommission, Constants.bd100, 2);
	}
	
	
	/**
	 * Overage is the per-unit amount by which the sell price exceeds the overage base, times
	 * quantity and split percentage. Base 80, sell 100 and quantity 10 give 20 × 10 = 200, which
	 * is then multiplied by the split and divided by Constants.bd100. If either price is null, or
	 * the base is not below the sell price, bd stays null.
	 */
	public BigDecimal getTotalOverage()	{
		BigDecimal bdOverage = getOBasePrice();
		BigDecimal bdSell = getSellPrice();
		BigDecimal bd = null;
		if (bdOverage == null)	{
			// bd is null
		}
		else
			if (bdSell == null)	{
				// bd is null
			}
			else
				if (bdOverage.doubleValue() < bdSell.doubleValue())	{
					bd = BDMath.subtract(bdSell, bdOverage);
				}
		BigDecimal bdO = BDMath.multiply(bd, getQuantity());
		bdO = BDMath.multiply(bdO, getOBaseSplitPercentage());
		return BDMath.divide(bdO, Constants.bd100, 2);
	}
	
	
	/**
	 * No margin is computed for O2O lines.
	 */
	public BigDecimal getTotalMargin()	{
		return null;
	}
	
	public String getLineQuoteNumber()	{
		return line.getMyLineQuoteNumber();
	}
	
	
	public String getLeadTime()	{
		return line.getLeadTime();
	}
	
	public BigDecimal getBuyPrice()	{
		return line.getBuyPrice();
	}

	
	public boolean isOption()	{
		return StringExtras.isEqualNULL(line.getQuoteLineCode(), "O");
	}

}
