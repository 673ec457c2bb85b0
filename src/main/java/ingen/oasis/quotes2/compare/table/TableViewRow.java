/*
 * Wraps one BOM line as a row of the compare table and, through static members, supplies the
 * column layout, header names and column classes that TableViewModel forwards to. getValueAt takes
 * the raw value for a column, then asks getDiff whether the same-catalog compared line differs
 * there. If it does, or if a rejected line's catalog or note cell is asked for, it returns the
 * shared red warning editor holding the value. The column indices are static, so all rows and the
 * table share one layout, which the constructor may switch to the distributor layout.
 */
package ingen.oasis.quotes2.compare.table;

import ingen.oasis.quotes2.compare.IBOMLine;
import ingen.oasis.quotes2.compare.IViewRow;

import istad.chs.specialization.Specialization;
import istad.math.BDMath;
import istad.print.Styles;
import istad.swing.jtable.CenterTextEditor;
import istad.swing.jtable.ColorableEditorWarning;
import istad.swing.jtable.CurrencyEditor;
import istad.swing.jtable.NumberEditor;
import istad.swing.jtable.PercentEditor;
import istad.swing.jtable.TextEditor;
import istad.util.StringExtras;

import java.awt.Color;
import java.util.ArrayList;

public class TableViewRow implements IViewRow {

    /**
     * Shared formatter, used here only to render currency and percent values in diff tooltips.
     */
    final static Styles styles = Styles.getInstance();
    /**
     * A single warning editor shared by every row and cell. Each use overwrites its value and
     * tooltip, so a returned instance holds one cell's data only until the next call flags another
     * cell.
     */
    static ColorableEditorWarning cew = new ColorableEditorWarning();
    /**
     * Column indices and COLS are static and shared by all rows. These defaults give the 14-column
     * layout, and the constructor may rewrite them. Until a row is built, the static lookups use
     * these defaults.
     */
    public static int COL_Match = 0;
    public static int COL_LineNumber = 1;
    public static int COL_Quantity = 2;
    public static int COL_FixtureType = 3;
    public static int COL_ManufacturerID = 4;
    public static int COL_CatalogNumber = 5;
    public static int COL_Description = 6;
    public static int COL_Notes = 7;
    public static int COL_OBasePrice = 8;
    public static int COL_OBaseCommissionRate = 9;
    public static int COL_OBaseSplitPercentage = 10;
    public static int COL_SellPrice = 11;
    public static int COL_SellCommissionRate = 12;
    public static int COL_Rejected = 13;    
    public static int COLS = 14;
    /**
     * True for rows built from an anchor line of a DiffLine, false for rows built from its
     * unanchored differences.
     */
    boolean hasAnchor;
    IBOMLine blModel;
    /**
     * The diff line's list of compared lines, shared by every row built from that diff line; on an
     * anchored row, an empty list shows as "missing".
     */
    ArrayList<IBOMLine> alDiffs;

    @Override
    public boolean hasRejected() {
        // Delegates to the row's BOM line, so blModel must be non-null.
        return blModel.isRejected();
    }

    public TableViewRow(boolean hasAnchor, IBOMLine blModel, ArrayList<IBOMLine> alDiffs) {
        
        // For a distributor application the layout shrinks to nine columns, with Sell at index 8.
        // This runs on every construction and sets the same values each time.
        if (Specialization.getApplication().isDistributor()) {

            COL_Match = 0;
            COL_LineNumber = 1;
            COL_Quantity = 2;
            COL_FixtureType = 3;
            COL_ManufacturerID = 4;
            COL_CatalogNumber = 5;
            COL_Description = 6;
            COL_Notes = 7;
            COL_SellPrice = 8;
            COLS = 9;

            // The columns left out are set to 0, the Match index. Every lookup tests COL_Match
            // first, so under this layout index 0 resolves to Match and the branches for these
            // columns are not reached.
            COL_OBasePrice = 0;
            COL_OBaseCommissionRate = 0;
            COL_OBaseSplitPercentage = 0;
            COL_SellCommissionRate = 0;
            COL_Rejected = 0;
        }
        

        // Flagged cells render in red with the background set to null; the shared editor is set
        // this way again for each new row.
        cew.setRendererFG(Color.red);
        cew.setRendererBG(null);

        this.hasAnchor = hasAnchor;
        this.blModel = blModel;
        this.alDiffs = alDiffs;
    }

    public boolean hasAnchor() {
        return hasAnchor;
    }

