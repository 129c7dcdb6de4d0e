/*
 * Describes a builder that customizes a capture table with its context and sizing provider,
 * reports an identifier, a value type and whether it is editable, exposes an extended behaviour,
 * and can be told of a commit.
 */
package fr.privenex.impact.table.editor;

import priroVio.gui.table.CVSliderTable;

import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.ICaptureTableSizingProvider;

public interface ICaptureTableEditorBuilder {

  public String getIdentifiant();

  public ICaptureTableEditorManager.ICaptureTableExtendedBehaviour getTableExtendedBehaviour();

  public void customizeTable(CVSliderTable table, final ICaptureTableContext tableContext, final ICaptureTableSizingProvider tableSizingProvider);

  public Class<?> getType();

  public boolean isEditable();

  public void notifyCommit();
}
