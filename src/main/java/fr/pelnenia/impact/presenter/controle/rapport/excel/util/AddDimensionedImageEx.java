/*
 * Converts between drawing-anchor units (EMU), millimetres and pixels, and reports a POI sheet's
 * column widths and row heights in pixels or millimetres, so image anchors can be sized against
 * cells; all helpers are static and keep no state.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.util;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class AddDimensionedImageEx extends  AddDimensionedImage
//===============================================================
{

	
	/**
	 * Uses 360000 EMU per centimetre, i.e. 36000 per millimetre, so 72000 EMU gives 2.0 mm.
	 */
	static public double getAnchorDxyEmuToMillimeters(int ve)
	//-------------------------------------
	{
		return ve*10.0/360000;
	}

	/**
	 * Inverse of the conversion above; the int cast truncates, so 1.5 mm gives 54000 EMU.
	 */
	static public int getAnchorDxyMillimeterToEmu(double ve)
	//-------------------------------------
	{
		return (int) (ve*360000.0/10);
	}
	
	
	/**
	 * Uses 9525 EMU per pixel; integer division drops the remainder, so 19049 EMU gives 1 pixel.
	 */
	static public int getAnchorDxyEmuToPixels(int ve) {
		return ve/9525;
	}

	static public int getAnchorDxyPixelToEmu(int ve) {
		return ve*9525;
	}
	
	/**
	 * The sheet's column width, in 1/256 character units, is cast to short before the parent
	 * helper converts it.
	 */
	static public double getColumnWidthInPixels(Sheet sheet,int indexColumn)
	//--------------------------------------------------------------------------------------------------------------------------------------------------------------------
	{
		return AddDimensionedImage.ConvertImageUnits.widthUnits2Pixel( (short) sheet.getColumnWidth(indexColumn));
	}
	static public double getColumnWidthInMillimeters(Sheet sheet , int indexColumn)
	//--------------------------------------------------------------------------------------------------------------------------------------------------------------------
	{
		return AddDimensionedImage.ConvertImageUnits.widthUnits2Millimetres( (short) sheet.getColumnWidth(indexColumn));
	}
	
	
	/**
	 * The row must already exist in the sheet, since getRow returns null for a row never created;
	 * at 2.83 points per millimetre a 15-point row gives about 5.3 mm.
	 */
	static public double getRowHeightInMillimeters(Sheet sheet,int indexRow)
	//--------------------------------------------------------------------------------------------------------------------------------------------------------------------
	{
		Row row = sheet.getRow(indexRow);
		return (double) row.getHeightInPoints() / 2.83; // 1 mm = 2.83 points
	}
	
}
