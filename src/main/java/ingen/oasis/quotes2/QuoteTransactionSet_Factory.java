/*
 * Caches quote transaction sets by a key of database ID and quote ID, and tracks which requestors
 * hold each quote. getTransactionSetForQuote first prunes the cache, then reuses a live cached set
 * (rebinding it to the caller's context) or builds a new QuoteTransactionSet. It calls lock when a
 * requestor is given or the application runs as web. lock adds the set to the cache only the first
 * time a quote is taken, setting the quote's lock flag unless in batch mode; later requestors only
 * add a reference. release drops one reference, and the next prune removes entries that have
 * expired or have no references left.
 */
package ingen.oasis.quotes2;

import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.data.QUOTE;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.sql.DBObject;
import istad.swing.Question;
import istad.util.Debug;

import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuoteTransactionSet_Factory {

    /**
     * Shared instance returned by getInstance; setFactory can replace it.
     */
    static QuoteTransactionSet_Factory fact = null;
    /**
     * lock compares requestors with this constant by reference, so callers must pass this exact
     * object, not an equal string.
     */
    public final static String READ_ONLY = "READ ONLY";
    /**
     * Keys have the form DBID + ":" + quoteID, for example "A:42" for database A and quote 42.
     * Every lookup in this class builds the key the same way.
     */
    HashMap<String, Reference> hCache = new HashMap<String, QuoteTransactionSet_Factory.Reference>();

    /**
     * Cached transaction set together with the objects currently using it;
     * expires TIMEOUT_MS after the last added reference.
     */
    public class Reference {

        IQuoteTransactionSet set;
        /**
         * Absolute expiry time in milliseconds, not a creation time.
         */
        long nTime;
        List<Object> al;
        /**
         * Ten seconds. For example, an entry created at time t and referenced again at t+8s
         * expires at t+18s.
         */
        static final long TIMEOUT_MS = 1000 * 10;

        public Reference(IQuoteTransactionSet set) {
            this.set = set;
            nTime = System.currentTimeMillis() + TIMEOUT_MS;
        }

        public IQuoteTransactionSet getTransactionSet() {
            return set;
        }

        public boolean isOutOfDate() {
            return System.currentTimeMillis() > nTime;
        }

        /**
         * Every added reference pushes the expiry out again. Duplicates are kept, so a requestor
         * added twice needs two releases.
         */
        public void addReference(Object o) {
            nTime = System.currentTimeMillis() + TIMEOUT_MS;
            if (al == null) {
                al = new ArrayList<Object>();
            }
            al.add(o);
        }

        public void removeReference(Object o) {
            if (al != null) {
                // Removes one equal element, so a single call undoes only one addReference.
                al.remove(o);
            }
        }

        public boolean hasReferences() {
            return al != null && !al.isEmpty();
        }
    }

    public static void setFactory(QuoteTransactionSet_Factory factory) {
        fact = factory;
    }

    public static QuoteTransactionSet_Factory getInstance() {
        if (fact == null) {
            fact = new QuoteTransactionSet_Factory();
        }
        return fact;
    }
    public IQuoteTransactionSet getTransactionSet(
            Object oRequestor,
            UserContext context,
            DBObject dbo)
            throws Exception {
        // Builds a new set on every call, without touching the cache or taking any lock; any other
        // DBObject yields null.
        if (dbo instanceof QUOTE) {
            QUOTE quote = (QUOTE) dbo;
            return new QuoteTransactionSet(context, null, quote, true);
        }
        return null;
    }

    public synchronized boolean isInCache(QUOTE quote) {
        // Checks only whether the key is present, not whether the entry has expired.
        String strKey = quote.getDBID() + ":" + quote.getQuoteID();
        return hCache.containsKey(strKey);
    }

    public synchronized IQuoteTransactionSet getTransactionSetForQuote(
            Object oRequestor,
            UserContext context,
            String strDBID,
            int nQuoteID)
            throws Exception {
        String strKey = strDBID + ":" + nQuoteID;
        // Pruning first means a stale or unreferenced entry is never handed back.
        prune();
        Reference ref = hCache.get(strKey);
        IQuoteTransactionSet set = null;

        if ((ref != null) && (ref.isOutOfDate() == false)) {
            set = ref.getTransactionSet();
            set.setContext(context);
        }
        if (set == null) {
            QUOTE quote = QUOTE_Factory.getInstance().getQuote(context, strDBID, nQuoteID);
            // A missing quote returns null before any lock is attempted.
            if (quote == null) {
                return null;
            }
            set = new QuoteTransactionSet(context, null, quote, true);
        }
        // Without a requestor outside web mode, the set is returned uncached and no lock is taken.
        if (oRequestor != null || DBLogin.isWEB()) {
            if (!lock(oRequestor, context, set)) {
                set = null;
            }
        }
        return set;
    }

    public synchronized IQuoteTransactionSet getTransactionSetForQuote(
            Object oRequestor,
            UserContext context,
            IPhaseTransactionSet phasets,
            QUOTE quote)
            throws Exception {
        String strKey = quote.getDBID() + ":" + quote.getQuoteID();
        prune();
        Reference ref = hCache.get(strKey);
        IQuoteTransactionSet set = null;

        if ((ref != null) && (ref.isOutOfDate() == false)) {
            set = ref.getTransactionSet();
            set.setContext(context);
        }
        if (set == null) {
            // phasets is used only when a new set is built; a cached set is returned as it is.
            set = new QuoteTransactionSet(context, phasets, quote, true);
        }
        if (oRequestor != null || DBLogin.isWEB()) {
            if (set != null) {
                // Like the overload above, a refused lock returns null.
                if (!lock(oRequestor, context, set)) {
                    set = null;
                }
            }
        }
        return set;
    }

    public synchronized boolean lock(
            Object oRequestor,
            UserContext context,
            IQuoteTransactionSet set)
            throws SQLException {
        // This method is synchronized because it reads and writes hCache.
        String strKey = set.getQuote().getDBID() + ":" + set.getQuote().getQuoteID();
        Reference ref = hCache.get(strKey);
        // read-only requestors never take the lock
        if (oRequestor != READ_ONLY) {
            if (ref == null) {
                // No cache entry exists, so the quote's stored lock flag is checked. Only a
                // Component requestor is asked what to do; any other requestor takes the lock
                // despite the flag.
                if (getQuote(set).isLocked()) {
                    if (oRequestor instanceof Component) {

                        int nReturn = Question.question((Component) oRequestor, "Quote appears to be opened by '" + set.getQuote().getLockedBy().trim() + "'.", "Open Quote anyway? Last save will be kept by the system.", 6);
                        // On answer code 4 the context is committed, with failures only logged,
                        // and the lock is refused.
                        if (nReturn == 4) {
                            try {
                                context.commit();
                            } catch (Exception ex) {
                                Debug.log(ex);
                            }
                            return false;
                        }
                    }
                }
                // Batch mode skips the stored lock flag but still caches the set and records the
                // requestor.
                if (!DBLogin.isBatch()) {
                    getQuote(set).setLock(context, true);
                }
                ref = new Reference(set);
                ref.addReference(oRequestor);
                hCache.put(strKey, ref);
            } else {
                // An existing entry skips the stored-flag check, records this requestor and renews
                // the expiry.
                ref.addReference(oRequestor);
            }
        }
        return true;
    }

    public synchronized void release(
            Object oRequestor,
            UserContext context,
            IQuoteTransactionSet set
    )
            throws SQLException {
        // Leaves the quote's stored lock flag and the cache entry in place; the entry goes at the
        // next prune once it has no references or has expired.
        String strKey = set.getQuote().getDBID() + ":" + set.getQuote().getQuoteID();
        Reference ref = hCache.get(strKey);
        if (ref != null) {
            ref.removeReference(oRequestor);
        }
    }

    public synchronized void prune() {
        List<String> alRemove = null;
        // Keys are collected first and removed after the loop, because removing while iterating
        // keySet would throw ConcurrentModificationException.
        for (String strKey : hCache.keySet()) {
            Reference ref = hCache.get(strKey);
            if (ref.isOutOfDate() || (ref.hasReferences() == false)) {
                if (alRemove == null) {
                    alRemove = new ArrayList<String>();
                }
                alRemove.add(strKey);
            }
        }
        if (alRemove != null) {
            for (String strKey : alRemove) {
                hCache.remove(strKey);
            }
        }
    }

    QUOTE getQuote(IQuoteTransactionSet qts) {
        // The cast assumes the set's quote is a QUOTE; any other type throws ClassCastException.
        return (QUOTE) qts.getQuote();
    }
}
