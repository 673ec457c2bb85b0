/*
 * Builds a new submittal record from either the project's quote lines or its purchase orders, and
 * sends the user to the submittal editor. Nine include/drop flags are kept in fields and mirrored
 * to global preferences: getValue, setValue and prepToggleValues read or write them, and every
 * later step reads the fields. On "Create", actionPerformed picks the order or quote path from
 * bIncludeFromOrders. That path rebuilds the groups (getFromQuote or getFromOrders), keeps the
 * groups and rows the user ticked, and turns each kept row into a page. Then up to two checked
 * specifiers are copied on, and the submittal is saved and committed. Distributor-specific line
 * quantities are fetched once and cached in qlq.
 */
package ingen.oasis.projects.awi.editor.create;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQTSPO;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.orders.TransactionSet;
import ingen.oasis.orders.TransactionSetRow;
import ingen.oasis.orders.TransactionSet_Factory;
import ingen.oasis.projects.awi.editor.ProjectEditorSource;
import ingen.oasis.projects.awi.editor.model.BOM_group;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTELINEQUANTITY;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.math.BDMath;

import java.math.BigDecimal;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;

/**
 * Editor source behind the "new submittal from quote" page; the flag fields below must be loaded
 * before the row builders run, because getFromQuote and getQuoteRowValue read them directly.
 */
public class NewSubmittalLikeFromQuoteSource extends ProjectEditorSource {

	/**
	 * Include/drop switches, each true when its preference reads "Y". They are filled by getValue,
	 * setValue or prepToggleValues and default to false until one of those runs.
	 */
	boolean	bIncludeLamps;
	boolean	bIncludeAccessories;
	boolean	bIncludeCQ;
	boolean bIncludeFromOrders;
	boolean bIncludeRollKits;
	boolean bIncludeRollAccessories;
	boolean bIncludeZeroQuantity;
	boolean bIncludeDropDescriptions;
	boolean bIncludeDropLineNotes;

    /**
     * Lazy cache for getQuoteLineQuantities; it stays null until a lookup finds quantities, so a
     * failed lookup is retried on the next call.
     */
    CHSC_QUOTELINEQUANTITY[]    qlq     = null;

	/**
	 * Returns the stored "Y"/"N" preference for a toggle field and loads the matching flag as a
	 * side effect. Lamps, accessories and courtesy quotes default to "Y"; the other six default to
	 * "N". For example, with no IncludeRollKits preference stored, the value is "N" and
	 * bIncludeRollKits becomes false. Other field names go to the superclass. Any exception is
	 * logged and the value reached so far, usually null, is returned.
	 */
	public Object getValue(String strField, int nRow) {
		Object value = null;

		try {

			switch(strField) {
			case "IncludeLamps":
				String strLamps = getContext().getGlobalPreferences(null).get("CHSC_QUOTE.NewSubmitalLike.IncludeLamps", "Y");
				bIncludeLamps = NString.equals(strLamps, "Y");
				value = strLamps;
				break;
			case "IncludeAccessories":
				String strAccessories = getContext().getGlobalPreferences(null).get("CHSC_QUOTE.NewSubmitalLike.IncludeAccessories", "Y");
				bIncludeAccessories = NString.equals(strAccessories, "Y");
				value = strAccessories;
				break;
			case "IncludeCQ":
				String strCQ = getContext().getGlobalPreferences(null).get("CHSC_QUOTE.NewSubmitalLike.IncludeCQ", "Y");
				bIncludeCQ = NString.equals(strCQ, "Y");
				value = strCQ;
				break;
			case "IncludeFromOrders":
				String strOrders = getContext().getGlobalPreferences(null).get("CHSC_QUOTE.NewSubmitalLike.IncludeFromOrders", "N");
				bIncludeFromOrders = NString.equals(strOrders, "Y");
				value = strOrders;
				break;
			case "IncludeRollKits":
				String strRollKits = getContext().getGlobalPreferences(null).get("CHSC_QUOTE.NewSubmitalLike.IncludeRollKits", "N");
				bIncludeRollKits = NString.equals(strRollKits, "Y");
				value = strRollKits;
				break;
			case "IncludeRollAccessories":
				String strRollAcc = getContext().getGlobalPreferences(null).get("CHSC_QUOTE.NewSubmitalLike.IncludeRollAccessories", "N");
				bIncludeRollAccessories = NString.equals(strRollAcc, "Y");
				value = strRollAcc;
				break;
			case "IncludeZeroQuantity":
                String strZero = getContext().getGlobalPreferences(null).get("CHSC_QUOTE.NewSubmitalLike.IncludeZeroQuantity", "N");
                bIncludeZeroQuantity = NString.equals(strZero, "Y");
                value = strZero;
                break;
			case "IncludeDropDescriptions":
                String strDropDesc = getContext().getGlobalPreferences(null).get("CHSC_QUOTE.NewSubmitalLike.IncludeDropDescriptions", "N");
                bIncludeDropDescriptions = NString.equals(strDropDesc, "Y");
                value = strDropDesc;
                break;
			case "IncludeDropLineNotes":
                String strDropLine = getContext().getGlobalPreferences(null).get("CHSC_QUOTE.NewSubmitalLike.IncludeDropLineNotes", "N");
                bIncludeDropLineNotes = NString.equals(strDropLine, "Y");
                value = strDropLine;
                break;
			default:
				value = super.getValue(strField, nRow);
				break;
			}

		} catch(Exception ex) {
			Debug.getInstance().log(ex);
		}

		return value;
	}

