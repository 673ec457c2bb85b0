/*
 * Answers totals queries by passing each index straight to the quote it wraps, so values are read
 * at call time and reflect the quote's state then. Overage totals come from the quote's overage
 * dollar figure, and the sell price comes from its total price.
 */
package ingen.oasis.quotes2.data.old;

import ingen.oasis.interapp.quotes.IQuoteTotals;

import istad.chs.quotes.CHSC_QUOTE;

import java.math.BigDecimal;

public class Totals implements IQuoteTotals
    {
    CHSC_QUOTE quote;

    /**
     * Keeps a reference to the quote rather than copying its totals, so recalculate the quote
     * before reading.
     */
    public Totals(CHSC_QUOTE quote)
        {
        this.quote = quote;
        }

    int conv(int nColQ2)
        {
        int nColQ1;
        switch(nColQ2)
            {
            case -6: nColQ1 = -1; break;
            case -5: nColQ1 = 9; break;
            case -4: nColQ1 = 11; break;
            case -3: nColQ1 = 13; break;
            case -2: nColQ1 = 29; break;
            case -1: nColQ1 = 15; break;
            case 0 : nColQ1 = 18; break;
            case 1 : nColQ1 = 22; break;
            case 2 : nColQ1 = 25; break;
            case 3 : nColQ1 = 28; break;
            default: nColQ1 = -1; break;
            }
        return nColQ1;
        }

    @Override
    public BigDecimal getTotalCommission(int nIndex)
        {
        return quote.getTotalCommission(nIndex);
        }

    @Override
    public BigDecimal getTotalEarnings(int nIndex)
        {
        return quote.getTotalEarnings(nIndex);
        }

    @Override
    public BigDecimal getTotalMarkup(int nIndex)
        {
        return quote.getTotalMarkup(nIndex);
        }

    @Override
    public BigDecimal getTotalNet(int nIndex)
        {
        return null;
        }

    @Override
    public BigDecimal getTotalOverage(int nIndex)
        {
        // The overage total is read from the quote's overage dollar amount for the same index.
        return quote.getTotalOverageDollars(nIndex);
        }

    @Override
    public BigDecimal getTotalOverageSplit(int nIndex)
        {
        return quote.getTotalOverageSplit(nIndex);
        }

    @Override
    public BigDecimal getTotalSellPrice(int nIndex)
        {
        // The sell price total is the quote's total price at the given index.
        return quote.getTotalPrice(nIndex);
        }

    @Override
    public BigDecimal getTotalTerritoryCommission(int nIndex)
        {
        return null;
        }

    public BigDecimal getTotalTerritoryEarnings(int nIndex)
        {
        return null;
        }

    public BigDecimal getTotalTerritoryNet(int nIndex)
        {
        return null;
        }

    @Override
    public BigDecimal getTotalTerritoryOverageSplit(int nIndex)
        {
        return null;
        }

    }
