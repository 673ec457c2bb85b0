/*
 * Supplies a landed-cost column by reusing SellPrice's display and editing. It plugs in through
 * the column ID, getLevelValue and setLevelValue hooks. Editing is allowed only for resell rows or
 * rows whose manufacturer permits resale, and then only for certain item kinds. After the
 * inherited cell is built, it compares a freshly calculated landed cost with the stored one. A
 * mismatch adds a red warning tooltip, unless a tooltip is already present.
 */
package ingen.oasis.projects.awi.editor.bom.api.quotes;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.print.Styles;

import java.math.BigDecimal;
import java.sql.SQLException;

import norian.json.JObject;
import norian.math.BDMath;
import norian.util.Debug;

public class LandedCost extends SellPrice
{ public String getName ()
  { return "Landed Cost"; }

  /**
   * This is the column identifier handed to SellPrice's shared logic. Level1 returns 1 for the
   * same hook.
   */
  protected int getLevelColumnID ()
  { return -6; }

  protected BigDecimal getLevelValue (IQuoteTransactionSetRow row)
  { return row.getLandedCost(); }

  protected void setLevelValue (IQuoteTransactionSetRow row, BigDecimal bd)
  { row.setLandedCost(bd); }

  public boolean isEditable (ActionState act, IQuoteTransactionSetRow row)
  { if (row.isResell())
    { return row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() ||
             row.isCharge() || row.isAlternate() || row.isAcc() ||
             row.isRepLot();
    }
    else if (row.getManufacturer() != null && row.getManufacturer().isResaleOk())
    { return row.isPart() || row.isKitComponentOrLamp(true) || row.isLot() ||
             row.isCharge() || row.isAlternate() || row.isAcc() ||
             row.isRepLot();
    }
    // A non-resell row with no manufacturer, or one without resale allowed, is never editable,
    // whatever its kind.
    return false;
  }

  public void getCellValue (ActionState act, JObject jo,
     IQuoteTransactionSetRow row, boolean bIncludeAnnotations)
  { super.getCellValue(act, jo, row, bIncludeAnnotations);
    // A tooltip already set by SellPrice keeps priority. The mismatch warning is added only when
    // none exists.
    if (jo.getStringForKey("tooltip") == null)
    { try
      { BigDecimal bdCurrent = row.calculateCurrentLandedCost();
        // A null current landed cost means nothing is compared. For example, a stored 12.00
        // against a current 12.50 turns the cell red and names 12.50 in the tooltip.
        if (bdCurrent != null && BDMath.notEqual(bdCurrent, row.getLandedCost()))
        { String tooltip = "Does not match current landed cost of "+
             Styles.getInstance().CFormat(bdCurrent);
          jo.set("tooltip", tooltip);
          jo.set("foreground","red");
        }
      }
      catch (SQLException ex)
      { Debug.getInstance().log(ex); }
    }
  }
}
