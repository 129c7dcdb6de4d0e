/*
 * Describes a manager that reports, for each attribute id, the value type, whether it is editable,
 * and whether an extended behaviour exists and which one; it also customizes a table and receives
 * commit notices. Nested interfaces let a contributor enhance an ICaptureTableEditor and define
 * the cell and header actions of an extended behaviour.
 */
package fr.privenex.impact.table.editor;

import priroVio.gui.table.CVSliderTable;

import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.ICaptureTableSizingProvider;

public interface ICaptureTableEditorManager {

  public Class<?> getTypeAttributFromId(String id);

  public boolean isAttributEditableFromId(String id);

  public void customizeTable(CVSliderTable table, final ICaptureTableContext tableContext, final ICaptureTableSizingProvider tableSizingProvider);

  public boolean isTableExtendedBehaviour(String id);

  public ICaptureTableExtendedBehaviour getTableExtendedBehaviour(String id);

  public void notifyCommit();

  public interface ICaptureTableEditorContributor {

    public void enhance(ICaptureTableEditor captureTableEditor);
  }

  public interface ICaptureTableExtendedBehaviour {

    public void action(ICaptureTableContext tableContext, int row, int column, int[] indexes);

    public void actionHeader(ICaptureTableContext tableContext);
  }
}
