/*
 * Supplies the font, colours, border, tooltip and badge that a table renderer or editor uses for
 * one kind of quote row. Construction seeds the font and four background colours from Preferences.
 * Subclass constructors then adjust them, and setZoom later rescales the font. Each rendering
 * callback unwraps the table's model through RepColumnModel, then ProjectionModel, to reach a
 * QTSModel. It asks that model's IColumn for the cell's value, and it falls back to the row's own
 * defaults when the model is some other type or the column is null.
 */
package ingen.oasis.quotes2.bom.rows;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.bom.QTSModel;
import ingen.oasis.quotes2.bom.RepColumnModel;
import ingen.oasis.quotes2.bom.columns.IColumn;

import istad.swing.jtable.ProjectionModel;
import istad.util.Preferences;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

/**
 * Row_Factory shares one instance among every row of its kind, so state set here affects all such
 * rows at once.
 */
public class Row
{
    public Row()
    {
        // Field initialisers run before this body, so the built-in font and colour values already
        // exist and are passed to Preferences.get as defaults.
        font = Preferences.get( "istad.swing.jtable.TableCellRendererCF.font", font );
        // fontModel must match font so that a later setZoom scales the preferred font rather than
        // the built-in Serif one.
        fontModel = font;

        colorRO1 = Preferences.get( "istad.swing.jtable.TableCellRendererCF.RO1", colorRO1 );
        colorRO2 = Preferences.get( "istad.swing.jtable.TableCellRendererCF.RO2", colorRO2 );
        colorRW1 = Preferences.get( "istad.swing.jtable.TableCellRendererCF.RW1", colorRW1 );
        colorRW2 = Preferences.get( "istad.swing.jtable.TableCellRendererCF.RW2", colorRW2 );
    }

    /**
     * Returns the zoomed font, not fontModel. Subclass constructors read it while the zoom is
     * still 100, so the two are equal then.
     */
    public Font getFont()
    {
        return font;
    }

    /**
     * Replaces the unzoomed base font and at once re-derives font at the current zoom, so a font
     * set after zooming is still scaled.
     */
    public void setFont( Font newFont )
    {
        fontModel = newFont;
        setZoom( nZoom );
    }

    /**
     * Scales the base font size by a zoom percent using integer arithmetic, which truncates: size
     * 12 at zoom 150 gives 18, and at zoom 110 gives 13 (1320 / 100). Scaling always starts from
     * fontModel, so repeated calls do not compound.
     */
    public void setZoom( int zoom )
    {
        nZoom = zoom;
        font = new Font( fontModel.getName(), fontModel.getStyle(), fontModel.getSize() * zoom / 100 );
    }

    /**
     * Returns true for every column of every row style. The background fallback below asks
     * table.isCellEditable instead of this method.
     */
    public boolean isCellEditable( IColumn col )
    {
        return true;
    }

