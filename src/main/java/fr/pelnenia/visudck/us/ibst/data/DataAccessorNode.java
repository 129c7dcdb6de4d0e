/*
 * Dependency node that builds a data accessor over an IBST source. Its inputs are the source, the
 * domain definition, seuil, gain, the iteration policy, the signal form, a ray path flag and an
 * envelope computer factory. The static buildAccessorNode picks one of three node kinds: a section
 * node filtered with an axis and an interval, an index-only node, or the full accessor node. Each
 * kind registers its inputs with listenTo and rebuilds in newInstance by reading their current
 * values and passing them to DataAccessorBuilder. Three property events from the source node also
 * cancel the current instance before the base event handling runs.
 */
package fr.pelnenia.visudck.us.ibst.data;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civavisu.mt.common.algo.IAccessor;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.visudck.us.ibst.data.algo.tools.IEnvelopeComputerFactory;
import fr.pelnenia.visudck.us.ibst.data.iterators.signals.DataAccessorBuilder;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.ConstValueNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.beans.PropertyChangeEvent;

public class DataAccessorNode extends AInstanceNode<IAccessor<DataAcquisition>> {

    /**
     * Protected so that SectionDataAccessorNode can read the same inputs in its own newInstance.
     */
    protected final IInstanceNode<IIBSTSrc> srcNode;
    protected final IROValueNode<Double> seuilNode;
    protected final IROValueNode<Double> gainNode;
    protected final IROValueNode<DataAccessorBuilder.ITERATE_POLICY> iterateDataNode;
    protected final IROValueNode<SignalForm> signalFormNode;
    protected final IInstanceNode<IDomainDefinition> domainDefNode;
    /**
     * A plain object rather than a node: it goes to the builder but, unlike the other inputs, is
     * never registered with listenTo.
     */
    protected final IEnvelopeComputerFactory envelopeComputerFactory;
    protected final IROValueNode<Boolean> isStoringRayPathNode;

    /**
     * <p>
     * Create a node that produce standard accessor, if filter parameters are provided, generate
     * filtered accessor, else if index only, index accessor, else simple accessor.
     * </p>
     *
     * @param ctrNode                contract node
     * @param domainDefNode          domain definition node
     * @param seuilNode              seuil node
     * @param gainNode               gain node
     * @param iterateDataNode        data iterator type
     * @param signalFormNode         signal form node
     * @param envelopeComputerFactory envelop factory
     * @param filterAxis             the axis to filter on if any (else null)
     * @param filterNode             the node containing index parameters if filter accessor else null
     * @param indexOnly              true if only the index data shall be built
     * @param isStoringRayPathNode   ray path storing flag node
     * @return see above description
     */
    public static AInstanceNode<IAccessor<DataAcquisition>> buildAccessorNode(final IInstanceNode<IIBSTSrc> ctrNode, final IInstanceNode<IDomainDefinition> domainDefNode,
                                                                              final IROValueNode<Double> seuilNode, final IROValueNode<Double> gainNode,
                                                                              final IROValueNode<DataAccessorBuilder.ITERATE_POLICY> iterateDataNode, final IROValueNode<SignalForm> signalFormNode,
                                                                              final IEnvelopeComputerFactory envelopeComputerFactory,
                                                                              final EIbstAxis filterAxis, final IInstanceNode<IValuedInstance<Interval>> filterNode, final boolean indexOnly,
                                                                              final IROValueNode<Boolean> isStoringRayPathNode) {
        // The filter branch needs both the axis and the filter node, and it takes precedence over
        // indexOnly. With the axis set, filterNode null and indexOnly true, the result is an Index
        // node. With both filter arguments set, the result is a section node whatever indexOnly
        // is.
        if (filterAxis != null && filterNode != null) {
            // The section node does not receive isStoringRayPathNode; it supplies its own constant
            // node instead.
            return new SectionDataAccessorNode(ctrNode, domainDefNode, seuilNode, gainNode, iterateDataNode, signalFormNode, envelopeComputerFactory, filterAxis, filterNode);
        } else if (indexOnly) {
            // The index node keeps only the source and the domain definition; seuil, gain, policy,
            // signal form, factory and ray path flag are dropped.
            return new Index(ctrNode, domainDefNode);
        } else {
            return new DataAccessorNode(ctrNode, domainDefNode, seuilNode, gainNode, iterateDataNode, signalFormNode, envelopeComputerFactory, isStoringRayPathNode);
        }
    }

    /**
     * Private: instances come only from buildAccessorNode or from the section subclass.
     */
    private DataAccessorNode(final IInstanceNode<IIBSTSrc> ctrNode, final IInstanceNode<IDomainDefinition> domainDefNode,
                             final IROValueNode<Double> seuilNode, final IROValueNode<Double> gainNode,
                             final IROValueNode<DataAccessorBuilder.ITERATE_POLICY> iterateDataNode, final IROValueNode<SignalForm> signalFormNode,
                             final IEnvelopeComputerFactory envelopeComputerFactory, final IROValueNode<Boolean> isStoringRayPathNode) {
        srcNode = ctrNode;
        this.seuilNode = seuilNode;
        this.iterateDataNode = iterateDataNode;
        this.signalFormNode = signalFormNode;
        this.domainDefNode = domainDefNode;
        this.envelopeComputerFactory = envelopeComputerFactory;
        this.isStoringRayPathNode = isStoringRayPathNode;
        this.gainNode = gainNode;

        // Every input that newInstance reads is registered here, including the ray path flag and
        // gain.
        this.listenTo(ctrNode);
        this.listenTo(domainDefNode);
        this.listenTo(seuilNode);
        this.listenTo(iterateDataNode);
        this.listenTo(signalFormNode);
        this.listenTo(isStoringRayPathNode);
        this.listenTo(gainNode);
    }

