/*
 * Supplies the table renderer and editor for the tag column of capture indications, where a cell
 * value is matched by type name against the list from DefaultIndicationTypes. customizeTable
 * registers both for the IIndicationType column class and keeps the editor so that notifyCommit
 * can end a pending edit. The renderer builds one combo box on first use and reuses it for every
 * cell, widening the column when a type name needs more room. The editor builds a fresh combo box
 * per edit, writes the chosen type name as the tag of the indication that the accessor returns for
 * the row, and then stops editing. An event-bus subscriber applies "row=name" messages to the same
 * tag.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table.editor;

import fr.privenex.impact.table.ICaptureTableSizingProvider;
import priroVio.gui.bases.IGui;
import priroVio.gui.bases.UiFactory;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.ComboBoxListCellRenderer;
import priroVio.gui.comboBox.IComboBoxFactory;
import priroVio.gui.comboBox.IComboBoxListCellRenderer;
import priroVio.gui.editionBars.EditionBarsResourceManager;
import priroVio.gui.editionBars.IEditionBarsResourceManager;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized._C;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.table.ACVTableCellEditor;
import priroVio.gui.table.ACVTableCellRenderer;
import priroVio.gui.table.CVSliderTable;

import fr.pelnenia.civa.prefs.DefaultIndicationTypes;
import fr.pelnenia.civa.prefs.IIndicationType;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelectable;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelectableAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureTableModel;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Class tag editor definition for CaptureTableModel
 */
public class CaptureEditorTag implements ICaptureCharaEditor {


