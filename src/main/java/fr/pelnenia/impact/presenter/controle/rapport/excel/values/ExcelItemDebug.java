/*
 * Renders an item tree as a text grid on the console for debugging. showPack sizes a string table
 * from the root's X and Y case lengths. It runs root.exportTo with a stub exporter that only
 * records setData values in that table: workbook, sheet, cells and styles are null, and
 * decorations do nothing. It then prints each row as fixed-width columns separated by "I", with a
 * dashed line under each row.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporter;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporterDecoratorAny;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporterDecoratorStyle;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemFinal;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelItemDebug
{

    /**
     Packs the items into a text grid and prints it on the console
     @param root
     */
    public static void showPack(IExcelItem root)
    {
        ExcelItemTools.printMessage("--------------------------< Show Sheet >-----------");
        int lx = root.getCaseOnXLenght();
        int ly = root.getCaseOnYLenght();
        // Rows are indexed by y and columns by x, matching the tab[y][x] access in setData.
        final String[][] tab = new String[ly][];
        for (int y = 0; y < ly; y++)
        {
            tab[y] = new String[lx];
            for (int x = 0; x < lx; x++)
            {
                tab[y][x] = "";
                // The null overrides the "", so every cell starts as null. Both the overwrite
                // warning in setData and the blank output below treat null as "not written".
                tab[y][x] = null;
            }
        }
        IExcelExporter exporter = new IExcelExporter()
        {

            @Override
            public XSSFWorkbook getExcelWorkBook()
            {
                // Items that use the workbook, sheet, cells or styles during exportTo get null
                // from this stub.
                return null;
            }

            @Override
            public XSSFSheet getExcelSheet()
            {
                return null;
            }

            @Override
            public int getNbrCaseOnX()
            {
                // The column count comes from the first row, so it needs a root with at least one
                // row.
                return tab[0].length;
            }

            @Override
            public int getNbrCaseOnY()
            {
                return tab.length;
            }

            @Override
            public XSSFCell getExcelCell(int x, int y)
            {
                return null;
            }

            @Override
            public XSSFCellStyle getExcelCellStyle(int x, int y)
            {
                return null;
            }

            @Override
            public ExcelItemStyle getItemStyle(IExcelItem item)
            {
                return null;
            }

            @Override
            public void decor(IExcelItem item, int x, int y, IExcelExporterDecoratorAny decorator)
            {}

            @Override
            public void decor(IExcelItem item, int x, int y, IExcelExporterDecoratorStyle decorator)
            {}

            @Override
            public void setData(IExcelItemFinal item, int x, int y, double data)
            {
                // Boxes the value and hands it to the Object overload, so all three setData
                // variants share one bounds check and one write.
                this.setData(item, x, y, Double.valueOf(data));
            }

            @Override
            public void setData(IExcelItemFinal item, int x, int y, String data)
            {
                // The cast selects the Object overload; without it this call would resolve to
                // itself and recurse.
                this.setData(item, x, y, (Object) data);
            }

            @Override
            public void setData(IExcelItemFinal item, int x, int y, Object data)
            {
                // A write is dropped when validateBounds reports false, so tab is never indexed
                // with that position.
                if (validateBounds(item, x, y) == false)
                    return;

                // A second write to the same cell prints a warning but still replaces the earlier
                // value.
                if (tab[y][x] != null)
                    ExcelItemTools.printWarning("Export: x.y = " + x + " . " + y + " - Value: \"" + tab[y][x] + "\" remplaced by \"" + data + "\"");
                // Null data is stored as " ... " so that the cell prints as written rather than
                // blank.
                if (data != null)
                    tab[y][x] = data.toString();
                else
                    tab[y][x] = " ... ";
            }

        };

        //--- fill the array
        root.exportTo(exporter);

        //--- show the array
        {
            int colinterval = 15;
            // With colinterval 15 this builds "%15s", which right-aligns text in 15 characters;
            // for example "abc" becomes 12 spaces followed by "abc".
            String format = String.format("%%%ds", colinterval);
            String sep = "";
            for (int i = 0; i < colinterval; i++)
            {
                sep = sep + "-";
            }
            for (int y = 0; y < ly; y++)
            {
                for (int x = 0; x < lx; x++)
                {

                    String t = "";
                    if (tab[y][x] != null)
                        t = tab[y][x];
                    t = String.format(format, t);
                    // Padding never shortens text, so longer text is cut to its first 15
                    // characters to keep the columns aligned.
                    if (t.length() > colinterval)
                    {
                        t = t.substring(0, colinterval);
                    }
                    System.out.print(t);
                    System.out.print("I");
                }
                System.out.println("");
                // Each printed row is underlined by 15 dashes plus "I" for every column.
                for (int x = 0; x < lx; x++)
                {
                    System.out.print(sep);
                    System.out.print("I");
                }
                System.out.println("");
            }
        }
        ExcelItemTools.printMessage("--------------------------<            >-----------");
    }
}
