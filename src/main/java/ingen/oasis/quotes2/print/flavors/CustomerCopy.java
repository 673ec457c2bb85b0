/*
 * Customer Copy print flavor: prints the quote through PrintRenderer and exports it in O2O form,
 * as XML or as an Excel workbook. Both exports go through getO2ODocument, which turns the option
 * string's colon-ended tokens and the quote's lot and overage state into send flags on an O2O
 * Quote. getO2OXML serializes that document, and getO2OExcel writes its lines and header into a
 * two-sheet workbook in a temp file. On request, either export also stores its output as an
 * attachment on the quote, tagged with the recipient's ID. Export errors are only logged, so the
 * caller sees a null result or a result with no attachment.
 */
package ingen.oasis.quotes2.print.flavors;

import ingen.oasis.interapp.attachments.Saver;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.QuoteEditorListenerRegistry;
import ingen.oasis.o2o.IQuote;
import ingen.oasis.o2o.IQuoteLine;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.o2o.Quote;
import ingen.oasis.quotes2.print.dialogs.CustomerCopyDialog;
import ingen.oasis.quotes2.print.dialogs.IPrintDialog;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.dc.ControlFactory;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.PrintRenderer;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.print.templates.Document;
import istad.sql.DBObject;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Debug;

import java.awt.Component;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import norian.io.RWFile;
import norian.io.TempFile;
import norian.xls.XLSXTableWriter;

public class CustomerCopy implements IPrintFlavor
{
	boolean bNewOptionFilter = false;
	
	@Override
	public JButton getButton()
	{
		JButton btn = new JButton(new ImageIcon(getClass().getResource("quote.gif")));
		return btn;
	}
	
	@Override
	public String getName()
	{
		return "Customer Copy";
	}

	@Override
	public String getDisplayName()
	{
		return "Customer Copy";
	}

	@Override
	public IPrintDialog activate(Component cmp, IQuoteTransactionSet set, ControlFactory cf)
	{
		CustomerCopyDialog dlg = null;
		
		// Listeners can veto the print under the key CustomerCopy; a veto returns null and builds
		// no dialog.
		if (!QuoteEditorListenerRegistry.getInstance().okToPrint(cmp, "CustomerCopy", set)) return null;

		if (GUI.locateJFrame(cmp) != null)
		{
			dlg = new CustomerCopyDialog(GUI.locateJFrame(cmp));
		}
		else if (GUI.locateJDialog(cmp) != null)
		{
			dlg = new CustomerCopyDialog(GUI.locateJFrame(cmp));
		}
		// Null when cmp has no frame or dialog ancestor; nothing is shown then.
		if (dlg != null)
		{
			dlg.setValues(this, set, cf);
			dlg.setSize(700, 540);
			GUI.centerWindowOnWindow(dlg, cmp);
			dlg.setVisible(true);
		}
		return dlg;
	}

	@Override
	public void print(UserContext context, Component dlg, String strPrinter, Vector vSelected, CHSC_QUOTE quote, String strOptions, Document docCoverPage, boolean bLaunch)
	{
		try
		{
			// DISTRIBUTOR COPY and NOPOPUPS are appended to the caller's tokens, and the stored
			// new-option-filter flag goes to this renderer.
			PrintRenderer pr = new PrintRenderer(dlg, context, quote, strPrinter, vSelected, strOptions + "DISTRIBUTOR COPY:NOPOPUPS:");
			pr.setNewOptionFilter(bNewOptionFilter);
			pr.setCoverPage(docCoverPage);
			pr.setComponent(dlg);
			pr.setLaunch(bLaunch);
			pr.print();
		}
		catch (Exception ex)
		{
			Message.msg(dlg, "Error printing quote", ex);
		}
	}
	