    /**
     * Maps a table row to its selectable indication; used both by the combo listener and by the
     * event subscriber, and a null result leaves the tag unchanged.
     */
    final ICaptureIndicationSelectableAccessor accessor;
    /**
     * Read once when the class loads and shared by every renderer and editor; the cast requires
     * the resource property to hold an Integer.
     */
    private static int cbbWidth = (Integer) EditionBarsResourceManager.getSingleton().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.PopupIndications.TableCbbIndicationTypeWidth);
    /**
     * Null until customizeTable runs; a later call to customizeTable replaces it, so notifyCommit
     * only stops the most recently installed editor.
     */
    private SelectionTagEditor editor;

    public CaptureEditorTag(ICaptureIndicationSelectableAccessor accessor) {
        this.accessor = accessor;
    }

    @Override
    public String getIdentifiant() {
        return CaptureCharacteristicUtil.CaptureCharacteristic.id_tag.getIdentifiant();
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public Class<?> getType() {
        // Renderer and editor are registered as table defaults for this class, so they serve every
        // column the table reports with this class.
        return IIndicationType.class;
    }

    @Override
    public void customizeTable(CVSliderTable table, ICaptureTableModel captureTableModel, ICaptureTableSizingProvider captureProviderTableSizing) {
        table.setDefaultRenderer(getType(), new SelectionTagRenderer(captureProviderTableSizing, captureTableModel));
        table.setDefaultEditor(getType(), editor = new SelectionTagEditor());
    }

    @Override
    public void notifyCommit() {
        // Before customizeTable there is no editor, so a commit does nothing.
        if (editor != null) {
            editor.stopCellEditing();
        }
    }


    private final class SelectionTagRenderer extends ACVTableCellRenderer {

        private final ICaptureTableSizingProvider captureProviderTableSizing;
        private final ICaptureTableModel captureTableModel;
        /**
         * Created on the first render and then reused, so its list model holds the types known at
         * that first call; later calls only change the selection.
         */
        private ACVComboBox<IIndicationType> component;

        public SelectionTagRenderer(ICaptureTableSizingProvider captureProviderTableSizing, ICaptureTableModel captureTableModel) {
            this.captureProviderTableSizing = captureProviderTableSizing;
            this.captureTableModel = captureTableModel;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            ACVTableCellRenderer c = (ACVTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            IIndicationType search = null;
            // Linear search by name; a value that equals no type name leaves search null, and the
            // combo then shows no selection.
            List<IIndicationType> indicationTypes = DefaultIndicationTypes.getInstance().getIndicationTypes();
            for (IIndicationType type : indicationTypes) {
                if (type.getTypeName().equals(value)) {
                    search = type;
                    break;
                }
            }

            // Only the first call builds the combo and lays out the renderer panel; the panel
            // keeps the combo for later cells.
            if (component == null) {
                final int widthComboBox = cbbWidth;
                final IComboBoxFactory cbbFactory = getUiFactory().getComboBoxFactory();
                IComboBoxListCellRenderer<IIndicationType> boxListCellRenderer = new ComboBoxListCellRenderer<IIndicationType>() {
                    @Override
                    public ILocalizedString getTextFor(IIndicationType item) {
                        return new _C(CaptureIndicationTypeUtil.buildCaptureIndicationTypeTranslated(item).getTypeName());
                    }
                };

                component = cbbFactory.createComboBox(boxListCellRenderer, IGui.ESize.SMALL, widthComboBox);
                component.setListModel(new CVCbbListModel(indicationTypes.toArray(new IIndicationType[indicationTypes.size()])));
                try {
                    // A checked failure while naming the field is rethrown unchecked, so painting
                    // the cell fails instead of drawing a combo without its name.
                    CVPanel.putNameOnUiField("Editor_tag", component, true, true);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

                // A one-by-one grid holding only the combo, with 8-pixel insets on every side.
                c.setLayout(1, 1);
                c.setDefaultInsets(new Insets(8, 8, 8, 8));
                c.addComponent(component, 0, 0);
            }

            component.setSelectedItem(search);

            String id = captureTableModel.getColumnId(column);
            // The stored column width is looked up by column id and localized label, and the
            // minimum width is written back only when it differs from the current one.
            int size = captureProviderTableSizing.getSizeColumn(id, captureTableModel.getCaptureCharacteristic(column).getLocalizedLabel());
            if (size != table.getColumnModel().getColumn(column).getMinWidth())
                table.getColumnModel().getColumn(column).setMinWidth(size);

            //resize if value bigger
            if (search != null && search.getTypeName() != null) {
                String valString = search.getTypeName();
                size = table.getColumnModel().getColumn(column).getMinWidth();
                // Rough width estimate from the name length: a 10-character name gives (10 + 32) *
                // 5 = 210, which replaces a minimum of 150 but not one of 250.
                int taille = (valString.length() + 32) * 5;
                if (taille > size) {
                    table.getColumnModel().getColumn(column).setMinWidth(taille);
                    captureProviderTableSizing.setSizeColumn(id, taille);
                }
            }

            return c;
        }
    }


    private final class SelectionTagEditor extends ACVTableCellEditor {
        private IIndicationType type;
        private ACVComboBox<IIndicationType> component;

        /**
         * Subscribes this instance to the event bus and starts its value at the first indication
         * type, so at least one type must exist.
         */
        SelectionTagEditor() {
            AnnotationProcessor.process(this);
            final List<IIndicationType> indicationTypes = DefaultIndicationTypes.getInstance().getIndicationTypes();
            type = indicationTypes.get(0);
        }

        @Override
        public Object getCellEditorValue() {
            return type;
        }

        @EventTopicSubscriber(topic = "Table_Item_Selection_Tag")
        public void onTableViewCheckBoxSelection(String topic, String fullFilename) {
            // The message is "row=name"; for "4=SomeType" the indication of row 4 gets the tag
            // "SomeType". A message with no '=' is ignored, and a non-numeric row makes parseInt
            // throw NumberFormatException.
            String[] value = fullFilename.split("=");
            if ((value == null) || (value.length < 2)) {
                return;
            }
            int row = Integer.parseInt(value[0]);
            ICaptureIndicationSelectable captureIndicationSelectable = accessor.getCaptureIndications(row);
            if (captureIndicationSelectable != null) {
                captureIndicationSelectable.getCaptureIndication().setTag(value[1]);
            }
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int row, int column) {
            ACVTableCellEditor c = (ACVTableCellEditor) super.getTableCellEditorComponent(table, value, isSelected, row, column);
            // The previous edit's combo is removed because each call builds a new one.
            c.removeAll();

            final int widthComboBox = cbbWidth;
            IComboBoxListCellRenderer<IIndicationType> boxListCellRenderer = new ComboBoxListCellRenderer<IIndicationType>() {
                @Override
                public ILocalizedString getTextFor(IIndicationType item) {
                    return new _C(CaptureIndicationTypeUtil.buildCaptureIndicationTypeTranslated(item).getTypeName());
                }
            };
            component = UiFactory.getSingleton().getComboBoxFactory().createComboBox(boxListCellRenderer, IGui.ESize.SMALL, widthComboBox);
            try {
                CVPanel.putNameOnUiField("Editor_tag", component, true, true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            // Action listeners installed by the factory are removed, so only the selectedItem
            // listener below reacts to a choice.
            ActionListener[] actionListeners = component.getActionListeners();
            for (int i = 0; i < actionListeners.length; i++) {
                component.removeActionListener(actionListeners[i]);
            }
            component.addPropertyChangeListener("selectedItem", new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // The listener is attached before the initial selection at the end of this
                    // method; that selection fires it with the same object as type, and this
                    // identity check skips it.
                    if (evt.getNewValue() == type) {
                        return;
                    }

                    // The row is the one captured when editing began; with no indication at that
                    // row the choice is not stored and editing stays open.
                    ICaptureIndicationSelectable captureIndicationSelectable = accessor.getCaptureIndications(row);
                    if (captureIndicationSelectable != null) {
                        type = (IIndicationType) component.getSelectedItem();
                        // The tag receives the chosen type's name, the same string that name
                        // matching uses to find the type when the cell is rendered or edited
                        // again.
                        captureIndicationSelectable.getCaptureIndication().setTag(type.getTypeName());

                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(row);
                        stringBuilder.append("=");
                        stringBuilder.append(type.getTypeName());
                        String infoLog = stringBuilder.toString();

                        // The logged payload uses the "row=name" form that the topic subscriber
                        // parses.
                        Logger.getLogger(null).info("COMMAND Table_Item_Selection_Tag " + String.class.getName() + " " + infoLog + " TIME " + System.currentTimeMillis());


                        // Ends the edit; the table then reads getCellEditorValue, which now
                        // returns the new type.
                        stopCellEditing();
                    }

                }
            });

            // Deferred so that the popup opens after the table has placed the editor component; if
            // the edit has already ended and the combo is no longer displayable, nothing opens.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (component.isDisplayable()) {
                        component.showPopup();
                    }
                }
            });

            c.setLayout(1, 1);
            c.setDefaultInsets(new Insets(8, 8, 8, 8));
            c.addComponent(component, 0, 0);
            final List<IIndicationType> indicationTypes = DefaultIndicationTypes.getInstance().getIndicationTypes();

            // Falls back to the first type when the cell value matches no type name.
            type = indicationTypes.get(0);
            for (IIndicationType ind : indicationTypes) {
                if (ind.getTypeName().equals(value)) {
                    type = ind;
                    break;
                }
            }

            final IIndicationType[] indicationArray;
            // A cell already tagged GSegment offers only GSegment, so it cannot be changed here;
            // any other cell offers every type except GSegment. With five types, one of them
            // GSegment, the list holds four entries.
            if (type.getTypeName().equals(CaptureIndicationTypeUtil.CaptureIndicationType.GSegment.name())) {
                indicationArray = new IIndicationType[1];
                indicationArray[0] = type;
            } else {
                indicationArray = new IIndicationType[indicationTypes.size() - 1];
                int cpt = 0;
                for (IIndicationType itype : indicationTypes) {
                    if (itype.getTypeName().equals(CaptureIndicationTypeUtil.CaptureIndicationType.GSegment.name())) {
                        continue;
                    }
                    indicationArray[cpt++] = itype;
                }
            }
            component.setListModel(new CVCbbListModel(indicationArray));
            // Shows the cell's own type once the list model holds it.
            component.setSelectedItem(type);
            return c;
        }

    }
}
