/*
 * Builds IAccessor objects whose getDataIterator opens a new iterator of DataAcquisition records
 * over an IBST source and domain on every call. The builder methods only store their arguments in
 * a private accessor. The iterator class is chosen later, in getDataIterator, from the iterate
 * policy and from whether the source holds signals: maximum-only, whole-signal, or their filtered
 * forms. The index accessor always yields an IndexIterator.
 */
package fr.pelnenia.visudck.us.ibst.data.iterators.signals;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civavisu.mt.common.algo.IAccessor;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.visudck.us.ibst.data.algo.tools.IEnvelopeComputerFactory;
import fr.pelnenia.xtools.geom.g1d.Interval;

public final class DataAccessorBuilder {

    /**
     * Selects what getDataIterator builds. MAX_ONLY yields one record per acquisition, taken from
     * its amplitude maximum. WHOLE_SIGNAL yields a wave iterator when the source has signals, and
     * otherwise falls back to the same maximum-only iterator.
     */
    public enum ITERATE_POLICY {
        MAX_ONLY, WHOLE_SIGNAL
    };

    /**
     * Nothing is opened and no argument is checked here; the source and domain are first used when
     * the returned accessor's getDataIterator is called.
     */
    public static IAccessor<DataAcquisition> buildDataAccessor(final ITERATE_POLICY iteratePolicy,
            final SignalForm signalForm, final IIBSTSrc ibst, IDomainDefinition domaineDef,
            final double ampThreshold, final double gain, IEnvelopeComputerFactory envelopeComputerFactory,
            boolean isStoringRayPath) {
        return new DataAccessor(iteratePolicy, signalForm, ibst, domaineDef, ampThreshold, gain, envelopeComputerFactory,
                isStoringRayPath);
    }

    /**
     * Like buildDataAccessor, but builds the filtered iterator classes, which receive the axis and
     * interval. MaxAmpIteratorFiltered keeps only maxima whose ray-path position along filterAxis
     * lies inside filter.
     */
    public static IAccessor<DataAcquisition> buildSectionDataAcessor(final ITERATE_POLICY iteratePolicy,
            final SignalForm signalForm, final IIBSTSrc ibst, IDomainDefinition domaineDef,
            final double ampThreshold, final double gain, final IEnvelopeComputerFactory envelopeComputerFactory,
            final EIbstAxis filterAxis, final Interval filter) {
        return new SectionDataAccessor(iteratePolicy, signalForm, ibst, domaineDef, ampThreshold, gain,
                envelopeComputerFactory, filterAxis, filter);
    }

    /**
     * The returned accessor ignores any policy or amplitude setting and yields IndexIterator
     * instances that fill only the acquisition index.
     */
    public static IAccessor<DataAcquisition> buildIndexDataAccessor(final IIBSTSrc ibst, final IDomainDefinition domaineDef) {
        return new IndexDataAccessor(ibst, domaineDef);
    }

    /**
     * Keeps the construction arguments unchanged, so that each getDataIterator call starts a new,
     * independent iteration over the same source and domain.
     */
    private static class DataAccessor implements IAccessor<DataAcquisition> {

        protected final ITERATE_POLICY              iteratePolicy;
        protected final SignalForm               signalForm;
        protected final IIBSTSrc                    ibst;
        protected final IDomainDefinition           domaineDef;
        protected final double                      ampThreshold;
        protected final double                      gain;
        protected final IEnvelopeComputerFactory envelopeComputerFactory;
        protected final boolean isStoringRayPath;
        
        public DataAccessor(final ITERATE_POLICY iteratePolicy, final SignalForm signalForm, final IIBSTSrc ibst,
                final IDomainDefinition domaineDef, final double ampThreshold, final double gain,
                final IEnvelopeComputerFactory envelopeComputerFactory, final boolean isStoringRayPath) {
            this.iteratePolicy = iteratePolicy;
            this.signalForm = signalForm;
            this.ibst = ibst;
            this.domaineDef = domaineDef;
            this.ampThreshold = ampThreshold;
            this.gain = gain;
            this.envelopeComputerFactory = envelopeComputerFactory;
            this.isStoringRayPath = isStoringRayPath;
        }

