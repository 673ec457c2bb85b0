/*
 * Resolves the user behind an account, sales credit, quote contact, customer role or distributor
 * record, and exposes that user's ID, name, phone and email. Constructors taking distributor-type
 * records go through the distributor's sales user, while the others read a user ID straight from
 * the record. user can stay null when nothing matches, so isUserFound should be checked before the
 * getters, which read user directly. The phone lookup is built on first use and then reused.
 */
package ingen.oasis.projects.awi.editor.model;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;
import ingen.oasis.interapp.supervisor.PhoneLookup;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTECONTACT;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTOR;
import istad.chs.quotes.CHSC_QUOTEDISTRIBUTORSUPPLYER;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;

public class
UserDetail
{
	UserContext				context;
	CHSC_USERS				user;
	PhoneLookup				pl;

	/**
	 * True when a constructor resolved a user.
	 */
	public	boolean	isUserFound() { return user != null; }
	public	CHSC_USERS getUser() { return user; }

	public
	UserDetail(
			UserContext	context,
			CHSC_ACCOUNT	act
		)
		throws	SQLException
	{
		super();
		this.context	=	context;
		// The account ID is used as the user ID.
		user	=	CHSC_USERS.getUser(context,act.getAccountID());
	}

	public
	UserDetail(
			UserContext		context,
			ISalesAccountCredit	sac
		)
		throws	SQLException
	{
		super();
		this.context	=	context;
		// The credit's account ID likewise serves as the user ID.
		user	=	CHSC_USERS.getUser(context,sac.getAccountID());		
	}

	public
	UserDetail(
			UserContext	context,
			CHSC_USERS	user
		)
	{
		super();
		this.context	=	context;
		this.user		=	user;
	}

	public
	UserDetail(
			UserContext				context,
			CHSC_QUOTEDISTRIBUTOR	qd
		)
		throws	SQLException
	{
		super();
		this.context	=	context;
		CHSC_DISTRIBUTORS	dist;
		// An unknown distributor ID leaves user null rather than throwing.
		dist	=	CHSC_DISTRIBUTORS_Factory.getInstance().
			getDistributor(context,qd.getDistributorID());
		if (dist != null)
			user	=	CHSC_USERS.getUser(context,dist.getSalesUserID());
	}

	public
	UserDetail(
			UserContext						context,
			CHSC_QUOTEDISTRIBUTORSUPPLYER	qds
		)
		throws	SQLException
	{
		super();
		this.context	=	context;
		CHSC_DISTRIBUTORS	dist;
		// Resolves the distributor through getDistributorID2 of the supplier record.
		dist	=	CHSC_DISTRIBUTORS_Factory.getInstance().
			getDistributor(context,qds.getDistributorID2());
		if (dist != null)
			user	=	CHSC_USERS.getUser(context,dist.getSalesUserID());
	}

	public
	UserDetail(
			UserContext			context,
			IQuoteCustomer		qc
		)
		throws	SQLException
	{
		super();
		this.context	=	context;
		CHSC_DISTRIBUTORS	dist;
		dist	=	CHSC_DISTRIBUTORS_Factory.getInstance().
			getDistributor(context,qc.getDistributorID());
		if (dist != null)
			user	=	CHSC_USERS.getUser(context,dist.getSalesUserID());
	}

	public
	UserDetail(
			UserContext				context,
			IQuoteCustomerCustomer	qcc
		)
		throws	SQLException
	{
		super();
		this.context	=	context;
		CHSC_DISTRIBUTORS	dist;
		dist	=	CHSC_DISTRIBUTORS_Factory.getInstance().
			getDistributor(context,qcc.getDistributorID());
		if (dist != null)
			user	=	CHSC_USERS.getUser(context,dist.getSalesUserID());
	}

	public
	UserDetail(
			UserContext			context,
			CHSC_QUOTECONTACT		qc
		)
		throws	SQLException
	{
		super();
		this.context	=	context;
		// Uses the contact's responsible user.
		user	=	CHSC_USERS.getUser(context,qc.getResposibleUserID());
	}

	public
	UserDetail(
			UserContext			context,
			ICustomerWithRole	cwr
		)
		throws	SQLException
	{
		super();
		this.context	=	context;
		user	=	CHSC_USERS.getUser(context,cwr.getSalesUserID());
	}

	/**
	 * These read user directly, so they need isUserFound to be true.
	 */
	public	String	getUserID()				{ return user.getUserID(); }
	public	String	getFullName()			{ return user.getFullName(); }
	/**
	 * Created lazily from the context and user and cached in pl, so repeated phone and email reads
	 * share one lookup.
	 */
	PhoneLookup		getLookup()
	{
		if (pl == null)
			pl	=	new PhoneLookup	(	context, user	);
		return	pl;
	}
	public	String	getPhoneNumber()
		throws	SQLException
	{
		return	getLookup().getPhoneNumber().getPhoneNumber();
	}
	public	String	getEmail()
		throws	SQLException
	{
		return	getLookup().getEmail().getPhoneNumber();
	}
}
