/*
 * Takes a filled-in purchase-order form for a quote and turns it into saved records. process pulls
 * dataObject from the request body and passes it, with the quoteuri parameter, to createPO.
 * createPO first copies contact, address, shipping, internal and note fields onto the quote and
 * saves it. It then resolves the manufacturer, marks the chosen BOM lines, builds the order and
 * sets released quantities from ReleaseStatus. The response holds the new PO's page link and
 * whether lines were processed; any exception yields an error message instead.
 */
package ingen.oasis.projects.awi.editor.cpo.nww.api;

import ingen.oasis.core.awi.nww.controls.DateField;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.projects.awi.editor.cpo.CreatePOSource;
import ingen.oasis.projects.awi.editor.cpo.Manufacturer;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_USERS;

import java.util.Date;
import java.util.HashMap;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class CreatePOFromData extends BaseAxiosApi
{
    /**
     * Name of the query parameter that holds the quote's URI.
     */
    private String URI_KEY = "quoteuri";
    
    /**
     * Maps each BOM line's LineUID to its Selected flag for the manufacturer's process call; a
     * later entry with the same LineUID replaces an earlier one.
     */
    HashMap<Integer,Boolean> hmSelected = new HashMap<Integer,Boolean>();
    
    public JObject process(APIContext ctx, IMonitor mon,JObject jResponse,JObject jRequest, MimeMessage mm) throws Exception
    {
        // The whole create path runs inside one try, so any exception is logged and the caller
        // gets its own response with an error key instead of POURL and Saved.
        try
        {
            String strURI = getURI(ctx);
            JObject jData = getOrderData(jRequest);
            // The form sections sit under dataObject; createPO treats a null value as no data and
            // returns an empty POURL with Saved false.
            JObject jOrderData = jData.getObjectForKey("dataObject");
            return(createPO(ctx,strURI,jOrderData));
        }
        catch( Exception ex )
        {
            Debug.getInstance().log("Error creating PO........");
            Debug.getInstance().log(ex);
            
            jResponse.set("error", "Error creating PO........");
        }
        
        return jResponse;
    }
    /**
     * Unwraps the request's user context so the public overload can be called without an
     * APIContext.
     */
    private JObject createPO( APIContext ctx ,String strURI,JObject jOrderData ) throws Exception
    {
        return(createPO(ctx.getUserContext(),strURI,jOrderData));
    }
    /**
     * Works in two phases on the same CreatePOSource: quote fields first, then the order. Nothing
     * is written unless both SelectedManufacturer and BOMData are present; otherwise the response
     * has an empty POURL and Saved false.
     */
    public JObject createPO( UserContext ctx ,String strURI,JObject jOrderData ) throws Exception
    {
        JObject response = new JObject();
        boolean bSaved = false;
        String strPOURL = "";
        CHSC_CONTACTS cnt = null;
        
        if( jOrderData != null )
        {
            CreatePOSource createSource = new CreatePOSource();
            createSource.setContext(ctx);
            createSource.setURI(strURI);
            
            JObject jManufacturer = jOrderData.getObjectForKey("SelectedManufacturer");
            JObject jContact = jOrderData.getObjectForKey("SelectedContact");
            JObject jBOMData = jOrderData.getObjectForKey("BOMData");
            JObject jAddressData = jOrderData.getObjectForKey("AddressData");
            JObject jEntryData = jOrderData.getObjectForKey("EntryData");
            JObject jNotesData = jOrderData.getObjectForKey("NotesData");
            String strReleaseStatus = jOrderData.getStringForKey("ReleaseStatus");
            
            strReleaseStatus = jOrderData.getStringForKey("ReleaseStatus");
            
            //update main page info
            if( jManufacturer != null && jBOMData != null )
            {
                // The quote can be null; every block below checks it before writing, so with no
                // quote only the order phase runs.
                QUOTE quote = createSource.getProjectModel().getQuote();
                
                // Set by any section that wrote to the quote, so the quote is saved at most once
                // and only when something changed.
                boolean bQuoteChanges = false;
                
                if( jContact != null )
                {
                    // The contact is looked up by its DBID and ContactID pair; an unknown pair
                    // leaves the quote's attention contact as it was.
                    cnt = CHSC_CONTACTS_Factory.getInstance().getContact(ctx, jContact.getStringForKey("ContactDBID"), jContact.getIntegerForKey("ContactID"));
                    
                    if( cnt != null && quote != null )
                    {
                        // Like the blocks below, this branch is skipped when there is no quote.
                        quote.setATTContactID(cnt.getContactID());
                        quote.setATTContactDBID(cnt.getDBID());
                        bQuoteChanges = true;
                    }
                }
                if( jAddressData != null )
                {
                    // ShipTo and Alternate are handled independently, so a form can update one
                    // address without touching the other.
                    JObject jShipTo = jAddressData.getObjectForKey("ShipTo");
                    JObject jAlternate = jAddressData.getObjectForKey("Alternate");
                    
                    if( quote != null )
                    {
                        if( jShipTo != null )
                        {
                            quote.setShipName(jShipTo.getStringForKey("Name"));
                            quote.setShipLine1(jShipTo.getStringForKey("Line1"));
                            quote.setShipLine2(jShipTo.getStringForKey("Line2"));
                            quote.setShipCity(jShipTo.getStringForKey("City"));
                            quote.setShipState(jShipTo.getStringForKey("State"));
                            quote.setShipZip(jShipTo.getStringForKey("Zip"));
                            quote.setShipCounty(jShipTo.getStringForKey("County"));
                            quote.setShipCountry(jShipTo.getStringForKey("Country"));
                            
                            bQuoteChanges = true;
                        }
                        
                        if( jAlternate != null )
                        {
                            quote.setAltName( jAlternate.getStringForKey("Name") );
                            quote.setAltLine1( jAlternate.getStringForKey("Line1") );
                            quote.setAltLine2( jAlternate.getStringForKey("Line2") );
                            quote.setAltCity( jAlternate.getStringForKey("City") );
                            quote.setAltState( jAlternate.getStringForKey("State") );
                            quote.setAltZip( jAlternate.getStringForKey("Zip") );
                            quote.setAltCounty( jAlternate.getStringForKey("County") );
                            quote.setAltCountry( jAlternate.getStringForKey("Country") );
                            
                            bQuoteChanges = true;
                        }
                    }
                }
                if( jEntryData != null )
                {
                    if( quote != null )
                    {
                        JObject jShippingInfo = jEntryData.getObjectForKey("ShippingInfo");
                        
                        if( jShippingInfo != null )
                        {
                            quote.setFreightType(jShippingInfo.getStringForKey("FreightType"));
                            quote.setFreightAccount(jShippingInfo.getStringForKey("FreightAccount"));
                            
                            try
                            {
                                // A date that fails to parse, or parses to null, is ignored and
                                // the quote keeps its current do-not-ship date; the same holds for
                                // the required-on-site date below.
                                Date dontShip = DateField.parseDate(jShippingInfo.getStringForKey("DontShipBefore"));
                                if( dontShip != null)
                                    quote.setDoNotShipBefore(dontShip);
                            }
                            catch(Exception ex)
                            {}
                            
                            try
                            {
                                Date onSite = DateField.parseDate(jShippingInfo.getStringForKey("RequriedOnSite"));
                                if (onSite != null)
                                    quote.setRequiredOnSite(onSite);
                            }
                            catch(Exception ex)
                            {}
                            
                            quote.setShipMark(jShippingInfo.getStringForKey("Mark"));
                            quote.setShipCallAhead(jShippingInfo.getStringForKey("CallAhead"));
                            quote.setStamp(jShippingInfo.getStringForKey("Stamp"));
                            
                            bQuoteChanges = true;
                        }
                        
                        JObject jInternal = jEntryData.getObjectForKey("Internal");
                        if( jInternal != null )
                        {
                            // The CSR is matched by full name; when no user matches, the quote's
                            // CSR is left unchanged.
                            CHSC_USERS csr = CHSC_USERS.getUserByFullName(ctx, jInternal.getStringForKey("CSR"));
                            if( csr!=null )
                                quote.setCSRUserID(csr.getUserID());

                            // BSID is tried first as a buy/sell company ID. If no company matches,
                            // the text is taken as a distributor name, and that distributor's ID
                            // is stored only when a buy/sell company exists for it. For example, a
                            // name resolving to distributor ID 42 with a company under 42 sets
                            // BSID to 42; otherwise BSID stays as it was.
                            CHSC_BUYSELL_COMPANY resellCustomer = CHSC_BUYSELL_COMPANY.getACompany(ctx,jInternal.getStringForKey("BSID"));
                            if( resellCustomer != null )
                            {
                                quote.setBSID(jInternal.getStringForKey("BSID"));
                            }
                            else
                            {//try looking up distributor by name
                                CHSC_DISTRIBUTORS customer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorByName(ctx,jInternal.getStringForKey("BSID"));
                                if( customer != null)
                                {//do we have a buysell for this?
                                    resellCustomer = CHSC_BUYSELL_COMPANY.getACompany(ctx, customer.getDistributorID());
                                    
                                    if( resellCustomer!= null)
                                        quote.setBSID(customer.getDistributorID());
                                }
                            }

                            // These fields are copied straight from the form with no lookup.
                            quote.setCreateTerritoryID(jInternal.getStringForKey("Workgroup"));
                            quote.setLotPriceOrder(jInternal.getStringForKey("LotNetBilling"));
                            quote.setContractorPO(jInternal.getStringForKey("EndUserPO"));
                            bQuoteChanges = true;
                        }
                    }
                }
                if( jNotesData != null )
                {
                    if( quote != null )
                    {
                        JObject jShippingNotes = jNotesData.getObjectForKey("ShippingNotes");
                        JObject jOrderNotes = jNotesData.getObjectForKey("OrderNotes");
                                
                        if( jShippingNotes != null )
                        {
                            // The note text is read from a key named ShippingNotes inside the
                            // section of the same name.
                            quote.setShippingInstructions(jShippingNotes.getStringForKey("ShippingNotes"));
                            bQuoteChanges = true;
                        }
                        
                        if (jOrderNotes != null)
                        {
                            quote.setPORemarks(jOrderNotes.getStringForKey("Remarks"));
                            quote.setPONotes(jOrderNotes.getStringForKey("OrderNotes"));
                            
                            bQuoteChanges = true;
                        }
                    }
                }

                
                //store the quote
                if( bQuoteChanges )
                {
                    quote.save(ctx.getAnyConnection());
                }

                
                //on to the manufacturer
                
                CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(ctx,jManufacturer.getStringForKey("id"));

                
                // The manufacturer is looked up by the form's id and handed to the source, which
                // then supplies the matching Manufacturer model used for the order.
                createSource.setManufacturer(mfg);
                
                Manufacturer selectedManufacturer = createSource.getSelectedManufacturer();

                // Without a selected manufacturer no order is built and Saved stays false, though
                // the quote transaction set is still saved afterwards.
                if (selectedManufacturer != null && jBOMData != null)
                {
                    // PO number, manufacturer quote and freight text from the BOM section are set
                    // on the manufacturer before its lines are processed.
                    selectedManufacturer.setPONumber(jBOMData.getStringForKey("PONumber"));
                    selectedManufacturer.setMFGQuote(jBOMData.getStringForKey("MFGQuote"));      
                    selectedManufacturer.setFreightAllowedString(jBOMData.getStringForKey("Freight"));

                    JArray jSelectedLines = jBOMData.getArrayForKey("SelectedLines");

                    // A missing or empty SelectedLines array means no order is built and Saved
                    // stays false.
                    if (jSelectedLines != null && jSelectedLines.getSize() > 0)
                    {
                        for (int i = 0; i < jSelectedLines.getSize(); i++)
                        {
                            JObject jLine = jSelectedLines.getObject(i);
                            
                            int nLine = jLine.getIntegerForKey("LineUID");
                            // Selected arrives as text and goes through convertToBoolean, so a
                            // missing value counts as not selected.
                            boolean bSelected = this.convertToBoolean(jLine.getStringForKey("Selected"));

                            hmSelected.put(nLine, bSelected);
                        }
                        
                        //process the order
                        selectedManufacturer.process(ctx,hmSelected);
                        
                        //get the transaction set and save
                        ITransactionSet tset = selectedManufacturer.getOrderForAdd(ctx);
                        
                        // With no transaction set back, nothing is saved and POURL stays empty,
                        // yet Saved is still reported true below.
                        if( tset != null )
                        {
                            // Only ReleaseStatus R, or no ReleaseStatus at all, takes the release
                            // branch. There the customer PO gets action 2 and each line's released
                            // quantity is set to its full quantity, so a line of 10 gets 10. Any
                            // other value gives the referenced PO action 1 and sets released to 0
                            // on each line.
                            if( strReleaseStatus != null && !strReleaseStatus.equals("R"))
                            {//not released: flag the referenced PO
                                tset.getReferencedPO().setAction(1);
                                
                                //clear the released quantity on all lines
                                for( int nIndex = 0; nIndex< jSelectedLines.getSize(); nIndex++ )
                                {
                                    // Lines are fetched by position from 0 up to the number of
                                    // submitted BOM lines; positions for which getLine gives null
                                    // are skipped.
                                    CHSC_POLINE line = tset.getCustomerPO().getLine(nIndex);
                                    
                                    if( line != null )
                                        line.setReleased(0);
                                }
                            }
                            else
                            {
                                //update the released
                                tset.getCustomerPO().setAction(2);
                                
                                //release the full quantity on all lines
                                for( int nIndex = 0; nIndex< jSelectedLines.getSize(); nIndex++ )
                                {
                                    CHSC_POLINE line = tset.getCustomerPO().getLine(nIndex);
                                    
                                    if( line != null )
                                    {
                                        line.setReleased(line.getQuantity());
                                    }
                                }
                            }
                            
                            // The transaction set is saved after the release values are set, so
                            // those values are stored with the order.
                            tset.save();
                            
                            // The link is the registry URI of the referenced PO placed after a
                            // ?PageID= prefix.
                            strPOURL = "?PageID=" + ObjectTypeRegistry.getInstance().getURI(tset.getReferencedPO());
                        }
                        
                        bSaved = true;
                    }
                }

                //save the quote transaction set
                createSource.getProjectModel().getQuoteTS().save(ctx);
            }
        }
        
        // POURL is empty and Saved false unless the order phase reached the point where lines were
        // processed.
        response.set("POURL", strPOURL);
        response.set("Saved", bSaved);
        
        return(response);
    }
    private String getURI(APIContext ctx)
    {
        String strURI = getQueryParam(ctx, URI_KEY);
        return( strURI);
    }
    /**
     * Extracts the request body through the base class's getRequest.
     */
    private JObject getOrderData(JObject jObject) throws Exception
    {
        return(getRequest(jObject));
    }
    /**
     * Null, dates and any type other than Boolean or String give false; strings go through
     * NString's conversion.
     */
    public boolean convertToBoolean( Object o )
    {
        boolean b;
        
        if( o == null)
        {
            b = false;
        }
        else if( o instanceof Boolean )
        {
            b = (Boolean) o;
        }
        else if( o instanceof String )
        {
            b = NString.convertStringToBoolean((String) o);
        }
        else if( o instanceof Date)
        {
            b = false;
        }
        else {
            b = false;
        }
        
        return b;
    }
    
}
