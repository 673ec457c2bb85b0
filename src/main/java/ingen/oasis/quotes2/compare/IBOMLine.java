/*
 * Abstracts one bill-of-materials line: type flags, the identifying fields a key maker reads,
 * pricing inputs and the source object via getModeledObject. Adaptors return null for fields their
 * source lacks, such as getBuildAttributes.
 */
package ingen.oasis.quotes2.compare;

import java.math.BigDecimal;

public interface IBOMLine
{
  public boolean isBlank();
  public boolean isLOT();
  public boolean isNote();
  public boolean isOption();
  public boolean isSubtotal();

  public BigDecimal getLineNumber();
  public BigDecimal getQuantity();
  public String     getFixtureType();
  public String     getManufacturerID();
  public String     getCatalogNumber();
  public String     getBuildAttributes();
  public String     getDescription();
  public String     getNotes();
  public boolean    isRejected();

  public BigDecimal getOBasePrice();
  public BigDecimal getOBaseCommissionRate();
  public BigDecimal getOBaseSplitPercentage();

  public BigDecimal getSellPrice();
  public BigDecimal getSellCommissionRate();

  public Object getModeledObject();

  public String getLineQuoteNumber();

}
