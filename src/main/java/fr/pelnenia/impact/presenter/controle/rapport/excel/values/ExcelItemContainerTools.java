package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.ImpactRapportEXCELBuilder;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemPositionProxy;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;

/**
 Tool to define the property of the Item like expand or decorator
 */
public class ExcelItemContainerTools
{

    /**
     * Each component is cast to a byte, so values 128 to 255 wrap to negative bytes; that is how
     * an unsigned 0..255 channel fits in a signed Java byte.
     */
    public static XSSFColor createCustomColor(int r, int g, int b)
    {
        return new XSSFColor(new byte[] { (byte) r, (byte) g, (byte) b }, null);
    }

    public static void extendXlenghtFromParent(IExcelItem it)
    {
        int posX = it.getPosition().getX();
        int posY = it.getPosition().getY();
        int lenX = it.getCaseOnXLenght();
        int lenY = it.getCaseOnYLenght();

        int posXparent = it.getItemParent().getPosition().getX();
        int posYparent = it.getItemParent().getPosition().getY();
        int lenXparent = it.getItemParent().getCaseOnXLenght();
        int lenYparent = it.getItemParent().getCaseOnYLenght();

        // The width is only ever widened through the minimum, never shrunk; items already as wide
        // as the parent are left alone.
        if (lenX < lenXparent)
        {
            // The new width runs from the item's X to one column short of the parent's right edge.
            // Example: parent at x=2 with width 10, item at x=5 gives (10 - 3) - 1 = 6.
            lenX = (lenXparent - (posX - posXparent)) -1;

            it.setCaseOnXMinimum(lenX);
        }

    }
    public static IExcelItemPositionProxy proxyPositionTopRight = new IExcelItemPositionProxy()
    {

        @Override
        public ExcelItemPosition computePosition(IExcelItem item, ExcelItemPosition pos)
        {
            ExcelItemPosition posParent = item.getItemParent().getPosition();
            int caseXParent = item.getItemParent().getCaseOnXLenght();

            // Right-aligns the item inside the parent on the parent's top row. Example: parent x=4
            // and width 10, item width 3 gives x = 4 + 10 - 3 = 11.
            pos = new ExcelItemPosition(posParent.getX() + caseXParent - item.getCaseOnXLenght(), posParent.getY());
            return pos;
        }
    };

    public static IExcelItemPositionProxy proxyPositionCenter = new IExcelItemPositionProxy()
    {
        @Override
        public ExcelItemPosition computePosition(IExcelItem item, ExcelItemPosition pos)
        {
            ExcelItemPosition posParent = item.getItemParent().getPosition();
            int caseXParent = item.getItemParent().getCaseOnXLenght();
            int caseYParent = item.getItemParent().getCaseOnYLenght();

            // Integer division rounds the offset down, so an odd leftover space puts the item one
            // cell nearer the top-left. Example: parent width 7, item width 2 gives offset 2.
            int px = posParent.getX() + (caseXParent - item.getCaseOnXLenght()) / 2;
            // If the item is larger than the parent the offset goes negative and the item starts
            // before the parent's position.
            int py = posParent.getY() + (caseYParent - item.getCaseOnYLenght()) / 2;

            pos = new ExcelItemPosition(px, py);
            return pos;
        }
    };

    /**
     Make box around the item from border Style -> 1px
     @param item
     @param borderStyle
     @param exporter
     */
    public static void makeBox(IExcelItem item, BorderStyle borderStyle, IExcelExporter exporter)
    {
        int x0 = item.getPosition().getX();
        int lx = item.getCaseOnXLenght();
        // x1 and y1 are exclusive ends (position plus length); the rectangle overload turns them
        // back into inclusive last cells.
        int x1 = x0 + lx;

        int y0 = item.getPosition().getY();
        int ly = item.getCaseOnYLenght();
        int y1 = y0 + ly;

        makeBox(x0, y0, x1, y1, borderStyle, exporter);
    }

