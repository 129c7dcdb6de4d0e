/*
 * Turns two observed nodes into a Swing table model: one node supplies the rows and the other
 * supplies the attributes that become columns. The model exposed to views wraps a local model that
 * maps each attribute to one column, and puts one extra selection column in front of them. That
 * column's reads and writes go through a CaptureAttributSelection built on this context. When
 * either source node's "value" changes, the cached accessor is replaced and a structure-changed
 * event is fired so views rebuild their columns. Line selection, boxed lines and PC mode are
 * published as separate nodes that others can observe.
 */
package fr.privenex.impact.table;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.privenex.impact.table.attribut.CaptureAttributSelection;
import fr.privenex.impact.table.attribut.ICaptureAttribut;
import fr.privenex.impact.table.attribut.ICaptureAttributAccessor;
import fr.privenex.impact.table.attribut.ICaptureAttributProvider;
import fr.privenex.impact.table.editor.CaptureTableEditorSelection;
import fr.privenex.impact.table.editor.ICaptureTableEditorManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Serves as its own line accessor and selection context, so getLineAccessor and
 * getTableSelectionContext return this, and every row call forwards to whichever line accessor is
 * cached at that moment.
 */
public class CaptureTableContext
    implements ICaptureTableContext, ICaptureLineSelectableAccessor, ICaptureTableSelectionContext {

  private final IRONode<ICaptureLineSelectableAccessor> lineAccessorNode;

  private final IRONode<ICaptureAttributProvider> attributProviderNode;

  private final ICaptureTableModel extendedTableModel;

  /**
   * Cached value of lineAccessorNode, replaced only by changeStructListener; the row methods below
   * read this field, not the node.
   */
  private ICaptureLineSelectableAccessor lineAccessor;

  /**
   * Cached value of attributProviderNode, replaced only by changeAttributListener; LocalTableModel
   * reads its column list from here on every call.
   */
  private ICaptureAttributProvider attributAccessor;

  /**
   * Holds the currently selected line or lines; starts empty and is replaced by selectOnlyLine and
   * selectMultiLines.
   */
  private final INode<ICaptureLineSelected> lineSelectedNode;

  /**
   * Replaced by notifyBoxedChanged; starts empty like the selection node.
   */
  private final INode<ICaptureLineSelected> lineBoxedNode;

  private final ICaptureAttribut attributSelection;

  /**
   * Seeded once with the window-decorated property value read at construction; after that only
   * switchModePcNode changes it.
   */
  private final INode<Boolean> modePcNode;

  private final String tableIndentity;

  public CaptureTableContext(final String tableIndentity,
      final IRONode<ICaptureLineSelectableAccessor> lineAccessorNode,
      final IRONode<ICaptureAttributProvider> attributProviderNode) {
    super();
    this.lineAccessorNode = lineAccessorNode;
    this.attributProviderNode = attributProviderNode;
    this.tableIndentity = tableIndentity;
    // Both caches are filled from the nodes before the listeners are attached, so the models can
    // answer queries before the first change event arrives.
    this.attributAccessor = this.attributProviderNode.getValue();
    this.lineAccessor = this.lineAccessorNode.getValue();
    // The selection attribute receives this context, so it sees the same cached line accessor as
    // the table models.
    this.attributSelection = new CaptureAttributSelection(this);

    // Views get the wrapped model, where column 0 is the selection column and local column n
    // appears as column n + 1.
    this.extendedTableModel = new ExtendedTableModel(new LocalTableModel());
    this.lineSelectedNode =
        NodeFactory.getInstance().createExternalNode(CaptureLineSelected.buildEmpty());
    this.lineBoxedNode =
        NodeFactory.getInstance().createExternalNode(CaptureLineSelected.buildEmpty());
    this.modePcNode = NodeFactory.getInstance()
        .createExternalNode(
            GekkoUtil.getApplication().getAppPropertyNodesProvider().getWindowDecoratedNode().getValue());
    // The listener fields are instance initializers, which run before this constructor body, so
    // they are already non-null when registered here.
    this.lineAccessorNode.addPropertyChangeListener("value", this.changeStructListener);
    this.attributProviderNode.addPropertyChangeListener("value", this.changeAttributListener);
  }

  @Override
  public final String getTableIdentity() {
    return this.tableIndentity;
  }

  @Override
  public void switchModePcNode(boolean mode) {
    modePcNode.setValue(mode);
  }

  @Override
  public IRONode<Boolean> getModePCNode() {
    return modePcNode;
  }

  @Override
  public IRONode<ICaptureLineSelectableAccessor> getLineAccessorNode() {
    return lineAccessorNode;
  }

  @Override
  public IRONode<ICaptureAttributProvider> getAttributProviderNode() {
    return attributProviderNode;
  }

  @Override
  public IRONode<ICaptureLineSelected> getLineSelectedNode() {
    return this.lineSelectedNode;
  }

  @Override
  public IRONode<ICaptureLineSelected> getLineBoxedNode() {
    return lineBoxedNode;
  }

  @Override
  public void notifyBoxedChanged() {
    // Unlike the selection methods, the boxed value is built from this whole context rather than
    // from a given line.
    lineBoxedNode.setValue(CaptureLineSelected.build(this));
  }

  @Override
  public void selectOnlyLine(Object line) {
    lineSelectedNode.setValue(CaptureLineSelected.build(line));
  }

  @Override
  public void selectMultiLines(List<Object> lines) {
    lineSelectedNode.setValue(CaptureLineSelected.build(lines));
  }

  @Override
  public ICaptureTableSelectionContext getTableSelectionContext() {
    return this;
  }

  @Override
  public ICaptureLineSelectableAccessor getLineAccessor() {
    return this;
  }

  @Override
  public ICaptureTableModel getTableModelToDisplay() {
    return this.extendedTableModel;
  }

  @Override
  public List<ICaptureLineSelectable> getCaptureLines() {
    return this.lineAccessor.getCaptureLines();
  }

  @Override
  public ICaptureLineSelectable getCaptureLines(int rowIndex) {
    return this.lineAccessor.getCaptureLines(rowIndex);
  }

  @Override
  public int getCaptureRowIndex(ICaptureLineSelectable line) {
    return this.lineAccessor.getCaptureRowIndex(line);
  }

  @Override
  public int getCaptureRowIndex(Object line) {
    return this.lineAccessor.getCaptureRowIndex(line);
  }

  @Override
  public int getCountLines() {
    return this.lineAccessor.getCountLines();
  }

  @Override
  public boolean isSelected(int rowIndex) {
    return this.lineAccessor.isSelected(rowIndex);
  }

  @Override
  public void setSelected(int rowIndex, boolean value) {
    this.lineAccessor.setSelected(rowIndex, value);
  }

  private final PropertyChangeListener changeAttributListener = new PropertyChangeListener() {
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      // The cache is refreshed before the structure event is fired, so views that re-query columns
      // during the event read the new provider.
      attributAccessor = attributProviderNode.getValue();
      extendedTableModel.fireCaptureTableStructureChanged();

    }
  };

  private final PropertyChangeListener changeStructListener = new PropertyChangeListener() {

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      // Same order as the attribute listener: swap the row source first, then tell views to
      // rebuild, since getRowCount reads this cache.
      lineAccessor = lineAccessorNode.getValue();
      extendedTableModel.fireCaptureTableStructureChanged();

    }
  };

  /**
   * Shared base of both models. It creates one slider action lazily per model, and that action
   * writes through the concrete model's setValueAt, so column indexes are shifted on the extended
   * model and used as given on the local one.
   */
  private abstract class ATableModel extends AbstractTableModel implements ICaptureTableModel {

    private ICaptureTableSliderAction sliderAction;

    @Override
    public ICaptureTableSliderAction getCaptureTableSliderAction() {
      if (sliderAction == null) {
        sliderAction = new ICaptureTableSliderAction() {
          @Override
          public void notifyTableChangedFromSlider(Object value, int row, int column) {
            ATableModel.this.setValueAt(value, row, column);

          }
        };
      }
      return sliderAction;
    }
  }

  /**
   * Adds the selection column at index 0 and shifts every other column by COUNT_COLUMN_ADDED
   * before delegating. For example, displayed column 3 maps to local column 2.
   */
  private class ExtendedTableModel extends ATableModel {

    private final ICaptureTableModel localTableModel;

    /**
     * Reusable buffer that getData fills on each selection-column read, instead of allocating one
     * per cell.
     */
    private final ICaptureAttributAccessor.RData data;

    private static final int COLUMN_SELECTION_ID = 0;

    private static final int COUNT_COLUMN_ADDED = 1;

    public ExtendedTableModel(ICaptureTableModel localTableModel) {
      super();
      this.localTableModel = localTableModel;
      this.data = new ICaptureAttributAccessor.RData();
    }

    @Override
    public int getColumnCount() {
      return this.localTableModel.getColumnCount() + COUNT_COLUMN_ADDED;
    }

    @Override
    public int getRowCount() {
      return this.localTableModel.getRowCount();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      if (columnIndex == COLUMN_SELECTION_ID) {
        // getCaptureLines here is the outer context's method, which resolves the row through the
        // cached line accessor.
        attributSelection.getAttributAccessor()
            .getData(getCaptureLines(rowIndex).getCaptureLine(), data);
        return data.value;
      } else {
        return this.localTableModel.getValueAt(rowIndex, columnIndex - COUNT_COLUMN_ADDED);
      }
    }

    @Override
    public String getColumnName(int column) {
      if (column == COLUMN_SELECTION_ID) {
        return attributSelection.getLocalizedLabelWithUnit();
      } else {
        return this.localTableModel.getColumnName(column - COUNT_COLUMN_ADDED);
      }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
      if (columnIndex == COLUMN_SELECTION_ID) {
        return attributSelection.getDataType();
      } else {
        return this.localTableModel.getColumnClass(columnIndex - COUNT_COLUMN_ADDED);
      }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      if (columnIndex == COLUMN_SELECTION_ID) {
        return attributSelection.isEditable();
      } else {
        return this.localTableModel.isCellEditable(rowIndex, columnIndex - COUNT_COLUMN_ADDED);
      }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      if (columnIndex == COLUMN_SELECTION_ID) {
        attributSelection.getAttributAccessor()
            .setData(getCaptureLines(rowIndex).getCaptureLine(), aValue);
      } else {
        this.localTableModel.setValueAt(aValue, rowIndex, columnIndex - COUNT_COLUMN_ADDED);
      }
    }

    @Override
    public String getColumnId(int column) {
      if (column == COLUMN_SELECTION_ID) {
        return attributSelection.getIdentifiant();
      } else {
        return this.localTableModel.getColumnId(column - COUNT_COLUMN_ADDED);
      }
    }

    @Override
    public int getColumnId(String identifiant) {
      int id;
      // The selection identifier is checked first, so it wins over any local attribute that has
      // the same identifier.
      if (identifiant.equals(attributSelection.getIdentifiant())) {
        return COLUMN_SELECTION_ID;
      } else {
        id = this.localTableModel.getColumnId(identifiant);
        // A miss (-1) is returned unshifted so it still means "not found"; otherwise local column
        // 4 becomes 5.
        if (id != -1) {
          return id + COUNT_COLUMN_ADDED;
        } else {
          return -1;
        }
      }
    }

    @Override
    public void fireCaptureTableDataChanged() {
      fireTableDataChanged();

    }

    @Override
    public void fireCaptureTableStructureChanged() {
      fireTableStructureChanged();

    }

    @Override
    public ICaptureAttribut getCaptureAttribut(int column) {
      if (column == COLUMN_SELECTION_ID) {
        return attributSelection;
      } else {
        return localTableModel.getCaptureAttribut(column - COUNT_COLUMN_ADDED);
      }
    }

    @Override
    public void enhanceTableEditorProvider(
        ICaptureTableEditorManager.ICaptureTableEditorContributor contributor) {
      // A new editor selection is built on each call, always around the same selection attribute.
      CaptureTableEditorSelection editorSelection =
          new CaptureTableEditorSelection(attributSelection);
      contributor.enhance(editorSelection);
    }

  }

  private class LocalTableModel extends ATableModel {

    private static final long serialVersionUID = 1L;

    /**
     * Per-model buffer filled by getData before each cell value is returned.
     */
    private final ICaptureAttributAccessor.RData data;

    public LocalTableModel() {
      super();
      this.data = new ICaptureAttributAccessor.RData();
    }

    @Override
    public String getColumnId(int column) {
      // Column indexes go straight into the provider's lists. The count comes from
      // getAttributsIds, while labels, types and accessors come from getAttributs, so both lists
      // must have the same size and order.
      return attributAccessor.getAttributsIds().get(column);
    }

    @Override
    public int getColumnId(String identifiant) {
      return attributAccessor.getIndexAttribut(identifiant);
    }

    @Override
    public String getColumnName(int column) {
      return attributAccessor.getAttributs().get(column).getLocalizedLabelWithUnit();
    }

    @Override
    public ICaptureAttribut getCaptureAttribut(int column) {
      return attributAccessor.getAttributs().get(column);
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
      attributAccessor.getAttributs().get(columnIndex).getAttributAccessor()
          .setData(getCaptureLines(rowIndex).getCaptureLine(), value);

    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      // The attribute accessor fills data from the row's capture line; the branch below then picks
      // which field of data to return.
      attributAccessor.getAttributs().get(columnIndex).getAttributAccessor()
          .getData(getCaptureLines(rowIndex).getCaptureLine(), this.data);
      // Columns typed as String return the formatted text; all other types return the raw value.
      if (attributAccessor.getAttributs().get(columnIndex).getDataType() == String.class) {
        return this.data.valueFormat;
      } else {
        return this.data.value;
      }

    }

    @Override
    public int getRowCount() {
      // Rows come from the outer context, which means the line accessor cached at the moment of
      // the call.
      return CaptureTableContext.this.getCountLines();
    }

    @Override
    public int getColumnCount() {
      return attributAccessor.getAttributsIds().size();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
      return attributAccessor.getAttributs().get(columnIndex).getDataType();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return attributAccessor.getAttributs().get(columnIndex).isEditable();
    }

    @Override
    public void fireCaptureTableDataChanged() {
      fireTableDataChanged();
    }

    @Override
    public void fireCaptureTableStructureChanged() {
      fireTableStructureChanged();
    }
  }
}
