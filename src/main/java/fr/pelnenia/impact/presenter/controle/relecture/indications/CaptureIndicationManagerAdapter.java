/*
 * Wraps another ICaptureIndicationManager and passes every call straight to it, returning its
 * results unchanged. It holds no state beyond the wrapped reference. All behaviour, including
 * ordering rules and threading expectations, is therefore that of the wrapped manager.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.ICaptureViewContextToSourceUniqueIdAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.ICaptureIndicationAvgManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.conversion.ICaptureIndicationsConverter;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationModel;
import fr.pelnenia.impact.presenter.controle.relecture.operators.ICaptureOperatorsFactory;

import java.util.List;

/**
 * Not final, so a subclass can override chosen methods and keep the plain forwarding for the rest.
 */
public class CaptureIndicationManagerAdapter implements ICaptureIndicationManager {

    /**
     * Must be non-null: the constructor does not check it, and every method dereferences it.
     */
    final ICaptureIndicationManager proxy;

    /**
     * Keeps the wrapped manager by reference as given.
     */
    public CaptureIndicationManagerAdapter(ICaptureIndicationManager proxy) {
        this.proxy = proxy;
    }

    @Override
    public ICaptureIndicationRoiService getIndicationRoiService() {
        return proxy.getIndicationRoiService();
    }

    @Override
    public ICaptureUnitNodeProvider getUnitNodeProvider() {
        return proxy.getUnitNodeProvider();
    }

    @Override
    public ICaptureIndicationFactory getIndicationFactory() {
        return proxy.getIndicationFactory();
    }

    @Override
    public ICaptureViewContextToSourceUniqueIdAccessor getViewContextToSourceUniqueIdAccessor() {
        return proxy.getViewContextToSourceUniqueIdAccessor();
    }

    @Override
    public ICaptureIndicationSelection getIndicationSelection() {
        return proxy.getIndicationSelection();
    }

    @Override
    public ICaptureIndicationPersistence getIndicationPersistence() {
        return proxy.getIndicationPersistence();
    }

    @Override
    public ICaptureIndicationModel getIndicationModel() {
        return proxy.getIndicationModel();
    }

    /**
     * Adding and removing indications change the wrapped manager, so the changes are visible to
     * anyone who holds that manager directly.
     */
    @Override
    public void addIndication(ICaptureIndication indication) {
        proxy.addIndication(indication);
    }

    @Override
    public void removeIndication(ICaptureIndication indication) {
        proxy.removeIndication(indication);
    }

    /**
     * The list is handed over as received; any handling of empty, null or duplicate entries is the
     * wrapped manager's.
     */
    @Override
    public void removeIndications(List<ICaptureIndication> listIndications) {
        proxy.removeIndications(listIndications);
    }

    @Override
    public int getCountIndications() {
        return proxy.getCountIndications();
    }

    @Override
    public List<ICaptureIndication> getIndications() {
        return proxy.getIndications();
    }

    @Override
    public ICaptureIndicationGeneratorId getIndicationGeneratorId() {
        return proxy.getIndicationGeneratorId();
    }

    /**
     * Closing is forwarded as well, and from then on the wrapped manager's post-close behaviour
     * applies through both references.
     */
    @Override
    public void closeManager() {
        proxy.closeManager();
    }

    @Override
    public ICaptureIndicationService getIndicationService() {
        return proxy.getIndicationService();
    }

    @Override
    public ICaptureIndicationsConverter getIndicationsConverter() {
        return proxy.getIndicationsConverter();
    }

    /**
     * Returns whatever node the wrapped manager returns, so listeners attached through this
     * adapter observe the same node.
     */
    @Override
    public IRONode<ICaptureIndicationAccessor> getIndicationAccessorNode() {
        return proxy.getIndicationAccessorNode();
    }

    @Override
    public ICaptureIndicationSnapshotService getIndicationSnapshotService() {
        return proxy.getIndicationSnapshotService();
    }

    @Override
    public ICaptureOperatorsFactory getOperatorsFactory() {
        return proxy.getOperatorsFactory();
    }

    @Override
    public ICaptureIndicationAvgManager getIndicationAvgManager() {
        return proxy.getIndicationAvgManager();
    }

    @Override
    public ICaptureIndicationGroup getIndicationGroup() {
        return proxy.getIndicationGroup();
    }
}
