/*
 * Renders the project's quote to a PDF file through PrintRenderer. The constructor loads the
 * CHSC_QUOTE matching the project model's quote by DBID and quote ID. Callers add recipients (a
 * contact with its distributor, a user, or any DBObject) to a shared selection list and then call
 * createPDF. createPDF builds an option string from the user's QUOTE_PRINT preferences and prints
 * to the file. The selection list is never cleared, so on one instance each call adds to what
 * earlier calls put there; the renderer's selected rows from the latest print are kept for
 * getSelectedRows.
 */
package ingen.oasis.projects.awi.editor.print;

import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR_FAKE;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.PrintRenderer;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.io.File;
import java.util.List;
import java.util.Vector;

import norian.io.TempFile;
import norian.pref.IArea;

public class DocumentGenerator
{
  UserContext context;
  Project_model pm;
  QUOTE quoteNew;

  CHSC_QUOTE quote;
  /**
   * Raw Vector handed as-is to PrintRenderer; it holds contacts, distributors, users or
   * placeholder distributors in the order added.
   */
  Vector vSelected = new Vector();
  boolean bNewOptionFilter = false;
  /**
   * Stays null until the three-argument createPDF has printed.
   */
  List<CHSC_QUOTELINE> qlRows;

  public DocumentGenerator(UserContext context, Project_model pm) throws Exception
  {
    this.context = context;
    this.pm = pm;
    quoteNew = pm.getQuote();

    quote = CHSC_QUOTE_Factory.getInstance().getQuote(
      context, quoteNew.getDBID(), quoteNew.getQuoteID());
  }

  public File createPDF(File file, CHSC_CONTACTS cnt, boolean bDraftOnly, 
    String strPrintType) throws Exception
  {
    String strSuffix = "";
    // With no file given, a temp file is named from the full quote number; with an empty suffix, a
    // number Q100 gives "Q100_.pdf".
    if (file == null)
    {
      String strFileName =
        quote.getFullQuoteNumber() + "_" + strSuffix + ".pdf";
      file = TempFile.createTempFile(strFileName);
    }

    vSelected.add(cnt);

    // also add the distributor, if available
    CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().
      getDistributor(context, cnt.getDistributorID());
    if (dist == null)
    {
      // no distributor: use the manual key entry if enabled in the session preferences
      String strPrefPrefix = context.getSessionPreferences("ProjectPrint").
        get("strPrefPrefix", "");
      // The area name is "ProjectPrint:" followed by the prefix read just above; without the
      // ManualContact flag, only the contact is selected.
      if (context.getSessionPreferences("ProjectPrint:" +strPrefPrefix).get("ManualContact", false))
      {
        CHSC_QUOTEDISTRIBUTOR_FAKE fake = new CHSC_QUOTEDISTRIBUTOR_FAKE(quote);
        fake.setDistributorID("__MANUALKEY__");
        vSelected.add(fake);
      }
    }
    else
    {
      vSelected.add(dist);
    }

    return createPDF(file, bDraftOnly, strPrintType);
  }

  /**
   * Selects the user alone; unlike the contact overload, no distributor is looked up.
   */
  public File createPDF(File file, CHSC_USERS user, boolean bDraftOnly, 
    String strPrintType) throws Exception
  {
    String strSuffix = "";
    if (file == null)
    {
      String strFileName =
        quote.getFullQuoteNumber() + "_" + strSuffix + ".pdf";
      file = TempFile.createTempFile(strFileName);
    }

    vSelected.add(user);
    return createPDF(file, bDraftOnly, strPrintType);
  }

