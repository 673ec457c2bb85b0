package ingen.oasis.quotes.awi;

import ingen.oasis.core.awi.PhotoImage_model;
import ingen.oasis.images.oasis4;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECT_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_ATTACHMENTS;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.sql.DBObject;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import norian.io.FileName;
import norian.io.RWFile;
import norian.util.NString;

//===============================================================================
// Class		: QuoteImage_model
// Description	: mostly a define of an image for a customer quotation, for display either as a icon or a browser photo
//===============================================================================
public class QuoteImage_model extends PhotoImage_model {
	UserContext context;																		// connection

	/**
	 * set connection for use
	 */
	public void setContext( UserContext context ) {
		this.context = context;																	// connection
	}

	/**
	 * get identifierless image
	 */
	public Icon getImage( Object object, int nSize ) throws Exception {
		Icon icon = null;
		if (object instanceof _CHSC_QUOTE) {
			_CHSC_QUOTE quote = (_CHSC_QUOTE)object;
			icon = getAsImage(context, 1, quote.getDBID(), quote.getQuoteID(), nSize);			// try default or instanced attachment
		} else if( object instanceof String ) {
			// A string identifier is expected as three ':' parts, with the DBID second and the
			// numeric ID third; any other shape falls through to the default image.
			String[] astr = NString.tokenize((String)object, ":");
			if( astr != null && astr.length == 3 ) {
				String strDBID = astr[1];
				int nID = norian.math.Integer.parse( astr[2] );
				icon = getAsImage(context, 1, strDBID, nID, nSize);
			}
		}
		if (icon == null) {
			// An empty DBID and an ID of 0 match no quote, so this yields the generic default
			// image.
			icon = getAsImage(context, 1, "", 0, nSize);										// ensure we always have a default image
		}
		return icon;
	}

	/**
	 * get unique identifier for current default photo of any object
	 */
	public String getImageIdentifier( Object o, int nSize ) throws Exception {
		String str;
		if( o instanceof DBObject ) {
			DBObject dbo = (DBObject)o;
			URICreator uc = new URICreator(dbo);
			str = uc.getURI() + ":" + nSize;
		} else if( o instanceof String ) {
			str = (String)o;
			str += ":" + nSize;
		} else {
			// The ":none:" marker is what getImageFile looks for to serve the default picture.
			str = "quote:none:" + nSize;
		}
		return str;
	}

	/**
	 * get default photo
	 */
	public File getImageFile( String strIdentifier, boolean bBrowser ) throws Exception {
		File file = null;
		// Only browser requests for the ":none:" identifier write the default file, and it is
		// created only once in the image folder.
		if( bBrowser && strIdentifier.contains(":none:") ) {
			file = new File( getImageFolder(), FileName.zapBadCharacters("Photo_QUOTES.svg") );
			if( !file.exists() ) {
				RWFile.write(file, oasis4.getInstance().getResourceAsStream("PROJECTS"));		// default data
			}
		} else {
			URIToObject uto = new URIToObject( strIdentifier );
			DBObject dbo = uto.getFirstTransactionDBO(context);
			if( dbo instanceof _CHSC_QUOTE ) {
				_CHSC_QUOTE quote = (_CHSC_QUOTE)dbo;
				int nSize = -1;
				String[] astr = NString.tokenize( strIdentifier, ":" );
				// The last ':' part of the identifier is the size that getImageIdentifier
				// appended.
				nSize = norian.math.Integer.parse( astr[astr.length-1] );
				file = getAsFile(context, 1, quote.getDBID(), quote.getQuoteID(), nSize);
			}
		}
		return file;
	}

	/**
	 * get base class image
	 */
	protected ImageIcon getBaseImage(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception {
		ImageIcon icon = null;
		
		// try quote-specific photo (1st default, 2nd instanced)..
		Object specializationAttachment = CHSC_QUOTE_ATTACHMENTS.getSpecializationAttachment(context, strDBID, nID, "Photo.%");// look for associated default riders
		// Falls back to photo attachments on the parent (project) record only when the quote has
		// no photo of its own and a positive parent type.
		if (specializationAttachment == null) {
			CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, strDBID, nID);
			if (quote != null && quote.getParentType() > 0) {													// quote has a parent
				specializationAttachment = CHSC_PROJECT_ATTACHMENTS.getSpecializationAttachment(context, quote.getParentDBID(), quote.getParentID(), quote.getParentSubID(), "Photo.%"); // look  for instanced riders
			}
		}

		// try converting associated quote photo..
		if(icon == null && specializationAttachment != null) {
			byte[] bytes = ((IAttachment)specializationAttachment).getAttachment(context);
			// Attachments of 100 bytes or less are treated as having no image, so the caller uses
			// the default.
			if (bytes != null && bytes.length > 100) {																// need real data
				icon = new ImageIcon(((IAttachment)specializationAttachment).getAttachment(context));			// initial icon
			}
		}

		return icon;																// default icon, whatever it is
	}

	/**
	 * get generic default image
	 */
	protected ImageIcon getDefaultImage( int nType, int nSize ) {
		ImageIcon icon = oasis4.getIcon( nSize, "PROJECTS" );
		return icon; // always something to see...
	}

}
