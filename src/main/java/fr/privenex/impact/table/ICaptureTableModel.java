/*
 * A Swing table model that also maps column positions to string ids and back, fires
 * capture-specific change events, and exposes per-row attributes and a slider callback. Its
 * default enhanceTableEditorProvider contributes no editors.
 */
package fr.privenex.impact.table;

import fr.privenex.impact.table.attribut.ICaptureAttribut;
import fr.privenex.impact.table.editor.ICaptureTableEditorManager;

import javax.swing.table.TableModel;

public interface ICaptureTableModel extends TableModel {
    String getColumnId(int column);
    int getColumnId(String columnId);

    void fireCaptureTableDataChanged();
    void fireCaptureTableStructureChanged();

    ICaptureAttribut getCaptureAttribut(int row);

    ICaptureTableSliderAction getCaptureTableSliderAction();

    interface ICaptureTableSliderAction {
        void notifyTableChangedFromSlider(Object captureLine, int columnId, int value);
    }


    default void enhanceTableEditorProvider(ICaptureTableEditorManager.ICaptureTableEditorContributor contributor){}
}