    public IBOMLine getModelRow() {
        return blModel;
    }

    public ArrayList<IBOMLine> getDifferences() {
        return alDiffs;
    }

    public Object getValueAt(int nCol) {
        Object o = null;

        // Anchored rows read "match" when the diff line has compared lines and "missing" when it
        // has none; unanchored rows read "new".
        if (nCol == COL_Match) {
            if (hasAnchor) {
                if (alDiffs.size() > 0) {
                    o = "match";
                } else {
                    o = "missing";
                }
            } else {
                o = "new";
            }
        } else if (nCol == COL_LineNumber) {
            o = blModel.getLineNumber();
        } else if (nCol == COL_Quantity) {
            o = blModel.getQuantity();
        } else if (nCol == COL_FixtureType) {
            o = blModel.getFixtureType();
        } else if (nCol == COL_ManufacturerID) {
            o = blModel.getManufacturerID();
        } else if (nCol == COL_CatalogNumber) {
            o = blModel.getCatalogNumber();
            // A rejected line shows its catalog and note values through the red warning editor
            // even when nothing differs.
            if (blModel.isRejected()) {
                cew.setValue(o);
                o = cew;
            }            
        } else if (nCol == COL_Description) {
            o = blModel.getDescription();
        } else if (nCol == COL_Notes) {
            o = blModel.getNotes();
            if (blModel.isRejected()) {
                cew.setValue(o);
                o = cew;
            }            
        } else if (nCol == COL_OBasePrice) {
            o = blModel.getOBasePrice();
        } else if (nCol == COL_OBaseCommissionRate) {
            o = blModel.getOBaseCommissionRate();
        } else if (nCol == COL_OBaseSplitPercentage) {
            o = blModel.getOBaseSplitPercentage();
        } else if (nCol == COL_SellPrice) {
            o = blModel.getSellPrice();
        } else if (nCol == COL_SellCommissionRate) {
            o = blModel.getSellCommissionRate();
        } else if (nCol == COL_Rejected) {
            o = blModel.isRejected();
        }

        // A column whose compared value differs is wrapped in the warning editor, with the "Diff:
        // ..." text as its tooltip. A cell already wrapped for rejection keeps the wrapping set
        // above and skips this step, so its tooltip is not set here.
        String strDiff = getDiff(nCol);
        if (strDiff != null) {

            if (o != cew) {
                cew.setToolTipText(strDiff);
                cew.setValue(o);
                o = cew;
            }
        }


        return o;
    }

    /**
     * Compares this row's line with the first compared line that has the same catalog number.
     * Returns "Diff: " plus that line's value for the column, or null when the values agree, no
     * catalog number matches, or the column is Match, Line or Rejected.
     */
    public String getDiff(int nCol) {
        String str = null;

        if (nCol != COL_Match) {

            boolean bMatch = false;
            boolean bHaveOne = false;
            IBOMLine blLock = null;
            // The search stops at the first line with the same catalog number, so when several
            // compared lines share it, only the first is compared.
            for (IBOMLine bl : alDiffs) {
                bHaveOne = true;
                if (StringExtras.isEqualNULL(blModel.getCatalogNumber(), bl.getCatalogNumber())) {
                    bMatch = true;
                    blLock = bl;
                    break;
                }
            }

            // Example: a row quantity of 10 against a same-catalog line with quantity 12 gives
            // "Diff: 12" for COL_Quantity; with equal quantities the result stays null and the
            // cell is not flagged.
            if (blLock != null) {

                if (nCol == COL_Quantity) {

                    if (BDMath.notEqual(blModel.getQuantity(), blLock.getQuantity())) {
                        str = "Diff: " + blLock.getQuantity();
                    }
                } else if (nCol == COL_FixtureType) {

                    if (!StringExtras.isEqualNULL(blModel.getFixtureType(), blLock.getFixtureType())) {
                        str = "Diff: " + blLock.getFixtureType();
                    }
                } else if (nCol == COL_ManufacturerID) {

                    if (!StringExtras.isEqualNULL(blModel.getManufacturerID(), blLock.getManufacturerID())) {
                        str = "Diff: " + blLock.getManufacturerID();
                    }
                } else if (nCol == COL_CatalogNumber) {

                    if (!StringExtras.isEqualNULL(blModel.getCatalogNumber(), blLock.getCatalogNumber())) {
                        str = "Diff: " + blLock.getCatalogNumber();
                    }
                } else if (nCol == COL_Description) {

                    if (!StringExtras.isEqualNULL(blModel.getDescription(), blLock.getDescription())) {
                        str = "Diff: " + blLock.getDescription();
                    }
                } else if (nCol == COL_Notes) {

                    if (!StringExtras.isEqualNULL(blModel.getNotes(), blLock.getNotes())) {
                        str = "Diff: " + blLock.getNotes();
                    }
                } else if (nCol == COL_OBasePrice) {

                    // Currency columns format the compared value with CFormat and rate columns
                    // with PFormat; other columns append the raw value, so a null shows as "null".
                    if (BDMath.notEqual(blModel.getOBasePrice(), blLock.getOBasePrice())) {
                        str = "Diff: " + styles.CFormat(blLock.getOBasePrice());
                    }
                } else if (nCol == COL_OBaseCommissionRate) {

                    if (BDMath.notEqual(blModel.getOBaseCommissionRate(), blLock.getOBaseCommissionRate())) {
                        str = "Diff: " + styles.PFormat(blLock.getOBaseCommissionRate());
                    }
                } else if (nCol == COL_OBaseSplitPercentage) {

                    if (BDMath.notEqual(blModel.getOBaseSplitPercentage(), blLock.getOBaseSplitPercentage())) {
                        str = "Diff: " + styles.PFormat(blLock.getOBaseSplitPercentage());
                    }
                } else if (nCol == COL_SellPrice) {

                    if (BDMath.notEqual(blModel.getSellPrice(), blLock.getSellPrice())) {
                        str = "Diff: " + styles.CFormat(blLock.getSellPrice());
                    }
                } else if (nCol == COL_SellCommissionRate) {

                    if (BDMath.notEqual(blModel.getSellCommissionRate(), blLock.getSellCommissionRate())) {
                        str = "Diff: " + styles.PFormat(blLock.getSellCommissionRate());
                    }
                }
            }
        }
        return str;
    }

