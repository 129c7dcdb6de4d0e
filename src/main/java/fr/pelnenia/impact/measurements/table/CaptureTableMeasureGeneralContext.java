/*
 * Coordinates all table rows and keeps an edition copy of the characteristic provider.
 * buildContextFromProvider pushes a provider into the rows: it unbinds every row, binds row i to
 * characteristic i, stores the provider and selects row 0. buildProviderFromContext goes the other
 * way, turning each bound row whose measure the manager resolves back into a characteristic and
 * publishing a new provider. Cursor and gate visibility are switched off at construction.
 */
package fr.pelnenia.impact.measurements.table;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.measurements.ACaptureMeasGeneralContext;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class CaptureTableMeasureGeneralContext extends ACaptureMeasGeneralContext<ICaptureTableMeasureContext> implements ICaptureTableMeasureGeneralContext {

    private final ICaptureTableMeasureManager manager;
    /**
     * Edition copy of the provider, updated by syncs in either direction, from the manager to the
     * rows and from the rows back to the provider.
     */
    private final INode<ICaptureCharacteristicProvider> caracteristicProviderNode;

    public CaptureTableMeasureGeneralContext(ICaptureTableMeasureManager manager) {
        this.manager = manager;

        this.getCursorVisibilityNode().setValue(false);
        this.getGateVisibilityNode().setValue(false);

        // Takes the manager's current provider value, not its node, so later changes to the
        // manager node reach this node only through the build methods.
        this.caracteristicProviderNode = NodeFactory.getInstance().createExternalNode(manager.getCharacteristicProviderNode().getValue());
    }

    @Override
    protected ICaptureTableMeasureContext buildMeasContext(int index) {
        return new CaptureTableMeasureContext(index, manager);
    }

    @Override
    public ICaptureTableMeasureContext getSelectedContext() {
        // With no selected index this returns null instead of a context.
        Integer selectedId = this.getCurrentMeasIntegerContextNode().getValue();
        if (selectedId != null) {
            return this.getMeasContext(selectedId);
        }
        return null;
    }

    @Override
    public void buildContextFromProvider(ICaptureCharacteristicProvider characteristicProvider) {
        //unbind all
        for (int i = 0; i < this.getCountMeasContext(); i++) {
            // Every existing row is unbound first, so rows past the new provider's size stay
            // unbound and drop out of later rebuilds.
            this.getMeasContext(i).unBind();
        }
        for (int i = 0; i < characteristicProvider.getCharacteristics().size(); i++) {
            // Row i takes characteristic i in order, so a provider of three characteristics binds
            // rows 0 to 2; this relies on getMeasContext supplying a row for each of those
            // indices.
            this.getMeasContext(i).bind(characteristicProvider.getCharacteristics().get(i));
        }
        caracteristicProviderNode.setValue(characteristicProvider);
        // Selection resets to the first row after every load.
        this.getCurrentMeasIntegerContextNode().setValue(0);
    }

    @Override
    public ICaptureCharacteristicProvider buildProviderFromContext() {
        //??? methode called many times for each modification
        List<ICaptureCharacteristic> charas = new ArrayList<>();
        // Reached from each bound row's listener whenever its unit, measure or label node changes
        // value.
        for (int i = 0; i < this.getCountMeasContext(); i++) {
            if (this.getMeasContext(i).isBind()) {
                Optional<ICaptureTableMeasure> tableMeasOpt = manager.getMeasure(this.getMeasContext(i).getMeasureNode().getValue());
                // Rows whose measure value the manager cannot resolve are skipped, so the new
                // provider can hold fewer characteristics than there are bound rows.
                if (tableMeasOpt.isPresent()) {
                    charas.add(tableMeasOpt.get().buildCaptureCharacteristic(this.getMeasContext(i)));
                }
            }
        }
        CaptureCharacteristicProvider provider = new CaptureCharacteristicProvider(charas);
        // Only this edition node receives the rebuilt provider; the manager's own provider node is
        // left unchanged here.
        caracteristicProviderNode.setValue(provider);
        return provider;
    }

    @Override
    public final IRONode<ICaptureCharacteristicProvider> getCharacteristicProviderEditionNode() {
        return caracteristicProviderNode;
    }

}
