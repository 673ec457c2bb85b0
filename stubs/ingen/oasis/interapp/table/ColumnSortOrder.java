// Stand-in for the platform enum ingen.oasis.interapp.table.ColumnSortOrder, written from its callers.
package ingen.oasis.interapp.table;

/** How a web table column is sorted. */
public enum ColumnSortOrder {
	ASC, DESC, NONE
}
