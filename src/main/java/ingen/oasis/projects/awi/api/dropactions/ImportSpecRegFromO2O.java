/*
 * Drop action that turns one dropped specification-registration document into a quote. It either
 * creates a new project, bid package and quote, or merges the document into a quote the request
 * already selected. process reads only the first file and gets the document from a .O2OZ file, a
 * PDF translation or plain XML text. It then runs doImport or doUpdate and reports Processed and
 * QuoteURI in the response. Both paths collect new database objects in one list, which the helpers
 * fill with aliases, a representative and specifier contacts. copyBOM then rebuilds the quote
 * lines, and saveAll runs last to persist the list, attach the document and save the quote.
 */
package ingen.oasis.projects.awi.api.dropactions;

import ingen.oasis.core.awi.api.dropactions.IDropAction;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.ObjectTypeRegistry;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.o2o.IDocument;
import ingen.oasis.o2o.IDocumentFactory;
import ingen.oasis.o2o.IMapper;
import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.ISpecificationRegistration;
import ingen.oasis.o2o.ISpecificationRegistrationLine;
import ingen.oasis.o2o.Routines;
import ingen.oasis.o2o.interapp.PATDropTranslator;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECT_ALIAS;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTECONTACT;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import norian.json.JObject;
import norian.util.NString;

public class ImportSpecRegFromO2O implements IDropAction {
  public JObject process(APIContext ctx, IMonitor mon, JObject response,
      JObject request, String strURI, ArrayList<File> files) throws Exception {
    boolean bProcessed = false;

    if ((files != null) && (!(files.isEmpty()))) {
      File file = files.get(0);
      String strXML = "";
      IDocument oDoc = null;
      // The name is upper-cased before the suffix test, so ".o2oz" and ".pdf" in any case match
      // too.
      if (file.getName().toUpperCase().endsWith(".O2OZ")) {
        strXML = istad.io.File.getStringZ(file);
      } else if (file.getName().toUpperCase().endsWith(".PDF")) {
        PATDropTranslator patTranslator = new PATDropTranslator();
        Object obj = patTranslator.translate(ctx.getUserContext(), null, file);
        // A translation result that is not an IDocument is ignored, leaving oDoc null and strXML
        // empty, so nothing is parsed and Processed stays false.
        if ((obj != null) && (obj instanceof IDocument))
          oDoc = (IDocument) obj;
      } else {
        // Any other extension is read as raw bytes and decoded with the platform default charset.
        strXML = new String(istad.io.File.getBytes(file));
      }
      IDocumentFactory fact = Routines.getDocumentFactory();
      // XML is parsed only when the PDF path did not already produce a document, and only if some
      // text was read.
      if ((oDoc == null) && (!(NString.isBlank(strXML)))) {
        oDoc = fact.createDocumentFromXML(strXML);
      }
      if (oDoc != null) {
        // Any IDocument that is not a specification registration makes this cast throw, ending
        // process with the exception.
        ISpecificationRegistration doc = (ISpecificationRegistration) oDoc;
        CHSC_QUOTE quote = null;

        JObject jData = request.getObjectForKey("data");
        JObject jSelectedQuote = null;

        if (jData != null) {
          jSelectedQuote = jData.getObjectForKey("selectedQuote");
          if (jSelectedQuote != null) {
            String strSelectedURI = jSelectedQuote.getStringForKey("URI");
            if (!NString.isBlank(strSelectedURI)) {
              URIToObject uto = new URIToObject(strSelectedURI);
              DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
              // A URI that resolves to anything other than a CHSC_QUOTE is ignored, so the drop
              // falls back to creating a new quote.
              if (dbo instanceof CHSC_QUOTE) {
                quote = (CHSC_QUOTE) dbo;
              }
            }
          }
        }
        if (quote == null) {
          quote = doImport(ctx.getUserContext(), doc);
          bProcessed = true;
        } else {
          quote = doUpdate(ctx.getUserContext(), doc, quote);
          bProcessed = true;
        }

        if (bProcessed) {
          // The "?PageID=" prefix built here is the one QuoteDroppableActionsAPI.getURI strips
          // from incoming URIs.
          String strQuoteURI = "?PageID="
              + ObjectTypeRegistry.getInstance().getURI(quote);
          response.set("QuoteURI", strQuoteURI);
        }
      }

    }

    // Processed is false when no file was given or no document could be read from it.
    response.set("Processed", bProcessed);
    return response;
  }

