package fr.pelnenia.impact.presenter.controle.relecture.indications.table.editor;

import fr.privenex.impact.table.ICaptureTableSizingProvider;
import priroVio.gui.table.CVSliderTable;

import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureCharacteristicTableEditorProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureTableModel;

/**
 * Interface for definition of editor for CaptureTableModel.
 */
public interface ICaptureCharaEditor {

    /**
     * get the characteristic identifiant for this charateristic editor
     * @return the characteristic identifiant
     */
    String getIdentifiant();

    /**
     * Return extended behaviour implementation for editor extended entry
     * @return a behaviour doing nothing by default
     */
    default ICaptureCharacteristicTableEditorProvider.IExtendedBehaviour getExtendedBehaviour() {
        // A new no-op behaviour is returned on each call, so editors that have no header or row
        // action need not implement one.
        return new ICaptureCharacteristicTableEditorProvider.IExtendedBehaviour() {
            @Override
            public void actionHeader() {
            }

            @Override
            public void action(int col, int row, int[] rows) {
            }
        };
    }

    /**
     * define the editor and render for the CaptureTableModel
     * @param table
     * @param captureTableModel
     * @param captureProviderTableSizing
     */
    void customizeTable(CVSliderTable table, ICaptureTableModel captureTableModel, ICaptureTableSizingProvider captureProviderTableSizing);

    /**
     * get editor type for identification of editor
     *
     * @return the editor type
     */
    Class<?> getType();

    /**
     * editables fields for editor
     *
     * @return true : editable for editor (found in editors map), false otherwise
     */
    boolean isEditable();

    /**
     * Asks the editor to commit any edit in progress, for example before the table's data is saved
     * or changed.
     */
    void notifyCommit();
}