	public Quote getO2ODocument(UserContext context, IQuoteTransactionSet set, Vector vSelected, String strOptions) throws Exception
	{
		DBObject dboSendingTo = null;
		// The loop does not stop at the first match, so the last distributor or quote-distributor
		// in the selection wins; with none selected the Quote is built with null.
		for (Object o : vSelected)
		{
			if ((o instanceof CHSC_DISTRIBUTORS) || (o instanceof CHSC_QUOTEDISTRIBUTOR))
			{
				dboSendingTo = (DBObject) o;
			}
		}
		
		Quote qo2o = new Quote(context, set, dboSendingTo, vSelected);
		// Options are matched as substrings, so each token's trailing colon is part of the test.
		boolean bLotNet   = strOptions.contains("LOTNET:");
		boolean bHideOBase = strOptions.contains("HIDE OBASE:");
		boolean bShowLots = strOptions.contains("SHOW LOTS:");
		boolean bSendUnits = strOptions.contains("EXTENDED PRICE:") || strOptions.contains("UNIT PRICE:");
		boolean bHideManufacturer = strOptions.contains("HIDE MFGS:");
		// Components are sent only when both part-detail tokens are present.
		boolean bShowComponents = strOptions.contains("PART DETAILS:") && strOptions.contains("PART DETAIL PRICING:");
		boolean bSuppressZeros = strOptions.contains("SUPPRESS ZEROS:");
		
		QUOTE q = (QUOTE) set.getQuote();
		// Overage, or LOT lines while lots are hidden, force lot-net pricing. Example: with no
		// tokens and a quote with LOT lines, bLotNet becomes true, so pricing is sent, units are
		// not, and lots are sent because units are off.
		if (q.hasOverage() || (!(bShowLots) && q.hasLOTLines())) bLotNet = true;
		
		qo2o.setSendPricing(bLotNet || bSendUnits);
		qo2o.setSendUnits(bSendUnits);
		qo2o.setSendOBase(!bHideOBase);
		// Lots go out when they are shown or when unit prices are not sent. Example: only UNIT
		// PRICE: on a quote with no overage or LOT lines sends pricing and units but no lots.
		qo2o.setSendLots((bShowLots || !bSendUnits));
		qo2o.setShowComponents(bShowComponents);
		qo2o.setHideManufacturer(bHideManufacturer);
		qo2o.setSuppressZeros(bSuppressZeros);
		return qo2o;
	}

	@Override
	public String getO2OXML(UserContext context, IQuoteTransactionSet set, Vector vSelected, String strOptions, boolean bSaveAttachment)
	{
		String strXML = null;
		try {
			Quote qo2o = getO2ODocument(context, set, vSelected, strOptions);
			strXML = qo2o.getXML();
			
			// The attachment is saved only on request and only when the document has a customer or
			// a representative to tag it with; a customer takes priority for the distributor ID.
			if (bSaveAttachment && ((qo2o.getCustomer() != null) || (qo2o.getRepresentative() != null)))
			{
				QUOTE quote = (QUOTE) set.getQuote();
				
				IAttachment att = Saver.getInstance().createAttachment(null, context, quote, "Quote-O2O-Quote", "Downloadable: Quote: " + quote.getFullQuoteNumber() + ".o2o", "Quote: " + quote.getFullQuoteNumber() + ".o2o", strXML.getBytes());
				if (qo2o.getCustomer() != null)
				{
					att.setDistributorID(qo2o.getCustomer().getDistributorID());
				}
				else if (qo2o.getRepresentative() != null)
				{
					att.setDistributorID(qo2o.getRepresentative().getRepresentativeID());
				}
				((DBObject) att).save(context.getAnyConnection());				
			}			
		}
		catch (Exception ex)
		{
			// If the failure comes before getXML the method returns null; if only the attachment
			// step fails, the XML is still returned.
			Debug.log(ex);
		}
		return strXML;		
	}

