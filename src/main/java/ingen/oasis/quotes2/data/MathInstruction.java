package ingen.oasis.quotes2.data;

import ingen.oasis.interapp.quotes.QuoteColumn_Constants;

import istad.chs.specialization.Specialization;
import istad.math.BDMath;
import istad.math.Constants;
import istad.util.StringExtras;

import java.math.BigDecimal;

/**
 *
 * <p>Title: Quotes</p>
 * <p>Description: implements the following rules for computing a line quote level price
 *		from a formula:
 * <pre>
 *		in: F (formula)
 *		out: Number
 *
 * grammar of formula:
 *	 level [operator [number]] [rounding]
 *
 *		"level"
 *			c or cost: cost value
 *			s or sell: sell price
 *			l1 or level1: Level1 price
 *			l2 or level2: Level2 price
 *			l3 or level3: Level3 price
 *			m or mfgtarget: Manufacturer target price
 *			b or base: base price
 *			ob or obase: original base
 *			lc or landedcost: landed cost value
 *			book: booked value
 *
 *		"operator"
 *			= - keep the level value (operand is ignored)
 *			* - multiply by the operand (also used when no operator is given)
 *			/ - divide by the operand
 *			0 - clear the value
 *
 *		"rounding"
 *			H = half-up
 *			R.01 - two decimal places (default)
 *			R.001 - three decimal places
 *			R.0001 - four decimal places
 *			R.05 - nearest 5 cents
 *			R.1 - one decimal place
 *			R.5 - nearest 50 cents
 *			R1 - nearest dollar
 *			R5 - nearest 5 dollars
 *			R10 - nearest 10 dollars
 *			R50 - nearest 50 dollars
 * </pre>
 * </p>
 */

public class MathInstruction implements QuoteColumn_Constants
{
	/**
	 * Rounding codes are not in step order; R00001 and R000001 take 8 and 9 so the earlier codes
	 * keep their values.
	 */
	public static final int R0001  = 0;
	public static final int R00001 = 8;
	public static final int R000001= 9;
	public static final int R0005  = 1;
	public static final int R0010  = 2;
	public static final int R0050  = 3;
	public static final int R0100  = 4;
	public static final int R0500  = 5;
	public static final int R1000  = 6;
	public static final int R5000  = 7;

	/**
	 * Sentinel for an unparsed or unknown column; it lies outside every column code
	 * getSymColumnName returns.
	 */
	static final int UNKNOWN = -1000;


	boolean bRoundHalfUp = false;

	/** where value comes from: e.g. 's' "SELL" */
	int nSourceCol = UNKNOWN;

	/** where value goes in line quote: e.g. 'L1' "LEVEL 1" */
	int nTargetCol = UNKNOWN;

	char chOperator = 0;
	BigDecimal bdOperand = null;
	int nRounding = 0;

	boolean bDefaultColumn = false;

	String strInvalidReason = null;



	/** if not blank, the user's formula expression is not computable as stated */
	public String getInvalidReason()
	{
		return strInvalidReason;
	}//getInvalidReason()


	/** will convert string literal to an internal symbolic column name
		(the column codes used by QUOTELINE.getLevelPrice()) */
	int getSymColumnName(String strName)
	{
		int nColumn = UNKNOWN;
		if ((strName.equals("OB")) || (strName.equals("OBASE")))
		{
			nColumn = -4;

		}
		else if ((strName.equals("LC")) || (strName.equals("LANDEDCOST")))
		{
			nColumn = -6;

		}
		else if ((strName.equals("B")) || (strName.equals("BASE")))
		{
			nColumn = -3;

		}
		else if (strName.equals("BOOK"))
		{
			nColumn = -5;

		}
		else if ((strName.equals("C")) || (strName.equals("COST")))
		{
			nColumn = -2;

		}
		else if ((strName.equals("S")) || (strName.equals("SELL")))
		{
			nColumn = 0;

		}
		else if ((strName.equals("L1")) || (strName.equals("LEVEL1")))
		{
			nColumn = 1;

		}
		else if ((strName.equals("L2")) || (strName.equals("LEVEL2")))
		{
			nColumn = 2;

		}
		else if ((strName.equals("L3")) || (strName.equals("LEVEL3")))
		{
			nColumn = 3;

		}
		else if ((strName.equals("M")) || (strName.equals("MFGTARGET")))
		{
			nColumn = -1;

		}
		else
		{
			if (!StringExtras.isBlankNULL(strName))
			strInvalidReason = "Bad Level: " + strName;
		}

		return nColumn;

	}//getSymColumnName()


