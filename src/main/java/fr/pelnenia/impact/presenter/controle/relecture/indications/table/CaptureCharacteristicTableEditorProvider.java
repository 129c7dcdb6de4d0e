/*
 * Registers four characteristic editors keyed by their identifiers and answers the table's
 * questions for each characteristic id: its type, whether its cells can be edited, and which
 * extended behaviour runs on click. featureNode gates editing and every extended action, and it is
 * read at the time of each call. Unknown ids get String, are not editable and get a no-op
 * behaviour. addCharaEditor requires each id and each type to be unique and reserves String for
 * the default editor.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table;


import fr.privenex.impact.table.ICaptureTableSizingProvider;
import priroVio.gui.table.CVSliderTable;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.editor.CaptureEditorAcceptance;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.editor.CaptureEditorImage;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.editor.CaptureEditorNotes;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.editor.CaptureEditorTag;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.editor.ICaptureCharaEditor;

import java.util.HashMap;

/**
 * An implementation of {@link ICaptureCharacteristicTableEditorProvider}.
 * 
 *
 */
public class CaptureCharacteristicTableEditorProvider implements ICaptureCharacteristicTableEditorProvider {
    /**
     * Map order is unspecified, so customizeTable and notifyCommit reach the editors in no fixed
     * order.
     */
    final HashMap<String, ICaptureCharaEditor> mapCharaEditor = new HashMap<>();
    final ICaptureIndicationSelectableAccessor accessor;
    /**
     * Editors may not declare this type, so String cells are left to the table's default editor.
     */
    final Class<?> typeForbid = String.class; // Same type as the default editor
    /**
     * Gate read on every editability check and every extended action: while false, nothing can be
     * edited or triggered.
     */
    final IRONode<Boolean> featureNode;

    public CaptureCharacteristicTableEditorProvider(ICaptureIndicationSelectableAccessor accessor, IRONode<Boolean> featureNode) {
        this.accessor = accessor;
        this.featureNode = featureNode;
        // Each registration goes through addCharaEditor, so construction throws if two of these
        // editors share an id or a type, or if one of them reports String.
        ICaptureCharaEditor editorAcceptance = new CaptureEditorAcceptance(accessor);
        addCharaEditor(editorAcceptance.getIdentifiant(), editorAcceptance);

        ICaptureCharaEditor editorTag = new CaptureEditorTag(accessor);
        addCharaEditor(editorTag.getIdentifiant(), editorTag);

        ICaptureCharaEditor editorNotes = new CaptureEditorNotes(accessor);
        addCharaEditor(editorNotes.getIdentifiant(), editorNotes);

        ICaptureCharaEditor editorImage = new CaptureEditorImage(accessor);
        addCharaEditor(editorImage.getIdentifiant(), editorImage);

    }

    @Override
    public void customizeTable(CVSliderTable table, ICaptureTableModel captureTableModel, ICaptureTableSizingProvider captureProviderTableSizing) {
        for (ICaptureCharaEditor editor : mapCharaEditor.values()) {
            editor.customizeTable(table, captureTableModel, captureProviderTableSizing);
        }

    }

    @Override
    public void notifyCommit() {
        for (ICaptureCharaEditor editor : mapCharaEditor.values()) {
            editor.notifyCommit();
        }
    }

    @Override
    public Class<?> getTypeCharacteristicFromId(String id) {
        if (mapCharaEditor.containsKey(id)) {
            return mapCharaEditor.get(id).getType();
        }
        return typeForbid;
    }

    @Override
    public boolean isCellEditableFromId(String id) {
        // Checked before the map, so a false gate makes even registered editors read-only.
        if (!featureNode.getValue()) {
            return false;
        }
        if (mapCharaEditor.containsKey(id)) {
            return mapCharaEditor.get(id).isEditable();
        }
        return false;
    }

    @Override
    public boolean isExtendedBehaviour(String id) {
        if (mapCharaEditor.containsKey(id)) {
            return true;
        }
        return false;
    }

    @Override
    public IExtendedBehaviour getExtendedBehaviour(String id) {
        if (mapCharaEditor.containsKey(id)) {
            return new ExtendedBehaviourAdapter(mapCharaEditor.get(id).getExtendedBehaviour());
        }
        return new ExtendedBehaviourAdapter(behaviourEmpty);
    }

    /**
     * Rejects a duplicate id, the reserved String type, and a type already used by another editor,
     * in that order. Types are compared by Class identity with ==.
     */
    public void addCharaEditor(String id, ICaptureCharaEditor charaEditor) {
        if (mapCharaEditor.containsKey(id)) {
            throw new RuntimeException("ID unique only");
        }
        if (charaEditor.getType() == typeForbid) {
            throw new RuntimeException("\"Type unique only\"");
        }

        for (ICaptureCharaEditor editor : mapCharaEditor.values()) {
            if (editor.getType() == charaEditor.getType()) {
                throw new RuntimeException("Type unique only");
            }
        }
        mapCharaEditor.put(id, charaEditor);
    }

    public void removeCharaEditor(String id) {
        // Removing an editor frees both its id and its type for a later addCharaEditor call; an
        // unknown id does nothing.
        mapCharaEditor.remove(id);
    }

    /**
     * Delegates to the wrapped behaviour only while featureNode is true, reading the gate at
     * action time rather than at creation.
     */
    private class ExtendedBehaviourAdapter implements IExtendedBehaviour {
        final IExtendedBehaviour proxy;

        public ExtendedBehaviourAdapter(IExtendedBehaviour proxy) {
            this.proxy = proxy;
        }

        @Override
        public void action(int col, int row, int[] rows) {
            if (!featureNode.getValue()) {
                return;
            }
            proxy.action(col, row, rows);
        }

        @Override
        public void actionHeader() {
            if (!featureNode.getValue()) {
                return;
            }
            proxy.actionHeader();
        }
    }

    /**
     * Field initializers run before the constructor body, so this is ready before
     * getExtendedBehaviour can be called.
     */
    private final IExtendedBehaviour behaviourEmpty = new IExtendedBehaviour() {

        @Override
        public void action(int col, int row, int[] rows) {
            return;

        }

        @Override
        public void actionHeader() {
            return;

        }
    };

}
