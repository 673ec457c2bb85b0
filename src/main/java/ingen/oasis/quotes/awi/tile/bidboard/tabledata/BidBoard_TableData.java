package ingen.oasis.quotes.awi.tile.bidboard.tabledata;

import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.quotes.awi.tile.bidboard.cube.Ifields;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;

import norian.util.Debug;
import norian.xml.doc.IXMLNode;

/**
 * Table data for the BidBoard, built from the fields and rows of an SRB cube
 */
public class BidBoard_TableData extends TableData
{
	/**
	 * Constructor to do whatever is required by the parent class
	 */
	public BidBoard_TableData()
	{} 

	/**
	 * Constructor which contains the TABLE-element from the SRB conforming to the standard of the SRB (DTD)
	 * @param table The TABLE-element
	 */
	public BidBoard_TableData(IXMLNode table)
	{
		super(table);
	}
	
	/**
	 * Constructor that prepares the data to be sent to the client from the 
	 * data that was retrieved from the SRB.
	 * @param cube The Cube of data to get the headers from and the table rows in list format
	 */
	public BidBoard_TableData(Cube cube)
	{
		// The constructor never throws on a bad cube: any exception is logged inside setValues and
		// the table is left holding whatever columns and rows were added before the failure.
		setValues(cube);
	}

	/**
	 * Common method for populating the data from the cube
	 * @param cube The cube that will be parsed
	 */
	private void setValues(Cube cube)
	{
		try
		{
			// add the columns to the table
			addColumns(cube);
			
			// now add the rows to the thing
			addRowsFromCubeData(cube);
		}
		catch(Exception ex)
		{
			// Swallowing here means a failure midway, for example in the rows, still leaves the
			// columns already added in place.
			Debug.getInstance().log(ex);
		}
	}
	
	/**
	 * Common method to add the columns from the cube to the table
	 * @param cube The cube from which the columns are taken
	 */
	private void addColumns(Cube cube)
	{
		for (String columnNames: cube.getFields())
		{
			// The column definition is looked up by the cube's field name, and that same name is
			// passed as the column's label.
			addColumn(Ifields.getColumnDefintionByIfieldName(columnNames), columnNames);
		}
	}
	
	/**
	 * Common method to add all the rows from the cube to allow for the client to display them
	 * as a regular table
	 * @param cube The cube containing all the data
	 * @throws Exception if something bad happens getting data from the cube
	 */
	private void addRowsFromCubeData(Cube cube) throws Exception
	{
		// Rows from every table in the cube are appended one after another into one flat list,
		// with no marker where one table ends.
		for (Table table : cube.getAllTables())
		{
			for (int nRow=0;nRow<table.getRowCount();nRow++)
			{
			    TableData.Row row = addRow();
				for (int nCol =0;nCol<table.getColumnCount();nCol++)
				{
					// The formatted value is taken, so each row holds display text in column
					// order, one entry per column of the source table.
					row.add(table.getValueFormatted(nRow, nCol));
				}
			}
		}
	}
}