    @Override
    protected IAccessor<DataAcquisition> newInstance() throws UnavailableInstanceException {
        // There is no catch here, so an UnavailableInstanceException raised while reading any
        // input propagates out of newInstance.
        final IIBSTSrc ibst = this.srcNode.getInstance();
        return DataAccessorBuilder.buildDataAccessor(
                this.iterateDataNode.getValue(),
                this.signalFormNode.getValue(),
                ibst,
                this.domainDefNode.getInstance(),
                this.seuilNode.getValue(),
                this.gainNode.getValue(),
                this.envelopeComputerFactory,
                this.isStoringRayPathNode.getValue()
        );
    }

    @Override
    protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
        final Object src = evt.getSource();
        final String prop = evt.getPropertyName();

        // Only events whose source is the source node are inspected; events from other inputs go
        // straight to the base handling.
        if (src == this.srcNode) {
            // Each of the three recognised property names cancels the current instance, and the
            // event is then still passed on below.
            if (prop == "GridChange") {
                this.cancelInstance();
            } else if (prop == "SignalDataChange") {
                this.cancelInstance();
            } else if (prop == "RayPathChange") {
                this.cancelInstance();
            }
        }

        // Runs for every event, including those that have just cancelled the instance.
        super.handlePropertyChangeEvent(evt);
    }


    /**
     * Index-only variant: it registers only the source and the domain definition, so seuil, gain,
     * signal form and the other inputs are not among its inputs.
     */
    private static class Index extends AInstanceNode<IAccessor<DataAcquisition>> {

        protected final IInstanceNode<IIBSTSrc> srcNode;
        protected final IInstanceNode<IDomainDefinition> domainDefNode;

        private Index(IInstanceNode<IIBSTSrc> ctrNode, IInstanceNode<IDomainDefinition> domainDefNode) {
            srcNode = ctrNode;
            this.domainDefNode = domainDefNode;
            this.listenTo(ctrNode);
            this.listenTo(domainDefNode);
        }

        @Override
        protected IAccessor<DataAcquisition> newInstance() throws UnavailableInstanceException {
            final IIBSTSrc ibst = this.srcNode.getInstance();
            // Only the source instance and the domain instance reach the index builder.
            return DataAccessorBuilder.buildIndexDataAccessor(ibst, this.domainDefNode.getInstance());
        }

        @Override
        protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
            final Object src = evt.getSource();
            final String prop = evt.getPropertyName();

            // As in the outer node, every event then still reaches the base handling.
            if (src == srcNode) {
                if (prop == "GridChange") {
                    this.cancelInstance();
                } else if (prop == "SignalDataChange") {
                    this.cancelInstance();
                } else if (prop == "RayPathChange") {
                    this.cancelInstance();
                }
            }
            super.handlePropertyChangeEvent(evt);
        }
    }


    /**
     * Section variant: it has the same inputs as the parent plus an axis and an interval node, and
     * builds through buildSectionDataAcessor with both.
     */
    private static class SectionDataAccessorNode extends DataAccessorNode {

        private final EIbstAxis filterAxis;
        private final IInstanceNode<IValuedInstance<Interval>> filterNode;

        private SectionDataAccessorNode(final IInstanceNode<IIBSTSrc> ctrNode, final IInstanceNode<IDomainDefinition> domainDefNode, final IROValueNode<Double> seuilNode,
                                        final IROValueNode<Double> gainNode, final IROValueNode<DataAccessorBuilder.ITERATE_POLICY> iterateDataNode,
                                        final IROValueNode<SignalForm> signalFormNode, final IEnvelopeComputerFactory envelopeComputerFactory, final EIbstAxis filterAxis,
                                        final IInstanceNode<IValuedInstance<Interval>> filterNode) {
            // A constant true ray path node fills the parent constructor's last argument; this
            // class's newInstance never reads it.
            super(ctrNode, domainDefNode, seuilNode, gainNode, iterateDataNode, signalFormNode, envelopeComputerFactory, new ConstValueNode<>(true));
            this.filterAxis = filterAxis;
            this.filterNode = filterNode;
            // The interval node is registered in addition to the parent's inputs.
            this.listenTo(filterNode);
        }


        @Override
        protected IAccessor<DataAcquisition> newInstance() throws UnavailableInstanceException {
            // The interval is read on each rebuild as getValue of the filter node's current
            // instance.
            final IIBSTSrc ibst = this.srcNode.getInstance();
            try {
                return DataAccessorBuilder.buildSectionDataAcessor(
                        this.iterateDataNode.getValue(),
                        this.signalFormNode.getValue(),
                        ibst,
                        this.domainDefNode.getInstance(),
                        this.seuilNode.getValue(),
                        this.gainNode.getValue(),
                        this.envelopeComputerFactory,
                        this.filterAxis,
                        this.filterNode.getInstance().getValue()
                );
            } catch (InterruptedException e) {
                // newInstance may only throw UnavailableInstanceException, so an interruption
                // during the build is reported as an unavailable instance.
                throw new UnavailableInstanceException();
            }
        }

    }
}
