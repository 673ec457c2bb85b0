// Stand-in for the platform interface istad.chs.dba.HeaderRecord, written from its callers.
package istad.chs.dba;

/** A record with line records under it (a quote and its lines). */
public interface HeaderRecord {

	int getMyType();

	int getMyID();

	int getRowCount();

	LineRecord getLineRecord(int nIndex);
}