	/**
	 * Stores a toggle from the page. The value is cast to Boolean before the preference call, so a
	 * non-Boolean value throws, is logged, and leaves both the preference and the field unchanged.
	 * Unknown field names are ignored.
	 */
	public void setValue(String strField, int nRow, Object value) {

		try {

			switch(strField) {
			case "IncludeLamps":
				getContext().getGlobalPreferences(null).set("CHSC_QUOTE.NewSubmitalLike.IncludeLamps", NString.convertBooleanToString((Boolean)value));
				bIncludeLamps = (Boolean)value;
				break;
			case "IncludeAccessories":
				getContext().getGlobalPreferences(null).set("CHSC_QUOTE.NewSubmitalLike.IncludeAccessories", NString.convertBooleanToString((Boolean)value));
				bIncludeAccessories = (Boolean)value;
				break;
			case "IncludeCQ":
				getContext().getGlobalPreferences(null).set("CHSC_QUOTE.NewSubmitalLike.IncludeCQ", NString.convertBooleanToString((Boolean)value));
				bIncludeCQ = (Boolean)value;
				break;
			case "IncludeFromOrders":
				// Only the field is set here and no preference is written, so a later getValue or
				// prepToggleValues reloads the stored IncludeFromOrders preference.
				bIncludeFromOrders = (Boolean)value;
				break;
			case "IncludeRollKits":
				getContext().getGlobalPreferences(null).set("CHSC_QUOTE.NewSubmitalLike.IncludeRollKits", NString.convertBooleanToString((Boolean)value));
				bIncludeRollKits = (Boolean)value;
				break;
			case "IncludeRollAccessories":
				getContext().getGlobalPreferences(null).set("CHSC_QUOTE.NewSubmitalLike.IncludeRollAccessories", NString.convertBooleanToString((Boolean)value));
				bIncludeRollAccessories = (Boolean)value;
				break;
			case "IncludeZeroQuantity":
                getContext().getGlobalPreferences(null).set("CHSC_QUOTE.NewSubmitalLike.IncludeZeroQuantity", NString.convertBooleanToString((Boolean)value));
                bIncludeZeroQuantity = (Boolean)value;
                break;
			case "IncludeDropDescriptions":
                getContext().getGlobalPreferences(null).set("CHSC_QUOTE.NewSubmitalLike.IncludeDropDescriptions", NString.convertBooleanToString((Boolean)value));
                bIncludeDropDescriptions = (Boolean)value;
                break;
			case "IncludeDropLineNotes":
                getContext().getGlobalPreferences(null).set("CHSC_QUOTE.NewSubmitalLike.IncludeDropLineNotes", NString.convertBooleanToString((Boolean)value));
                bIncludeDropLineNotes = (Boolean)value;
                break;
			}

		} catch(Exception ex) {
			Debug.getInstance().log(ex);
		}
	}

