/*
 * Holds one editor builder per attribute id in a HashMap and answers per-id questions about type,
 * editability and row and header behaviour. An id without a builder gets a fallback: String.class,
 * not editable, and a behaviour that does nothing. customizeTable and notifyCommit pass on to
 * every builder in HashMap iteration order, not in the order of the given list. Duplicate ids are
 * refused when the manager is built.
 */
package fr.privenex.impact.table.editor;

import priroVio.gui.table.CVSliderTable;

import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.ICaptureTableSizingProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CaptureTableEditorManager implements ICaptureTableEditorManager {

	public static ICaptureTableEditorManager buildDefault() {
		// With no builders, every id takes the fallbacks and customizeTable changes nothing on the
		// table.
		return new CaptureTableEditorManager(new ArrayList<ICaptureTableEditorBuilder>());
	}

	public static ICaptureTableEditorManager build(final List<ICaptureTableEditor> editors) {
		final List<ICaptureTableEditorBuilder> builders = new ArrayList<>();
		for (final ICaptureTableEditor editor : editors) {
			// Each editor is wrapped in its own builder, which reads the identifier from the
			// editor's attribute.
			builders.add(new CaptureTableEditorBuilder(editor));
		}
		return new CaptureTableEditorManager(builders);
	}

	private final HashMap<String, ICaptureTableEditorBuilder> mapAttributsEditor;

	public CaptureTableEditorManager(final List<ICaptureTableEditorBuilder> editors) {
		this.mapAttributsEditor = new HashMap<>();
		for (final ICaptureTableEditorBuilder editor : editors) {
			this.addInternalEditor(editor.getIdentifiant(), editor);
		}
	}

	private void addInternalEditor(final String id, final ICaptureTableEditorBuilder attributEditor) {
		// Two editors for the same attribute id throw here, so no id ever maps to more than one
		// builder.
		if (this.mapAttributsEditor.containsKey(id)) {
			throw new RuntimeException("ID unique only");
		}
		this.mapAttributsEditor.put(id, attributEditor);
	}

	@Override
	public Class<?> getTypeAttributFromId(final String id) {
		// Unknown ids are reported as String, matching the string renderer fallback in
		// CaptureTableEditorBasic.
		return this.mapAttributsEditor.containsKey(id) ? this.mapAttributsEditor.get(id).getType() : String.class;
	}

	@Override
	public void customizeTable(final CVSliderTable table, final ICaptureTableContext tableContext, final ICaptureTableSizingProvider tableProviderSizing) {
		for (final ICaptureTableEditorBuilder builder : this.mapAttributsEditor.values()) {
			builder.customizeTable(table, tableContext, tableProviderSizing);
		}
	}

	@Override
	public boolean isTableExtendedBehaviour(final String id) {
		// True exactly when a builder is registered for the id, whether or not its editor's
		// actions do anything.
		return this.mapAttributsEditor.containsKey(id) ? true : false;
	}

	@Override
	public ICaptureTableExtendedBehaviour getTableExtendedBehaviour(final String id) {
		return this.mapAttributsEditor.containsKey(id) ? this.mapAttributsEditor.get(id).getTableExtendedBehaviour() : this.behaviourEmpty;
	}

	@Override
	public boolean isAttributEditableFromId(final String id) {
		return this.mapAttributsEditor.containsKey(id) ? this.mapAttributsEditor.get(id).isEditable() : false;
	}

	@Override
	public void notifyCommit() {
		for (final ICaptureTableEditorBuilder editor : this.mapAttributsEditor.values()) {
			editor.notifyCommit();
		}
	}

	/**
	 * Shared no-op behaviour returned for unknown ids; as a field initializer it is set before the
	 * constructor body runs, despite its place in the source.
	 */
	final ICaptureTableExtendedBehaviour behaviourEmpty = new ICaptureTableExtendedBehaviour() {
		@Override
		public void action(final ICaptureTableContext context, final int col, final int row, final int[] rows) {
		}

		@Override
		public void actionHeader(final ICaptureTableContext context) {
		}
	};
}
