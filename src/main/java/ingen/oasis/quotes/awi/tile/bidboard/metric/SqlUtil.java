/*
 * Builds SQL text for finding the users tied to a quote, which is identified by a quote id and a
 * database id. Each method starts from a distinct select of the aliased CHSC_USERS column list and
 * narrows it with joins or conditions. Values are embedded in the text through the connection's
 * Quote helper rather than bound as parameters. The methods only return the query string; running
 * it is left to callers.
 */
package ingen.oasis.quotes.awi.tile.bidboard.metric;

import istad.chs.supervisor.CHSC_USERS;

import java.sql.Connection;
import java.util.List;

import norian.sql.Quote;

public class SqlUtil
{
    /**
     * Returns active outside-sales users who are the responsible user of a quote contact, the
     * sales user of a distributor on the quote, or an account in the quote's split. Each source is
     * a left-joined subquery of user ids, and the closing where keeps any user matched by at least
     * one of them, so the result is the union of the three sets.
     */
    public static String getAllActiveSalesUsersFromBidQuery(String quoteId, String dbId, Connection connection)
    {
        Quote sqlQuoter = Quote.getInstance(connection);

        String query = " select distinct " + CHSC_USERS.aliasSelectList(CHSC_USERS.getSelectListS(), "users") +
                " from chsc_users users  ";

        String specifier_contact =
                " left join (select distinct users.userid from  CHSC_QUOTECONTACT contact, CHSC_USERS users " +
                        " where contact.QUOTEID = " + sqlQuoter.quote(quoteId) +
                        " and contact.DBID = " + sqlQuoter.quote(dbId) +
                        " and contact.RESPOSIBLEUSERID = users.userid  and users.active = 'Y' " +
                        " and users.OUTSIDESALES = 'Y') specifier_contacts on specifier_contacts.userid = users.userid ";
        query += specifier_contact;

        String distributor_contact =
                " left join ( select distinct users.userid " +
                        " from CHSC_QUOTEDISTRIBUTOR quoteCustomer, CHSC_DISTRIBUTORS customer, CHSC_USERS users " +
                        "where users.active = 'Y' and users.OUTSIDESALES = 'Y' " +
                        "and quoteCustomer.quoteid = " + sqlQuoter.quote(quoteId) +
                        " and quoteCustomer.dbid = " + sqlQuoter.quote(dbId) +
                        " and quoteCustomer.DISTRIBUTORID = customer.DISTRIBUTORID " +
                        "and customer.SALESUSERID = users.userid) distributor_contacts on distributor_contacts.userid = users.userid ";
        query += distributor_contact;

        String commisioned_accounts =
                " left join (select distinct users.userid  from CHSC_QUOTESPLIT quoteSplit, CHSC_USERS users " +
                        " where quoteSplit.DBID = " + sqlQuoter.quote(dbId) +
                        " and quoteSplit.quoteid = " + sqlQuoter.quote(quoteId) +
                        " and quoteSplit.accountid = users.userid \n" +
                        " and users.active = 'Y' \n" +
                        " and users.OUTSIDESALES = 'Y') commissioned_accounts on commissioned_accounts.userid = users.userid";
        query += commisioned_accounts;

        // Without this where clause the left joins would return every user, because a left join
        // keeps rows that have no match.
        String table_joins = " where users.userid = specifier_contacts.userid " +
                " or users.userid = distributor_contacts.userid " +
                " or users.userid = commissioned_accounts.userid ";
        query += table_joins;

        return query;
    }

    /**
     * Returns active CSR users who are the CSR on the quote itself or on the PO that is the
     * quote's parent, matched through quote.parentid and quote.parentdbid. As in the sales query,
     * the final where keeps any user found by either subquery.
     */
    public static String getAllActiveCsrsFromBidQuery(String quoteId, String dbId, Connection connection)
    {
        Quote sqlQuoter = Quote.getInstance(connection);

        String query = "select distinct " + CHSC_USERS.aliasSelectList(CHSC_USERS.getSelectListS(), "users") +
                "from CHSC_USERS users ";

        query += "left join (select distinct users.userid from chsc_quote quote, chsc_users users\n" +
                "where quote.quoteid = " + sqlQuoter.quote(quoteId) + "\n" +
                "and quote.DBID = " + sqlQuoter.quote(dbId) + "\n" +
                "and quote.CSRUSERID = users.USERID\n" +
                "and users.ACTIVE = 'Y'\n" +
                "and users.CSR = 'Y') quote_csr on quote_csr.userid = users.userid\n";

        query += "left join (select distinct users.userid from chsc_po po, chsc_quote quote, chsc_users users\n" +
                "where po.dbid = quote.parentdbid \n" +
                "and po.poid = quote.parentid\n" +
                "and quote.quoteid = " + sqlQuoter.quote(quoteId) + "\n and quote.dbid = " + sqlQuoter.quote(dbId) + "\n" +
                "and po.CSRUSERID = users.userid\n" +
                "and users.CSR = 'Y'\n" +
                "and users.ACTIVE = 'Y') po_csr on po_csr.userid = users.userid\n";

        query += "where quote_csr.userid = users.userid\n" +
                "or po_csr.userid = users.userid";

        return query;
    }

    /**
     * Returns active quoter users named as QuoterUserID on the given quote. The where conditions
     * on quote columns drop unmatched rows, so the left join acts as an inner join here.
     */
    public static String getAllActiveQuotersFromBidQuery(String quoteId, String dbId, Connection connection)
    {
        Quote sqlQuoter = Quote.getInstance(connection);

        String query = "select distinct " + CHSC_USERS.aliasSelectList(CHSC_USERS.getSelectListS(), "users") +
                "from CHSC_USERS users ";

        query += "left join chsc_quote quote on quote.QuoterUserID = users.userid";

        query += " where quote.quoteid = " + sqlQuoter.quote(quoteId) + "\n";
        query += " and quote.dbId = " + sqlQuoter.quote(dbId) + "\n";

        query += " and users.active = 'Y' \n";
        query += " and users.quoter = 'Y' \n";

        return query;
    }

    /**
     * Returns the active users among the given ids; Quote.quoteArray renders the id list inside
     * the in clause.
     */
    public static String getUsers(Connection connection, List<String> userIds)
    {
        Quote sqlQuoter = Quote.getInstance(connection);

        String query = "select distinct " + CHSC_USERS.aliasSelectList(CHSC_USERS.getSelectListS(), "users") +
                "from CHSC_USERS users ";

        query += " where ";

        query += " users.active = 'Y' \n";
        query += " and users.USERID in ( " + sqlQuoter.quoteArray(userIds) + " ) \n";

        return query;
    }
}