    /**
     Make box around the rectangle from border Style -> 1px
     @param x0
     @param y0
     @param x1
     @param y1
     @param borderStyle
     @param exporter
     */
    public static void makeBox(int x0, int y0, int x1, int y1, BorderStyle borderStyle, IExcelExporter exporter)
    {
        //--- horizontal lines
        x1 -= 1;
        // After this decrement x1 and y1 name the last column and row inside the rectangle. With
        // zero length the loops do not run.
        y1 -= 1;

        for (int x = x0; x <= x1; x++)
        {
            XSSFCell cellTop = exporter.getExcelCell(x, y0);
            XSSFCell cellBottom = exporter.getExcelCell(x, y1);

            // Each cell's style is fetched, changed and set again, so a corner cell receives both
            // its horizontal and its vertical border across the two loops.
            XSSFCellStyle cellStyleTop = exporter.getExcelCellStyle(x, y0);
            XSSFCellStyle cellStyleBottom = exporter.getExcelCellStyle(x, y1);

            cellStyleTop.setBorderTop(borderStyle);
            cellStyleBottom.setBorderBottom(borderStyle);

            cellTop.setCellStyle(cellStyleTop);
            cellBottom.setCellStyle(cellStyleBottom);

        }
        //--- vertical lines
        for (int y = y0; y <= y1; y++)
        {
            XSSFCell cellLeft = exporter.getExcelCell(x0, y);
            XSSFCell cellRight = exporter.getExcelCell(x1, y);

            XSSFCellStyle cellStyleLeft = exporter.getExcelCellStyle(x0, y);
            XSSFCellStyle cellStyleRight = exporter.getExcelCellStyle(x1, y);

            cellStyleLeft.setBorderLeft(borderStyle);
            cellStyleRight.setBorderRight(borderStyle);

            cellLeft.setCellStyle(cellStyleLeft);
            cellRight.setCellStyle(cellStyleRight);
        }
    }

    /**
     Give a background color for item - now use only foregroundColor
     @param item
     @param foregroundColor
     @param backgroundColor
     @param exporter
     */
    public static void makeColor(IExcelItem item, IndexedColors foregroundColor, IndexedColors backgroundColor, IExcelExporter exporter)
    {
        int x0 = item.getPosition().getX();
        int lx = item.getCaseOnXLenght();
        int x1 = x0 + lx;

        int y0 = item.getPosition().getY();
        int ly = item.getCaseOnYLenght();
        int y1 = y0 + ly;

        makeColor(x0, y0, x1, y1, foregroundColor, backgroundColor, exporter);

    }

    /**
     Give a background/foreground color for item - now use only foregroundColor
     @param item
     @param foregroundColor
     */
    public static void makeColor(IExcelItem item, XSSFColor foregroundColor, IExcelExporter exporter)
    {
        int x0 = item.getPosition().getX();
        int lx = item.getCaseOnXLenght();
        int x1 = x0 + lx;

        int y0 = item.getPosition().getY();
        int ly = item.getCaseOnYLenght();
        int y1 = y0 + ly;

        makeColor(x0, y0, x1, y1, foregroundColor, exporter);

    }

    /**
     Give a background color pour un rectangle dans la sheet - teh background ne sert pas car foregrd est SOLID
     @param x0
     @param y0
     @param x1
     @param y1
     @param foregroundColor
     @param backgroundColor
     @param exporter
     */
    public static void makeColor(int x0, int y0, int x1, int y1, IndexedColors foregroundColor, IndexedColors backgroundColor, IExcelExporter exporter)
    {
        // The ends are exclusive here, unlike makeBox which makes them inclusive first.
        for (int y = y0; y < y1; y++)
        {
            for (int x = x0; x < x1; x++)
            {
                XSSFCell cell = exporter.getExcelCell(x, y);
                XSSFCellStyle cellStyle = exporter.getExcelCellStyle(x, y);

                //--- To fill background and foreground colors
                cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

                cellStyle.setFillForegroundColor(foregroundColor.getIndex());
                cellStyle.setFillBackgroundColor(backgroundColor.getIndex());
                cell.setCellStyle(cellStyle);
            }
        }
    }

    /**
     Give a background color pour un rectangle dans la sheet - teh background ne sert pas car foregrd est SOLID
     @param x0
     @param y0
     @param x1
     @param y1
     @param foregroundColor
     @param backgroundColor
     @param exporter
     */
    public static void makeColor(int x0, int y0, int x1, int y1, XSSFColor foregroundColor, XSSFColor backgroundColor, IExcelExporter exporter)
    {
        for (int y = y0; y < y1; y++)
        {
            for (int x = x0; x < x1; x++)
            {
                XSSFCell cell = exporter.getExcelCell(x, y);
                XSSFCellStyle cellStyle = exporter.getExcelCellStyle(x, y);

                //--- To fill background and foreground colors
                cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

                cellStyle.setFillForegroundColor(foregroundColor);
                cellStyle.setFillBackgroundColor(backgroundColor);
                cell.setCellStyle(cellStyle);
            }
        }
    }

