/*
 * Drives the create purchase orders editor for one project phase, scoped to one manufacturer or to
 * resell items. setURI or setManufacturer chooses that scope, and the conversion model lazily
 * supplies the matching Manufacturer object. Grid controls read and write line selections and
 * per-manufacturer order fields through getValue and setValue, using the key formats
 * "LineUID-<uid>" and "MFG:<id>:<flag>:<field>". Button commands in actionPerformed pull control
 * values, save the quote transaction set, and then navigate, copy ship-to addresses or create
 * orders. An IsReady instance is built once and reports whether orders may be created.
 */
package ingen.oasis.projects.awi.editor.cpo;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.projects.awi.editor.ProjectEditorSource;
import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.util.HashMap;

import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;
import norian.web.widgets.QueryStringParser;

public class CreatePOSource extends ProjectEditorSource {
	/**
	 * Built on first request and then reused, so its notes reflect the quote as it was at that
	 * time.
	 */
	IsReady isready;
	ConversionModel cm;

	/**
	 * A null value means resell mode, and bResell is kept equal to mfg == null.
	 */
	CHSC_MANUFACTURERS mfg;
	boolean bResell = false;
	/**
	 * Per-line include flags keyed by line UID; a UID with no entry counts as selected.
	 */
	HashMap<Integer, Boolean> hmSelected = new HashMap<Integer, Boolean>();
	/**
	 * Set when a ship-to command runs or a "quote." key is written, so callers can tell the order
	 * header was edited.
	 */
	boolean bOrderInfoUpdated = false;

	public void setURI(String uri) throws Exception {
		super.setURI(uri);
		QueryStringParser qsp = new QueryStringParser(uri);
		// The manufacturer is passed by name; a name that does not resolve leaves mfg null and
		// switches to resell mode.
		String strManfuacturerName = qsp.getValue("Manufacturer");
		strManfuacturerName = Internet.url_decode(strManfuacturerName);
		mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByName(getContext(),
				strManfuacturerName);
		this.bResell = mfg == null;
	}

	public void setManufacturer(CHSC_MANUFACTURERS aMFG) {
		mfg = aMFG;
		bResell = (mfg == null);
	}
	public String getSelectedManufacturerName() {
		return mfg == null ? "Resell Items" : mfg.getManufacturerName();
	}
	public Manufacturer getSelectedManufacturer() throws Exception {
		// In resell mode the lookup uses an empty ID with the resell flag set.
		String strManufacturerID = (mfg == null ? "" : mfg.getManufacturerID());
		return getConversionModel(getContext()).getManufacturer(strManufacturerID, bResell);
	}

