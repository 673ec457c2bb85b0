/*
 * Backs the new-project editor with a draft held as an XML tree: a Project root with Header,
 * Specifiers and UserSearchKeys children. The editor reads and writes header values by key. The
 * draft is stored as text in session preferences under "NewProject:" plus the frame instance, so
 * it survives page loads. On the Create action, the draft is saved and then turned into a project,
 * an initial phase and a quote with specifiers and search tags. After that the draft is cleared,
 * and a script is run against a Project_model of the new quote before the bid editor page is
 * opened.
 */
package ingen.oasis.projects.awi.create;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.event.EventProcessor;
import ingen.oasis.core.event.EventProcessorFactory;
import ingen.oasis.customers.dc.specifiers.CustomerWithRole;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IProjectTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.projects.awi.editor.model.Project_model;
import ingen.oasis.projects2.ProjectTransactionSet;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.supervisor.searchtags.UserSearchTagModel;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class NewProjectSource implements IControlDataForEditor, ActionListener {

	UserContext context;
	String strURI;
	/**
	 * bDirty is cleared by save but never read, because isDirty does not consult it.
	 */
	boolean bDirty = false;
	/**
	 * Frame instance forming the suffix of the session preference node that holds the draft XML.
	 */
	int nFrameInstance = 1;
	/**
	 * Root of the draft tree. It is null until setup parses a saved draft or getProjectNode
	 * creates an empty Project node.
	 */
	IXMLNode nProject;
	IControlRegistry cr;
	UserSearchTagModel ustm;
	String strMessage = "";
	
	/**
	 * Project_model for the most recently created quote. It is null until triggerPrepareNewQuote
	 * runs.
	 */
	Project_model pm;
	
	public NewProjectSource() {
	}
	
	public void setMessage(String message){
		strMessage = message;
	}
	
	public String getMessage(){
		return strMessage;
	}
	
	public void setControlRegistry(IControlRegistry cr){
		this.cr = cr;
	}
	
	public void setContext(UserContext context){
		this.context = context;
	}
	
	public UserContext getContext(){
		return context;
	}
	
	/**
	 * Only the "Create" command does anything. Any exception during creation is reported through
	 * the context with the message "Error saving quote" instead of being thrown to the caller.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e != null && e.getActionCommand() != null){
			try {
				switch(e.getActionCommand()){
				case "Create":
					doCreate(e);
					break;
				}
			} catch (Exception ex) {
				context.notify(e, "Error saving quote", ex);
			}
		}
	}
	
	public void doCreate(ActionEvent e) throws Exception {
		e.getEnvironment().getControlRegistry().getValues();
		// The draft is persisted before creation and cleared only after a successful create, so a
		// failure keeps the user's entries in the session.
		saveTemp();
		QUOTE q = create();
		// create returns null when the header has no project name; in that case the page does not
		// change.
		if (q != null){
			triggerPrepareNewQuote(q);
			// The next page string names the new quote. For example, DBID X and quote 42 give
			// "BidEditorEditItems:quote:X:42".
			e.getEnvironment().setNextPage("BidEditorEditItems:quote:" + q.getDBID() + ":" + q.getQuoteID());
		}
	}
	
	/**
	 * The root is created lazily, so every accessor below works even when no saved draft was
	 * loaded.
	 */
	public IXMLNode getProjectNode(){
		if (nProject == null){
			nProject = new XMLNode();
			nProject.setNodeName("Project");
		}
		return nProject;
	}
	
	/**
	 * Finds the Header child or adds an empty one. The specifier and search-key getters follow the
	 * same pattern, so a parsed draft keeps its existing children.
	 */
	public IXMLNode getProjectHeaderNode(){
		IXMLNode nProjectL = getProjectNode();
		IXMLNode nHeader = nProjectL.getNodeAtPath("Header");
		if (nHeader == null){
			nHeader = new XMLNode();
			nHeader.setNodeName("Header");
			nProjectL.add(nHeader);
		}
		return nHeader;
	}
	
	public IXMLNode getProjectSpecifiersNode(){
		IXMLNode nProjectL = getProjectNode();
		IXMLNode nSpecifiers = nProjectL.getNodeAtPath("Specifiers");
		if (nSpecifiers == null){
			nSpecifiers = new XMLNode();
			nSpecifiers.setNodeName("Specifiers");
			nProjectL.add(nSpecifiers);
		}
		return nSpecifiers;
	}
	
	public IXMLNode getProjectUserSearchKeysNode(){
		IXMLNode nProjectL = getProjectNode();
		IXMLNode nUserSearchKeys = nProjectL.getNodeAtPath("UserSearchKeys");
		if (nUserSearchKeys == null){
			nUserSearchKeys = new XMLNode();
			nUserSearchKeys.setNodeName("UserSearchKeys");
			nProjectL.add(nUserSearchKeys);
		}
		return nUserSearchKeys;
	}
	
	/**
	 * The draft is blanked rather than removed. setup treats a blank value as having no saved
	 * draft.
	 */
	public void resetTemp() throws Exception {
		context.getSessionPreferences("NewProject:" + nFrameInstance).set("ProjectXML","");
	}
	
	public boolean haveProjectName(){
		return !NString.blank(getProjectName());
	}
	
	public void setURI(String uri)throws Exception{
		strURI = uri;
	}
	
	/**
	 * Loads the saved draft XML for this instance if one exists; otherwise nProject is left
	 * unchanged and is created on demand.
	 */
	public void setup(int frameInstance) throws Exception {
		frameInstance = 1;
		nFrameInstance = frameInstance;
		String strProjectXML = context.getSessionPreferences("NewProject:" + nFrameInstance).get("ProjectXML",null);
		if (!NString.blank(strProjectXML)){
			nProject = DocReader.getInstance().parse(strProjectXML, false);
		}
	}
	
	/**
	 * Nothing is written if the tree was never touched. Otherwise the XML is stored and the
	 * context is committed so the preference is persisted.
	 */
	public void saveTemp() throws Exception {
		if (nProject != null){
			String strProjectXML = DocWriter.getInstance().getString(nProject);
			context.getSessionPreferences("NewProject:" + nFrameInstance).set("ProjectXML",strProjectXML);
			context.commit();
		}
	}
	
	public String getURI(){
		return strURI;
	}
	
	/**
	 * The model is created once and cached, so the context passed on later calls is not used to
	 * rebuild it.
	 */
	public UserSearchTagModel getUserSearchTagModel(UserContext context) throws SQLException {
		if (ustm == null){
			ustm = new UserSearchTagModel(context,1);
		}
		return ustm;
	}
	
	/**
	 * Spaces are stripped from the key, so "Project Name" reads the header node ProjectName. Any
	 * error is logged and null is returned.
	 */
	public Object getValue(String key, int nRow){
		Object o = null;
		try {
			key = NString.removeChars(key, " ");
			o = getProjectHeaderNode().getNodeValueAtPath(key);
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		return o;
	}
	
	public String getProjectName(){
		return getProjectHeaderNode().getNodeValueAtPath("ProjectName");
	}
	
	/**
	 * Keys starting with "{" are ignored, and the row number is unused. A missing header node is
	 * created under the space-stripped key. A non-String value fails the cast, and that error is
	 * caught and logged.
	 */
	public void setValue(String key, int nRow, Object o){
		try {
			if (!key.startsWith("{")){
				key = NString.removeChars(key, " ");
				IXMLNode node = getProjectHeaderNode().getNodeAtPath(key);
				if (node == null){
					node = new XMLNode();
					node.setNodeName(key);
					getProjectHeaderNode().add(node);
				}
				node.setNodeValue((String)o);
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}
	
	public String isDataValid() {
		return null;
	}
	
	public boolean isDirty(){
		return false;
	}
	
	public void startChanges(){
		
	}
	
	public void endChanges() {
	}
	
	public boolean save() throws Exception {
		bDirty = false;
		return false;
	}
	
	/**
	 * Builds the project through a transaction set: the project creates a phase and the phase
	 * creates a quote. Location, state, vertical, square footage and owner are copied from the
	 * header nodes. The quote, phase and project are saved in that order. Specifiers and search
	 * tags are then attached to the saved quote.
	 */
	public QUOTE create() throws Exception {
		QUOTE q = null;
		if (haveProjectName()){
			IXMLNode nHeader = getProjectHeaderNode();
			CHSC_PROJECT proj = new CHSC_PROJECT(context);
			IProjectTransactionSet pts = new ProjectTransactionSet(context,proj);
			proj.setProjectName(nHeader.getNodeValueAtPath("ProjectName"));
			proj.setLocation(nHeader.getNodeValueAtPath("Location"));
			proj.setLocationState(nHeader.getNodeValueAtPath("LocationState"));
			IPhaseTransactionSet phts = pts.newPhase();
			IQuoteTransactionSet qts = phts.newQuote();
			phts.setPhaseName("Initial Phase");
			phts.setLocation(nHeader.getNodeValueAtPath("Location"));
			phts.setLocationState(nHeader.getNodeValueAtPath("LocationState"));
			phts.setVertical(nHeader.getNodeValueAtPath("Vertical"));
			// Read from the header's SquareFootage and Owner nodes.
			phts.getPhase().setSquareFootage(nHeader.getNodeIntValueAtPath("SquareFootage"));
			phts.getPhase().setOwner(nHeader.getNodeValueAtPath("Owner"));
			qts.getQuote().setVerticalMarket(nHeader.getNodeValueAtPath("Vertical"));
			qts.save(context);
			phts.save(context,true);
			proj.save(context.getAnyConnection());
			q = (QUOTE)qts.getQuote();
			ArrayList<ICustomerWithRole> cwrList = new ArrayList<ICustomerWithRole>();
			IXMLNode nSpecifiers = getProjectSpecifiersNode();
			if (nSpecifiers.getChildren() != null){
				// Each specifier child holds a JSON text with Role, CustomerName, DistributorID,
				// ContactDBID, ContactID, SalesUser and Influence. The distributor, contact and
				// sales user are set only when their lookup finds a record.
				for (IXMLNode n:nSpecifiers.getChildren()){
					JObject jo = new JObject(n.getNodeValue());
					CustomerWithRole cwr = new CustomerWithRole(context);
					String strRole = jo.getStringForKey("Role");
					cwr.setRole(strRole);
					String strSpecifier = jo.getStringForKey("CustomerName");
					cwr.setCustomerName(strSpecifier);
					String strDistributorID = jo.getStringForKey("DistributorID");
					CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDistributorID);
					if (dist != null){
						cwr.setDistributorID(dist.getDistributorID());
					}
					
					String strContactDBID = jo.getStringForKey("ContactDBID");
					String strContactID = jo.getStringForKey("ContactID");
					int nContactID = norian.math.Integer.parse(strContactID);
					CHSC_CONTACTS cnt = CHSC_CONTACTS_Factory.getInstance().getContact(context, strContactDBID, nContactID);
					if (cnt != null){
						cwr.setContact(cnt.getDBID(),cnt.getContactID());
					}
					String strSalesUser = jo.getStringForKey("SalesUser");
					CHSC_USERS user = CHSC_USERS.getUserByFullName(context, strSalesUser);
					if (user != null){
						cwr.setSalesUserID(user.getUserID());
					}
					
					String strInfluence = jo.getStringForKey("Influence");
					int nInfluence = norian.math.Integer.parse(strInfluence);
					// Negative influence is clamped to zero. For example, "-5" becomes 0 before it
					// is stored on the specifier.
					if (nInfluence < 0){
						nInfluence = 0;
					}
					cwr.setSalesInfluence(nInfluence);
					cwrList.add(cwr);
				}
				// The quote is saved a second time to store the specifier list; this happens only
				// when the Specifiers node has children.
				qts.setSpecifiers(cwrList);
				qts.save(context);
			}
			
			//Set user search keys
			UserSearchTagModel ustmL = getUserSearchTagModel(context);
			// The tag model is cached across calls, so it is cleared first to keep tags from an
			// earlier create off this quote.
			ustmL.clearUserSearchTagList();
			IXMLNode nUserSearchKeys = getProjectUserSearchKeysNode();
			if (nUserSearchKeys.getChildren() != null){
				for (IXMLNode n:nUserSearchKeys.getChildren()){
					// Each search-key child supplies the tag name in its "name" attribute and the
					// tag value as its text.
					ustmL.addSearchTag(n.getAttributeValue("name"),n.getNodeValue());
				}
			}
			ustmL.saveToFactory(context,qts);
			// The draft is cleared only after every save above has succeeded.
			resetTemp();
		}
		return q;
	}
	
	public Project_model getProjectModel(){
		return pm;
	}
	
	public void triggerPrepareNewQuote(QUOTE q) throws Exception {
		// The model is built for each newly created quote.
		pm = new Project_model(context,q);
		// The processor is chosen by this class, the user's assigned territory and the
		// PrepareNewQuote.js script path. This source is bound under the key "pes" before the
		// script is evaluated.
		EventProcessor ep = EventProcessorFactory.getInstance().getProcessor(getContext(), NewProjectSource.class, getContext().getAssignedTerritoryID(), "/ingen/oasis/projects/awi/create/PrepareNewQuote.js");
		ep.setKey("pes", this);
		ep.eval();
	}
}