	public void actionPerformed(ActionEvent ae) {
		try {

            if ( ae != null && ae.getActionCommand() != null ) {
                ae.getEnvironment().getControlRegistry().getValues();

                // "Create" builds the submittal from the current flags and ticked controls.
                // "Cancel" only navigates back.
                if ( ae.getActionCommand().equals("Create") ){
                    ArrayList<IControl> alSpecifiers = ae.getEnvironment().getControlRegistry().getControlByCSSClass("specifier");
                    ArrayList<ICustomerWithRole> specs = new ArrayList<>();

                    // see if we are including the Orders
                    CHSC_SUBMITTAL submittal = null;
                    // The order path builds pages from purchase-order lines and the quote path
                    // builds them from quote lines. Both copy the same header fields from the
                    // quote.
                    if ( bIncludeFromOrders ) {
                    	submittal = getNewOrderSubmittal(ae);
                    } else {
                    	submittal = getNewQuoteSubmittal(ae);
                    }

                    if ( submittal != null ) {

	                    // get all the checked specifiers
                        if ( ! alSpecifiers.isEmpty() ) {
		                    // Each checkbox with CSS class "specifier" is named
		                    // prefix:distributorID:role. A checked box whose name does not split
		                    // into exactly three parts is skipped. Otherwise the first quote
		                    // specifier with the same distributor ID and role is taken.
		                    for ( IControl spec : alSpecifiers ) {
		                        boolean bChecked = NString.convertStringToBoolean(spec.getStringValue());
		                        if ( bChecked ) {
		                            String strName = spec.getName(); // <prefix>:<distributor id>:<role>
		                            String [] strVals = strName.split(":");
		                            if ( strVals.length == 3 ) {
		                                String strDistID = strVals[1];
		                                String strRole = strVals[2];
		                                for ( ICustomerWithRole iCust : getProjectModel().getQuoteTS().getSpecifiers() ) {
		                                    if ( NString.equals(strDistID, iCust.getDistributorID()) && NString.equals(strRole, iCust.getRole()) ) {
		                                        specs.add(iCust);
		                                        break;
		                                    }
		                                }
		                            }
		                        }
		                    }
                        }


                        // Only two specifier slots exist. The first match fills slot 1, the second
                        // fills slot 2, and any further matches are ignored; with three checked
                        // boxes, the third is dropped.
                        if ( ! specs.isEmpty() ) {
	                        int nVal = 1;
	                        for ( ICustomerWithRole iCust : specs ) {
	                            if ( nVal == 1 ) {
	                                submittal.setSpecifier1DistributorID(iCust.getDistributorID());
	                                submittal.setSpecifier1ContactID(iCust.getContactID());
	                                submittal.setSpecifier1ContactDBID(iCust.getContactDBID());
	                                submittal.setSpecifier1Role(iCust.getRole());
	                                nVal ++;
	                            } else if ( nVal == 2 ) {
	                                submittal.setSpecifier2DistributorID(iCust.getDistributorID());
	                                submittal.setSpecifier2ContactID(iCust.getContactID());
	                                submittal.setSpecifier2ContactDBID(iCust.getContactDBID());
	                                submittal.setSpecifier2Role(iCust.getRole());
	                                nVal ++;
	                            }
	                        }
                       }


                        // The save runs before the commit, and the URI is built only after both,
                        // so the editor opens on a stored record. An exception here is logged at
                        // the bottom and no page change is set.
                        submittal.save(getContext().getAnyConnection());
                        getContext().commit();

                        // take user to a new editor...
                        URICreator uric = new URICreator(submittal);
                        // The submittal's URI is prefixed with the submittal items editor page
                        // name.
                        ae.getEnvironment().setNextPage("SubmittalEditorItems:" + uric.getURI());
                    }

                } else if ( ae.getActionCommand().equals("Cancel") ) {

                    // Go back to the quote editor...
                    QUOTE quote = getProjectModel().getQuote();
                    // With no quote on the project model, no next page is set and the user stays
                    // on this page.
                    if ( quote != null ) {
                        URICreator uric = new URICreator(quote);
                        ae.getEnvironment().setNextPage(uric.getURI());
                    }

                }

            }
            
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}



    /**
     * Splits the quote rows into display groups, skipping blank rows. Each option row starts a new
     * group, and later rows are added to the newest group. Rows before the first option go into an
     * "Anonymous Option" group. That group is created at the first non-option row, and that
     * opening row is added without the quantity and type checks further down.
     */
    public ArrayList<BOM_group> getFromQuote() {
        ArrayList<BOM_group> alQuoteLines = new ArrayList<>();

        IQuoteTransactionSet qts = getProjectModel().getQuoteTS();

        // Group
        // 		Quote Lines ...
        // Group
        // 		Quote Lines ...
        // etc.

        // first Quote Line is ALWAYS into a default group...

        BOM_group g = null;
        // The group variable is set by the first non-blank row: either it is a non-option row,
        // which creates the anonymous group, or it is an option row, which creates an option
        // group. So g is never null in the last branch.
        for ( IQuoteTransactionSetRow row : qts.getRows() ){

            // Skip blank items if we have them
            if ( row.isBlank() ) {
                continue;
            }

            if ( g == null && ! row.isOptionAny() ) {
                g = new BOM_group(qts);
                g.setName("Anonymous Option");
                g.setShown(true);
                g.add(row);
                alQuoteLines.add(g);
            } else if ( row.isOptionAny() ) {
                // Option groups are named from the option row's part number: blank gives "OPTION",
                // and "2" gives "OPTION 2". The group ID is the option row's line UID, which the
                // ticked-control names and getNewQuoteSubmittal rely on.
                String strOption = row.getPartNumber();
                if ( NString.blank(strOption) ) {
                    strOption = "OPTION";
                } else {
                    strOption = "OPTION " + strOption;
                }

                g = new BOM_group(qts);
                g.setName(strOption);
                g.setID(row.getLineUID());
                // Abandoned and lost options are renamed, for example "OPTION 2(lost)", and
                // hidden. Won options are renamed to "(WIN)" but keep their shown state.
                if ( row.isOptionAbandoned() ) {
                    g.setName(strOption + "(abandoned)" );
                    g.setShown(false);
                } else if ( row.isOptionLost() ) {
                    g.setName(strOption + "(lost)" );
                    g.setShown(false);
                } else if ( row.isOptionWin() ) {
                    g.setName(strOption + "(WIN)" );
                }
                alQuoteLines.add(g);
            } else if ( ! row.isOptionAny() ) {

                // Quantity Check
                BigDecimal bdQuantity = getQuantity(row, getQuoteLineQuantities());
                // intValue truncates, so a quantity of 0.5 counts as zero and the row is skipped
                // unless zero quantities are included. A null quantity is skipped the same way.
                if ( ! bIncludeZeroQuantity && ( bdQuantity == null || bdQuantity.intValue() == 0 ) ) {
                    continue;
                }

                // The first branch that matches wins, and rows matching none are left out. Lamps
                // are added only when lamps are on and roll accessories are off, because with roll
                // accessories on they are appended to their part's catalog number instead.
                if ( row.isPart() || ( bIncludeCQ && row.isCourtesyQuote() ) ) {
                    g.add(row);
               } else if ( row.isKit() ) {
                    g.add(row);
                } else if ( row.isKitComponentOnly() ) {
                    g.add(row);
                } else if ( ((CHSC_QUOTELINE)row.getQuoteLine()).isLamp(true) && bIncludeLamps && ! bIncludeRollAccessories ) {
                	// we are including Lamps, but not roll Accesories
                    g.add(row);
                } else if ( row.isAcc() && bIncludeAccessories ) {
                    g.add(row);
                }

            }

        }

        return alQuoteLines;
    }

    // PO Data
    // 		PO Line	(PO Number)
    //      PO Line	(PO Number)
    //		etc...
    //

    public ArrayList<ingen.oasis.orders.awi.editor.model.BOM_group> getFromOrders(UserContext context) throws Exception {
    	// Builds one group per purchase order attached to the quote, named by the PO number and
    	// keyed by the PO ID. Each group is shown by default.
    	ArrayList<ingen.oasis.orders.awi.editor.model.BOM_group> alOrders = new ArrayList<>();

        ingen.oasis.orders.awi.editor.model.BOM_group g = null;

        IQuoteTransactionSet set = getProjectModel().getQuoteTS();

        // The PO data must be loaded before getPOData is read below.
        set.loadOrderData(1);

        for ( IQTSPO po : set.getPOData() ) {

        	// Make the transaction set...
        	TransactionSet poTset = TransactionSet_Factory.getInstance().getTransactionSet(null, getContext(), po.getPO());

            g = new ingen.oasis.orders.awi.editor.model.BOM_group();
            g.setName( po.getPO().getPONumber() );
            g.setID( po.getPO().getPOID());
            g.setShown(true);

                for ( ITransactionSetRow tRow : poTset.getRows() ){
                	TransactionSetRow row = (TransactionSetRow)tRow;
                	// Only part rows that are neither blank nor cancelled are offered for the
                	// submittal.
                	if ( row.isPart() && ! row.isBlank() && ! row.isCancelled() ) {
                		 g.add(row);
                	}
                }

            alOrders.add(g);
        }
        
        return alOrders;
    }


	/**
	 * Starts from the line's base quantity and replaces it with the selected distributor's
	 * quantity whose line number equals the row's line UID. If several match, the last one wins.
	 * Accessories, kit components and lamps always keep their base quantity. On an exception, the
	 * value found so far is returned.
	 */
	BigDecimal getQuantity(IQuoteTransactionSetRow line, CHSC_QUOTELINEQUANTITY[] qlq) {
        BigDecimal bd = line.getQuoteLine().getBaseQuantity();
        try {
            if ( qlq != null && ! line.isAcc() && ! line.isKitComponentOrLamp(true) ) {
                for ( CHSC_QUOTELINEQUANTITY q : qlq ) {
                    if ( q.getLineNumber() == line.getLineUID() ) {
                        bd = q.getQuantity();
                    }
                }
            }
        } catch(Exception ex) {
            Debug.getInstance().log(ex);
        }
        return bd;
    }

	/**
	 * Loads all nine flags from preferences in one pass, with the same defaults as getValue. If an
	 * exception occurs part way, the flags after it keep their old values.
	 */
	public void prepToggleValues() {

		try {
			bIncludeLamps = getContext().getGlobalPreferences(null).get("CHSC_QUOTE.NewSubmitalLike.IncludeLamps", "Y").equals("Y");
			bIncludeAccessories = getContext().getGlobalPreferences(null).get("CHSC_QUOTE.NewSubmitalLike.IncludeAccessories", "Y").equals("Y");
			bIncludeCQ = getContext().getGlobalPreferences(null).get("CHSC_QUOTE.NewSubmitalLike.IncludeCQ", "Y").equals("Y");
			bIncludeFromOrders = getContext().getGlobalPreferences(null).get("CHSC_QUOTE.NewSubmitalLike.IncludeFromOrders", "N").equals("Y");
			bIncludeRollKits = getContext().getGlobalPreferences(null).get("CHSC_QUOTE.NewSubmitalLike.IncludeRollKits", "N").equals("Y");
			bIncludeRollAccessories = getContext().getGlobalPreferences(null).get("CHSC_QUOTE.NewSubmitalLike.IncludeRollAccessories", "N").equals("Y");
			bIncludeZeroQuantity = getContext().getGlobalPreferences(null).get("CHSC_QUOTE.NewSubmitalLike.IncludeZeroQuantity", "N").equals("Y");
			bIncludeDropDescriptions = getContext().getGlobalPreferences(null).get("CHSC_QUOTE.NewSubmitalLike.IncludeDropDescriptions", "N").equals("Y");
			bIncludeDropLineNotes = getContext().getGlobalPreferences(null).get("CHSC_QUOTE.NewSubmitalLike.IncludeDropLineNotes", "N").equals("Y");
		} catch(Exception ex) {
			Debug.getInstance().log(ex);
		}

	}

	/**
	 * Gives the quantity or display text of one quote row for a submittal page; other field names
	 * return null.
	 */
	public Object getQuoteRowValue(IQuoteTransactionSetRow row, String strField) throws Exception {
		Object value = null;
		QUOTELINE line = (QUOTELINE)row.getQuoteLine();

		switch(strField) {
		case "QTY":
			// A kit component inside a kit gets its own quantity times the kit's quantity, and
			// only when roll kits are not shown. For example, 2 per kit with a kit quantity of 5
			// gives 10. In every other case the value stays null, which the page turns into 0.
			if ( row.isKitComponentOnly() ) {
				// is it an accessory in a roll ?
				IQuoteTransactionSetRow lineKit = row.getKit();
				if ( lineKit != null ) {
					// this kit should already have been output in the list
					if ( ! bIncludeRollKits ) {
						BigDecimal bd = BDMath.multiply(getQuantity(row, getQuoteLineQuantities()), getQuantity(lineKit, getQuoteLineQuantities()));
						value = bd;
					}
				}
			} else if ( line.isLamp(true) && bIncludeLamps && ! bIncludeRollAccessories ) {
				// is it a lamp in a roll ?
				IQuoteTransactionSetRow lineKit = row.getKit();
				if ( lineKit != null ) {
					// this kit should already have been output in the list
					if ( ! bIncludeRollKits ) {
						BigDecimal bd = BDMath.multiply(getQuantity(row, getQuoteLineQuantities()), getQuantity(lineKit, getQuoteLineQuantities()));
						value = bd;
					}
				}
			} else if ( row.isAcc() && bIncludeAccessories ) {
				// accessory row
				IQuoteTransactionSetRow lineKit = row.getKit();
				if ( lineKit != null ) {
					BigDecimal bd = BDMath.multiply(getQuantity(row, getQuoteLineQuantities()), getQuantity(lineKit, getQuoteLineQuantities()));
					value = bd;
				}
			} else {
				// regular quote row
				value = getQuantity(row, getQuoteLineQuantities());
			}

			break;
		case "Type":
		    // A blank type or manufacturer is returned as an empty string rather than null.
		    String strType = "";
		    if ( ! NString.blank(row.getType()) ) {
		    	strType = row.getType();
		    }
		    value = strType;
		    break;
		case "MFG":
		    String strManufacturer = "";
		    if ( ! NString.blank(row.getManufacturerDisplayID()) ) {
		    	strManufacturer = row.getManufacturerDisplayID();
		    }
		    value = strManufacturer;
		    break;
		case "CatalogNumber":
		    String strCatalogNumber = "";
		    // This branch handles rows that are not parts and are not included courtesy quotes.
		    // Kit rows show their adorned part number only when roll kits are included, and
		    // otherwise show an empty string.
		    if ( ! row.isPart() && ( ! bIncludeCQ || ! row.isCourtesyQuote() ) ) {
		    	if ( row.isKit() ) {
		    		if ( bIncludeRollKits ) {
		    			strCatalogNumber = line.getPartNumberWAdornments(bIncludeLamps);
		    		}
		    	} else {
		    		strCatalogNumber = row.getPartNumber();
		            // When SHOW_FINISH_VOLTAGE is "Y", the finish and voltage are appended. For
		            // example, part "X" with finish "W" and voltage "1" becomes "X Finish=W
		            // Voltage=1"; blank values add nothing.
		            if ( getContext().getGlobalPreferences(null).get("SHOW_FINISH_VOLTAGE", "Y").equals("Y") ) {
		                if ( ! NString.blank(line.getFinish()) ) {
		                    strCatalogNumber += " Finish=" + line.getFinish();
		                }
		                if ( ! NString.blank(line.getVoltage()) ) {
		                    strCatalogNumber += " Voltage=" + line.getVoltage();
		                }
		            }
		    	}
		    } else {

		    	// Parts and included courtesy quotes start from their own part number and then
		    	// take the accessory and lamp lines that follow them in the quote.
		    	strCatalogNumber = row.getPartNumber();

		    	// append the accessories / lamps that follow this line
		    	if ( bIncludeRollAccessories || bIncludeLamps ) {
		            // The scan starts on the line after this one and stops at the first line that
		            // is neither accessory nor lamp. With part P followed by accessory A, lamp L,
		            // then part Q, having both roll accessories and lamps on gives "P A L", while
		            // lamps alone gives "P", since lamps are appended only when both flags are on.
		            int nStart = getProjectModel().getQuote().getLineIndex(line) + 1;
		            for (; nStart >= 0 && nStart < getProjectModel().getQuote().getRowCount() ; nStart++) {
		                QUOTELINE lineT = getProjectModel().getQuote().getLine(nStart);
		                if ( lineT.isAcc() ) {
		                	if ( bIncludeRollAccessories ) {
		                		strCatalogNumber += " " + lineT.getPartNumber();
		                	}
		                } else if ( lineT.isLamp(true) ) {
		                	if ( bIncludeLamps && bIncludeRollAccessories ) {
			                	strCatalogNumber += " " + lineT.getPartNumber();
		                	}
		                } else {
		                	break;
		                }
		            }
		    	}

		    }
		    value = strCatalogNumber;
		    break;
		}


		return value;
	}

	/**
	 * The order version of getQuoteRowValue: quantity is the row's own quantity with no kit
	 * scaling, and text fields fall back to empty strings. Other field names return null.
	 */
	public Object getOrderRowValue(ITransactionSetRow row, String strField) {
		Object value = null;

		switch(strField) {
		case "QTY":
				value = new BigDecimal(row.getQuantity());
				break;
		case "Type":
		    String strType = "";
		    if ( ! NString.blank(row.getType()) ) {
		    	strType = row.getType();
		    }
		    value = strType;
		    break;
		case "MFG":
		    String strManufacturer = "";
		    if ( ! NString.blank(row.getManufacturerDisplayID()) ) {
		    	strManufacturer = row.getManufacturerDisplayID();
		    }
		    value = strManufacturer;
		    break;
		case "CatalogNumber":
		    String strCatalogNumber = "";
		    if ( ! NString.blank(row.getPartNumber())) {
		    	strCatalogNumber = row.getPartNumber();
		    }
		    value = strCatalogNumber;
		    break;
		}
		return value;

	}

	/**
	 * Tries the selected distributor-supplier pair first and falls back to the single selected
	 * distributor, passing null for the second ID. If both give nothing, null is returned and
	 * getQuantity uses base quantities. An exception is logged and also leaves the cache null.
	 */
	public CHSC_QUOTELINEQUANTITY[] getQuoteLineQuantities() {
		if ( qlq == null ) {
	        try {
	            CHSC_QUOTEDISTRIBUTORSUPPLYER qds = CHSC_QUOTEDISTRIBUTORSUPPLYER.getSelectedQuoteDistributor(getContext().getAnyConnection(), getProjectModel().getQuote().getDBID(), getProjectModel().getQuote().getQuoteID());
	            if ( qds != null ) {
	                qlq = CHSC_QUOTELINEQUANTITY.getQuoteQuantities(getContext().getAnyConnection(), getProjectModel().getQuote().getDBID(), getProjectModel().getQuote().getQuoteID(), qds.getDistributorID1(), qds.getDistributorID2());
	            }
				if ( qlq == null ) {
		            CHSC_QUOTEDISTRIBUTOR qd = CHSC_QUOTEDISTRIBUTOR.getSelectedQuoteDistributor(getContext(), getProjectModel().getQuote());
		            if ( qd != null ) {
		                qlq = CHSC_QUOTELINEQUANTITY.getQuoteQuantities(getContext().getAnyConnection(), getProjectModel().getQuote().getDBID(), getProjectModel().getQuote().getQuoteID(), qd.getDistributorID(), null);
		            }
	            }
	        } catch(Exception ex) {
	            Debug.getInstance().log(ex);
	        }

	    }
	    return qlq;
	}


    public ArrayList<BOM_group> getSelectedQuoteOptions(ActionEvent ae) {
        ArrayList<BOM_group> alOptions = new ArrayList<>();

        ArrayList<BOM_group> bomGroups = getFromQuote();

        for ( BOM_group group : bomGroups ) {
            // keep only the groups and rows the user ticked
            IControl groupControl = ae.getEnvironment().getControlRegistry().getControl("QuoteOptionGroupInclude_" + group.getID());

            // A missing control counts as not ticked. A ticked group with no ticked rows is still
            // returned, as an empty group.
            if ( groupControl != null && NString.equals(groupControl.getStringValue(), "Y") ) {
                // The copy takes only the transaction set, name and ID, so the hidden flag set in
                // getFromQuote is not carried over.
                BOM_group g = new BOM_group(group.getTransactionSet());
                g.setName(group.getName());
                g.setID(group.getID());
                for ( IQuoteTransactionSetRow row : group.getRows() ) {
                    IControl rowControl = ae.getEnvironment().getControlRegistry().getControl("QuoteOptionInclude_" + group.getID() + ":" + row.getLineUID());
                    if ( rowControl != null && NString.equals(rowControl.getStringValue(), "Y") ) {
                        g.add(row);
                    }
                }
                alOptions.add(g);
            }
        }

        return alOptions;
    }

    /**
     * Same selection as getSelectedQuoteOptions, but with the "OrderOptionGroupInclude_" and
     * "OrderOptionInclude_" control prefixes and groups built from the purchase orders.
     */
    public ArrayList<ingen.oasis.orders.awi.editor.model.BOM_group> getSelectedOrderOptions(UserContext context, ActionEvent ae) throws Exception {
    	ArrayList<ingen.oasis.orders.awi.editor.model.BOM_group> alOptions = new ArrayList<>();

        ArrayList<ingen.oasis.orders.awi.editor.model.BOM_group> bomGroups = getFromOrders(context);

        for ( ingen.oasis.orders.awi.editor.model.BOM_group group : bomGroups ) {
            // keep only the groups and rows the user ticked
            IControl groupControl = ae.getEnvironment().getControlRegistry().getControl("OrderOptionGroupInclude_" + group.getID());
            if ( groupControl != null && NString.equals(groupControl.getStringValue(), "Y") ) {
            	ingen.oasis.orders.awi.editor.model.BOM_group g = new ingen.oasis.orders.awi.editor.model.BOM_group();
                g.setName(group.getName());
                g.setID(group.getID());
                for ( ITransactionSetRow row : group.getRows() ) {
                    IControl rowControl = ae.getEnvironment().getControlRegistry().getControl("OrderOptionInclude_" + group.getID() + ":" + row.getLineUID());
                    if ( rowControl != null && NString.equals(rowControl.getStringValue(), "Y") ) {
                        g.add(row);
                    }
                }
                alOptions.add(g);
            }
        }

        return alOptions;
    }

    /**
     * Lists the phase's specifiers that have a distributor ID, presumably for the checkboxes. The
     * Create action matches checked boxes against the quote's specifier list instead.
     */
    public ArrayList<ICustomerWithRole> getSpecifiers() throws Exception {
        ArrayList<ICustomerWithRole> alSpecifiers = new ArrayList<>();

        for ( ICustomerWithRole cust : getProjectModel().getPhaseTS().getSpecifiers() ) {
            if ( ! NString.blank(cust.getDistributorID())) {
                alSpecifiers.add(cust);
            }
        }

        return alSpecifiers;
    }

    /**
     * Creates an unsaved submittal whose header comes from the quote, then adds one page per
     * selected row in group order. The caller adds specifiers and saves it.
     */
    CHSC_SUBMITTAL getNewQuoteSubmittal(ActionEvent ae) throws Exception {
        CHSC_SUBMITTAL submittal = new CHSC_SUBMITTAL(getContext());
        QUOTE quote = getProjectModel().getQuote();
        submittal.setSubmittalFooter(getContext().getSubmittalTag());
        submittal.setProject(quote.getCleanJobName(false));
        submittal.setLocation(quote.getLocation());
        submittal.setLocationState(quote.getLocationState());
        submittal.setParentType(1);
        submittal.setParentDBID(quote.getDBID());
        submittal.setParentID(quote.getQuoteID());
        submittal.setCreateTerritoryID(quote.getCreateTerritoryID());
        submittal.setBidDate(quote.getBidDate());

        // fetch the requested bill of materials
         ArrayList<BOM_group> alOptions = getSelectedQuoteOptions(ae);

         if ( ! alOptions.isEmpty() ) {
             // have we got at least one option group ?

            for ( BOM_group group : alOptions ) {
                QUOTELINE line;

                // For a group with an ID other than -1, the row with that line UID (the option
                // row) is written as a page before the group's rows. That way each option heads
                // its own lines.
                if ( group.getID() != -1 ) {
                    // Normal option... handle the top line first...
                    IQuoteTransactionSetRow row = getProjectModel().getQuoteTS().getRowByLineUID(group.getID());
                    if ( row != null) {
                    	line = (QUOTELINE)row.getQuoteLine();
	                    // Each page gets the next set number after the current highest, so pages
	                    // keep the order in which this loop creates them.
	                    CHSC_PAGE pg = submittal.newPage(submittal.getMaxSet() + 1, 1);

	                    pg.setParentLineUID(line.getLineUID());
	                    BigDecimal bdQuantity = (BigDecimal)getQuoteRowValue(row, "QTY");
	                    // A null quantity becomes 0, and intValue drops any fraction, so 2.7
	                    // becomes 2.
	                    pg.setQuantity( bdQuantity == null ? 0 : bdQuantity.intValue() );
	                    pg.setType( line.getType() );

	                    if ( row.isCourtesyQuote() ) {
	                        // Courtesy-quote rows get action code -4 and option rows get -1. Other
	                        // rows keep the page's default action code.
	                        pg.setActionCode( -4 );
	                    } else if ( row.isOptionAny() ) {
	                        pg.setActionCode( -1 );
	                    }

	                    pg.setManufacturerID( row.getManufacturerID() );
	                    pg.setPartNumber( (String)getQuoteRowValue(row, "CatalogNumber") );
	                    // When the drop flags are on, the description and line note are left unset
	                    // rather than copied from the quote line.
	                    if ( ! bIncludeDropDescriptions ) {
	                    	pg.setDescription( line.getDescription() );
	                    }
	                    pg.setLeadTime( line.getLeadTime() );
	                    if ( ! bIncludeDropLineNotes ) {
	                    	pg.setNotes( line.getLineNote() );
	                    }
                    }
                }
                // The group's own selected rows follow the option row, using the same page fields
                // except for the option action code.
                for ( IQuoteTransactionSetRow row : group.getRows() ) {
                	line = (QUOTELINE)row.getQuoteLine();
                	CHSC_PAGE pg = submittal.newPage(submittal.getMaxSet() + 1, 1);

                    pg.setParentLineUID(line.getLineUID());
                    BigDecimal bdQuantity = (BigDecimal)getQuoteRowValue(row, "QTY");
                    pg.setQuantity( bdQuantity == null ? 0 : bdQuantity.intValue() );
                    pg.setType( line.getType() );

                    if ( row.isCourtesyQuote() ) {
                        pg.setActionCode( -4 );
                    }

                    pg.setManufacturerID( row.getManufacturerID() );
                    pg.setPartNumber( (String)getQuoteRowValue(row, "CatalogNumber") );
                    if ( ! bIncludeDropDescriptions ) {
                    	pg.setDescription( line.getDescription() );
                    }
                    pg.setLeadTime( line.getLeadTime() );
                    if ( ! bIncludeDropLineNotes ) {
                    	pg.setNotes( line.getLineNote() );
                    }

            	}

            }
         }

         return submittal;

    }

    /**
     * Creates an unsaved submittal with the same quote header and adds one page per ticked
     * purchase-order line, in group order.
     */
    CHSC_SUBMITTAL getNewOrderSubmittal(ActionEvent ae) throws Exception {
        CHSC_SUBMITTAL submittal = new CHSC_SUBMITTAL(getContext());
        QUOTE quote = getProjectModel().getQuote();
        submittal.setSubmittalFooter(getContext().getSubmittalTag());
        submittal.setProject(quote.getCleanJobName(false));
        submittal.setLocation(quote.getLocation());
        submittal.setLocationState(quote.getLocationState());
        submittal.setParentType(1);
        submittal.setParentDBID(quote.getDBID());
        submittal.setParentID(quote.getQuoteID());
        submittal.setCreateTerritoryID(quote.getCreateTerritoryID());
        submittal.setBidDate(quote.getBidDate());

        // fetch the requested bill of materials
         ArrayList<ingen.oasis.orders.awi.editor.model.BOM_group> alOptions = getSelectedOrderOptions(getContext(), ae);

         if ( ! alOptions.isEmpty() ) {
             // have we got at least one option group ?

            for ( ingen.oasis.orders.awi.editor.model.BOM_group group : alOptions ) {

                for ( ITransactionSetRow row : group.getRows() ) {
                	// The quantity comes straight from the order row, with no kit scaling;
                	// intValue below drops any fraction.
                	BigDecimal bdQuantity = new BigDecimal(row.getQuantity());

                	CHSC_PAGE pg = submittal.newPage(submittal.getMaxSet() + 1, 1);

                    pg.setParentLineUID(row.getLineUID());
                    pg.setQuantity( bdQuantity == null ? 0 : bdQuantity.intValue() );
                    pg.setType( row.getType() );

                    pg.setManufacturerID( row.getManufacturerID() );
                    pg.setPartNumber( row.getPartNumber() );
                    if ( ! bIncludeDropDescriptions ) {
                    	pg.setDescription( row.getDescription() );
                    }
                    // Order lines have no lead time here, so it is set to an empty string.
                    pg.setLeadTime( "" );
                    if ( ! bIncludeDropLineNotes ) {
                    	// Notes come from the customer PO line linked to the row, not from the row
                    	// itself.
                    	pg.setNotes( row.getCustomerPOLine().getLineNote() );
                    }
                }

            }
         }

         return submittal;

    }


}
