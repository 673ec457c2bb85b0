// Stand-in for the platform interface ingen.oasis.o2o.IDocument, written from its callers.
package ingen.oasis.o2o;

/**
 * One O2O exchange document (RFQ, specification registration, quote, quote breakout).
 */
public interface IDocument
{
	IParty getFrom();
	String getFromDBID();
	String getMyReferenceID();
	boolean isPrimaryDocument();
}