  /**
   * Creates a project, its aliases, a bid package and a quote under that package. The new objects
   * are listed parent first, so saveAll stores the project before the rows that reference it.
   */
  protected CHSC_QUOTE doImport(UserContext context,
      ISpecificationRegistration doc) throws Exception {
    IMapper mapper = Routines.getMapper();
    ArrayList<DBObject> vDBO = new ArrayList<DBObject>();
    String strProjectName = doc.getProjectName();

    // Removes the text " - Initial Phase", so a document name "Main St Library - Initial Phase"
    // becomes project and quote name "Main St Library".
    strProjectName = StringExtras.replace(strProjectName,
        " - Initial Phase", "");
    CHSC_PROJECT proj = new CHSC_PROJECT(context);
    proj.setProjectName(strProjectName);
    vDBO.add(proj);

    if (doc.getProjectNameAlias() != null) {
      for (String str : doc.getProjectNameAlias()) {
        CHSC_PROJECT_ALIAS alias = new CHSC_PROJECT_ALIAS(proj);
        alias.setProjectName(str);
        vDBO.add(alias);
      }
    }

    CHSC_PROJECTBIDPACKAGE phase = new CHSC_PROJECTBIDPACKAGE(proj, context);
    vDBO.add(phase);
    CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().newCHSC_QUOTE(context);
    quote.setParentType(12);
    // The quote's parent DBID, ID and sub-ID all come from the new bid package, which links the
    // quote to that package and its project.
    quote.setParentDBID(phase.getDBID());
    quote.setParentID(phase.getProjectID());
    quote.setParentSubID(phase.getPackageID());
    quote.setProjectBid();
    quote.setProject(strProjectName);
    quote.setBidName("Imported");
    vDBO.add(quote);

    // Location, bid date and notes are set after the quote is in vDBO; the list holds the object
    // itself, so these values are still saved.
    quote.setLocation(doc.getLocationCity());
    quote.setLocationState(doc.getLocationState());
    quote.setBidDate(doc.getBidDate());
    quote.setQuoteNotes(doc.getNotes());

    addRep(context, mapper, vDBO, doc, quote);
    // On a new quote there are no stored contacts yet, so this adds every specifier.
    mergeSpecifiers(context, mapper, vDBO, doc, quote);
    if (doc.getSpecifiers() != null) {
      for (IParty party : doc.getSpecifiers()) {
        CHSC_QUOTECONTACT qc = new CHSC_QUOTECONTACT(quote);
        qc.setRole(party.getRole());
        qc.setFreeFormDescription(party.getName());
      }
    }

    copyBOM(context, mapper, doc, quote);
    saveAll(context, vDBO, doc, quote);
    return quote;
  }

  /**
   * Merges the document into an existing quote. The quote itself is not in vDBO, so the save at
   * the end of saveAll is what stores it.
   */
  protected CHSC_QUOTE doUpdate(UserContext context,
      ISpecificationRegistration doc, CHSC_QUOTE quote) throws Exception {
    ArrayList<DBObject> vDBO = new ArrayList<DBObject>();
    IMapper mapper = Routines.getMapper();

    mergeAliasList(context, vDBO, doc, quote);
    addRep(context, mapper, vDBO, doc, quote);
    mergeSpecifiers(context, mapper, vDBO, doc, quote);
    copyBOM(context, mapper, doc, quote);
    saveAll(context, vDBO, doc, quote);

    return quote;
  }

  /**
   * Adds the document's project name and aliases as project aliases when the project lacks them.
   * Names are compared after trimming, so with a stored "Tower A" and document aliases " Tower A "
   * and "Tower B", only "Tower B" is added.
   */
  void mergeAliasList(UserContext context, ArrayList<DBObject> vDBO,
      ISpecificationRegistration doc, CHSC_QUOTE quote) throws Exception {
    if (doc.getProjectNameAlias() != null) {
      HashSet<String> hs = new HashSet<String>();
      CHSC_PROJECT_ALIAS[] als = CHSC_PROJECT_ALIAS.getProjectAliasList(
          context.getAnyConnection(), quote.getParentDBID(),
          quote.getParentID());
      for (CHSC_PROJECT_ALIAS al : als) {
        hs.add(al.getProjectName().trim());
      }

      for (String str : doc.getProjectNameAlias()) {
        if (!(hs.contains(str.trim()))) {
          CHSC_PROJECT_ALIAS alias = new CHSC_PROJECT_ALIAS(
              quote.getParentDBID(), quote.getParentID());
          alias.setProjectName(str.trim());
          vDBO.add(alias);
        }
      }

      // The document's main project name is also kept as an alias, so a renamed project can still
      // be matched under its imported name.
      if (!(hs.contains(doc.getProjectName().trim()))) {
        CHSC_PROJECT_ALIAS alias = new CHSC_PROJECT_ALIAS(quote.getParentDBID(),
            quote.getParentID());
        alias.setProjectName(doc.getProjectName().trim());
        vDBO.add(alias);
      }
    }
  }

