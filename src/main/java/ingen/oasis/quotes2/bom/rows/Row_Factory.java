/*
 * Maps each quote transaction row to one of twelve shared Row style objects and keeps their zoom
 * in step. getInstance creates a process-wide factory lazily, and setFactory can replace it. The
 * constructor builds one instance of every style, getRowStyle picks among them by testing the
 * row's type flags in a fixed order, and setZoom forwards the zoom percent to all twelve.
 */
package ingen.oasis.quotes2.bom.rows;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

public class Row_Factory
{
    /**
     * Creates the default factory on the first call and returns that same one afterwards, until
     * setFactory replaces it.
     */
    public static Row_Factory getInstance()
    {
        if( fact == null ) {
            fact = new Row_Factory();
        }

        return fact;
    }

    /**
     * Replaces the shared factory, for example with a subclass that assigns different protected
     * row fields. Passing null makes the next getInstance build a fresh default. The old factory's
     * zoom is not carried over.
     */
    public static void setFactory( Row_Factory factory )
    {
        fact = factory;
    }

    static Row_Factory fact;

    /**
     * Every style starts at zoom 100, whatever zoom an earlier factory had.
     */
    public Row_Factory()
    {
        rowAcc = new AccRow();
        rowCQ = new CQRow();
        rowINote = new INoteRow();
        rowKitComponent = new KitComponentRow();
        rowKit = new KitRow();
        rowLamp = new LampRow();
        rowNoQuote = new NoQuoteRow();
        rowNote = new NoteRow();
        rowOption = new OptionRow();
        rowPart = new PartRow();
        rowProfit = new ProfitRow();
        rowSubtotal = new SubtotalRow();
    }

    /**
     * The first matching flag wins, so order matters: a row flagged both kit-component-only and
     * kit gets KitComponentRow, and one flagged both note and option gets NoteRow. Rows matching
     * no flag fall back to PartRow. A null row throws on the first test.
     */
    public Row getRowStyle( IQuoteTransactionSetRow row )
    {
        Row rowStyle;

        if( row.isAcc() ) {
            rowStyle = rowAcc;
        } else if( row.isCourtesyQuote() ) {
            rowStyle = rowCQ;
        } else if( row.isINote() ) {
            rowStyle = rowINote;
        } else if( row.isKitComponentOnly() ) {
            rowStyle = rowKitComponent;
        } else if( row.isKit() ) {
            rowStyle = rowKit;
        } else if( row.isLamp() ) {
            rowStyle = rowLamp;
        } else if( row.isNoQuote() ) {
            rowStyle = rowNoQuote;
        } else if( row.isNote() ) {
            rowStyle = rowNote;
        } else if( row.isOptionAny() ) {
            rowStyle = rowOption;
        } else if( row.isPart() ) {
            rowStyle = rowPart;
        } else if( row.isProfit() ) {
            rowStyle = rowProfit;
        } else if( row.isSubtotal() ) {
            rowStyle = rowSubtotal;
        } else {
            rowStyle = rowPart;
        }

        return rowStyle;
    }

    protected Row rowAcc;
    protected Row rowCQ;
    protected Row rowINote;
    protected Row rowKitComponent;
    protected Row rowKit;
    protected Row rowLamp;
    protected Row rowNoQuote;
    protected Row rowNote;
    protected Row rowOption;
    protected Row rowPart;
    protected Row rowProfit;
    protected Row rowSubtotal;

    public int getZoom()
    {
        return nZoom;
    }

    /**
     * Records the zoom for getZoom and rescales every shared style, so all rows change together.
     * Each style keeps its own size offset, because scaling starts from its base font.
     */
    public void setZoom( int zoom )
    {
        nZoom = zoom;

        rowAcc.setZoom( zoom );
        rowCQ.setZoom( zoom );
        rowINote.setZoom( zoom );
        rowKitComponent.setZoom( zoom );
        rowKit.setZoom( zoom );
        rowLamp.setZoom( zoom );
        rowNoQuote.setZoom( zoom );
        rowNote.setZoom( zoom );
        rowOption.setZoom( zoom );
        rowPart.setZoom( zoom );
        rowProfit.setZoom( zoom );
        rowSubtotal.setZoom( zoom );
    }

    /**
     * Only mirrors the last zoom passed to setZoom; the style objects keep their own copies.
     */
    int nZoom = 100;
}
