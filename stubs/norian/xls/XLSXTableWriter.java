// Stand-in for the platform class norian.xls.XLSXTableWriter, written from its callers.
package norian.xls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

import javax.swing.table.TableModel;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

// Builds an .xlsx workbook with Apache POI. Writes go to the sheet chosen by
// setCreateSheetIndex (sheet 0 at first); rows and columns count from 0.
public class XLSXTableWriter
{
	final XSSFWorkbook wb = new XSSFWorkbook();
	final HashMap<String, CellStyle> hmStyles = new HashMap<String, CellStyle>();
	Sheet sheet;

	// Chooses the sheet to write to, creating sheets up to that index.
	public void setCreateSheetIndex(int nSheet)
	{
		while (wb.getNumberOfSheets() <= nSheet)
			wb.createSheet("Sheet" + (wb.getNumberOfSheets() + 1));
		sheet = wb.getSheetAt(nSheet);
	}
	public void setSheetName(int nSheet, String strName)
	{
		while (wb.getNumberOfSheets() <= nSheet)
			wb.createSheet("Sheet" + (wb.getNumberOfSheets() + 1));
		String str = WorkbookUtil.createSafeSheetName(strName == null || strName.isBlank() ? "Sheet" + (nSheet + 1) : strName);
		// Sheet names must be unique; a repeat gets a number.
		for (int n = 2; wb.getSheetIndex(str) >= 0 && wb.getSheetIndex(str) != nSheet; n++)
			str = WorkbookUtil.createSafeSheetName(strName + " " + n);
		wb.setSheetName(nSheet, str);
	}
	Sheet sheet()
	{
		if (sheet == null)
			setCreateSheetIndex(0);
		return sheet;
	}
	Cell cell(int nRow, int nCol)
	{
		Row row = sheet().getRow(nRow);
		if (row == null)
			row = sheet().createRow(nRow);
		Cell cell = row.getCell(nCol);
		return cell == null ? row.createCell(nCol) : cell;
	}
	CellStyle style(String strFormat, boolean bBold, boolean bItalic)
	{
		String strKey = strFormat + "|" + bBold + "|" + bItalic;
		CellStyle cs = hmStyles.get(strKey);
		if (cs == null) {
			cs = wb.createCellStyle();
			if (strFormat != null)
				cs.setDataFormat(wb.createDataFormat().getFormat(strFormat));
			if (bBold || bItalic) {
				Font font = wb.createFont();
				font.setBold(bBold);
				font.setItalic(bItalic);
				cs.setFont(font);
			}
			hmStyles.put(strKey, cs);
		}
		return cs;
	}
	// Text, numbers, dates and booleans are written as such; null leaves the cell blank.
	public void setValue(int nRow, int nCol, Object value)
	{
		Cell cell = cell(nRow, nCol);
		if (value == null)
			cell.setBlank();
		else if (value instanceof Number)
			cell.setCellValue(value instanceof BigDecimal ? ((BigDecimal)value).doubleValue() : ((Number)value).doubleValue());
		else if (value instanceof Date) {
			cell.setCellValue((Date)value);
			cell.setCellStyle(style("mm/dd/yyyy", false, false));
		} else if (value instanceof Boolean)
			cell.setCellValue((Boolean)value);
		else
			cell.setCellValue(value.toString());
	}
	// A number shown as money ($#,##0.00); text is read as a number where it can be.
	public void setCurrencyValue(int nRow, int nCol, Object value)
	{
		BigDecimal bd = norian.math.BDMath.convertFromDecimalFormat(value);
		if (bd == null) {
			setValue(nRow, nCol, value);
			return;
		}
		Cell cell = cell(nRow, nCol);
		cell.setCellValue(bd.doubleValue());
		cell.setCellStyle(style("\"$\"#,##0.00", false, false));
	}
	// Bold and italic for one cell, keeping its number format.
	public void setFontAttributes(int nRow, int nCol, boolean bBold, boolean bItalic)
	{
		Cell cell = cell(nRow, nCol);
		short nFormat = cell.getCellStyle().getDataFormat();
		cell.setCellStyle(style(nFormat == 0 ? null : cell.getCellStyle().getDataFormatString(), bBold, bItalic));
	}
	public void autoSizeColumn(int nSheet, int nCol)
	{
		if (nSheet < wb.getNumberOfSheets())
			wb.getSheetAt(nSheet).autoSizeColumn(nCol);
	}
	// The model into the current sheet: a bold header row of column names, then its rows.
	public void copyTableModel(TableModel model)
	{
		for (int nCol = 0; nCol < model.getColumnCount(); nCol++) {
			setValue(0, nCol, model.getColumnName(nCol));
			setFontAttributes(0, nCol, true, false);
		}
		for (int nRow = 0; nRow < model.getRowCount(); nRow++)
			for (int nCol = 0; nCol < model.getColumnCount(); nCol++)
				setValue(nRow + 1, nCol, model.getValueAt(nRow, nCol));
	}
	public void save(File file) throws IOException
	{
		sheet();
		try (OutputStream os = new FileOutputStream(file)) {
			wb.write(os);
		}
	}
}
