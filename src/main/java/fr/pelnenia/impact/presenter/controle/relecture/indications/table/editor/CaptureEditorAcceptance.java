/*
 * Supplies the table column that shows and edits an indication's acceptance state as a
 * StateIndication combo box. customizeTable installs a renderer and an editor for that type and
 * keeps the editor so notifyCommit can stop an edit in progress. The renderer reuses one lazily
 * built combo and may raise the column's minimum width, saving the new width in the sizing
 * provider. The editor builds a fresh combo for each edit. Picking a value writes it to the
 * indication found through the accessor, logs it and ends editing, and states received on the
 * "Table_Item_Selection_Acceptance" EventBus topic are applied the same way.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table.editor;

import fr.privenex.impact.table.ICaptureTableSizingProvider;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.editionBars.EditionBarsResourceManager;
import priroVio.gui.editionBars.IEditionBarsResourceManager;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.panels.assistants.ComponentFactory;
import priroVio.gui.table.ACVTableCellEditor;
import priroVio.gui.table.ACVTableCellRenderer;
import priroVio.gui.table.CVSliderTable;

import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelectable;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelectableAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureTableModel;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class CaptureEditorAcceptance implements ICaptureCharaEditor {

	final ICaptureIndicationSelectableAccessor accessor;
	/**
	 * Read once when the class loads and shared as the width of every renderer and editor combo;
	 * the resource value is cast straight to int.
	 */
	private static int cbbWidth = (int) EditionBarsResourceManager.getSingleton()
																	.getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.PopupIndications.TableCbbAcceptanceWidth);

	/**
	 * Last editor installed by customizeTable; it stays null until then, and notifyCommit checks
	 * for that.
	 */
	private SelectionAcceptanceEditor				editor;

	public CaptureEditorAcceptance(ICaptureIndicationSelectableAccessor _accessor) {
		this.accessor = _accessor;
	}

	@Override
	public String getIdentifiant() {
		return CaptureCharacteristicUtil.CaptureCharacteristic.id_Acceptance.getIdentifiant();
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public Class<?> getType() {
		return CaptureIndicationTools.StateIndication.class;
	}

	@Override
	public void customizeTable(CVSliderTable table, ICaptureTableModel captureTableModel, ICaptureTableSizingProvider captureProviderTableSizing) {
		table.setDefaultRenderer(getType(), new SelectionAcceptanceRenderer(captureProviderTableSizing, captureTableModel));
		// The editor is stored in the field as it is created so notifyCommit can later stop its
		// edit.
		table.setDefaultEditor(getType(), editor = new SelectionAcceptanceEditor());
	}

	@Override
	public void notifyCommit() {
		if (editor != null) {
			editor.stopCellEditing();
		}
	}

	final class SelectionAcceptanceRenderer extends ACVTableCellRenderer {

		private final ICaptureTableSizingProvider	captureProviderTableSizing;
		private final ICaptureTableModel						captureTableModel;
		private CVEnumComboBox<CaptureIndicationTools.StateIndication>					component;

		public SelectionAcceptanceRenderer(ICaptureTableSizingProvider captureProviderTableSizing, ICaptureTableModel _captureTableModel) {
			super();
			this.captureProviderTableSizing = captureProviderTableSizing;
			this.captureTableModel = _captureTableModel;
		}

		@Override
		public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			final ACVTableCellRenderer c = (ACVTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// The combo is built and placed only on the first call. Every later cell reuses it and
			// only changes its selection, so all rows of the column share one component.
			if (component == null) {
				component = ComponentFactory.getSingleton().createEnumCombobox(
																				CaptureIndicationTools.StateIndication.class,
																				cbbWidth,
																				ACVComboBox.ArrowDirection.DOWN);
				try {
					CVPanel.putNameOnUiField("Render_acceptance", component, true, true);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				c.setLayout(1, 1);
				c.setDefaultInsets(new Insets(
												8,
												8,
												8,
												8));
				c.addComponent(
								component,
								0,
								0);

			}
			component.setSelectedItem((CaptureIndicationTools.StateIndication)value);
			String id = captureTableModel.getColumnId(column);
			// The provider gives the width for this column id and label. The minimum width is
			// touched only when it differs from that value.
			int size = captureProviderTableSizing.getSizeColumn(id, captureTableModel.getCaptureCharacteristic(column).getLocalizedLabel());
			if (size != table.getColumnModel().getColumn(column).getMinWidth()) {
				table.getColumnModel().getColumn(column).setMinWidth(size);
			}
			
			// widen the column when the displayed value needs more room
			if (value != null) {
				String valString = value.toString();
				size = table.getColumnModel().getColumn(column).getMinWidth();
				// Estimates 5 pixels per character plus a 32-character allowance: a 7-character
				// value gives (7 + 32) * 5 = 195. Only an estimate larger than the current minimum
				// widens the column and is saved to the provider, so this step never narrows a
				// column.
				int taille = (valString.length() + 32) * 5;
				if ( taille > size) {
					table.getColumnModel().getColumn(column).setMinWidth(taille);
					captureProviderTableSizing.setSizeColumn(id, taille);
				}
				
			}
			return c;
		}
	}

	/**
	 * Cell editor whose value is the last state chosen; it is also an EventBus subscriber.
	 */
	private class SelectionAcceptanceEditor extends ACVTableCellEditor {

		private CaptureIndicationTools.StateIndication									type;
		private CVEnumComboBox<CaptureIndicationTools.StateIndication>					component;

		public SelectionAcceptanceEditor() {
			// Registers the @EventTopicSubscriber method below with the EventBus, so topic events
			// reach this editor from construction on.
			AnnotationProcessor.process(this);
			// Default value, so getCellEditorValue returns a state even before any cell has been
			// edited.
			type = CaptureIndicationTools.StateIndication.Pending;
		}

		public Object getCellEditorValue() {
			return type;
		}

		// payload format: "<row>=<state name>"
		@EventTopicSubscriber(topic = "Table_Item_Selection_Acceptance")
		public void onTableViewAcceptance(String topic, String fullFilename) {
			// The payload "3=Pending" splits into row 3 and state name Pending, and a payload with
			// no '=' yields one part and is ignored. A non-numeric row makes parseInt throw
			// NumberFormatException, and a name that is not a StateIndication constant makes
			// valueOf throw IllegalArgumentException.
			String[] value = fullFilename.split("=");
			if (value == null || value.length < 2) {
				return;
			}
			int row = Integer.parseInt(value[0]);
			ICaptureIndicationSelectable captureIndicationSelectable = accessor.getCaptureIndications(row);
			// Rows the accessor cannot resolve are skipped without error.
			if (captureIndicationSelectable != null) {
				captureIndicationSelectable.getCaptureIndication().setStateIndication(CaptureIndicationTools.StateIndication.valueOf(value[1]));
			}

		}

		@Override
		public Component getTableCellEditorComponent(final JTable table, Object value, boolean isSelected, final int row, int column) {
			final ACVTableCellEditor c = (ACVTableCellEditor) super.getTableCellEditorComponent(table, value, isSelected, row, column);
			// Clears the combo left by the previous edit so the panel holds only the one built
			// below.
			c.removeAll();
			type = (CaptureIndicationTools.StateIndication) value;
			component = ComponentFactory.getSingleton().createEnumCombobox(
																			CaptureIndicationTools.StateIndication.class,
																			cbbWidth,
																			ACVComboBox.ArrowDirection.DOWN);
			try {
				CVPanel.putNameOnUiField("Editor_acceptance", component, true, true);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Removes the action listeners the combo already carries, so the selection listener
			// added next is the only way a pick reaches the model.
			ActionListener[] actionListeners = component.getActionListeners();
			for (int i = 0; i < actionListeners.length; i++) {
				component.removeActionListener(actionListeners[i]);
			}

			// On a new selection, writes the state to the row's indication and logs it with the
			// topic and "<row>=<name>" payload that onTableViewAcceptance parses, then stops
			// editing. The row is the one captured when this editor component was built.
			component.addPropertyChangeListener("selectedItem", new PropertyChangeListener() {

				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					ICaptureIndicationSelectable captureIndicationSelectable = accessor.getCaptureIndications(row);
					if (captureIndicationSelectable != null) {
						type = (CaptureIndicationTools.StateIndication) component.getSelectedItem();
						captureIndicationSelectable.getCaptureIndication().setStateIndication(type);
						String infoLog = row + "=" + type.name();
						Logger.getLogger(null).info("COMMAND Table_Item_Selection_Acceptance " + String.class.getName() + " " + infoLog + " TIME "
								+ System.currentTimeMillis());
						stopCellEditing();
					}

				}
			});
			// Starts the combo on the cell's current state.
			component.setSelectedItem(type);
			// Opening the popup waits for a later event-queue turn, after the table has placed the
			// returned component, because a combo popup can only show once the combo is on screen.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					component.showPopup();
				}
			});
			c.setLayout(1, 1);
			c.setDefaultInsets(new Insets(
											8,
											8,
											8,
											8));
			c.addComponent(
							component,
							0,
							0);
			return c;
		}

	}

}
