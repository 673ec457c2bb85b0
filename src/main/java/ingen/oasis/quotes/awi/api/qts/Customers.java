/*
 * Instruction that writes a quote's customers into the response. It chooses fields from
 * CUSTOMER_FIELD_LIST by the names in hsCustomer, with "*" selecting all. addJSON walks the
 * quote's customer list and builds one object per customer through getCustomer. getCustomer also
 * nests contractor customers, with their contact and assigned sales user, and the customer's own
 * contacts filtered by hsCustomerContact. getHelpObject describes the same field list with a type
 * for each field.
 */
package ingen.oasis.quotes.awi.api.qts;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.util.HashSet;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;

public class Customers extends Instruction {

	/**
	 * This order fixes the order in which fields are tested and written and the order of the help
	 * list. The Customer field writes a nested array under the key Customers, not Customer.
	 */
	static final String[] CUSTOMER_FIELD_LIST= {
		"Column","CompanyName","CustomerID","IncludeLamps","RepresentativeID","Revision","WinLoss",
		"RevisionDate","LotPrice","Markup","CustomerAssignedTo","Customer"
	};

	HashSet<String> hsCustomer;
	HashSet<String> hsCustomerContact;
	
	
	/**
	 * Customer fields come from the request's Customer entry, or from Customers when that yields
	 * an empty set; contact fields come from CustomerContact.
	 */
	public Customers(JObject jRequest){
		hsCustomer = getHSFromList(jRequest, "Customer");
		if(hsCustomer.isEmpty())
			hsCustomer = getHSFromList(jRequest, "Customers");
		hsCustomerContact = getHSFromList(jRequest,"CustomerContact");
	}
	
	/**
	 * hsCustomerContact is empty with this constructor, so no customer contacts are output.
	 */
	public Customers(HashSet<String> hsCustomer){
		this.hsCustomer = hsCustomer;
		this.hsCustomerContact = new HashSet<String>();
	}

	/**
	 * Only customer fields decide this; contact fields alone do not enable any output.
	 */
	public boolean hasInstruction() {
		return !this.hsCustomer.isEmpty();
	}
	
	public void addJSON(JObject jResponse, QuoteData qd) throws Exception {
		JArray aCustomers = new JArray();
		jResponse.set("Customers",aCustomers);

		for(IQuoteCustomer customer : qd.getQuoteTS().getCustomerList()){
			aCustomers.add(getCustomer(qd,customer,hsCustomer,hsCustomerContact));
		}
	}
	