	//--------------------------------------------------------------------------------------------------
	public IsReady getIsReady(UserContext context) throws Exception {
		if (isready == null) {
			isready = new IsReady(this);
		}
		return isready;
	}
	//-------------------------------------------------------------------------------------------------
	public ConversionModel getConversionModel(UserContext context) throws Exception {
		 if (cm == null) {
    		cm = new ConversionModel(context, getProjectModel());
        }
        return cm;
    }
	//-------------------------------------------------------------------------------------------------
	public void actionPerformed( ActionEvent e ) {
        if (e!=null && e.getActionCommand()!=null) {
            // Commands have the form "<action> - <argument>", for example "Select -
            // <manufacturerID>", where strs[1] is the manufacturer ID.
            String[] strs = e.getActionCommand().split( " - " );
            // the alternate ship-to command itself contains the separator, so match it whole
            switch (e.getActionCommand().equals("Use Customer ShipTo - Alternate") ? e.getActionCommand() : strs[0]) {
    			case "Select":
	            try {
	            	// Control values are pulled into the model before saving and pushed back
	            	// afterwards, so the screen shows what was persisted.
	            	e.getEnvironment().getControlRegistry().getValues();
	                getProjectModel().getQuoteTS().save(getContext());
	                e.getEnvironment().getControlRegistry().setValues();
	            	
	            	URICreator uric = new URICreator(getProjectModel().getPhase());
	            	// A "Select" command with no " - " part makes strs[1] throw; the exception is
	            	// logged and no navigation happens.
	            	String strManufacturerID = Internet.url_encode(strs[1]);
	            	e.getEnvironment().setNextPage("BidEditCreatePOsLines:" + uric.getURI() + "&Manufacturer=" + strManufacturerID);
	            }
	            catch (Exception ex) {
	                Debug.getInstance().log(ex);
	            }
                break;

                case "Use Customer ShipTo":
	                // The flag is set before the try block, so it stays true even if the copy
	                // fails.
	                this.bOrderInfoUpdated = true;
	                try {
	                	e.getEnvironment().getControlRegistry().getValues();
	                	ConversionModel cm = getConversionModel(this.getContext());
	                	// With no winning customer, nothing is copied, but the transaction set is
	                	// still saved.
	                	if (cm.getWinningCustomer() != null) {
		                	CHSC_DISTRIBUTORS dist = cm.getWinningCustomer().getCustomer();
	                		QUOTE q = getProjectModel().getQuote();
	                		q.setShipName(dist.getShipName());
	                		q.setShipLine1(dist.getShipLine1());
	                		q.setShipLine2(dist.getShipLine2());
	                		q.setShipCity(dist.getShipCity());
	                		q.setShipState(dist.getShipState());
	                		q.setShipZip(dist.getShipZip());
	                		q.setShipCounty(dist.getShipCounty());
	                		q.setShipCountry(dist.getShipCountry());
	                		// The quote header is saved on its own connection first, and the
	                		// transaction set save follows.
	                		q.save(this.getContext().getAnyConnection());
	                		
	                	}
	                    getProjectModel().getQuoteTS().save(getContext());
	                    e.getEnvironment().getControlRegistry().setValues();
	                }
	                catch (Exception ex) {
	                    Debug.getInstance().log(ex);
	                }
	                break;
                case "Use Customer ShipTo - Alternate":
	                this.bOrderInfoUpdated = true;
	                try {
	                	e.getEnvironment().getControlRegistry().getValues();
	                	ConversionModel cm = getConversionModel(this.getContext());
	                	if (cm.getWinningCustomer() != null) {
		                	CHSC_DISTRIBUTORS dist = cm.getWinningCustomer().getCustomer();
	                		QUOTE q = getProjectModel().getQuote();
	                		// Same copy as the plain ship-to command, but into the quote's
	                		// alternate address fields.
	                		q.setAltName(dist.getShipName());
	                		q.setAltLine1(dist.getShipLine1());
	                		q.setAltLine2(dist.getShipLine2());
	                		q.setAltCity(dist.getShipCity());
	                		q.setAltState(dist.getShipState());
	                		q.setAltZip(dist.getShipZip());
	                		q.setAltCounty(dist.getShipCounty());
	                		q.setAltCountry(dist.getShipCountry());
	                		q.save(this.getContext().getAnyConnection());
	                		
	                	}
	                    getProjectModel().getQuoteTS().save(getContext());
	                    e.getEnvironment().getControlRegistry().setValues();
	                }
	                catch (Exception ex) {
	                    Debug.getInstance().log(ex);
	                }
                    break;

                case "Create Orders":
	            	try {
	            		e.getEnvironment().getControlRegistry().getValues();
	                    getProjectModel().getQuoteTS().save(getContext());
	            		// Only lines whose hmSelected entry is false are marked as excluded; lines
	            		// absent from the map keep the default of true. The frame reloads only if
	            		// processing does not throw.
	            		this.getSelectedManufacturer().process(getContext(), hmSelected);
						e.getEnvironment().reloadFrame();
					} 
	                catch (Exception ex) {
	                    Debug.getInstance().log(ex);
					}
                    break;

	            case "Cancel":
	            	URICreator uric = new URICreator(getProjectModel().getPhase());
					e.getEnvironment().setNextPage("PhaseEditorGeneral:" + uric.getURI());
	                break;
	        
                // Any command not handled here, including an unsplit one, goes to the parent
                // editor.
                default:
                	super.actionPerformed(e);
            }
        }
    }
	//-------------------------------------------------------------------------------------
	public Object getValue(String key, int nRow) {
		Object o = null;

		try {
			// For example "LineUID-42" reads the flag for UID 42 and gives TRUE when none has been
			// stored.
			if (key.startsWith("LineUID-")) {
				String[] astr = key.split("-");
				int nLineUID = norian.math.Integer.parse(astr[1]);
				o = hmSelected.get(nLineUID);
				if (o == null) { o = Boolean.TRUE; }
			}
			else if (key.startsWith("MFG:")) {
				String[] astr = key.split(":");
				// Keys must have exactly four colon-separated parts: manufacturer ID, resell flag,
				// and field name (NextPO, MFGQuote or Freight). Other shapes or field names return
				// null.
				if (astr.length == 4) {
					Manufacturer m;
					m = getConversionModel(getContext()).getManufacturer(astr[1], NString.convertStringToBoolean(astr[2]));
					if (m != null) {
						switch(astr[3]) {
						case "NextPO":
							o = m.getPONumber();
							break;
						case "MFGQuote":
							o = m.getMFGQuote();
							break;
						case "Freight":
							o = m.getFreightAllowedString();
							break;
						}
					}
				}
				
			}
			else {
				o = super.getValue(key, nRow);
			}
		}
		catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		
		return o;
	}
	
	//-------------------------------------------------------------------------------------
	public void setValue(String key, int nRow, Object o) {

		try {		
			if (key.startsWith("LineUID-")) {
				String[] astr = key.split("-");
				int nLineUID = norian.math.Integer.parse(astr[1]);
				// UIDs of zero or less are ignored, so they always read back as selected.
				if (nLineUID > 0) { hmSelected.put(nLineUID, convertToBoolean(o)); }
			}
			else if (key.startsWith("MFG:")) {
				String[] astr = key.split(":");
				if (astr.length == 4) {
					Manufacturer m;
					m = getConversionModel(getContext()).getManufacturer(astr[1], NString.convertStringToBoolean(astr[2]));
					if (m != null) {
						switch(astr[3]) {
						case "NextPO":
							// The grid must pass strings for these fields; any other type fails
							// the cast, and the exception is logged.
							m.setPONumber((String)o);
							break;
						case "MFGQuote":
							m.setMFGQuote((String)o);
							break;
						case "Freight":
							m.setFreightAllowedString((String)o);
							break;
						}
					}
				}
				
			}
			else {
				super.setValue(key, nRow, o);
				// Only keys under "quote." count as order header edits; other keys passed to the
				// parent leave the flag alone.
				if (key.startsWith("quote.")) {
					bOrderInfoUpdated = true;
				}
			}
		} 
		catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}
	
	public boolean wasOrderInfoUpdated() {
		return this.bOrderInfoUpdated;
	}
}
