/*
 * Shows a quote's alias list as a one-column, editable-looking table model for a Swing table, and
 * also offers the same aliases as a single comma-separated string. The list is read from the
 * transaction set once, in the constructor, so later changes made there appear here only if that
 * call returns the same live list.
 */
package ingen.oasis.projects.awi.editor.model;

import ingen.oasis.interapp.quotes.IProjectTransactionSet;

import istad.chs.UserContext;
import istad.swing.jtable.TextEditor;

import java.util.ArrayList;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.util.NString;

public class Alias_model implements TableModel
{
	IProjectTransactionSet pts;
	ArrayList<String> al;
	
	public Alias_model(UserContext context, IProjectTransactionSet pts)
	{
		this.pts = pts;
		al = pts.getAliasList();
	}
	
	public int getRowCount()
	{
		return al.size();
	}


	
	public boolean hasAliases()
	{
		return al.isEmpty()==false;
	}

	
	/**
	 * Joins the aliases with NString, so an empty list gives whatever NString returns for no
	 * items.
	 */
	public String getAliasListString()
	{
		return NString.getCommaSeperated(al);
	}


	

	public int getColumnCount()
	{
		return 1;
	}

	
	

	public String getColumnName(int nCol)
	{
		return "Alias";
	}


	public Class< ? > getColumnClass(int nCol)
	{
		return TextEditor.class;
	}

	



	public boolean isCellEditable(int nRow, int nCol)
	{
		return true;
	}

	
	/**
	 * The column index is ignored because there is only one column; each row is simply the alias
	 * at that index.
	 */
	public Object getValueAt(int nRow, int nCol)
	{
		return al.get(nRow);
	}

	
	public void setValueAt(Object obj, int nRow, int nCol)
	{
	}		

	

	public void addTableModelListener(TableModelListener listener)
	{
	}


	public void removeTableModelListener(TableModelListener listener)
	{
	}

}
