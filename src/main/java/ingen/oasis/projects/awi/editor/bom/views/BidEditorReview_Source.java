/*
 * Page source for a bid review view that narrows quote rows to one fixture type or one catalog
 * number. getTypeDetailURL puts a row's type and part number into a colon-separated address.
 * setURI reads the values after the "type" and "catalog" markers back out and loads order data
 * when a type is given. isMatch and getSelectedString use the type whenever it is non-blank and
 * fall back to the catalog otherwise.
 */
package ingen.oasis.projects.awi.editor.bom.views;

import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.projects.awi.editor.ProjectEditorSource;
import ingen.oasis.projects.awi.editor.model.bgm.BOM_group_model;

import istad.chs.UserContext;

import norian.util.Internet;
import norian.util.NString;

public class BidEditorReview_Source extends ProjectEditorSource {
  String strSelectedType;
  String strSelectedCatalog;

  public BidEditorReview_Source() { }
  
  public String getTypeDetailURL(UserContext context, BOM_group_model model, int nRow )
  {
    URICreator uri = new URICreator(getProjectModel().getQuote());
    IQuoteTransactionSetRow row = model.getRow(nRow);
    // The catalog value is the row's part number. Both values are URL-encoded before they go
    // between the colon-separated markers that setURI later reads.
    return "BidEditorReviewTypeDetail:" + uri.getURI() + ":type:" + Internet.url_encode(row.getType()) + ":catalog:" + Internet.url_encode(row.getPartNumber());
  }

  @Override
  public void setURI(String str) throws Exception
  {
    super.setURI(str);
    strSelectedType = getUTO().getURIElementAfter("type");
    strSelectedCatalog = getUTO().getURIElementAfter("catalog");
    // Order data is loaded only for a type selection; a catalog-only selection leaves the quote
    // transaction set as it was.
    if (!NString.isBlank(strSelectedType))
    {
      super.getProjectModel().getQuoteTS().loadOrderData(1);
    }
  }
  
  /**
   * A non-blank selected type decides alone and the catalog argument is ignored. Only when no type
   * is selected is the catalog compared.
   */
  public boolean isMatch(String strType, String strCatalog)
  {
    if (!NString.isBlank(strSelectedType))
    {
      return NString.equals(strType, strSelectedType);
    }
    else
    {
      return NString.equals(strCatalog, strSelectedCatalog);
    }
  }
  
  public String getSelectedType()
  {
    return strSelectedType;
  }
  
  public String getSelectedCatalog()
  {
    return strSelectedCatalog;
  }
  
  public String getSelectedString()
  {
    String str;
    if (!NString.isBlank(strSelectedType))
    {
      str = "Seleted Type: " + strSelectedType;
    }
    else
    {
      str = "Selected Catalog: " + strSelectedCatalog;
    }
    return str;
  }
}