    /**
     * Compares column by column against every compared line; for most columns it reports the first
     * line whose value differs, and with no compared lines the result is null.
     */
    public String getDiffOld(int nCol) {
        String str = null;

        if (nCol != COL_Match) {

            if (nCol == COL_Quantity) {

                for (IBOMLine bl : alDiffs) {
                    if (BDMath.notEqual(blModel.getQuantity(), bl.getQuantity())) {
                        str = "Diff: " + bl.getQuantity();
                        break;
                    }
                }
            } else if (nCol == COL_FixtureType) {

                for (IBOMLine bl : alDiffs) {
                    if (!StringExtras.isEqualNULL(blModel.getFixtureType(), bl.getFixtureType())) {
                        str = "Diff: " + bl.getFixtureType();
                        break;
                    }
                }
            } else if (nCol == COL_ManufacturerID) {

                for (IBOMLine bl : alDiffs) {
                    if (!StringExtras.isEqualNULL(blModel.getManufacturerID(), bl.getManufacturerID())) {
                        str = "Diff: " + bl.getManufacturerID();
                        break;
                    }
                }
            } else if (nCol == COL_CatalogNumber) {
                // For the catalog column it reports only when no compared line shares this row's
                // catalog number, and then names the last one that doesn't match: catalogs A and B
                // against a row's C give "Diff: B".
                boolean bMatch = false;
                boolean bHaveOne = false;
                String strNotMatch = "";
                for (IBOMLine bl : alDiffs) {
                    bHaveOne = true;
                    if (StringExtras.isEqualNULL(blModel.getCatalogNumber(), bl.getCatalogNumber())) {
                        bMatch = true;
                    } else {
                        strNotMatch = bl.getCatalogNumber();
                    }
                }
                if (!bMatch) {
                    if (bHaveOne) {
                        str = "Diff: " + strNotMatch;
                    }
                }

            } else if (nCol == COL_Description) {

                for (IBOMLine bl : alDiffs) {
                    if (!StringExtras.isEqualNULL(blModel.getDescription(), bl.getDescription())) {
                        str = "Diff: " + bl.getDescription();
                        break;
                    }
                }
            } else if (nCol == COL_Notes) {

                for (IBOMLine bl : alDiffs) {
                    if (!StringExtras.isEqualNULL(blModel.getNotes(), bl.getNotes())) {
                        str = "Diff: " + bl.getNotes();
                        break;
                    }
                }
            } else if (nCol == COL_OBasePrice) {

                for (IBOMLine bl : alDiffs) {
                    if (BDMath.notEqual(blModel.getOBasePrice(), bl.getOBasePrice())) {
                        str = "Diff: " + styles.CFormat(bl.getOBasePrice());
                        break;
                    }
                }
            } else if (nCol == COL_OBaseCommissionRate) {

                for (IBOMLine bl : alDiffs) {
                    if (BDMath.notEqual(blModel.getOBaseCommissionRate(), bl.getOBaseCommissionRate())) {
                        str = "Diff: " + styles.PFormat(bl.getOBaseCommissionRate());
                        break;
                    }
                }
            } else if (nCol == COL_OBaseSplitPercentage) {

                for (IBOMLine bl : alDiffs) {
                    if (BDMath.notEqual(blModel.getOBaseSplitPercentage(), bl.getOBaseSplitPercentage())) {
                        str = "Diff: " + styles.PFormat(bl.getOBaseSplitPercentage());
                        break;
                    }
                }
            } else if (nCol == COL_SellPrice) {

                for (IBOMLine bl : alDiffs) {
                    if (BDMath.notEqual(blModel.getSellPrice(), bl.getSellPrice())) {
                        str = "Diff: " + styles.CFormat(bl.getSellPrice());
                        break;
                    }
                }
            } else if (nCol == COL_SellCommissionRate) {

                for (IBOMLine bl : alDiffs) {
                    if (BDMath.notEqual(blModel.getSellCommissionRate(), bl.getSellCommissionRate())) {
                        str = "Diff: " + styles.PFormat(bl.getSellCommissionRate());
                        break;
                    }
                }
            }
        }
        return str;
    }

