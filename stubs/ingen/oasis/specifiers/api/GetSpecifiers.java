// Stand-in for the platform class ingen.oasis.specifiers.api.GetSpecifiers, written from its callers.
package ingen.oasis.specifiers.api;

import ingen.oasis.customers.dc.specifiers.CustomerWithRole;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECTROLE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_C;
import istad.chs.quotes.CHSC_QUOTECONTACT;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

/**
 * A quote's specifiers (CHSC_QUOTECONTACT rows), as records and as the JSON the specifier editors
 * read: {Specifiers: [{id, name, role, influence, salesUser {id, name}, contact {id, dbid,
 * customerID, name}}], RoleSelect: [role ...]} (the rows SpecifierJson reads back).
 */
public class GetSpecifiers
{
	APIContext	ctx;

	public GetSpecifiers()
	{
	}

	public void setApiContext(APIContext ctx)
	{
		this.ctx = ctx;
	}

	public List<ICustomerWithRole> getQuoteSpecifiers(CHSC_QUOTE quote) throws Exception
	{
		return specifiers(quote);
	}

	public List<ICustomerWithRole> specifiers(CHSC_QUOTE_C quote) throws Exception
	{
		UserContext context = ctx.getUserContext();
		ArrayList<ICustomerWithRole> al = new ArrayList<ICustomerWithRole>();
		CHSC_QUOTECONTACT[] contacts = CHSC_QUOTECONTACT.getQuoteContacts(context.getAnyConnection(), quote.getDBID(), quote.getQuoteID());
		if (contacts != null)
			for (CHSC_QUOTECONTACT cnt : contacts)
				al.add(new CustomerWithRole(context, cnt.getRole(), cnt.getDistributorID(), cnt.getFreeFormDescription(),
						cnt.getContactDBID(), cnt.getContactID(), cnt.getResposibleUserID(), cnt.getInfluence()));
		return al;
	}

	/** The quote of the phase (its newest), else of query parameter quoteuri; null without one. */
	public static CHSC_QUOTE_C getQuote(APIContext ctx, CHSC_PROJECTBIDPACKAGE phase) throws Exception
	{
		UserContext context = ctx.getUserContext();
		if (phase != null)
		{
			CHSC_QUOTE[] quotes = CHSC_QUOTE_Factory.getInstance().getMatchingQuotes(context, 12, phase.getDBID(), phase.getProjectID(),
					phase.getPackageID());
			return quotes == null || quotes.length == 0 ? null : quotes[quotes.length - 1];
		}
		String strURI = ctx.getParameter("quoteuri");
		if (strURI == null || strURI.trim().length() == 0)
			return null;
		DBObject dbo = new URIToObject(strURI).getFirstTransactionDBO(context);
		return dbo instanceof CHSC_QUOTE_C ? (CHSC_QUOTE_C) dbo : null;
	}

	public JObject getData(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm,
			CHSC_PROJECTBIDPACKAGE phase) throws Exception
	{
		setApiContext(ctx);
		UserContext context = ctx.getUserContext();
		JArray jSpecifiers = new JArray();
		CHSC_QUOTE_C quote = getQuote(ctx, phase);
		if (quote != null)
		{
			for (ICustomerWithRole cwr : specifiers(quote))
			{
				JObject j = new JObject();
				j.set("id", cwr.getDistributorID());
				j.set("name", cwr.getCustomerName());
				j.set("role", cwr.getRole());
				j.set("influence", String.valueOf(cwr.getSalesInfluence()));
				JObject jUser = new JObject();
				CHSC_USERS user = cwr.getSalesUserID() == null ? null : CHSC_USERS.getUser(context, cwr.getSalesUserID());
				jUser.set("id", user == null ? null : user.getUserID());
				jUser.set("name", user == null ? null : user.getFullName());
				j.set("salesUser", jUser);
				JObject jContact = new JObject();
				CHSC_CONTACTS c = CHSC_CONTACTS_Factory.getInstance().getContact(context, cwr.getContactDBID(), cwr.getContactID());
				jContact.set("id", c == null ? "-1" : String.valueOf(c.getContactID()));
				jContact.set("dbid", c == null ? null : c.getDBID());
				jContact.set("customerID", cwr.getDistributorID());
				jContact.set("name", c == null ? null : c.getFullName());
				j.set("contact", jContact);
				jSpecifiers.add(j);
			}
		}
		JArray jRoles = new JArray();
		for (CHSC_PROJECTROLE role : CHSC_PROJECTROLE.getAll(context.getAnyConnection()))
			jRoles.add(role.getRole());
		JObject jData = new JObject();
		jData.set("Specifiers", jSpecifiers);
		jData.set("RoleSelect", jRoles);
		return jData;
	}
}