    /**
     * Renderer and editor share one font, so rendered and edited cells match in size.
     */
    public Font getCellRendererFont( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
    {
        return getCellEditorFont( table, value, isSelected, row, column );
    }

    public Font getCellEditorFont( JTable table, Object value, boolean isSelected, int row, int column )
    {
        return font;
    }

    /**
     * Chooses a background in three stages: the look-and-feel selection colour for selected cells,
     * then the column's own colour for the row, then the alternating row defaults.
     */
    public Color getCellRendererColorBackground(
                JTable table, Object value, boolean isSelected, boolean hasFocus, int nRow, int nColumn )
    {
        Color color = null;

        if( isSelected ) {
            // UIManager.getColor returns null for an undefined key; color then stays null and the
            // later stages still run.
            color = UIManager.getColor( "TextArea.selectionBackground" );
        }

        if( color == null ) {
            Object oModel = table.getModel();
            ProjectionModel pm = null;

            // Unwraps in this order because a RepColumnModel may wrap a ProjectionModel, which
            // wraps the QTSModel; any other model type skips the column lookup.
            if( oModel instanceof RepColumnModel ) {
                RepColumnModel rcm = (RepColumnModel)oModel;

                oModel = rcm.getModel();
            }

            if( oModel instanceof ProjectionModel ) {
                pm = (ProjectionModel)oModel;

                oModel = pm.getModel();
            }

            if( oModel instanceof QTSModel ) {
                QTSModel model = (QTSModel)oModel;
                // nRow and nColumn reach the QTSModel exactly as the table passed them.
                IQuoteTransactionSetRow rowD = model.getRow( nRow );
                IColumn col = model.getColumn( nColumn );

                if( col != null ) {
                    color = col.getBackground( rowD );
                }
            }
        }

        // Fall back to alternating row colours, distinguishing editable from read-only cells.
        if( color == null ) {
            // Even rows take the first shade and odd rows the second: an editable cell in row 3
            // gets colorRW2, and a read-only cell in row 0 gets colorRO1.
            if( table.isCellEditable( nRow, nColumn ) ) {
                if( nRow % 2 == 0 ) {
                    color = colorRW1;
                } else {
                    color = colorRW2;
                }
            } else if( nRow % 2 == 0 ) {
                color = colorRO1;
            } else {
                color = colorRO2;
            }
        }

        return color;
    }

    /**
     * Editor backgrounds ignore the row style's colours and are always white.
     */
    public Color getCellEditorColorBackground(
                JTable table, Object value, boolean isSelected, int row, int column )
    {
        Color color = null;

        color = Color.white;

        return color;
    }

    /**
     * Zoom percent; 100 leaves the base font size unchanged.
     */
    int nZoom = 100;
    /**
     * The zoomed font handed to renderers and editors; setZoom rebuilds it from fontModel.
     */
    Font font = new Font( "Serif", Font.PLAIN, 12 );
    // Font for model. We will derive row font from this to support model changes.
    Font fontModel = new Font( "Serif", Font.PLAIN, 12 );

    /**
     * Uses the column's foreground for the row. When that is null or unavailable, it delegates to
     * getCellEditorColorForeground, which repeats the lookup and ends in black.
     */
    public Color getCellRendererColorForeground(
                JTable table, Object value, boolean isSelected, boolean hasFocus, int nRow, int nColumn )
    {
        Color color = null;
        Object oModel = table.getModel();

        if( oModel instanceof RepColumnModel ) {
            RepColumnModel rcm = (RepColumnModel)oModel;

            oModel = rcm.getModel();
        }

        if( oModel instanceof ProjectionModel ) {
            ProjectionModel pm = (ProjectionModel)oModel;

            oModel = pm.getModel();
        }

        if( oModel instanceof QTSModel ) {
            QTSModel model = (QTSModel)oModel;
            IColumn col = model.getColumn( nColumn );
            IQuoteTransactionSetRow rowD = model.getRow( nRow );

            if( col != null ) {
                color = col.getForeground( rowD );
            }
        }

        if( color == null ) {
            color = getCellEditorColorForeground( table, value, isSelected, nRow, nColumn );
        }

        return color;
    }

    /**
     * Returns null, meaning no tooltip, unless a QTSModel column supplies text for the row.
     */
    public String getCellRendererToolTipText(
                JTable table, Object value, boolean isSelected, boolean hasFocus, int nRow, int nColumn )
    {
        String tooltip = null;
        Object oModel = table.getModel();

        if( oModel instanceof RepColumnModel ) {
            RepColumnModel rcm = (RepColumnModel)oModel;

            oModel = rcm.getModel();
        }

        if( oModel instanceof ProjectionModel ) {
            ProjectionModel pm = (ProjectionModel)oModel;

            oModel = pm.getModel();
        }

        if( oModel instanceof QTSModel ) {
            QTSModel model = (QTSModel)oModel;
            IColumn col = model.getColumn( nColumn );

            if( col != null ) {
                IQuoteTransactionSetRow rowD = model.getRow( nRow );

                tooltip = col.getTooltip( rowD );
            }
        }

        return tooltip;
    }

    /**
     * The badge value comes from the column for the row; 0 is returned when no QTSModel or column
     * can be reached.
     */
    public int getCellSubmittalBadge( JTable table, Object value, boolean isSelected, boolean hasFocus, int nRow, int nColumn )
    {
        int nBadge = 0;
        Object oModel = table.getModel();

        if( oModel instanceof RepColumnModel ) {
            RepColumnModel rcm = (RepColumnModel)oModel;

            oModel = rcm.getModel();
        }

        if( oModel instanceof ProjectionModel ) {
            ProjectionModel pm = (ProjectionModel)oModel;

            oModel = pm.getModel();
        }

        if( oModel instanceof QTSModel ) {
            QTSModel model = (QTSModel)oModel;
            IColumn col = model.getColumn( nColumn );

            if( col != null ) {
                IQuoteTransactionSetRow rowD = model.getRow( nRow );

                nBadge = col.getSubmittalBadge( rowD );
            }
        }

        return nBadge;
    }

    /**
     * Read-only shades for even and odd rows; the constructor may replace them from Preferences.
     */
    Color colorRO1 = new Color( 192, 192, 192 );
    Color colorRO2 = new Color( 220, 220, 220 );

    /**
     * Editable shades for even and odd rows; INoteRow and ProfitRow replace both with yellow.
     */
    Color colorRW1 = new Color( 255, 255, 255 );
    Color colorRW2 = new Color( 238, 255, 238 );

    /**
     * Starts from black and replaces it only with a non-null column foreground, so the result is
     * never null.
     */
    public Color getCellEditorColorForeground(
                JTable table, Object value, boolean isSelected, int nRow, int nColumn )
    {
        Color color = Color.BLACK;

        Object oModel = table.getModel();

        if( oModel instanceof RepColumnModel ) {
            RepColumnModel rcm = (RepColumnModel)oModel;

            oModel = rcm.getModel();
        }

        if( oModel instanceof ProjectionModel ) {
            ProjectionModel pm = (ProjectionModel)oModel;

            oModel = pm.getModel();
        }

        if( oModel instanceof QTSModel ) {
            QTSModel model = (QTSModel)oModel;
            IColumn col = model.getColumn( nColumn );
            IQuoteTransactionSetRow rowD = model.getRow( nRow );

            if( col != null ) {
                Color colorT = col.getForeground( rowD );

                if( colorT != null ) {
                    color = colorT;
                }
            }
        }

        return color;
    }

    /**
     * The focused cell gets a blue line, other cells in the selected row a pale blue line, and all
     * other cells no visible border. getSelectedRow reports only the first selected row, so with a
     * multi-row selection only that row gets the pale line.
     */
    public Border getCellRendererBorder(
                JTable table, Object value, boolean isSelected, boolean bHasFocus, int row, int column )
    {
        Border border;

        if( bHasFocus ) {
            border = brdrSelected;
        } else if( table.getSelectedRow() == row ) {
            border = brdrSelectedRow;
        } else {
            border = brdrEmpty;
        }

        return border;
    }

    /**
     * These border objects are built once per Row and reused for every cell it renders.
     */
    LineBorder brdrSelected = new LineBorder( Color.blue );
    LineBorder brdrSelectedRow = new LineBorder( new Color( 185, 185, 255 ) );
    EtchedBorder brdrEtched = new EtchedBorder( EtchedBorder.RAISED, Color.white, new Color( 201 , 161, 81 ) );
    EmptyBorder brdrEmpty = new EmptyBorder( 0, 0, 0, 0 );
}