	/**
	 * Parses once into fields; an empty or null formula leaves every field at its default, so no
	 * operator, no operand and two-decimal rounding apply.
	 */
	public MathInstruction(String strF, int nDefaultColumn, int nTargetColumn)
	{
		if (StringExtras.isBlankNULL(strF)) return;

		int nPos = 0; // current parse position
		boolean bFirst = true;

		String strFrom = "";
		while (nPos < strF.length())
		{
			char ch = strF.charAt(nPos);
			// Leading spaces are skipped only before the level name starts.
			if ((bFirst) && (ch == ' '))
			{
				nPos++;
				continue;
			}

			if ((bFirst) && Character.isLetter(ch))
			{
				strFrom += Character.toUpperCase(ch);
				bFirst = false;

			}
			else if ((bFirst) ||
                	! Character.isLetterOrDigit(ch))
			{
				break;

			}
			else
			{
				strFrom += Character.toUpperCase(ch);

			}
			nPos++;

		}//for all characters

		nSourceCol = getSymColumnName(strFrom);
		// An unknown or missing level uses the caller's default column and records it so compute
		// can swap in cost for distributors.
		if (nSourceCol == UNKNOWN)
		{
			nSourceCol = nDefaultColumn;
			bDefaultColumn = true;

		}
		else
		{
			bDefaultColumn = false;
		}

		// now the operator
		while (nPos < strF.length())
		{
			char ch = strF.charAt(nPos);
			switch (ch)
			{
				case '0':
					chOperator = ch;
					nPos++;
					break;

				case '=':
					chOperator = ch;
					nPos++;
					break;

				case '*':
				case '/':
				    chOperator = ch;
				    nPos++;
				    break;

				case ' ':
				    nPos++;
				    continue;

			}//switch

			// At most one operator is taken; any other character leaves the operator unset and is
			// left for the operand scan.
			break; // only allow one operator
		}//for

		// then the operand, e.g. 20 of "=20"
		String strOperand = "";
		while (nPos < strF.length())
		{
			char ch = strF.charAt(nPos);
			if (Character.isDigit(ch))
			{
				strOperand += ch;
				nPos++;
			}
			else if (ch == '.')
			{
				strOperand += ch;
				nPos++;
			}
			else if (ch == ' ')
			{
				nPos++;

			}
			else
			{
				break; // finished with operand
			}
		}
		bdOperand = BDMath.convert(strOperand);
		// The operand is still parsed and stored after '=', but compute ignores it.
		if ((chOperator == '=') && (bdOperand != null) && (0d != bdOperand.doubleValue()))
		{
			strInvalidReason = "Using assignment '=' - IGNORING operand: " + strOperand;
		}
		if (chOperator == '/' &&
			((bdOperand == null) || (0f == bdOperand.floatValue())))
		{
			strInvalidReason = "Using divide '/' - dividing by zero not allowed.";
	}


		// then the round instruction, e.g. "R.5"
		String strRound = "";
		// Only 'R' is accepted in either case; 'H' must be upper case and can appear anywhere in
		// the rounding part.
		while (nPos < strF.length())
		{
			char ch = strF.charAt(nPos);
			if ((ch == 'R') || (ch == 'r'))
			{
				strRound += 'R';
				nPos++;

			}
			else if (Character.isDigit(ch))
			{
				strRound += ch;
				nPos++;

			}
			else if (ch == '.')
			{
				strRound += ch;
				nPos++;

			}
			else if (ch == ' ')
			{
				nPos++;

			}
			else if (ch == 'H')
			{
				bRoundHalfUp = true;
				nPos++;

			}
			else // done
			{
				break; // finished with rounding
			}
		} // each char

		if (strRound.length() != 0)
		{
			// With and without the leading dot are both accepted for the finer steps, e.g. "R.05"
			// and "R05".
			if ((strRound.equals("R.01")) ||
				(strRound.equals("R01")))
				{
					nRounding = R0001;
				}
			else if ((strRound.equals("R.001")) ||
					(strRound.equals("R001")))
			{
				nRounding = R00001;

		}
				else if ((strRound.equals("R.0001")) ||
					(strRound.equals("R0001")))
			{
				nRounding = R000001;

		}
				else if ((strRound.equals("R.05")) ||
					(strRound.equals("R05")))
				{
					nRounding = R0005;
				}
			else if (strRound.equals("R.1"))
				{
					nRounding = R0010;
				}
			else if (strRound.equals("R.5"))
				{
					nRounding = R0050;
				}
			else if (strRound.equals("R1"))
				{
					nRounding = R0100;
				}
			else if (strRound.equals("R5"))
				{
					nRounding = R0500;
				}
			else if (strRound.equals("R10"))
				{
					nRounding = R1000;
				}
			else if (strRound.equals("R50"))
				{
					nRounding = R5000;
		}
			else
			{
				strInvalidReason = "Bad rounding: " + strRound;
			}
			}//not blank

		// Set last so a blank formula returns early with the target still UNKNOWN.
		nTargetCol = nTargetColumn;
		}//MathInstruction(String, int, int)