	/**
	 * The field sets are passed in as parameters, so a caller may supply sets other than this
	 * instance's fields.
	 */
	JObject getCustomer(QuoteData qd, IQuoteCustomer customer, HashSet<String> hsCustomer, HashSet<String> hsCustomerContact) throws Exception {
		JObject joCustomer = new JObject();
		for(String strField : Customers.CUSTOMER_FIELD_LIST){
			if(hsCustomer.contains("*") || hsCustomer.contains(strField)){
				switch(strField){
					case "Column":
						joCustomer.set("Column", customer.getColumn());
						break;
					case "CompanyName":
						joCustomer.set("CompanyName", customer.getCompanyName());
						break;
					case "CustomerID":
						joCustomer.set("CustomerID",customer.getDistributorID());
						break;
					// Empty string when the quote customer has no linked customer record;
					// otherwise that record's sales user ID.
					case "CustomerAssignedTo": {
							String strAssignedID = "";
							if(customer.getCustomer() != null)
								strAssignedID = customer.getCustomer().getSalesUserID();
							joCustomer.set("CustomerAssignedTo", strAssignedID);
						}
						break;
					case "IncludeLamps":
						joCustomer.set("IncludeLamps",customer.getIncludeLamps());
						break;
					case "RepresentativeID":
						joCustomer.set("RepresentativeID",customer.getRepresentativeID());
						break;
					case "Revision":
						joCustomer.set("Revision",customer.getRevision());
						break;
					case "WinLoss":
						joCustomer.set("WinLoss",customer.getWinLoss());
						break;
					case "RevisionDate":
						joCustomer.set("RevisionDate",formatDate(customer.getRevisionDate()));
						break;
					case "LotPrice":
						joCustomer.set("LotPrice", formatCurrency(customer.getLotPrice()));
						break;
					case "Markup":
						// Markup is concatenated into a plain string, while LotPrice goes through
						// formatCurrency.
						joCustomer.set("Markup", "" + customer.getMarkup());
						break;
					case "Customer":
						if(customer.getCustomerList() != null){
							JArray jaCustomers = new JArray();
							joCustomer.set("Customers",jaCustomers);
							for(IQuoteCustomerCustomer qcc : customer.getCustomerList()){
								JObject joQCC = new JObject();
								jaCustomers.add(joQCC);
								joQCC.set("CompanyName",qcc.getCompanyName());
								joQCC.set("WinLoss",qcc.getWinLoss());
								joQCC.set("ContractorCustomerID", qcc.getDistributorID());
								// The contact is looked up only when it has a DBID and an ID other
								// than -1, and it is added as ContractorContact only if found. The
								// contractor's assigned sales user is looked up by distributor ID
								// and stays an empty string when no distributor is found.
								if(!NString.isBlank(qcc.getContactDBID()) && qcc.getContactID() != -1) {
									CHSC_CONTACTS qccContact = CHSC_CONTACTS_Factory.getInstance().getContact(qd.getContext(), qcc.getContactDBID(), qcc.getContactID());
									if(qccContact != null){
										joQCC.set("ContractorContact",getContact(qccContact, hsCustomerContact));
									}
								}
								String strContractorAssignedID = "";
								 //get ContractorAssignedTo
								CHSC_DISTRIBUTORS contractor = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(qd.getContext(), qcc.getDistributorID());
								if(contractor != null){
									strContractorAssignedID = contractor.getSalesUserID();
								}
								joQCC.set("ContractorAssignedTo", strContractorAssignedID);
								}
							}
						break;					
					}
				}			
			}
		
		// Contacts appear only when the customer has some and contact fields were requested. Null
		// entries are skipped, so the array can be shorter than the list.
		if(customer.getContactList() != null && !customer.getContactList().isEmpty()){
			if(!hsCustomerContact.isEmpty()){
				JArray jaContacts = new JArray();
				joCustomer.set("Contacts", jaContacts);
				for(CHSC_CONTACTS cnt : customer.getContactList()){
					if(cnt != null){
						JObject joContact = this.getContact(cnt, hsCustomerContact);
						jaContacts.add(joContact);
					}
				}
			}
		}
		return joCustomer;
	}
	
	/**
	 * Each field gets a name and a type. Customer falls to the default case, so its entry has a
	 * name only.
	 */
	public static JObject getHelpObject(){
		JObject joHelp = new JObject();
		JArray jaFields = new JArray();
		for(String strField : Customers.CUSTOMER_FIELD_LIST){
			JObject jo = new JObject();
			jo.set("name",strField);
			switch(strField){
				case "Column":
					jo.set("type","number");
					break;
				case "CompanyName":
					jo.set("type","text");
					break;
				case "CustomerID":
					jo.set("type","text");
					break;
				case "IncludeLamps":
					jo.set("type", "boolean");
					break;
				case "RepresentativeID":
					jo.set("type", "text");
					break;
				case "Revision":
					jo.set("type","number");
					break;
				case "WinLoss":
					jo.set("type","number");
					break;
				case "RevisionDate":
					jo.set("type","date");
					break;
				case "LotPrice":
					jo.set("type", "currency");
					break;
				case "Markup":
					jo.set("type", "currency");
					break;
				case "CustomerAssignedTo":
					jo.set("type", "text");
					break;
				default:
					break;
			}
			jaFields.add(jo);
		}
		joHelp.set("Customers",jaFields);
		return joHelp;
	}
}
