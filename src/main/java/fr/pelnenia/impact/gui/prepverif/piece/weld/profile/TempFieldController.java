/*
 * Groups fields into sets and refreshes a display whenever a field's active state changes.
 * UpdateDisplayListener subscribes to each registered field. Any notification triggers a full pass
 * over its sets. A set counts as active when at least one of its fields is active. The listener
 * then clears the IFieldUpdater and hands it each active set, in registration order, along with
 * the largest size found among the active sets. ProfileField ties "active" to whether its input
 * component is enabled.
 */
package fr.pelnenia.impact.gui.prepverif.piece.weld.profile;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Cette classe va servir à contrôler les champs d'une section
 * Chaque champ admet les fonctions suivantes :
 * - bool isActive()
 * - void addActiveChangeListener()
 * La mise à jour de l'affichage est faite par un PropertyChangeListener,
 * qui transmet les ensembles de champs actifs à un IFieldUpdater
 */
public class TempFieldController {

    /**
     * Ordered container for one group of fields; getFields returns the live list itself, so
     * changes made through it reach the listener's next pass.
     */
    public static class FieldSet<FieldType extends IField> {
        private final ArrayList<FieldType> fields;

        public FieldSet(){
            fields=new ArrayList<>();
        }
        /**
         * Private, but reachable from UpdateDisplayListener because both are nested in the same
         * class; fields join a set only through registerField.
         */
        private void addField(FieldType field){
            fields.add(field);
        }

        public ArrayList<FieldType> getFields(){
            return fields;
        }
    }

    public static class UpdateDisplayListener<FieldType extends IField> implements PropertyChangeListener {

        private final ArrayList<FieldType> registered;
        private final ArrayList<FieldSet<FieldType>> registeredSets;
        private final IFieldUpdater<FieldType> fieldUpdater;

        public UpdateDisplayListener(IFieldUpdater<FieldType> fieldUpdater){
            registered=new ArrayList<>();
            registeredSets = new ArrayList<>();
            this.fieldUpdater = fieldUpdater;
        }
        /**
         * The event content is ignored: every notification rebuilds the whole display.
         */
        public void propertyChange(PropertyChangeEvent e){
            updateDisplay();
        }

        /**
         * Example: with a set of 3 fields and a set of 2 fields, if only the 2-field set has an
         * active field, the updater receives one call with that set and max 2. If both sets are
         * active, each set is passed with max 3. Inactive sets never count toward the max.
         */
        private void updateDisplay(){
            ArrayList<FieldSet<FieldType>> fieldSetsToAdd= new ArrayList<>();
            int maxFieldSetSize = 0;
            for(FieldSet<FieldType> fieldSet : registeredSets){
                boolean setEnabled = false;
                for(FieldType field : fieldSet.getFields()){
                    if(field.isActive()) setEnabled=true;
                }
                if(setEnabled){
                    fieldSetsToAdd.add(fieldSet);
                    if(fieldSet.getFields().size()>maxFieldSetSize) maxFieldSetSize=fieldSet.getFields().size();
                }
            }
            // Clearing comes before any add, so the updater rebuilds from nothing each time; if no
            // set is active, only clearFields is called.
            fieldUpdater.clearFields();
            for(FieldSet<FieldType> fieldSet : fieldSetsToAdd){
                fieldUpdater.addFieldSet(fieldSet,maxFieldSetSize);
            }
        }

        /**
         * A null set gives the field its own one-field set. The contains check compares FieldSet
         * by equals, which FieldSet does not override, so passing the same instance again adds it
         * only once. Registering does not refresh the display; it reflects the fields only after
         * the first change event.
         */
        public void registerField(FieldType field, FieldSet<FieldType> fieldSet){
            field.addActiveChangeListener(this);
            registered.add(field);
            if(fieldSet==null){
                fieldSet=new FieldSet<>();
            }
            fieldSet.addField(field);
            if(!registeredSets.contains(fieldSet)) registeredSets.add(fieldSet);

        }
        public void registerField(FieldType field){
            registerField(field, null);
        }
    }

    public static class ProfileField implements IField {
        private final JLabel label;
        private final JComponent fieldH;
        private final JLabel unitLabel;

        public JLabel getLabel(){
            return label;
        }

        public JComponent getField() {
            return fieldH;
        }

        public JLabel getUnitLabel() {
            return unitLabel;
        }

        public ProfileField(final JLabel label, final JComponent field, JLabel unitLabel){
            this.label=label;
            this.fieldH=field;
            this.unitLabel=unitLabel;
        }

        public boolean isActive() {
            return getField().isEnabled();
        }

        /**
         * Each call adds a new wrapper to the component. Only "enabled" property changes reach the
         * given listener, so other property events never trigger a redraw.
         */
        public void addActiveChangeListener(final PropertyChangeListener propertyChangeListener) {
            getField().addPropertyChangeListener(new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent event) {
                    if(event.getPropertyName().equals("enabled")) {
                        propertyChangeListener.propertyChange(event);
                    }
                }
            });
        }
    }

    public interface IField {
        boolean isActive();
        void addActiveChangeListener(final PropertyChangeListener propertyChangeListener);
    }

    /**
     * The listener calls clearFields once, then addFieldSet once for each active set;
     * maxFieldSetSize is the same in all calls of one pass.
     */
    public interface IFieldUpdater<FieldType extends IField> {
        void addFieldSet(FieldSet<FieldType> fieldSet, int maxFieldSetSize);
        void clearFields();
    }
}