	/**
	 * Read once when the class loads, so it applies to every instruction.
	 */
	static boolean bDistributor = Specialization.getApplication().isDistributor();

	/** actually performs the calculation given an original level price, and the prarameters of the
		instruction clause.
			@param line the quote line holding the level prices
			@return the target price in the level
	 */
	public BigDecimal compute(QUOTELINE line)
	{
		BigDecimal bd;
		if (bDefaultColumn)
		{
			if (bDistributor)
			bd = line.getLevelPrice(-2); // default for Distributors
			else
			bd = line.getLevelPrice(nSourceCol);
		}
		else
	    	bd = line.getLevelPrice(nSourceCol);
	    // Copying a level onto itself changes nothing, so no operator or rounding is applied.
	    if (nSourceCol == nTargetCol) return bd;
	    if (bd == null)
	    {
	    	// NULL marks are only place holders up to data version 2
	    	if (line.getQuote().getDataVersion() > 2)
	    		line.setLevelPrice(nTargetCol, bd);
	    	return bd;
	    }

		int nRound;
		// With H the scale roundings use half-up, otherwise they round away from zero, e.g.
		// 1.231 at R.01 becomes 1.24.
		if (bRoundHalfUp)
		nRound = BigDecimal.ROUND_HALF_UP;
		else
		nRound = BigDecimal.ROUND_UP;

		switch (chOperator)
		{
			case '0':
			bd = null;
			break;

			case '=':
			break; // the source value is kept

			default:
			if (bdOperand == null) break;
				// Operand 100 or more is a percentage, e.g. 50.00 times 110 divided by 100 gives
				// 55.0000.
				if (bdOperand.doubleValue() >= 100d)
			{
			// 100 or more is taken as a percentage of the price
				bd = bd.multiply(bdOperand).divide(Constants.bd100, 4);
		}
			else if (bdOperand.doubleValue() >= 2d)
		{
			// from 2 up the operand is a discount, divided out of the price
				BigDecimal bdTemp = Constants.bd100.subtract(bdOperand).multiply(Constants.bdP100);
				bd = bd.divide(bdTemp, 2, BigDecimal.ROUND_HALF_EVEN);
		}
			else
		{
			bd = bd.multiply(bdOperand);
			}
		break;

			case '/':
			// A zero or missing divisor leaves the value unchanged rather than throwing.
			if ((bdOperand != null) && (0f != bdOperand.floatValue()))
			bd = bd.divide(bdOperand, 2, BigDecimal.ROUND_HALF_UP);
			break;

		}//switch

		if (bd != null)
		switch (nRounding)
			{
				case R0001:
				bd = bd.setScale(2, nRound);
				break;

				case R00001:
				bd = bd.setScale(3, nRound);
				break;

				case R000001:
				bd = bd.setScale(4, nRound);
				break;

				case R0005: // .05
				// Rounds to the nearest 5 cents by scaling up by ten, applying round5, then
				// scaling back.
				bd = istad.math.Math.round5(bd.movePointRight(1), bRoundHalfUp).movePointLeft(1);
				break;

				case R0010:
				bd = bd.setScale( 1, nRound);
				break;

				case R0050: // .5
				bd = istad.math.Math.round5(bd, bRoundHalfUp);
				break;

				case R0100:
				bd = bd.setScale( 0, nRound);
				break;

				case R0500: // 5
				bd = istad.math.Math.round5(bd.movePointLeft(1), bRoundHalfUp).movePointRight(1);
				break;

				case R1000:
				// A negative scale rounds to tens, e.g. 123 becomes 130 when rounding up.
				bd = bd.setScale(-1, nRound);
                break;

				case R5000:
				bd = istad.math.Math.round5(bd.movePointLeft(2), bRoundHalfUp).movePointRight(2);
				break;
			}

    	// The result is written into the target level before it is returned, including null for
    	// the '0' operator.
    	line.setLevelPrice(nTargetCol, bd);
		return bd;

	}//compute()


}//MathInstruction
