/*
 * Presents a list of Quote results as a read-only Swing table with one row per quote and seven
 * columns. The column constants drive the switches in getColumnName, getColumnClass and
 * getValueAt. Most cells come straight from Quote getters. The Notification cell opens a
 * transaction on each read so it can look up the last follow-up date and any pending action, and
 * joins them into one string.
 */
package ingen.oasis.quotes.awi.tile.follow;

import ingen.oasis.quotes.awi.tile.follow.results.Quote;

import istad.chs.UserContext;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.DateEditor;
import istad.swing.jtable.TextEditor;

import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.util.Debug;
import norian.util.NString;
import norian.util.Styles;

public class QuoteFollowUp_model implements TableModel {
    static final int COL_PROJECT_NAME = 0;
    static final int COL_RANK = 1;
    static final int COL_STATUS = 2;
    static final int COL_BID_DATE = 3;
    static final int COL_EXPIRATION_DATE = 4;
    static final int COL_VALUE = 5;
    // shows whether a quote was followed up on, plus any pending action
    static final int COL_NOTIFICATION = 6;
    /**
     * COLS must match the number of column constants; a new column needs this count raised and a
     * case added to each of the three switches.
     */
    static final int COLS = 7;

    UserContext context;
    List<Quote> alQuotes;

    public QuoteFollowUp_model( UserContext context, List<Quote> alQuotes) {
        this.context = context;
        // The list is kept by reference, so getRowCount follows later changes to it, but no
        // listener is told of them.
        this.alQuotes = alQuotes;
    }

    @Override
    public int getRowCount() {
        return alQuotes.size();
    }

    public Quote getQuote( int index) {
        return alQuotes.get( index);
    }

    @Override
    public int getColumnCount() {
        return COLS;
    }

    @Override
    public String getColumnName(int column) {
        String name = null;
        switch( column) {
            case COL_PROJECT_NAME: name = "Project"; break;
            case COL_RANK : name = "Rank"; break;
            case COL_STATUS: name = "Status"; break;
            case COL_BID_DATE: name = "Bid Date"; break;
            case COL_EXPIRATION_DATE: name = "Expiration Date"; break;
            case COL_VALUE : name = "Value"; break;
            case COL_NOTIFICATION: name = "Notification"; break;
        }
        return name;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // The classes returned are editor classes rather than value types. A column outside 0 to 6
        // returns null.
        Class columnClass = null;
        
        switch( column) {
            case COL_PROJECT_NAME :
            case COL_RANK: 
            case COL_STATUS: columnClass = TextEditor.class; break;
            case COL_BID_DATE:
            case COL_EXPIRATION_DATE: columnClass = DateEditor.class; break;
            case COL_VALUE: columnClass = CurrencyEditor.class; break;
            case COL_NOTIFICATION: columnClass = TextEditor.class; break;
        }
        return columnClass;
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object value = null;
        Quote quote = alQuotes.get(row);
        switch( column) {
            case COL_PROJECT_NAME: value = quote.getProject(); break;
            case COL_RANK: value = quote.getRank(); break;
            case COL_STATUS: value = quote.getStatus(); break;
            case COL_BID_DATE: value = quote.getBidDate(); break;
            case COL_EXPIRATION_DATE: value = quote.getExpirationDate(); break;
            case COL_VALUE: value = quote.getValue(); break;


            // The transaction context opened here is closed by try-with-resources after each read
            // of a notification cell, and only the follow-up date and action lookups use it.
            case COL_NOTIFICATION: try( UserContext contextT = context.startTransaction()) {
                if( quote.getWasFollowedUp()) {
                    value = "Was followed up on " +
                            Styles.getInstance().DFormat( quote.getDateOfLastFollowUp( contextT));
                } else {
                    value = quote.getNotification();
                }
                String action = quote.getAction( contextT);
                // A pending action goes in front: with action "Call back" and a follow-up, the
                // text is "Call back. Was followed up on <date>". With no other text the action
                // stands alone.
                if( !NString.isBlank( action)) {
                    if( value == null) value = action;
                    else value = action + ". " + value;
                }
            } catch( Exception ex) {
                // A failed lookup is only logged, and the cell shows whatever text was built
                // before the failure, possibly null.
                Debug.getInstance().log( ex);
            }
            break;
        }
        return value;
    }

    /**
     * Edits are ignored, which matches isCellEditable returning false for every cell.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

    }

    @Override
    public void addTableModelListener(TableModelListener l) {

    }

    @Override
    public void removeTableModelListener(TableModelListener l) {

    }
}