	public File createPDF(File file, boolean bDraftOnly, 
    String strPrintType) throws Exception
  {
    // The output file's path is embedded after "file:pdf2:" in the target string given to the
    // renderer.
    String strPrinter = "file:pdf2:"+file;

    // Tokens each end in ':' and follow the order of the checks below; e.g. print type X with
    // draft and unit price only gives "X:NOPOPUPS:DRAFT:UNIT PRICE:".
    String strOptions = strPrintType+":NOPOPUPS:";
    if (bDraftOnly)
    {
      strOptions +="DRAFT:";
    }
    // Each flag defaults to false when absent, and the preference area is fetched anew for every
    // check.
    if (getPrintPreferencesArea().get(Constants.UnitPrice, false))
    {
      strOptions +="UNIT PRICE:";
    }
    if (getPrintPreferencesArea().get(Constants.ExtendedPrice, false))
    {
      strOptions +="EXTENDED PRICE:";
    }
    if (getPrintPreferencesArea().get(Constants.Quote2ndColumn, false))
    {
    }
    if (getPrintPreferencesArea().get(Constants.HideQuantities, false))
    {
      strOptions +="HIDE QUANTITY:";
    }
    if (getPrintPreferencesArea().get(Constants.HideLineNotes, false))
    {
      strOptions +="HIDE NOTES:";
    }
    if (getPrintPreferencesArea().get(Constants.HideDescription, false))
    {
      strOptions +="HIDE DESCRIPTION:";
    }
    if (getPrintPreferencesArea().get(Constants.HidePartNumbers, false))
    {
      strOptions +="HIDE PARTS:";
    }
    if (getPrintPreferencesArea().get(Constants.NoParts, false))
    {
      strOptions +="NO PARTS:";
    }
    if (getPrintPreferencesArea().get(Constants.ShowGrandTotal, false))
    {
      strOptions +="LOTNET:";
    }
    if (getPrintPreferencesArea().get(Constants.ShowSubtotalsAndOptions, false))
    {
      strOptions +="SUBTOTALS:";
    }
    if (getPrintPreferencesArea().get(Constants.ShowManufacturerTerms, false))
    {
      strOptions +="MFG TERMS:";
    }
    if (getPrintPreferencesArea().get(Constants.ShowManufacturerTotals, false))
    {
      strOptions +="MFG TOTALS:";
    }
    if (getPrintPreferencesArea().get(Constants.ShowBidName, false))
    {
      strOptions +="SHOW BID NAME:";
    }
    if (getPrintPreferencesArea().get(Constants.ShowLampTakeoff, false))
    {
      strOptions +="LAMP TABLE:";
    }
    if (getPrintPreferencesArea().get(Constants.EstimateTotalTax, false))
    {
      strOptions +="SHOW TOTAL TAX:";
    }
    if (getPrintPreferencesArea().get(Constants.SubtotalTaxEstimate, false))
    {
      strOptions +="SHOW SUBTOTAL TAX:";
    }
    if (getPrintPreferencesArea().get(Constants.ShowLotLines, false))
    {
      strOptions +="SHOW LOTS:";
    }
    if (getPrintPreferencesArea().get(Constants.Landscape, false))
    {
      strOptions +="LANDSCAPE:";
    }
    if (getPrintPreferencesArea().get(Constants.ShowComponents, false))
    {
      strOptions +="PART DETAILS:";
      // Component prices are requested only when components are shown as well.
      if (getPrintPreferencesArea().get(Constants.ShowComponentPrices, false))
      {
        strOptions +="PART DETAIL PRICING:";
      }
    }
    if (getPrintPreferencesArea().get(Constants.SuppressZeroQuantityRows, false))
    {
      strOptions +="SUPPRESS ZEROS:";
    }

    PrintRenderer pr = new PrintRenderer(null, context, quote, 
      strPrinter, vSelected, strOptions);

    // The flag is false unless setNewOptionFilter was called before this print.
    pr.setNewOptionFilter(bNewOptionFilter);
    pr.setLaunch(false);
    pr.print();

    // Replaces the rows of any earlier print on this instance.
    qlRows = pr.getSelectedRows();

    return file;
  }

  public IArea getPrintPreferencesArea()
    throws Exception
  {
    return context.getUserPreferences("QUOTE_PRINT");
  }

  public void addToSelected(DBObject dbo)
  {
    vSelected.add(dbo);
  }

  /**
   * Unboxing means a null argument throws NullPointerException.
   */
  public void setNewOptionFilter(Boolean b)
  {
    bNewOptionFilter = b;
  }

  public List<CHSC_QUOTELINE> getSelectedRows()
  {
    return qlRows;
  }
}