    /**
     Give a background color pour un rectangle dans la sheet - teh background ne sert pas car foregrd est SOLID
     @param x0
     @param y0
     @param x1
     @param y1
     @param foregroundColor
     @param exporter
     */
    public static void makeColor(int x0, int y0, int x1, int y1, XSSFColor foregroundColor, IExcelExporter exporter)
    {
        // Under SOLID_FOREGROUND only the foreground color shows, so this fixed black background
        // does not affect what is displayed.
        XSSFColor color = ExcelItemContainerTools.createCustomColor(0, 0, 0);
        makeColor(x0, y0, x1, y1, foregroundColor, color, exporter);

    }

    /**
     Affiche un warning si check position (ImpactRapportEXCELBuilder.useCheckPositionItem) these activate = true
     @param item
     */
    public static void checkItemParentPosition(IExcelItem item)
    {
        // The check runs only when the builder's global flag is on; it only prints warnings and
        // never moves the item.
        if (ImpactRapportEXCELBuilder.useCheckPositionItem == false)
            return;
        if (item.getItemParent() == null)
            return;
        IExcelItem itemParent = item.getItemParent();
        //--- compute
        int lenX = itemParent.getCaseOnXLenght();
        int lenY = itemParent.getCaseOnYLenght();

        ExcelItemPosition pos1 = itemParent.getPosition();
        // pos2 is the exclusive bottom-right corner of the parent, so a child whose end is equal
        // to it still counts as inside.
        ExcelItemPosition pos2 = itemParent.getPosition().add(lenX, lenY);

        int lX = item.getCaseOnXLenght();
        int lY = item.getCaseOnYLenght();

        ExcelItemPosition p1 = item.getPosition();
        ExcelItemPosition p2 = item.getPosition().add(lX, lY);

        {
            if (p1.getX() < pos1.getX())
                ExcelItemTools.printWarning("in setPosition on X for ItemParent : <" + item.getNameFull() + "> x = " + p1.getX() + ", minX = " + pos1.getX());
            if (p2.getX() > pos2.getX())
                ExcelItemTools.printWarning("in setPosition on X for ItemParent : <" + item.getNameFull() + "> x = " + p2.getX() + ", maxX = " + pos2.getX());

            if (p1.getY() < pos1.getY())
                ExcelItemTools.printWarning("in setPosition on Y for ItemParent : <" + item.getNameFull() + "> y = " + p1.getY() + ", minY = " + pos1.getY());
            if (p2.getY() > pos2.getY())
                ExcelItemTools.printWarning("in setPosition on Y for ItemParent : <" + item.getNameFull() + "> y = " + p2.getY() + ", maxY = " + pos2.getY());

        }

    }

    /**
     check position of subItem between the item
     @param item
     */
    public static void checkSubItemPosition(IExcelItem item)
    {
        if (ImpactRapportEXCELBuilder.useCheckPositionItem == false)
            return;
        //--- compute
        ExcelItemPosition pos1 = item.getPosition();
        ExcelItemPosition pos2 = item.getPosition().add(item.getCaseOnXLenght(), item.getCaseOnYLenght());

        // Each sub-item is compared with this item's bounds. The warnings print this container's
        // name, not the sub-item's.
        for (IExcelItem it : item.getSubItemList())
        {
            {
                int lenX = it.getCaseOnXLenght();
                int lenY = it.getCaseOnYLenght();

                ExcelItemPosition p1 = it.getPosition();
                ExcelItemPosition p2 = it.getPosition().add(lenX, lenY);

                if (p1.getX() < pos1.getX())
                    ExcelItemTools.printWarning("in setPosition on X for ItemContainer : <" + item.getNameFull() + "> x = " + p1.getX() + ", minX = " + pos1.getX());
                if (p2.getX() > pos2.getX())
                    ExcelItemTools.printWarning("in setPosition on X for ItemContainer : <" + item.getNameFull() + "> x = " + p2.getX() + ", maxX = " + pos2.getX());

                if (p1.getY() < pos1.getY())
                    ExcelItemTools.printWarning("in setPosition on Y for ItemContainer : <" + item.getNameFull() + "> y = " + p1.getY() + ", minY = " + pos1.getY());
                if (p2.getY() > pos2.getY())
                    ExcelItemTools.printWarning("in setPosition on Y for ItemContainer : <" + item.getNameFull() + "> y = " + p2.getY() + ", maxY = " + pos2.getY());

            }
        }
    }

}
