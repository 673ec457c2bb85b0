/*
 * Builds a read-only table of each quote customer's total sell price and its per-sub-customer
 * prices. Sub-customers are gathered across all quote customers and deduplicated by distributor ID
 * to form the columns. Every cell is formatted into text once, in the constructor, and the
 * TableModel methods only read those arrays.
 */
package ingen.oasis.quotes2.dc.customers;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.quotes2.dc.Customers;

import istad.print.Styles;

public class QuotingMatrix_model implements javax.swing.table.TableModel
{
    int nCols;
    int nRows;

    String astrHeaders[];

    /**
     * One String array per quote customer, each nCols long, in the customer list's order.
     */
    java.util.ArrayList<String[]> vRows = new java.util.ArrayList();

    public QuotingMatrix_model(Customers customers)throws Exception
    {
        java.util.ArrayList<IQuoteCustomer> vQC = customers.getQuoteTransactionSet().getCustomerList();

        java.util.ArrayList<IQuoteCustomerCustomer> vQCC = new java.util.ArrayList();
        java.util.HashSet<String> hsQCC = new java.util.HashSet();
        // build hashset and list of unique customers.

        for(IQuoteCustomer qc : vQC)
        {
            for(IQuoteCustomerCustomer qcc : qc.getCustomerList())
            {
                // The first sub-customer seen for a distributor ID is kept, so its company name
                // heads that column even if later quote customers list the same distributor.
                if(!hsQCC.contains(qcc.getDistributorID()))
                {
                    hsQCC.add(qcc.getDistributorID());
                    vQCC.add(qcc);
                }
            }
        }

        // build the headers

        nRows = vQC.size() + 1;
        // Three fixed columns (name, level, total) come before the sub-customers; with two unique
        // distributors there are 5 columns.
        nCols = vQCC.size() + 3;

        String astrRow[] = new String[nCols];
        int nCol = 0;

        astrRow[nCol++] = "";
        astrRow[nCol++] = "Level";
        astrRow[nCol++] = "Total";

        for(IQuoteCustomerCustomer qcc : vQCC)
        {
            astrRow[nCol++] = qcc.getCompanyName();
        }
        astrHeaders = astrRow;

        // now generate each row
        for(IQuoteCustomer qc : vQC)
        {
            astrRow = new String[nCols];

            nCol = 0;
            astrRow[nCol++] = qc.getCompanyName();

            String strCol = "";
            // Column index 0 shows as "Sell" and 1 to 3 as levels; any other value leaves the cell
            // empty.
            switch(qc.getColumn())
            {
            case 0: strCol = "Sell"; break;
            case 1: strCol = "Level 1"; break;
            case 2: strCol = "Level 2"; break;
            case 3: strCol = "Level 3"; break;
            }

            astrRow[nCol++] = strCol;
            astrRow[nCol++] = getAmount(customers, qc, null);// do the total

            for(IQuoteCustomerCustomer qccT : vQCC)
            {
                IQuoteCustomerCustomer qcc = null;

                // Finds this quote customer's own entry for the column's distributor; when it has
                // none, the cell shows "-".
                for(IQuoteCustomerCustomer qccC : qc.getCustomerList())
                {
                    if(qccT.getDistributorID().equals(qccC.getDistributorID()))
                    {
                        qcc = qccC;
                        break;
                    }
                }

                if(qcc == null)
                {
                    astrRow[nCol++] = "-";
                    continue;
                }

                astrRow[nCol++] = getAmount(customers, qc, qcc);
            }
            vRows.add(astrRow);
        }
    }

    /**
     * Formats a total sell price, then a space, then "W" for a win and "*" when the count set is
     * not empty. With qcc null it uses the quote customer's total; otherwise it uses the
     * sub-customer's. A null qc gives "-".
     */
    final String getAmount(Customers customers, IQuoteCustomer qc, IQuoteCustomerCustomer qcc)throws Exception
    {
        String str = "";

        if(qc == null)
            str = "-";
        else
        {
            java.math.BigDecimal bd;
            String strCounts = "";
            String strWin = "";

            if(qcc == null)
            {
                bd = qc.getTotals(true).getTotalSellPrice();
                if(!qc.getCounts().isEmptyCountSet())
                    strCounts = "*";

                // The customer row is marked "W" only when no sub-customer also has win/loss 1, so
                // a win shows on exactly one level of the row.
                if(qc.getWinLoss() == 1)
                {
                    boolean bOther = false;
                    for(IQuoteCustomerCustomer qccT : qc.getCustomerList())
                    {
                        if(qccT.getWinLoss() == 1)
                        {
                            bOther = true;
                            break;
                        }
                    }
                    if(bOther == false)
                        strWin = "W";
                }

            }
            else
            {
                bd = qcc.getTotals(true).getTotalSellPrice();

                if(!qcc.getCounts().isEmptyCountSet())
                    strCounts = "*";
                // A sub-customer cell gets "W" only when both it and its quote customer have
                // win/loss 1.
                if(qcc.getWinLoss() == 1 && qc.getWinLoss() == 1) // theoretically this only is a win if the customer is a win
                    strWin = "W";
            }
            str = Styles.getInstance().CFormat(bd) + " " + strWin + strCounts;
        }

        return str;
    }

    @Override
    public Class<?> getColumnClass(int nCol)
    {
        // Column 0 reports the text editor class and every other column the currency editor class,
        // even though all values are Strings.
        if(nCol == 0)
            return istad.swing.jtable.TextEditor.class;
        else
            return istad.swing.jtable.CurrencyEditor.class;
    }

    @Override
    public int getColumnCount()
    {
        return nCols;
    }

    @Override
    public String getColumnName(int nCol)
    {
        return astrHeaders[nCol];
    }

    @Override
    public int getRowCount()
    {
        return vRows.size();
    }

    @Override
    public Object getValueAt(int nRow, int nCol)
    {
        return vRows.get(nRow)[nCol];
    }

    @Override
    public boolean isCellEditable(int nRow, int nCol)
    {
        // All cells are fixed at construction, so edits and listeners have nothing to act on.
        return false;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        // not implemented
        ;
    }

    @Override
    public void addTableModelListener(javax.swing.event.TableModelListener l)
    {
        // not implemented
        ;
    }

    @Override
    public void removeTableModelListener(javax.swing.event.TableModelListener l)
    {
        // not implemented
        ;
    }

}
