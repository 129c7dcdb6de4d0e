/*
 * Describes one column editor of a capture table: the attribute it handles, the actions it runs
 * for a cell (given row, column and an index array) or for the header, and factories for its
 * header renderer, cell renderer and TableCellEditor, each built from the table, the context and
 * the sizing provider.
 */
package fr.privenex.impact.table.editor;

import priroVio.gui.table.ACVTableCellRenderer;
import priroVio.gui.table.ACVTableHeaderCellRenderer;
import priroVio.gui.table.CVSliderTable;

import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.ICaptureTableSizingProvider;
import fr.privenex.impact.table.attribut.ICaptureAttribut;

import javax.swing.table.TableCellEditor;

public interface ICaptureTableEditor {

  public ICaptureAttribut getAttribut();

  public void action(ICaptureTableContext tableContext, int row, int column, int[] indexes);

  public void actionHeader(ICaptureTableContext tableContext);

  public ACVTableHeaderCellRenderer buildHeaderRenderer(CVSliderTable table, ICaptureTableContext tableContext, ICaptureTableSizingProvider tableSizingProvider);

  public ACVTableCellRenderer buildRenderer(CVSliderTable table, ICaptureTableContext tableContext, ICaptureTableSizingProvider tableSizingProvider);

  public TableCellEditor buildEditor(CVSliderTable table, ICaptureTableContext tableContext, ICaptureTableSizingProvider tableSizingProvider);
}