  /**
   * Applies only to documents sent by a representative. The sender is mapped to a local
   * representative ID, and a distributor row is added only if that representative exists and is
   * not already on the quote, so repeated updates add no duplicates.
   */
  protected void addRep(UserContext context, IMapper mapper,
      ArrayList<DBObject> vDBO, ISpecificationRegistration doc, CHSC_QUOTE quote)
      throws Exception {
    if (doc.isFromRepresentative()) {
      String strRepresentativeID = mapper.getRepresentativeID(context,
          doc.getFromDBID(), doc.getFrom());
      CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance()
          .getRepresentative(context, strRepresentativeID);
      if (rep != null) {
        CHSC_QUOTEDISTRIBUTOR qd = CHSC_QUOTEDISTRIBUTOR
            .getQuoteRepresentative(context.getAnyConnection(), quote,
                strRepresentativeID);
        if (qd == null) {
          qd = new CHSC_QUOTEDISTRIBUTOR(quote);
          qd.setRepresentativeID(rep.getRepresentativeID());
          vDBO.add(qd);
        }
      }
    }
  }

  /**
   * Adds a contact for each specifier whose name is not already a stored contact description. The
   * match is exact and untrimmed, so "Smith Lighting" and "Smith Lighting " count as different.
   */
  protected void mergeSpecifiers(UserContext context, IMapper mapper,
      ArrayList<DBObject> vDBO, ISpecificationRegistration doc, CHSC_QUOTE quote)
      throws Exception {
    if (doc.getSpecifiers() != null) {
      HashSet<String> hs = new HashSet<String>();
      CHSC_QUOTECONTACT[] qcs = CHSC_QUOTECONTACT.getQuoteContacts(
          context.getAnyConnection(), quote.getDBID(), quote.getQuoteID());
      for (CHSC_QUOTECONTACT qc : qcs) {
        hs.add(qc.getFreeFormDescription());
      }
      for (IParty party : doc.getSpecifiers()) {
        if (!(hs.contains(party.getName()))) {
          CHSC_QUOTECONTACT qc = new CHSC_QUOTECONTACT(quote);
          qc.setRole(party.getRole());
          qc.setFreeFormDescription(party.getName());
          vDBO.add(qc);
        }
      }
    }
  }

  /**
   * Replaces all quote lines with the document's lines. A null line list leaves the quote
   * untouched, while an empty list clears every line.
   */
  protected void copyBOM(UserContext context, IMapper mapper,
      ISpecificationRegistration doc, CHSC_QUOTE quote) throws Exception {
    if (doc.getLines() != null) {
      while (quote.getRowCount() > 0) {
        quote.removeLine(0);
      }

      for (ISpecificationRegistrationLine lineDoc : doc.getLines()) {
        CHSC_QUOTELINE lineQuote = quote.addLine(-1);
        lineQuote.setQuantity(lineDoc.getQuantity());
        lineQuote.setType(lineDoc.getFixtureType());
        // The document's manufacturer ID is in the sender's terms, so it is mapped through the
        // sender's DBID to the local manufacturer ID.
        String strManufacturerID = mapper.getManufactuerID(context,
            doc.getFromDBID(), lineDoc.getMyManufacturerID());
        lineQuote.setManufacturerID(strManufacturerID);
        lineQuote.setPartNumber(lineDoc.getCatalogNumber());
        lineQuote.setDescription(lineDoc.getDescription());
        lineQuote.setLineNote(lineDoc.getNotes());
        lineQuote.setMFGTargetPrice(lineDoc.getTargetPrice());
        // The document has one target price, which fills both the manufacturer target price and
        // the distributor price.
        lineQuote.setDistributorPrice(lineDoc.getTargetPrice());
      }
    }
  }

  /**
   * Saves the collected objects in list order and commits. It then adds the document as an
   * attachment to the quote, saves the attachment and the quote, and commits again.
   */
  protected void saveAll(UserContext context, ArrayList<DBObject> vDBO,
      ISpecificationRegistration doc, CHSC_QUOTE quote) throws Exception {
    for (DBObject dbo : vDBO)
      dbo.save(context.getAnyConnection());
    context.commit();
    DBObject dbo = ((DBObject) Routines.addDocumentAsAttchment(context, quote,
        doc));
    dbo.save(context.getAnyConnection());
    quote.save(context.getAnyConnection());
    context.commit();
  }
}
