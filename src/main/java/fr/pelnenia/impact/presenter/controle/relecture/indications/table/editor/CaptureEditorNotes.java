/*
 * Supplies the table column that shows and edits an indication's free-text notes. customizeTable
 * installs a renderer that builds a text area for each cell, plus an editor kept for notifyCommit.
 * The editor keeps the edited row and its text area in one Struct. When the edit ends, the table
 * reads getCellEditorValue, which logs the text and writes it to the indication found through the
 * accessor. With the window-decorated property set, an edit ends on Enter or focus loss; without
 * it, on Enter or a value coming back from the virtual keyboard proxy. Notes also arrive on the
 * "Table_Item_Selection_Notes" EventBus topic.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table.editor;

import fr.privenex.impact.table.ICaptureTableSizingProvider;
import priroVio.gui.bases.IGui;
import priroVio.gui.table.ACVTableCellRenderer;
import priroVio.gui.table.CVSliderTable;
import priroVio.gui.textFields.CVActionMouseAdapter;
import priroVio.gui.textFields.CVTextArea;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelectable;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelectableAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureTableModel;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.util.logging.Logger;

import javax.swing.AbstractCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class CaptureEditorNotes implements ICaptureCharaEditor {

	final ICaptureIndicationSelectableAccessor accessor;

	private SelectionNotesEditor editor;

	public CaptureEditorNotes(ICaptureIndicationSelectableAccessor _accessor) {
		this.accessor = _accessor;
	}

	@Override
	public final String getIdentifiant() {
		return CaptureCharacteristicUtil.CaptureCharacteristic.id_notes.getIdentifiant();
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	/**
	 * Mutable holder used as this column's cell type when the table looks up its renderer and
	 * editor.
	 */
	public static class StringEditable {
		private String value;

		public StringEditable(String _value) {
			this.value = _value;
		}

		public void setValue(String _value) {
			this.value = _value;
		}

		public String getValue() {
			return value;
		}
	}

	@Override
	public Class<?> getType() {
		return StringEditable.class;
	}

	@Override
	public void customizeTable(CVSliderTable table, ICaptureTableModel captureTableModel, ICaptureTableSizingProvider captureProviderTableSizing) {
		table.setDefaultRenderer(getType(), new SelectionNotesRenderer(captureTableModel, captureProviderTableSizing));
		table.setDefaultEditor(getType(), editor = new SelectionNotesEditor());
	}

	final private class SelectionNotesRenderer extends ACVTableCellRenderer {

		final ICaptureTableModel captureTableModel;
		final ICaptureTableSizingProvider captureProviderTableSizing;

		public SelectionNotesRenderer(ICaptureTableModel _captureTableModel, ICaptureTableSizingProvider _captureProviderTableSizing) {
			super();
			this.captureTableModel = _captureTableModel;
			this.captureProviderTableSizing = _captureProviderTableSizing;
		}

		@Override
		public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// A new 100x40 centred text area is built for every cell painted and shows the value's
			// toString.
			CVTextArea ftfFileName = new CVTextArea(IGui.EAlignment.CENTER, 100, 40);
			ftfFileName.setText(value.toString());
			return ftfFileName;
		}
	}

	@Override
	public void notifyCommit() {
		if (editor != null) {
			editor.stopCellEditing();
		}
	}

	final private class SelectionNotesEditor extends AbstractCellEditor implements TableCellEditor {

		/**
		 * State of the current edit: getTableCellEditorComponent sets the row and text area, and
		 * getCellEditorValue and the listeners read them later. Only one edit is tracked; starting
		 * another overwrites it.
		 */
		private final Struct struct = new Struct();

		SelectionNotesEditor() {
			// Registers onTableViewNotes with the EventBus.
			AnnotationProcessor.process(this);
		}



		@Override
		public Object getCellEditorValue() {
                // The table calls this once stopCellEditing ends the edit. It logs the text with
                // the topic and "<row>=<notes>" payload that onTableViewNotes parses, and stores
                // the text as the row's notes when the accessor finds the row. It returns a new
                // text area holding a copy of the text.
                String infoLog = struct.row + "=" + struct.ftfFileName.getText();
                Logger.getLogger(null).info("COMMAND Table_Item_Selection_Notes " + String.class.getName() + " " 
                          + infoLog + " TIME " + System.currentTimeMillis());	
            ICaptureIndicationSelectable captureIndicationSelectable = accessor.getCaptureIndications(struct.row);
            if( captureIndicationSelectable != null ) {
            	captureIndicationSelectable.getCaptureIndication().setNotes(struct.ftfFileName.getText());
            }
			JFormattedTextField ftfFileName = new CVTextArea(IGui.EAlignment.CENTER, 100, 40);
			ftfFileName.setText(struct.ftfFileName.getText());
			return ftfFileName;
		}
		
		// payload format: "<row>=<notes>"
		@EventTopicSubscriber(topic = "Table_Item_Selection_Notes")
		public void onTableViewNotes(String topic, String fullFilename) {
			// For "4=to check", row 4 gets the notes "to check". Only value[1] is stored, so text
			// after a second '=' is dropped, and a payload without '=' is ignored. A non-numeric
			// row throws NumberFormatException.
			String[] value = fullFilename.split("=");
			if( value == null || value.length < 2 ) return;
			final int row = Integer.parseInt(value[0]);
			final ICaptureIndicationSelectable captureIndicationSelectable = accessor.getCaptureIndications(row);
	        if( captureIndicationSelectable != null ) {
	        	captureIndicationSelectable.getCaptureIndication().setNotes(value[1]);
	        }
	
		}

		private final class Struct {
			private int row;
			private CVTextArea ftfFileName;
		}
		@Override
		public Component getTableCellEditorComponent(final JTable table, Object value, boolean isSelected, final int row, int column) {

			// True selects the desktop path, which commits on focus loss; false selects the
			// virtual keyboard path.
			final boolean modePc = GekkoUtil.getApplication().getAppPropertyNodesProvider().getWindowDecoratedNode().getValue();
			// Each call replaces the struct's row and text area, so listeners from earlier edits
			// that read struct act on the newest edit.
			struct.row = row;
			struct.ftfFileName = new CVTextArea(IGui.EAlignment.CENTER, 100, 40);
			struct.ftfFileName.setText((String) value);
			struct.ftfFileName.setFocused(true);
			struct.ftfFileName.requestFocusInWindow();
			// Enter commits the field's text and stops editing; a ParseException from commitEdit
			// is rethrown unchecked.
			struct.ftfFileName.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						struct.ftfFileName.commitEdit();
						stopCellEditing();
					} catch (ParseException e1) {
						throw new RuntimeException(e1);
					}
				}
			});
			if (modePc) {
				// On the desktop path, leaving the field also commits and ends the edit.
				struct.ftfFileName.addFocusListener(new FocusListener() {

					@Override
					public void focusLost(FocusEvent e) {
						try {
							struct.ftfFileName.commitEdit();
							stopCellEditing();
						} catch (ParseException e1) {
							throw new RuntimeException(e1);
						}
					}

					@Override
					public void focusGained(FocusEvent e) {
						// nothing to do		
					}
				});
				// The focus request is repeated on a later event-queue turn, once the field has
				// been added to the table and can take focus.
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						struct.ftfFileName.requestFocusInWindow();
					}
				});
			} else {
				// proxy field handed to the virtual keyboard; it writes back into the edited field
				final CVTextArea textFieldTmp = new CVTextArea(IGui.EAlignment.CENTER, 100, 40) {

					@Override
					public void setValue(Object newValue) {
						struct.ftfFileName.setText((String) newValue);
						try {
							struct.ftfFileName.commitEdit();
							stopCellEditing();
						} catch (ParseException e) {
							throw new RuntimeException(e);
						}
					}

					@Override
					final public Object getValue() {
						return struct.ftfFileName.getText();
					}
				};
				// Clicking the field reopens the keyboard; the publish below opens it as soon as
				// editing starts.
				struct.ftfFileName.addMouseListener(new CVActionMouseAdapter(struct.ftfFileName, new Runnable() {
					@Override
					public void run() {
						EventBus.publish("CVKeyboardGlassPaneEnter", textFieldTmp);
					}
				}));

				EventBus.publish("CVKeyboardGlassPaneEnter", textFieldTmp);
			}
			return struct.ftfFileName;
		}
	}
}