    /**
     * Reads the static layout, so it gives 9 for a distributor only after at least one row has
     * been constructed.
     */
    public static int getColumnCount() {
        return COLS;
    }

    /**
     * Maps a column index to the editor class reported as that column's class; an index matching
     * no column yields null.
     */
    public static Class<?> getColumnClass(int nCol) {
        Class<?> cls = null;


        if (nCol == COL_Match) {
            return TextEditor.class;
        } else if (nCol == COL_LineNumber) {
            return NumberEditor.class;
        } else if (nCol == COL_Quantity) {
            return NumberEditor.class;
        } else if (nCol == COL_FixtureType) {
            return CenterTextEditor.class;
        } else if (nCol == COL_ManufacturerID) {
            return TextEditor.class;
        } else if (nCol == COL_CatalogNumber) {
            return TextEditor.class;
        } else if (nCol == COL_Description) {
            return TextEditor.class;
        } else if (nCol == COL_Notes) {
            return TextEditor.class;
        } else if (nCol == COL_OBasePrice) {
            return CurrencyEditor.class;
        } else if (nCol == COL_OBaseCommissionRate) {
            return PercentEditor.class;
        } else if (nCol == COL_OBaseSplitPercentage) {
            return PercentEditor.class;
        } else if (nCol == COL_SellPrice) {
            return CurrencyEditor.class;
        } else if (nCol == COL_SellCommissionRate) {
            return PercentEditor.class;
        } else if (nCol == COL_SellCommissionRate) {
            return TextEditor.class;
        } else if (nCol == COL_Rejected) {
            return TextEditor.class;
        }
        return cls;
    }

    /**
     * Header text by column, with null for an unknown index; under the distributor layout only
     * indices 0 to 8 carry names.
     */
    public static String getColumnName(int nCol) {
        String str = null;

        if (nCol == COL_Match) {
            str = "Match";
        } else if (nCol == COL_LineNumber) {
            str = "Line";
        } else if (nCol == COL_Quantity) {
            str = "Quantity";
        } else if (nCol == COL_FixtureType) {
            str = "Type";
        } else if (nCol == COL_ManufacturerID) {
            str = "Manufacturer";
        } else if (nCol == COL_CatalogNumber) {
            str = "Catalog";
        } else if (nCol == COL_Description) {
            str = "Description";
        } else if (nCol == COL_Notes) {
            str = "Note";
        } else if (nCol == COL_OBasePrice) {
            str = "OBase";
        } else if (nCol == COL_OBaseCommissionRate) {
            str = "OBase Com";
        } else if (nCol == COL_OBaseSplitPercentage) {
            str = "Over %";
        } else if (nCol == COL_SellPrice) {
            str = "Sell";
        } else if (nCol == COL_SellCommissionRate) {
            str = "Sell Comm";
        } else if (nCol == COL_Rejected) {
            str = "Rejected";
        }

        return str;
    }
}
