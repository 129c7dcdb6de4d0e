/*
 * One row of the measurement table, identified by a fixed index. bind copies a characteristic's
 * unit, measure identity and localized label into the row's nodes, then listens to those three
 * nodes so that any later change rebuilds the provider through the general context. unBind clears
 * the bound flag and removes the listeners. Only bound rows are read back when the general context
 * rebuilds its provider.
 */
package fr.pelnenia.impact.measurements.table;

import fr.pelnenia.impact.measurements.CaptureMeasContext;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasDestination;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Optional;

public class CaptureTableMeasureContext extends CaptureMeasContext implements ICaptureTableMeasureContext {

    private final ICaptureTableMeasureManager manager;
    private final ICaptureTableMeasureGeneralContext generalContext;
    private final int index;
    /**
     * Tells whether the row currently holds a characteristic; the general context skips unbound
     * rows when it builds a provider.
     */
    transient boolean bind;

    public CaptureTableMeasureContext(int index, ICaptureTableMeasureManager manager) {
        this.manager = manager;
        // The cast requires the manager's general context to be a table general context, or
        // construction fails with a ClassCastException.
        this.generalContext = (ICaptureTableMeasureGeneralContext) manager.getMeasGeneralContext();
        this.index = index;
    }

    @Override
    public final int getIndex() {
        return this.index;
    }

    /**
     * A single listener instance, so that unBind removes exactly the listener that bind added.
     */
    final PropertyChangeListener listenerMeasure = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            generalContext.buildProviderFromContext();
        }
    };

    @Override
    public boolean isBind() {
        return bind;
    }

    @Override
    public void bind(ICaptureCharacteristic characteristic) {
        bind = true;
        Optional<ICaptureTableMeasure> measOpt = manager.getMeasure(characteristic.getCaptureCharacteristic());
        // When the manager finds no displayable measure for the characteristic, the row is still
        // marked bound but its nodes keep their previous values.
        if (measOpt.isPresent()) {
            ICaptureTableMeasure meas = measOpt.get();
            this.getUnitNode().setValue(characteristic.getEnumUnit());
            this.getMeasureNode().setValue(meas.getIdentite());
            // The label is computed from the cursor node's value as it stands at bind time.
            this.getLabelNode().setValue(meas.getBundleKeyDescription(CaptureMeasDestination.Indication, this.getCursorNode().getValue()));
        }
        // Listeners are attached only after the values are set, so binding a row does not itself
        // trigger a provider rebuild.
        this.getUnitNode().addPropertyChangeListener("value", listenerMeasure);
        this.getMeasureNode().addPropertyChangeListener("value", listenerMeasure);
        this.getLabelNode().addPropertyChangeListener("value", listenerMeasure);
    }

    @Override
    public void unBind() {
        bind = false;
        this.getUnitNode().removePropertyChangeListener("value", listenerMeasure);
        this.getMeasureNode().removePropertyChangeListener("value", listenerMeasure);
        this.getLabelNode().removePropertyChangeListener("value", listenerMeasure);
    }

}
