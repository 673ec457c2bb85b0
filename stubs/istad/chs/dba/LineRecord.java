// Stand-in for the platform interface istad.chs.dba.LineRecord, written from its callers.
package istad.chs.dba;

/** One line of a HeaderRecord; getMyID() is its header's id. */
public interface LineRecord {

	int getMyType();

	int getMyID();
}
