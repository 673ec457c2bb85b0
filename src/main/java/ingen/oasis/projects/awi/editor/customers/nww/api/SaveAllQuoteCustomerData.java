/*
 * Saves the edited customers of one quote and returns their refreshed JSON. The quote URI comes
 * from a query parameter and the edited entries from a "dirtyCustomers" object in the request
 * body. The URI is resolved to a CHSC_QUOTE and its Quotes2 QUOTE with a shared
 * QuoteTransactionSet, and each entry of the "AllDistributorID" array is matched to, or created
 * as, a CHSC_QUOTEDISTRIBUTOR and then removed or updated field by field. A "Win" status also
 * rewrites the quote specifiers and, when auto split calculation is on, the sales account splits.
 * All writes run in one UserContext transaction that is committed after nearly every save.
 */
package ingen.oasis.projects.awi.editor.customers.nww.api;

import ingen.oasis.customers.dc.specifiers.CustomerWithRole;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.quotes2.QuoteCustomer;
import ingen.oasis.quotes2.QuoteCustomerCounts;
import ingen.oasis.quotes2.QuoteCustomerCustomer;
import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;
import ingen.oasis.quotes2.data.QUOTE_Factory;
import ingen.oasis.salesaccounts.awi.nww.js.api.GetSalesAccountData;
import ingen.oasis.specifiers.api.GetSpecifiers;
import ingen.oasis.specifiers.api.SaveSpecifiers;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORCONTACT;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;
import istad.chs.quotes.CHSC_QUOTESPLIT;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.json.JTableModel;
import norian.math.BDMath;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

/**
 * 
 * SaveAllQuoteCustomerData persists the changes made to the customers of a quote
 * (customer table and associated blades) and, on a win, updates the specifiers and splits.
 *
 */
public class SaveAllQuoteCustomerData extends BaseAxiosApi {

    /**
     * Name of the query parameter that carries the quote URI; read by getURI, which both
     * updateCustomers and addOrOverwriteSpecifiers use.
     */
    private final String URI_KEY = "quoteuri";
	/**
	 * Key of the request body object that holds the "AllDistributorID" array passed to
	 * updateCustomers.
	 */
	private final String CUST_KEY = "dirtyCustomers";
	
    /**
     * On success the JSON built by updateCustomers is returned in place of jResponse. Any
     * exception from reading the request or from saving is caught here, logged, and reported in
     * jResponse as an "error" text with Saved set to false, so callers never see the exception
     * itself.
     */
    @Override
    public JObject process( APIContext ctx,
                            IMonitor mon, 
                            JObject jResponse,
                            JObject jRequest,
                            MimeMessage mm ) throws Exception {
        
		try {
			String strURI = getURI(ctx);
			JObject jData = getDirtyCustomerData(jRequest);
			// Only this nested object is passed on; updateCustomers reads its "AllDistributorID"
			// array.
			JObject jCustomer = jData.getObjectForKey(CUST_KEY);
			return updateCustomers(ctx, jCustomer, strURI);
		}
		catch (Exception ex) {
			// Writes already committed inside updateCustomers before the failure are not undone by
			// this handler.
			Debug.getInstance().log("Error updating attachment........");
			Debug.getInstance().log(ex);
			jResponse.set("error", "Error updating attachment........");
			jResponse.set("Saved", false);
			return jResponse;
		}
    }
	