	@Override
	public File getO2OExcel(UserContext context, IQuoteTransactionSet set, Vector vSelected, String strOptions, boolean bSaveAttachment, String strFileName)
	{
		  File file = null;
		  try {
			  Quote qo2o = getO2ODocument(context, set, vSelected, strOptions);

			  int nSheet = 0;
			  // The workbook is filled from the O2O document that getO2ODocument configured, not
			  // from the quote record.
			  IQuote o2oDoc = (IQuote) qo2o.getDocument();
			  
			  		  
			  XLSXTableWriter xlsx = new XLSXTableWriter();
			  
			  xlsx.setCreateSheetIndex(nSheet);
			  xlsx.setSheetName(nSheet, "Lines");
			  
			  int nRow = 0;
			  int nCol = 0;
			  
			  // Row 0 holds seven bold headings; nCol ends at 7, which becomes nMaxCols and bounds
			  // the autosize loop below.
			  xlsx.setValue(nRow, nCol, "Quantity");
			  xlsx.setFontAttributes(nRow, nCol++, true, false);
			  
			  xlsx.setValue(nRow, nCol, "Type");
			  xlsx.setFontAttributes(nRow, nCol++, true, false);

			  xlsx.setValue(nRow, nCol, "Manufacturer");
			  xlsx.setFontAttributes(nRow, nCol++, true, false);

			  xlsx.setValue(nRow, nCol, "Catalog");
			  xlsx.setFontAttributes(nRow, nCol++, true, false);

			  xlsx.setValue(nRow, nCol, "Price");
			  xlsx.setFontAttributes(nRow, nCol++, true, false);

			  xlsx.setValue(nRow, nCol, "Description");
			  xlsx.setFontAttributes(nRow, nCol++, true, false);

			  xlsx.setValue(nRow, nCol, "Notes");
			  xlsx.setFontAttributes(nRow, nCol++, true, false);

			  

			  int nMaxCols = nCol;
			  
			  // Each O2O line fills one row from row 1 down, in heading order, with the price
			  // written as a currency cell.
			  for (IQuoteLine line : o2oDoc.getLines())
			  {
				  nCol = 0;
				  nRow++;
				  xlsx.setValue(nRow, nCol++, line.getQuantity());
				  xlsx.setValue(nRow, nCol++, line.getFixtureType());
				  xlsx.setValue(nRow, nCol++, line.getMyManufacturerID());
				  xlsx.setValue(nRow, nCol++, line.getCatalogNumber());
				  xlsx.setCurrencyValue(nRow, nCol++, line.getSellPrice());
				  xlsx.setValue(nRow, nCol++, line.getDescription());				  
				  xlsx.setValue(nRow, nCol++, line.getNotes());				  
				  
			  }
			  nCol = 0;
			  for (int n = 0; n < nMaxCols; n++)
			  {
				  xlsx.autoSizeColumn(nSheet,  nCol++);
			  }
			  

			  // Second Sheet
			  nSheet++;
			  // Sheet index 1 holds the header, with labels in column 0 and values in column 1,
			  // written through set.
			  xlsx.setCreateSheetIndex(nSheet);
			  xlsx.setSheetName(nSheet, "Header");
			  nRow = 0;
			  set(xlsx,  nRow++, "Project", o2oDoc.getProjectName());
			  set(xlsx,  nRow++, "Location", o2oDoc.getLocationCity() + " " + o2oDoc.getLocationState());
			  set(xlsx,  nRow++, "Quote", o2oDoc.getMyQuoteNumber());
			  // Rows 0 to 2 hold project, location and quote number, and row 3 is left blank; From
			  // then fills rows 4 to 9, row 10 stays blank, and To fills rows 11 to 16.
			  nRow++;
			  set(xlsx,  nRow++, "From", o2oDoc.getFrom().getName());
			  set(xlsx,  nRow++, "", o2oDoc.getFrom().getLine1());
			  set(xlsx,  nRow++, "", o2oDoc.getFrom().getLine2());
			  set(xlsx,  nRow++, "", o2oDoc.getFrom().getCity());
			  set(xlsx,  nRow++, "", o2oDoc.getFrom().getState());
			  set(xlsx,  nRow++, "", o2oDoc.getFrom().getZip());
			  nRow++;
			  set(xlsx,  nRow++, "To", o2oDoc.getTo().getName());
			  set(xlsx,  nRow++, "", o2oDoc.getTo().getLine1());
			  set(xlsx,  nRow++, "", o2oDoc.getTo().getLine2());
			  set(xlsx,  nRow++, "", o2oDoc.getTo().getCity());
			  set(xlsx,  nRow++, "", o2oDoc.getTo().getState());
			  set(xlsx,  nRow++, "", o2oDoc.getTo().getZip());
			  xlsx.autoSizeColumn(nSheet, 0);
			  xlsx.autoSizeColumn(nSheet, 1);
			  
			  
			  
			  // The temp file is named from strFileName and is what the caller gets back.
			  file = TempFile.createTempFile(strFileName);
			  xlsx.save(file);
			  
			  // This attachment is stored only on request and only when the document has a
			  // customer, whose distributor ID tags it; the saved file is read back to get its
			  // bytes.
			  if (bSaveAttachment && (qo2o.getCustomer() != null))
			  {
				  QUOTE quote = (QUOTE) set.getQuote();
				  
				  byte[] bytes = RWFile.readBytes(file);
					IAttachment att = Saver.getInstance().createAttachment(null, context, quote, "Quote-Excel-Quote", "Downloadable: Quote: " + quote.getFullQuoteNumber() + ".xlsx", "Quote: " + quote.getFullQuoteNumber() + ".xlsx", bytes);
					att.setDistributorID(qo2o.getCustomer().getDistributorID());
					((DBObject) att).save(context.getAnyConnection());				  
			  }
		  } catch (Exception ex)
		  {
			  // file stays null if the error comes before the temp file is created, but it is
			  // still returned if only the attachment step fails.
			  Debug.log(ex);
		  }
		return file;
	}
	
	/**
	 * Writes one label/value row on the header sheet: a bold label in column 0 and the value in
	 * column 1.
	 */
	void set(XLSXTableWriter xlsx, int nRow, String strLabel, String strValue)
	{
		xlsx.setValue(nRow, 0, strLabel);
		xlsx.setFontAttributes(nRow, 0, true, false);
		xlsx.setValue(nRow, 1, strValue);
	}
	
	@Override
	public void setNewOptionFilter(boolean b)
	{
		bNewOptionFilter = b;
	}
}