        /**
         * A policy other than the two known ones, including null, matches neither test and reaches
         * the UnsupportedOperationException at the end.
         */
        @Override
        public IInterruptedIterator<DataAcquisition> getDataIterator() throws InterruptedException {
            if (iteratePolicy == ITERATE_POLICY.MAX_ONLY) {
                return new MaxAmpIterator(ibst, domaineDef, ampThreshold, gain, isStoringRayPath, envelopeComputerFactory);
            }
            if (iteratePolicy == ITERATE_POLICY.WHOLE_SIGNAL) {
                // Without signals in the source, WHOLE_SIGNAL falls back to the maximum-only
                // iterator, so callers using this policy can still receive records built from
                // maxima only.
                if (ibst.hasSignals()) {
                    return new WaveIterator(ibst, domaineDef, ampThreshold, gain, isStoringRayPath,
                            envelopeComputerFactory, signalForm);
                           
                } else {
                    return new MaxAmpIterator(ibst, domaineDef, ampThreshold, gain, isStoringRayPath, envelopeComputerFactory);
                }
            }
            throw new UnsupportedOperationException("No known iterator for specified ITERATE_POLICY");
        }

    }
    
    /**
     * Uses DataAccessor only for its stored source and domain. The null policy, null form, zero
     * threshold, unit gain and true ray-path flag passed to super are never read, because
     * getDataIterator is overridden.
     */
    private static class IndexDataAccessor extends  DataAccessor {
        public IndexDataAccessor(final IIBSTSrc ibst, final IDomainDefinition domaineDef) {
            super(null, null, ibst, domaineDef, 0, 1, null, true);            
        }
        @Override
        public IInterruptedIterator<DataAcquisition> getDataIterator() throws InterruptedException {
            // IndexIterator does not read the false ray-path flag or the zero threshold passed
            // here.
            return new IndexIterator(false, ibst, domaineDef, 0);
        }
    }

    private static class SectionDataAccessor extends DataAccessor {
        private final EIbstAxis filteredAxis;
        private final Interval  filter;

        public SectionDataAccessor(final ITERATE_POLICY iteratePolicy, final SignalForm signalForm,
                final IIBSTSrc ibst, final IDomainDefinition domaineDef, final double ampThreshold, final double gain,
                final IEnvelopeComputerFactory envelopeComputerFactory, EIbstAxis filteredAxis,
                final Interval filter) {
            // The parent's ray-path flag is fixed to true; MaxAmpIteratorFiltered takes no such
            // flag and always reads the ray path itself.
            super(iteratePolicy, signalForm, ibst, domaineDef, ampThreshold, gain, envelopeComputerFactory, true);
            this.filter = filter;
            this.filteredAxis = filteredAxis;
        }

        /**
         * Makes the same policy choice as the parent, including the fallback to maxima when the
         * source has no signals, but creates the filtered classes with the axis and interval.
         */
        @Override
        public IInterruptedIterator<DataAcquisition> getDataIterator() throws InterruptedException {
            if (iteratePolicy == ITERATE_POLICY.MAX_ONLY) {
                return new MaxAmpIteratorFiltered(ibst, domaineDef, ampThreshold, gain, envelopeComputerFactory,
                        filteredAxis, filter);
            }
            if (iteratePolicy == ITERATE_POLICY.WHOLE_SIGNAL) {
                if (ibst.hasSignals()) {
                    return new WaveIteratorFiltered(ibst, domaineDef, ampThreshold, gain, envelopeComputerFactory,
                            signalForm, filteredAxis, filter);
                } else {
                    return new MaxAmpIteratorFiltered(ibst, domaineDef, ampThreshold, gain,
                            envelopeComputerFactory, filteredAxis, filter);
                }
            }
            throw new UnsupportedOperationException("No known iterator for specified ITERATE_POLICY");
        }

    }
}