	/**
	 * Returns an object with "RemoveList" (entries with no changes, as received),
	 * "NewCustomerData" (rebuilt JSON for each saved customer) and "Saved". If the URI is blank,
	 * does not resolve to a quote object, or the Quotes2 quote is missing, both arrays stay empty
	 * and Saved is false.
	 */
	private JObject updateCustomers( APIContext ctx,
									 JObject jData,
									 String strURI 
									) throws Exception
	{
		JObject response = new JObject();
		// The try-with-resources block closes the transaction context on exit. Intermediate
		// results are committed many times inside it, so a failure partway through leaves the
		// earlier customers saved.
		try ( UserContext context = ctx.getUserContext().startTransaction())
		{
			// Set true by a removal or by a changed or new customer; unchanged entries leave it
			// false.
			boolean bSaved = false;
			JArray jRemoveList = new JArray();
			JArray jNewData = new JArray();
			if ( !NString.isBlank( strURI ) )
			{
				// This connection is used for all CHSC_QUOTEDISTRIBUTOR, contact and
				// customer-customer reads and writes below.
				Connection conn = context.getAnyConnection();
				URIToObject uto = new URIToObject( strURI );
				DBObject dbo = uto.getFirstTransactionDBO( context );
				// Only a quote transaction object continues; any other object the URI points to
				// produces the empty response.
				if (dbo != null && dbo instanceof _CHSC_QUOTE)
				{
                CHSC_QUOTE chsquote = (CHSC_QUOTE) dbo;
                /* Quotes2 setup */
                QUOTE_Factory quoteFactory = QUOTE_Factory.getInstance();
                // The Quotes2 QUOTE is loaded by the same DBID and QuoteID as the CHSC quote. It
                // supplies the lines that per-line counts are matched against.
                QUOTE quote = quoteFactory.getQuote( context, 
                                                     chsquote.getDBID(), 
                                                     chsquote.getQuoteID() );
                // One transaction set is shared by every QuoteCustomer and QuoteCustomerCustomer
                // built below, and it is saved again after each changed customer.
                QuoteTransactionSet qts = (QuoteTransactionSet) 
                        QuoteTransactionSet_Factory.getInstance().getTransactionSet( null, 
                                                                                     context, 
                                                                                     quote );
                if (quote != null)
				{
					// Each entry carries ID and Type, optional Added and Removed flags, and any of
					// the field keys handled by the switch below.
					JArray jAllCustomers = jData.getArrayForKey("AllDistributorID");
					for ( int i = 0; i < jAllCustomers.getSize(); i++ )
					{
						// Marks a distributor row created in this request, which forces a save
						// even when no field value differs.
						boolean bNew = false;
						JObject jCustomer = jAllCustomers.getObject( i );
						
						String strCustomerID = jCustomer.getStringForKey("ID");
						CHSC_QUOTEDISTRIBUTOR dist = null;
						// "Distributor" entries are looked up by distributor ID. Any other Type
						// falls to the else branch, where only "Representative" is handled. Other
						// types leave dist null, so the entry is skipped and is not reported in
						// RemoveList either.
						if ( NString.equals( "Distributor", jCustomer.getStringForKey("Type") ) ) 
						{
							if ( !NString.isBlank( strCustomerID ) )
							{
								// An existing quote row is reused. A missing row is created only
								// when the entry is flagged Added and the master distributor
								// record exists. Otherwise dist stays null and the entry is
								// ignored.
								dist = CHSC_QUOTEDISTRIBUTOR.getQuoteDistributor(conn, quote, strCustomerID);
								if ( dist == null )
								{
									if ( jCustomer.getBooleanForKey( "Added" ) ) 
									{
										CHSC_DISTRIBUTORS distributor = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strCustomerID);
										if ( distributor != null )
										{
											dist = new CHSC_QUOTEDISTRIBUTOR( quote );
											// The new row takes its ID from the loaded distributor
											// record, not directly from the request string.
											dist.setDistributorID( distributor.getDistributorID() );
											bNew = true;
										}
									}
								}
							}
						}
						else
						{
							if ( NString.equals("Representative", jCustomer.getStringForKey("Type") ) && !NString.isBlank( strCustomerID ) )
							{
								// Same pattern as for distributors: reuse the existing row, or
								// create one only for an Added entry whose representative record
								// exists.
								dist = CHSC_QUOTEDISTRIBUTOR.getQuoteRepresentative(conn, quote, strCustomerID);
								if ( dist == null )
								{
									if ( jCustomer.getBooleanForKey("Added") )
									{
										CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context, strCustomerID);
										if ( rep != null )
										{
											dist = new CHSC_QUOTEDISTRIBUTOR(quote);
											dist.setRepresentativeID( rep.getRepresentativeID() );
											bNew = true;
										}
									}
								}
							}
						}
						
						if ( dist != null )
						{							
							// bChanges gathers whether any field or child row changed. bEval turns
							// false after a removal, so the removed row is not edited or saved
							// again.
							boolean bChanges = false;
							boolean bEval = true;
							/**
							 * Removed is true if the customer is being removed and the eval flag
							 * is set to false which will cause the save logic to be skipped	
							 */
							if ( jCustomer.getBooleanForKey( "Removed" ) )
							{
	                    		// Removal deletes by DBID, QuoteID and DRCode and commits at once.
	                    		// A removed entry then appears in neither NewCustomerData nor
	                    		// RemoveList.
	                    		CHSC_QUOTEDISTRIBUTOR.removeQuoteDistributors(conn, dist.getDBID(), dist.getQuoteID(), dist.getDRCode()); 
								bSaved = true;
								context.commit();
								bEval = false;
							}
							if ( bEval )
							{
                                // qc wraps dist in the shared transaction set. Its win/loss value
                                // and counts are set below and saved together with dist.
                                QuoteCustomer qc = new QuoteCustomer( qts, 
                                                                      dist );
                                
								/**
								 *  place all of the values in the jCustomer object in proper place in dist
								 */
								for ( String strKey : jCustomer.getKeys() )
								{
									// Keys not listed here, such as ID, Type, Added and Removed,
									// match no case and are ignored. Keys are handled in getKeys
									// order, so Status, contacts and counts are applied in
									// whatever order the request supplies them.
									switch (strKey)
									{
										case "LotPrice":
											// BigDecimal.equals also compares scale, so 1.0
											// against a stored 1.00 counts as a change and is
											// written back.
											BigDecimal bdLotPrice = jCustomer.getBigDecimalForKey( strKey );
											if ( !bdLotPrice.equals( dist.getLotPrice() ) )
											{
												dist.setLotPrice( bdLotPrice );
												bChanges = true;
											}
											break;
										case "Markup":
											// Markup uses the same scale-sensitive comparison as
											// LotPrice.
											BigDecimal bdMarkup = jCustomer.getBigDecimalForKey( strKey );
											if (!bdMarkup.equals( dist.getMarkup() ) )
											{
												dist.setMarkup( bdMarkup );
												bChanges = true;
											}
											break;
										case "IncludeLamps":
                                            // IncludeLamps and the string fields below are
                                            // compared with NString.equals and written only when
                                            // they differ.
                                            String strIncludeLamps = jCustomer.getStringForKey( strKey );
											if ( !NString.equals( strIncludeLamps, dist.getIncludeLamps() ) )
											{
												dist.setIncludeLamps( strIncludeLamps );
												bChanges = true;
											}
											break;
										case "Committed":
											String strCommitted = jCustomer.getStringForKey( strKey );
											if ( !NString.equals( strCommitted, dist.getCommitted() ) )
											{
												dist.setCommitted( strCommitted );
												bChanges = true;
											}
											break;
										case "PriceLevel":
											String strPriceLevel = jCustomer.getStringForKey( strKey );
											// The stored int is turned into its label before
											// comparing. For example, stored 2 becomes "Level 2",
											// so a request of "Level 2" is no change. A request of
											// "" differs, and stores -1. An unknown label also
											// stores -1, which maps back to "", so the same label
											// counts as a change on every save.
											if ( !NString.equals( strPriceLevel, getPriceLevelString( dist.getPriceLevel() ) ) )
											{
												dist.setPriceLevel( getPriceLevelInt( strPriceLevel ) );
												bChanges = true;
											}
											break;
										case "QuoteNotes":
											String strQuoteNotes = jCustomer.getStringForKey( strKey );
											if ( !NString.equals( strQuoteNotes, dist.getQuoteNotes() ) )
											{
												dist.setQuoteNotes( strQuoteNotes );
												bChanges = true;
											}
											break;
										case "QuoteINotes":
											String strQuoteINotes = jCustomer.getStringForKey( strKey );
											if ( !NString.equals( strQuoteINotes, dist.getQuoteINotes() ) )
											{
												dist.setQuoteINotes( strQuoteINotes );
												bChanges = true;
											}
											break;
										case "Status":
											String strStatus = jCustomer.getStringForKey( strKey );
											if ( !NString.equals( strStatus, dist.getStatus() ) )
											{
                                                // All customer-customer rows of this customer are
                                                // loaded before the status switch, because every
                                                // branch rewrites their statuses.
                                                CHSC_QUOTEDISTRIBUTORSUPPLYER[] qdss = CHSC_QUOTEDISTRIBUTORSUPPLYER.getQuoteDistributors( conn,
                                                                                                                            dist.getDBID(),
                                                                                                                            dist.getQuoteID(),
                                                                                                                            dist.getDRCode() 
                                                                                                                          );
                                                switch (strStatus) {
                                                    // A win stores "W" and win/loss 1, updates the
                                                    // specifiers, and clears the status of every
                                                    // customer-customer row, saving and committing each
                                                    // one.
                                                    case "Win":
                                                        dist.setStatus("W");
                                                        qc.setWinLoss(1); /* Quotes 2 */
                                                        /* Customer CustomerSection Purchase Customer*/
                                                        addOrOverwriteSpecifiers(ctx, dist);
                                                        if (qdss != null) {
                                                            /*Reset CustomerSection status because this customer won/chosen as purchase customer*/
                                                            for (CHSC_QUOTEDISTRIBUTORSUPPLYER qd : qdss) {
                                                                qd.setStatus("");
                                                                qd.save(conn);
                                                                context.commit();
                                                            }
                                                        }
                                                        break;
                                                    case "Lost":
                                                        // A loss stores "L" and win/loss -1, and marks every
                                                        // customer-customer row "N".
                                                        dist.setStatus("L");
                                                        qc.setWinLoss(-1); /* Quotes 2 */
                                                        if (qdss != null) {
                                                            /*Reset CustomerSection status because this customer lost*/
                                                            for (CHSC_QUOTEDISTRIBUTORSUPPLYER qd : qdss) {
                                                                qd.setStatus("N");
                                                                qd.save(conn);
                                                                context.commit();
                                                            }
                                                        }
                                                        break;
                                                    case "":
                                                        // A cleared status stores "" and win/loss 0, and
                                                        // clears every customer-customer row.
                                                        dist.setStatus("");
                                                        qc.setWinLoss(0); /* Quotes 2 */
                                                        if (qdss != null) {
                                                            /*Reset CustomerSection status because this customer's status was cleared*/
                                                            for (CHSC_QUOTEDISTRIBUTORSUPPLYER qd : qdss) {
                                                                qd.setStatus("");
                                                                qd.save(conn);
                                                                context.commit();
                                                            }
                                                        }
                                                        break;
                                                    // Any other text is taken as the name of a
                                                    // customer-customer distributor. A row whose name
                                                    // matches becomes "W", and rows not already "L" are
                                                    // cleared. For example, rows A "L", B "" and C "W"
                                                    // with status B give A "L", B "W", C "" and dist
                                                    // "W". The win/loss value of qc is not changed here.
                                                    default:
                                                        boolean bWinStatus = false;
                                                        if (qdss != null) {
                                                            for (CHSC_QUOTEDISTRIBUTORSUPPLYER qd : qdss) {
                                                                String strName = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, qd.getDistributorID2());
                                                                if (NString.equals(strName, strStatus)) {
                                                                    qd.setStatus("W");
                                                                    bWinStatus = true;
                                                                }
                                                                else if (!NString.equals(qd.getStatus(), "L")) {
                                                                    qd.setStatus("");
                                                                }
                                                                qd.save(conn);
                                                                context.commit();
                                                            }
                                                        }
                                                        // dist becomes "W" only if some row's distributor
                                                        // name matched the status text; otherwise its status
                                                        // is cleared.
                                                        if (bWinStatus) {
                                                            dist.setStatus("W");
                                                        }
                                                        else {
                                                            dist.setStatus("");
                                                        }
                                                        break;
                                                }
												// Any status difference counts as a change, even
												// when the default branch clears the status.
												bChanges = true;
											}
											break;
										case "ContactList":
											JArray jContactList = jCustomer.getArrayForKey( "ContactList" );
											// A missing or empty contact list does nothing.
											if (jContactList != null && jContactList.getSize() > 0 )
											{
												// Existing contact rows are read once per list and
												// used to match each incoming contact.
												CHSC_QUOTEDISTRIBUTORCONTACT[] qdcs = CHSC_QUOTEDISTRIBUTORCONTACT.getMatchingRows( conn, 
                                                                                                                                     dist.getDBID(), 
                                                                                                                                     dist.getQuoteID(), 
                                                                                                                                     dist.getDRCode() 
                                                                                                                                   );
												for ( int nCIndex = 0; nCIndex < jContactList.getSize(); nCIndex++ )
												{
													JObject jContact = jContactList.getObject( nCIndex );
													if ( jContact != null )
													{
														String strContactDBID = jContact.getStringForKey( "ContactDBID" );
														int nContactID = jContact.getIntegerForKey( "ContactID" );
														// Contacts with ID -1 or a blank DBID are skipped,
														// as are contacts whose record cannot be loaded.
														if ( nContactID != -1 && !NString.isBlank( strContactDBID ) ) 
														{
															CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact( context,
                                                                                                                                strContactDBID,
                                                                                                                                nContactID
                                                                                                                               );
															if ( cnt != null )
															{
																CHSC_QUOTEDISTRIBUTORCONTACT qdc = null;
																boolean bAdd = true;
																if (qdcs != null)
																{
																	for (CHSC_QUOTEDISTRIBUTORCONTACT quoteCont : qdcs) 
																	{
																		// A match needs both the same contact ID and the
																		// same contact DBID. Without a match, a new unsaved
																		// row is built for this customer and contact.
																		if ( quoteCont.getContactID() == cnt.getContactID() && NString.equals( quoteCont.getContactDBID(), cnt.getDBID() ) )
																		{
																			bAdd = false;
																			qdc = quoteCont;
																			break;
																		}
																	}
																}
																if ( bAdd )
																{
																	qdc = new CHSC_QUOTEDISTRIBUTORCONTACT( dist, 
                                                                                                            cnt 
                                                                                                          );
																}
																if ( qdc != null )
																{
																	// Added saves the row and Removed deletes it, each
																	// committed at once. A contact with neither flag is
																	// left untouched.
																	if ( jContact.getBooleanForKey("Added") )
																	{
																		qdc.save( conn );
																		context.commit();
																		bChanges = true;
																	}
																	else if ( jContact.getBooleanForKey("Removed") )
																	{
																		qdc.delete( conn );
																		context.commit();
																		bChanges = true;
																	}
																}
															}
														}
													}
												}
											}
											break;
										case "CustomerCustomerList":
											// Each entry here is one customer-customer row of this
											// customer, identified by its "ID".
											JArray jCustomerCustomerList = jCustomer.getArrayForKey( "CustomerCustomerList" );
											if ( jCustomerCustomerList != null && jCustomerCustomerList.getSize() > 0 )
											{
												for ( int nCIndex = 0; nCIndex < jCustomerCustomerList.getSize(); nCIndex++ )
												{
													JObject jCustCust = jCustomerCustomerList.getObject( nCIndex );
													if ( jCustCust != null )
													{
														String strCustCustID = jCustCust.getStringForKey( "ID" );
														boolean bSaveCustCust = false;
														// The row is looked up by the Quotes2 quote's DBID
														// and QuoteID, this customer's DRCode and the child
														// ID.
														CHSC_QUOTEDISTRIBUTORSUPPLYER custcust = CHSC_QUOTEDISTRIBUTORSUPPLYER.getQuoteDistributor( conn,
                                                                                                                                                     quote.getDBID(),
                                                                                                                                                     quote.getQuoteID(),
                                                                                                                                                     dist.getDRCode(),
                                                                                                                                                     strCustCustID 
                                                                                                                                                   );
														// Deleting an existing row ends that entry, so its
														// contacts, counts and status step below are
														// skipped. A Removed entry with no existing row
														// falls through to the else branch.
														if ( jCustCust.getBooleanForKey( "Removed" ) && custcust != null ) 
														{
															custcust.delete( conn );
															context.commit();
															bChanges = true;
														}
														else
														{
															// A new row is built only for Added entries that do
															// not exist yet. Added on an existing row only
															// updates it.
															if ( jCustCust.getBooleanForKey( "Added" ) && custcust == null )
															{
																custcust = new CHSC_QUOTEDISTRIBUTORSUPPLYER( dist, strCustCustID );
																bSaveCustCust = true;
															}
															JArray custcustContacts = jCustCust.getArrayForKey( "ContactList" );
															// A row holds one contact. Removed clears it to ""
															// and -1, and Added overwrites it, so when several
															// entries apply, the last one wins.
															if ( custcust != null && custcustContacts != null && custcustContacts.getSize() > 0 )
															{
																for ( int nConIndex = 0; nConIndex < custcustContacts.getSize(); nConIndex++ )
																{
																	JObject custcustCon = custcustContacts.getObject( nConIndex );
																	if ( !NString.isBlank( custcustCon.getStringForKey( "ContactDBID" ) ) && custcustCon.getIntegerForKey( "ContactID" ) != -1 )
																	{
																		if ( custcustCon.getBooleanForKey( "Removed" ) )
																		{
																			custcust.setContactDBID( "" );
																			custcust.setContactID( -1 );
																			bSaveCustCust = true;
																		}
																		else if ( custcustCon.getBooleanForKey( "Added" ) )
																		{
																			custcust.setContactDBID( custcustCon.getStringForKey( "ContactDBID" ) );
																			custcust.setContactID( custcustCon.getIntegerForKey( "ContactID" ) );
																			bSaveCustCust = true;
																		}
																	}
																}
															}
															JArray jCustCustCounts = jCustCust.getArrayForKey( "CountsResultData" );
															if ( custcust != null && jCustCustCounts != null && jCustCustCounts.getSize() > 0 )
															{
                                                                // A Quotes2 wrapper over the row gives access to its
                                                                // per-line counts, which belong to the quote
                                                                // customer qc.
                                                                QuoteCustomerCustomer qcc = new QuoteCustomerCustomer( qts, 
                                                                                                                       qc, 
                                                                                                                       custcust
                                                                                                                     );
                                                                QuoteCustomerCounts qcounts = (QuoteCustomerCounts) qcc.getCounts();
																boolean bNewCounts = false;
																for (int nCounts=0; nCounts<jCustCustCounts.getSize(); nCounts++ )
																{
																	JObject jCount = jCustCustCounts.getObject(nCounts);
																	// A missing "Value" reads as 0. A value of -1 clears
																	// the line's count to null instead of storing -1.
																	int nNewValue = jCount.getIntegerForKey("Value", 0);
																	
                                                                    // Only the first quote line with the given LineUID
                                                                    // is compared; a LineUID that matches no line is
                                                                    // ignored. For example, a current count of 3 with
                                                                    // Value 5 sets 5, and a current count of 2 with
                                                                    // Value -1 clears it.
                                                                    for ( QUOTELINE line : quote.getLines() )
                                                                    {
                                                                        if (line.getLineUID() != jCount.getIntegerForKey("LineUID") )
                                                                            continue;
                                                                        BigDecimal bdCurrent = qcc.getCounts().getCount( line );
                                                                        BigDecimal bdNew = new BigDecimal( nNewValue );
                                                                        if ( !BDMath.equal( bdCurrent, bdNew ) )
                                                                        {
                                                                            bNewCounts = true;
                                                                            if ( nNewValue == -1 )
                                                                            {
                                                                                qcounts.setCount( line, null );
                                                                            }
                                                                            else
                                                                            {
                                                                                qcounts.setCount( line, bdNew );
                                                                            }
                                                                        }
                                                                        break;
                                                                    }
																}
																if (bNewCounts)
																{
																	bSaveCustCust = true;
                                                                    // Counts are saved through the context before the
                                                                    // row itself is saved.
                                                                    qcounts.save( context );
																	context.commit();
																	bChanges = true;
																}
															}
															if (bSaveCustCust)
															{
                                                                // Saved once for all contact and count edits of this
                                                                // entry.
                                                                custcust.save(conn);
                                                                context.commit();
																bChanges = true;
															}
				                                            // This status step runs for every entry that was not
				                                            // deleted, even when no row exists, and rereads the
				                                            // rows through the API context's connection.
				                                            String custCustStatus = jCustCust.getStringForKey("Status");
                                                            CHSC_QUOTEDISTRIBUTORSUPPLYER[] qdss = CHSC_QUOTEDISTRIBUTORSUPPLYER.getQuoteDistributors( ctx.getConnection(),
                                                                                                                                                        dist.getDBID(),
                                                                                                                                                        dist.getQuoteID(),
                                                                                                                                                        dist.getDRCode() 
                                                                                                                                                      );
                                                            boolean bWinStatus = false;
		                                                    if (qdss != null) 
                                                            {
                                                               
		                                                        // The named row becomes "W", "L" or "" for a status
		                                                        // of Win, Lost or empty. On a Win, every other row
		                                                        // is cleared. Otherwise an other row already "W"
		                                                        // keeps bWinStatus set. Every row is saved and
		                                                        // committed. For example, rows X "W" and Y "" with Y
		                                                        // Lost give Y "L", X still "W", and dist "W".
		                                                        for (CHSC_QUOTEDISTRIBUTORSUPPLYER qd : qdss) 
                                                                {
                                                                    if (NString.equals(qd.getDistributorID2(), strCustCustID) && 
                                                                       (NString.equals(custCustStatus, "Win")) )
                                                                    {
                                                                        qd.setStatus("W");
                                                                        bWinStatus = true;
                                                                    } 
                                                                    else if (NString.equals(qd.getDistributorID2(), strCustCustID) && 
                                                                             (NString.equals(custCustStatus, "Lost")) )
                                                                    {
                                                                        qd.setStatus("L");
                                                                    } 
                                                                    else if (NString.equals(qd.getDistributorID2(), strCustCustID) && 
                                                                             (NString.equals(custCustStatus, "")) )
                                                                    {
                                                                        qd.setStatus("");
                                                                    } 
                                                                    else if (!NString.equals(qd.getDistributorID2(), strCustCustID) && 
                                                                             (NString.equals(custCustStatus, "Win")) )
                                                                    {
                                                                        qd.setStatus("");
                                                                    } 
                                                                    else if (!NString.equals(qd.getDistributorID2(), strCustCustID) && 
                                                                             (NString.equals(qd.getStatus(), "W")) )
		                                                            {  /* If there's already a winner out there don't remove 
                                                                        * win-status. */
		                                                                bWinStatus = true;
		                                                            } 
                                                                    // Save a customer customer status step
		                                                            qd.save(conn);
		                                                            context.commit();
		                                                        }
		                                                    }
		                                                    // This only ever sets "W"; with no winner the
		                                                    // customer keeps its current status.
		                                                    if (bWinStatus) 
                                                            {   
		                                                        dist.setStatus("W");
		                                                    }
														    // Every entry that reaches the status step counts as
														    // a change, even when nothing differed.
														    bChanges = true;
														}
													}
												}
											}
											break;
										case "CountsResultData":
											// Customer-level counts follow the same per-line rules
											// as the customer-customer counts above, but are read
											// and written through qc.
											JArray jCounts = jCustomer.getArrayForKey( "CountsResultData" );
                                            QuoteCustomerCounts qcounts = (QuoteCustomerCounts) qc.getCounts();
											boolean bNewCounts = false;
											for ( int nCounts = 0; nCounts < jCounts.getSize(); nCounts++ )
											{
												JObject jCount = jCounts.getObject( nCounts );
												// A missing "Value" reads as 0, and -1 clears the
												// matching line's count to null.
												int nNewValue = jCount.getIntegerForKey("Value", 0);
                                                for ( QUOTELINE line : quote.getLines() )
                                                {
                                                    if (line.getLineUID() != jCount.getIntegerForKey("LineUID") )
                                                        continue;
                                                    BigDecimal bdCurrent = qc.getCounts().getCount( line );
                                                    BigDecimal bdNew = new BigDecimal( nNewValue );
                                                    if ( !BDMath.equal( bdCurrent, bdNew ) )
                                                    {
                                                        bNewCounts = true;
                                                        if ( nNewValue == -1 )
                                                        {
                                                            qcounts.setCount( line, null );
                                                        }
                                                        else
                                                        {
                                                            qcounts.setCount( line, bdNew );
                                                        }
                                                    }
                                                    break;
                                                }
											}
											if (bNewCounts)
											{
	                                            // Counts are saved and committed as soon as any line
	                                            // differs, ahead of the customer save below.
	                                            qcounts.save( context );
												context.commit();
												bChanges = true;
											}
											break;
									}
								}
								// Save order is the distributor row, then the transaction set,
								// then the quote customer, followed by one commit.
								if ( bChanges || bNew )
								{
                                    dist.save(conn);
                                    qts.save( context );
                                    qc.save( context );
									bSaved = true;
									context.commit();
									JObject jNew = new JObject();
									try
									{
										// A failure while building the customer JSON is only
										// logged, so an empty object is returned for that
										// customer.
										jNew = GetAllQuoteCustomerList.getJSONForQuoteCustomer( context, qc, quote, qts ); 
									}
									catch ( Exception ex ) 
									{
										Debug.getInstance().log( ex ); 
									}
									try
									{
										JTableModel jModel = new JTableModel();
										// The matrix row is built with the API context's user
										// context and attached to the customer JSON. A failure
										// here is logged and leaves the JSON without these keys.
										JTableModel.JTableModelRow jRow = GetAllQuoteCustomerList.getCustomerRow(ctx.getUserContext(), jModel, qc);
										jNew.set("QuoteMatrixRow",jRow.getRowObject());
										jNew.set("QuoteMatrixColumn", jModel.getShownColumns());
									}
									catch ( Exception ex ) 
									{
										Debug.getInstance().log( ex ); 
									}
									jNewData.add( jNew );
								}
								else
								{
									// Unchanged entries are returned exactly as received.
									if ( !bChanges )
									{
										jRemoveList.add( jCustomer );
									}
								}
							}
						}
					}
				}
				}
			}
			// Set only when the URI is not blank; otherwise both arrays are empty.
			response.set("RemoveList", jRemoveList);
			response.set("NewCustomerData", jNewData);
			response.set("Saved", bSaved);
		}
		return response;
	}
	
	private String getURI( APIContext ctx )
	{
		// Reads the quote URI from the request's query parameters.
		String strURI = getQueryParam(ctx, URI_KEY);
		return strURI;
	}
	
	private JObject getDirtyCustomerData( JObject jObject ) throws Exception
	{
		// Delegates to the base class to read the request body as JSON.
		return getRequest( jObject );
	}

	/**
	 * Maps 0 to "Sell" and 1 to 3 to "Level 1" to "Level 3". Any value outside 0..3, such as -1,
	 * gives "".
	 */
	public String getPriceLevelString( int nPrice )
	{
		String strPriceLevel = "";
		if ( ! ( nPrice > -1 && nPrice < 4 )  )
		{
			return strPriceLevel;
		}
		switch ( nPrice )
		{
			case 0: strPriceLevel = "Sell"; break;
			case 1: strPriceLevel = "Level 1"; break;
			case 2: strPriceLevel = "Level 2"; break;
			case 3: strPriceLevel = "Level 3"; break;
		}
		return strPriceLevel;
	}
	
	/**
	 * Inverse of getPriceLevelString. A blank or unknown label gives -1.
	 */
	public int getPriceLevelInt( String strPriceLevel )
	{
		int nPrice = -1;
		
		if ( NString.isBlank( strPriceLevel ) )
		{
			return nPrice;
		}
		
		switch ( strPriceLevel )
		{
			case "Sell": nPrice = 0; break;
			case "Level 1": nPrice = 1; break;
			case "Level 2": nPrice = 2; break;
			case "Level 3": nPrice = 3; break;
		}
		return nPrice;
	}
	
    
    /**
     * Sets the winning distributor as the quote specifier for its role and, if automatic split
     * calculation is on, recalculates and saves the quote's sales account splits.
     * @param ctx, API context of the request
     * @param quoteDist, CHSC_QUOTEDISTRIBUTOR object of the quote and distributor
     * @throws Exception 
     */
    private void addOrOverwriteSpecifiers(APIContext ctx, CHSC_QUOTEDISTRIBUTOR quoteDist ) throws Exception{
        // Both records are reloaded by ID from the quote row; if either is missing, nothing is
        // changed.
        CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(ctx.getUserContext(), quoteDist.getDBID(), quoteDist.getQuoteID());
        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(ctx.getUserContext(), quoteDist.getDistributorID());
        if (quote != null && dist != null) {
            // The distributor's role picks which specifier entry is overwritten.
            String distRole = dist.getRole();
            
            GetSpecifiers getSpecifiers = new GetSpecifiers();
            getSpecifiers.setApiContext( ctx );
            List<ICustomerWithRole> specifiers = getSpecifiers.getQuoteSpecifiers( quote );
            ICustomerWithRole newSpec = null;
            boolean bAutoSplitCalc = NString.convertStringToBoolean(quote.getAutoSplitCalc());
            
            // Takes the last specifier with the same role, but stops early at one that already has
            // this distributor. For example, with role-A specifiers for X then Y, distributor Y
            // picks Y's entry, and distributor Z overwrites Y's entry.
            for ( ICustomerWithRole spec : specifiers )
            {
                if (!NString.equals(distRole, spec.getRole()))
                    continue;
                newSpec = spec;
                if ( NString.equals( dist.getDistributorID(), spec.getDistributorID() ))
                    break;
            }
            // With no specifier of this role, a new entry is appended and saved with the list.
            if ( newSpec == null)
            {
                newSpec = new CustomerWithRole( ctx.getUserContext() );
                newSpec.setRole(distRole);
                specifiers.add( newSpec );
            }
            String strContactDBID = null;
            int nContactID = 0;
            // A contact is copied only when the quote row reports exactly one row. Otherwise null
            // and 0 are stored, which clears the specifier's contact.
            if (quoteDist.getRowCount() == 1)
            {
                strContactDBID = quoteDist.getContact(ctx.getUserContext(), 0 ).getDBID();
                nContactID = quoteDist.getContact(ctx.getUserContext(), 0 ).getContactID();
            }
            newSpec.setContact( strContactDBID, nContactID );
            newSpec.setDistributorID( dist.getDistributorID() );
            newSpec.setSalesUserID( dist.getSalesUserID() );
       
            SaveSpecifiers saveSpecifiers = new SaveSpecifiers();
            // Saves the whole list against the quote URI from the query parameter, passing the
            // auto split flag through.
            saveSpecifiers.saveQuoteSpecifiers( ctx.getUserContext(), getURI(ctx), specifiers, bAutoSplitCalc );
            if (bAutoSplitCalc)
            {
                // Get the sales accounts
                GetSalesAccountData salesAccountData = new GetSalesAccountData();
                salesAccountData.setApiContext( ctx );
                HashMap<String,String> hmSalesAccounts = new HashMap<String,String>();
                // The returned map goes from sales account ID to a commission percentage string.
                hmSalesAccounts = salesAccountData.getQuoteSalesAccounts( quote, 
                                                                          bAutoSplitCalc, 
                                                                          hmSalesAccounts );
                // Save the base accounts
                saveSalesAccounts( ctx, 
                                   quote,
                                   hmSalesAccounts );
            }
            // The quote is saved and committed after any split changes.
            quote.save(ctx.getConnection());
            ctx.getUserContext().commit();
        }
    }
    
    /**
     * Builds one split per account with a non-blank ID and percentage, then replaces all splits of
     * the quote with them. An empty map or all-blank entries give an empty array, which clears the
     * splits. Returns the result of the replace call.
     */
    private boolean saveSalesAccounts( APIContext ctx,
                                       CHSC_QUOTE quote,
                                       HashMap<String,String> hmSalesAccounts 
                                     ) throws Exception
    {
        ArrayList<CHSC_QUOTESPLIT> splits = new ArrayList<CHSC_QUOTESPLIT>();
        for (String strAccountID : hmSalesAccounts.keySet()) 
        {
            String strPercent = hmSalesAccounts.get( strAccountID );
            // Only save non-blank accounts or percentages
            if (NString.isBlank( strAccountID ) || 
                NString.isBlank( strPercent ) )
                continue;
            CHSC_QUOTESPLIT split = new CHSC_QUOTESPLIT( ctx.getUserContext(), 
                                                         quote.getDBID(),
                                                         quote.getQuoteID());
            split.setAccountID( strAccountID );
            // The percentage string is converted to a number with BDMath.convert.
            split.setPercentOfCommission( BDMath.convert( strPercent ) );
            splits.add( split );
        }
        return quote.clearAndSetNewSplitsForQuote( ctx.getUserContext(), 
                                                   splits.toArray( new CHSC_QUOTESPLIT[0] ) );
    }
}
