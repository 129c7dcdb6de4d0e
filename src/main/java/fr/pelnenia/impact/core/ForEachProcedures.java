package fr.pelnenia.impact.core;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ForEachProcedures.IForEachProcess.ProcessState;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.GridVerificationNode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RangeNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.presenter.controle.acquisition.information.SalvoInformationNode;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.m2m.capture.Pair;
import fr.m2m.hal.ISalvoAcquisitionInformation;

import java.util.Objects;

/**
 * Contient les fonctions utilitaires qui parcourrent les éléments de l'application,
 * et effectuent des traitements sur chaque élément.
 */
public class ForEachProcedures {

	/**
	 * Processor called on each item of the iteration.
	 *
	 */
	public static interface IForEachProcess<I> {
		
		/**
		 * Continue : The processor received the item, and processes it.
		 * <br>
		 * Break : The processor received the item, and processes it before stopping the iterator.
		 * <br>
		 * The iterator iterates over all items by default. If one of the processor returns {@link ProcessState#BREAK},
		 * the iterator will stop processing other elements.
		 *
		 */
		public enum ProcessState {
			CONTINUE,
			BREAK
		}
		
		/**
	     * Accepts the selected item in the iteration and performs an operation on it.
	     * 
	     * @param item  the item to process
	     * @return whether the iteration continues or stops
	     */
	    ProcessState processItem(I item);
		
	}
	
	public static interface IForEachProcess2<I, J> {
	    
	    /**
	     * Same contract as IForEachProcess, with two items given together at each step.
	     */
	    ProcessState processItem(I item1, J item2);
	    
	}
	
	/**
     * Processor that collects a result of Type R
     *
     */
    public static interface IForEachResult<I, R> extends IForEachProcess<I> {
        
        R getResult();
        
    }
    
	/**
	 * The result starts as the value given to the constructor and subclasses change it with
	 * setResult while processing items.
	 */
	public static abstract class AForEachBooleanResult<I> implements IForEachResult<I, Boolean> {

        protected Boolean result;
        
        public AForEachBooleanResult(Boolean initialResult) {
            super();
            this.result = initialResult;
        }
        
        @Override
        public Boolean getResult() {
            return result;
        }
        
        protected void setResult(Boolean result) {
            this.result = result;
        }
        
    }
    
	/**
	 * Parcourt toutes les rafales de l'application, et appelle {@code IForEachProcess.processItem(RafaleNode)}
	 * pour chaque rafale trouvee.
	 * <br>
	 * Si une des rafales retourne {@code IForEachProcess.ProcessState.BREAK},
	 * retourne immédiatement en ignorant les autres rafales.
	 * @param processor
	 */
	public static void rafaleNodes(IForEachProcess<RafaleNode> processor) {
		rafaleNodes(getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode(), processor);
	}
	
	/**
	 * Parcourt les rafales {@code rafaleListNode}, et appelle {@code IForEachProcess.processItem(RafaleNode)}
	 * pour chaque rafale trouvee.
	 * <br>
	 * Si une des rafales retourne {@code IForEachProcess.ProcessState.BREAK},
	 * retourne immédiatement en ignorant les autres rafales.
	 * @param rafaleListNode
	 * @param processor
	 */
	public static void rafaleNodes(ListPropertyNode<Rafale> rafaleListNode, IForEachProcess<RafaleNode> processor) {
		// An empty list, size zero, calls the processor no times.
		for (int rafaleIndex : MathUtil.count(rafaleListNode.getSizeNode().getValue())) {
			RafaleNode rafaleNode = rafaleListNode.getNodeAt(Rafale.class, rafaleIndex);
			ProcessState result = processor.processItem(rafaleNode);
			// Any state other than CONTINUE stops the iteration, including BREAK after the current
			// item has been processed.
			if (result != ProcessState.CONTINUE) {
				return;
			}
		}
	}
	
	/**
	 * Parcourt toutes les rafales pour le transducer {@code transducerNode} de l'application, 
	 * et appelle {@code IForEachProcess.processItem(RafaleNode)}
	 * pour chaque rafale trouvee.
	 * <br>
	 * Si une des rafales retourne {@code IForEachProcess.ProcessState.BREAK},
	 * retourne immédiatement en ignorant les autres rafales.
	 * @param transducerNode
	 * @param processor
	 */
	public static void rafaleNodes(TransducerNode transducerNode, IForEachProcess<RafaleNode> processor) {
		ListPropertyNode<Rafale> rafaleListNode = getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
		for (int rafaleIndex : MathUtil.count(rafaleListNode.getSizeNode().getValue())) {
			RafaleNode rafaleNode = rafaleListNode.getNodeAt(Rafale.class, rafaleIndex);
			// Only salvos whose emission transducer id equals this transducer's id are processed;
			// the id of each salvo must be non-null since equals is called on it.
			if (rafaleNode.getTransducerEmissionNode().getTransducerIdNode().getValue()
			        .equals( transducerNode.getTransducerIdNode().getValue() ) ) {
				ProcessState result = processor.processItem(rafaleNode);
				// Only items that matched the transducer can stop the iteration.
				if (result != ProcessState.CONTINUE) {
					return;
				}
			}
		}
	}
	
	/**
	 * Parcourt toutes les rafales de l'application, limitées au nombre maximal de rafales
	 * 
	 * @param processor
	 */
	public static void rafaleNodesMaxCount(IForEachProcess<RafaleNode> processor) {
	    // Iterates up to the configured maximum salvo count, not the current list size, so
	    // getNodeAt must accept every index below that maximum.
	    for (int numRafale = 0; numRafale < GekkoUtil.getApplication().getAppProperties().getCountOfSalvoMax(); numRafale++) {
	        ANode<Rafale> rafaleNode = getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, numRafale);
	        // The cast assumes every node of the salvo list is a RafaleNode.
	        ProcessState result = processor.processItem((RafaleNode) rafaleNode);
	        if (result != ProcessState.CONTINUE) {
	            return;
	        }
	    }
	}
	
	/**
	 * Parcourt toutes les rafales de l'application, limitées au nombre maximal de rafales,
	 * et appelle {@code IForEachProcess2.processItem(RafaleNode, SalvoInformationNode)}
	 * pour chaque rafale trouvee, avec ses informations d'acquisition.
	 * @param processor
	 */
	public static void rafaleNodesMaxCountWithAcquisitionInfo(IForEachProcess2<RafaleNode, SalvoInformationNode> processor) {
	    for (int numRafale = 0; numRafale < GekkoUtil.getApplication().getAppProperties().getCountOfSalvoMax(); numRafale++) {
	        ANode<Rafale> rafaleNode = getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, numRafale);
            // The acquisition information list is read at the same index, so both lists are
            // assumed to hold at least the maximum salvo count.
            SalvoInformationNode informationNode = getContext().getAcquisitionInformationNode().getSalvoInformationListNode().getNodeAt(ISalvoAcquisitionInformation.class, numRafale);
            ProcessState result = processor.processItem((RafaleNode) rafaleNode, informationNode);
            if (result != ProcessState.CONTINUE) {
                return;
            }
	    }
	}
	
	/**
	 * Parcourt tous les transducers de l'application, et appelle {@code IForEachProcess.processItem(TransducerNode)}
	 * pour chaque transducer trouve.
	 * <br>
	 * Si un des transducers retourne {@code IForEachProcess.ProcessState.BREAK},
	 * retourne immédiatement en ignorant les autres transducers.
	 * @param transducerProcessor
	 */
	public static void transducerNodes(IForEachProcess<TransducerNode> transducerProcessor) {
		ListPropertyNode<Transducer> transducerListNode = getContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode();
		for (int transducerIndex : MathUtil.count(transducerListNode.getSizeNode().getValue())) {
			TransducerNode transducerNode = transducerListNode.getNodeAt(Transducer.class, transducerIndex);
			ProcessState result = transducerProcessor.processItem(transducerNode);
			if (result != ProcessState.CONTINUE) {
				return;
			}
		}
	}
	

	/**
	 * Parcourt les porte du rafale {@code rafaleNode}, et appelle {@code IForEachProcess.processItem(PorteNode)}
	 * pour chaque porte trouvee.
	 * <br>
	 * Si une des porte retourne {@code IForEachProcess.ProcessState.BREAK},
	 * retourne immédiatement en ignorant les autres porte.
	 * @param processor
	 * @param rafaleNode
	 */
	public static void porteNodes(IForEachProcess<PorteNode> processor, RafaleNode rafaleNode) {
		ListPropertyNode<Porte> porteListNode = rafaleNode.getPortesNode().getListPorteNode();
		for (int porteIndex : MathUtil.count(porteListNode.getSizeNode().getValue())) {
			PorteNode porteNode = porteListNode.getNodeAt(Porte.class, porteIndex);
			ProcessState result = processor.processItem(porteNode);
			if (result != ProcessState.CONTINUE) {
				return;
			}
		}
	}
	
	/**
	 * Itère sur les layoutNodes
	 * @param processor
	 */
	public static void layoutNodes(IForEachProcess<LayoutNode<?>> processor) {
		ListPropertyNode<Layout> layoutListNode = getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode();
		for (int layoutIndex : MathUtil.count(layoutListNode.getSizeNode().getValue())) {
			LayoutNode<Layout> layoutNode = layoutListNode.getNodeAt(Layout.class, layoutIndex);
			ProcessState result = processor.processItem(layoutNode);
			if (result != ProcessState.CONTINUE) {
				return;
			}
		}
	}
	
	/**
	 * Itère sur les scans d'un layoutNode
	 * @param layoutNode
	 * @param processor
	 */
	public static void scanNodes(LayoutNode<?> layoutNode, IForEachProcess<ScanNode> processor) {
		ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();
		for (int scanIndex : MathUtil.count(scanListNode.getSizeNode().getValue())) {
			ScanNode scanNode = scanListNode.getNodeAt(Scan.class, scanIndex);
			ProcessState result = processor.processItem(scanNode);
			if (result != ProcessState.CONTINUE) {
				return;
			}
		}
	}
	
	/**
	 * Itère sur les indicateursNodes
	 * @param processor
	 */
	public static void indicatorNodes(IForEachProcess<IndicatorNode> processor) {
		ListPropertyNode<Indicator> indicatorListNode = getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getIndicatorsNode();
		for (int indicatorIndex : MathUtil.count(indicatorListNode.getSizeNode().getValue())) {
			IndicatorNode indicatorNode = indicatorListNode.getNodeAt(Indicator.class, indicatorIndex);
			ProcessState result = processor.processItem(indicatorNode);
			if (result != ProcessState.CONTINUE) {
				return;
			}
		}
	}
	
	/**
	 * Itère sur les noeuds de {@code listNode}
	 * @param type
	 * @param listNode
	 * @param processor
	 */
	public static <T, N extends APropertyNode<T>> void forEachNodes(Class<T> type, ListPropertyNode<T> listNode, IForEachProcess<N> processor) {
	    // The node type N is not checked against type here; a mismatch shows up as a
	    // ClassCastException at the processor.
	    for (int index : MathUtil.count(listNode.getSizeNode().getValue())) {
	        N node = listNode.getNodeAt(type, index);
	        ProcessState result = processor.processItem(node);
	        if (result != ProcessState.CONTINUE) {
	            return;
	        }
	    }
	}
	
	/**
	 * Every traversal reads the application model through the default global context at call time.
	 */
	private static IGlobalContext getContext() {
		return DefaultContext.getGlobalContext();
	}
	
	/**
	 * Borne les portes du rafale selon {@code T0} et {@code L}
	 * @param T0
	 * @param L
	 * @param rafaleNode
	 */
	public static void updateGateBound(double T0, double L, RafaleNode rafaleNode) {
	    PorteNode porteSynchroNode = rafaleNode.getPortesNode().getPorteSynchroNode();
	    // Each gate is bounded against the same synchronizing gate, which can itself be moved
	    // while iterating, so later gates see its updated bounds.
	    ForEachProcedures.porteNodes(new IForEachProcess<PorteNode>() {
            @Override
            public ProcessState processItem(PorteNode porteNode) {
                // Passing true lets the synchronizing gate be rewritten by each synchronized gate
                // in turn.
                updateGateBound(T0, L, porteSynchroNode, porteNode, true);
                return ProcessState.CONTINUE;
            }
        }, rafaleNode);
	}
	
	/**
	 * Borne la porte rangeNode selon {@code T0} et {@code L}
	 * @param T0
	 * @param L
	 * @param rangeNode
	 */
	public static void updateGateRange(double T0, double L, RangeNode rangeNode) {
		SoundpathRange soundpathRange = rangeNode.getSoundpathRangeNode().getValue();
		// A range node without a value is left untouched.
		if (soundpathRange != null) {
			double start = rangeNode.getSoundpathRangeNode().getStartNode().getValue();
			double end = rangeNode.getSoundpathRangeNode().getEndNode().getValue();
			
			SoundpathRange newRange = computeGateRange(T0, L, start, end);
			
			// The node is written only when the clamped range differs, so an unchanged gate sends
			// no value update.
			if (!newRange.deepEquals(soundpathRange)) {
				rangeNode.getSoundpathRangeNode().setValue(newRange);
			}
		}
	}
	
	/**
	 * Intervalle [start, end] de chemin acoustique.
	 *
	 */
	public static class Range {
	    
        /**
         * Start and end are kept as a pair so equality and hash come from the pair; no ordering
         * between start and end is enforced.
         */
        private final Pair<Double, Double> pair;
	    
	    public Range(double start, double end) {
            super();
            this.pair = Pair.of(start, end);
        }

        public double getStart() {
            return pair.getFirst();
        }
	    
	    public double getEnd() {
	        return pair.getSecond();
	    }
	    
        @Override
        public int hashCode() {
            return Objects.hash(pair);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Exact class comparison keeps equals symmetric if Range is subclassed.
            if (getClass() != obj.getClass())
                return false;
            Range other = (Range) obj;
            return Objects.equals(pair, other.pair);
        }
        
        @Override
        public String toString() {
            return String.format("[%s, %s]", getStart(), getEnd());
        }
	}
	
	/**
	 * Cette méthode calcule les bornes de [{@code start}, {@code end}] afin
	 * qu'elles soient dans l'intervalle [{@code T0}, {@code T0 + L}].
	 * <br><br>
	 * @param T0
	 * @param L
	 * @param start
	 * @param end
	 * @return updated range
	 */
	public static SoundpathRange computeGateRange(double T0, double L, double start, double end) {
		double newStart;
		double newEnd;
		// A reversed gate (end < start) has a negative width, so it never takes the first branch.
		double width = end - start;
		// A gate at least as wide as the window is replaced by the whole window, e.g. T0 = 10, L =
		// 5, [0, 20] gives [10, 15].
		if (width >= L) {
			newStart = T0;
			newEnd = T0 + L;
		} else if (start < T0) {
			newStart = T0;
			newEnd = newStart + width;
		} else if (end > T0 + L) {
			newEnd = T0 + L;
			newStart = newEnd - width;
		} else {
			newStart = start;
			newEnd = end;
		}
		return ObjectFactoryEx.createSoundpathRange(newStart, newEnd);
	}
	
	/**
	 * Borne la porte {@code rangeNode} et sa porte de synchronisation {@code synchroRangeNode}
	 * selon {@code T0} et {@code L}. <br>
	 * Si leurs largeurs cumulées dépassent {@code L}, {@code L} est réparti
	 * proportionnellement entre les deux portes ; sinon les portes sont décalées
	 * en conservant la largeur de [start, end] et [synchroStart, synchroEnd]. <br>
	 * La porte de synchronisation n'est modifiée que si {@code modifySynchronizing}.
	 * @param T0
	 * @param L
	 * @param rangeNode
	 * @param synchroRangeNode
	 * @param modifySynchronizing
	 */
	public static void updateSynchronizedGateRange(
			double T0, double L, 
			RangeNode rangeNode, 
			RangeNode synchroRangeNode,
			boolean modifySynchronizing) {
	    // Nothing is done unless both the gate and its synchronizing gate have a range value.
	    if (rangeNode.getSoundpathRangeNode().getValue() != null && synchroRangeNode.getSoundpathRangeNode().getValue() != null) {
    		double synchroStart = synchroRangeNode.getSoundpathRangeNode().getStartNode().getValue();
    		double synchroEnd = synchroRangeNode.getSoundpathRangeNode().getEndNode().getValue();
    		
    		double start = rangeNode.getSoundpathRangeNode().getStartNode().getValue();
    		double end = rangeNode.getSoundpathRangeNode().getEndNode().getValue();
    		
    		// Every bound is read before any is written, because the dependent gate's new bounds
    		// are computed from the synchronizing gate's old ones.
    		Range range = new Range(start, end);
    		Range synchroRange = new Range(synchroStart, synchroEnd);
    		
    		Pair<Range, Range> newRanges = computeSynchronizedGateRange(T0, L, range, synchroRange);
    		
    		// When false, the synchronizing gate keeps its bounds even though the dependent gate
    		// was computed against the new ones.
    		if (modifySynchronizing) {
    		    // Start is written before end, so listeners on the start node see the new start
    		    // with the old end for a moment.
    		    Range newSynchroRange = newRanges.getSecond();
    		    synchroRangeNode.getSoundpathRangeNode().getStartNode().setValue(newSynchroRange.getStart());
    		    synchroRangeNode.getSoundpathRangeNode().getEndNode().setValue(newSynchroRange.getEnd());
    		}
    		
		    Range newRange = newRanges.getFirst();
        	rangeNode.getSoundpathRangeNode().getStartNode().setValue(newRange.getStart());
            rangeNode.getSoundpathRangeNode().getEndNode().setValue(newRange.getEnd());
    		
	    }
	}
	
	/**
	 * Calcule les nouvelles bornes de {@code range} (premier élément) et de
	 * {@code synchroRange} (second élément) selon {@code T0} et {@code L}.
	 */
	public static Pair<Range, Range> computeSynchronizedGateRange(
            double T0, double L, 
            Range range, 
            Range synchroRange) {
	    
	    double synchroStart = synchroRange.getStart();
        double synchroEnd = synchroRange.getEnd();
        double synchroWidth = synchroEnd - synchroStart;
        
        double start = range.getStart();
        double end = range.getEnd();
        double width = end - start;
		
		double newSynchroStart; 
		double newSynchroEnd;
		double newStart; 
		double newEnd;
		// Both gates cannot fit side by side in L, so L is shared in proportion to their widths:
		// synchroWidth 30 and width 10 give alpha 0.75, so with T0 = 100 and L = 20 the
		// synchronizing gate becomes [100, 115].
		if (width + synchroWidth >= L) { // range et synchroRange prennent toute la place
			// Both widths zero with L <= 0 makes this 0/0, so alpha and the resulting bounds are
			// NaN.
			double alpha = synchroWidth / (synchroWidth + width);
			newSynchroStart = T0;
			newSynchroEnd = T0 + alpha * L;
			newStart = 0;
			newEnd = (1-alpha) * L;
		} else if (synchroStart <= T0) { // synchroRange.start est hors borne
			newSynchroStart = T0;
			newSynchroEnd = T0 + synchroWidth;
			if (synchroWidth + end >= L) { // synchroRange.end + range est hors borne
				newStart = L - synchroWidth - width;
				newEnd = L - synchroWidth;
			} else {
				newStart = start;
				newEnd = end;
			}
		} else if (synchroEnd + width >= T0 + L) { // synchroRange.end + largeur de range est hors borne
			newSynchroStart = T0 + L - width - synchroWidth;
			newSynchroEnd = T0 + L - width;
			newStart = 0;
			newEnd = width;
		} else if (synchroEnd + end >= T0 + L) { // synchroRange.end + range.end est hors borne
			newSynchroStart = synchroStart;
			newSynchroEnd = synchroEnd;
			newStart = T0 + L - synchroEnd - width;
			newEnd = T0 + L - synchroEnd;
		} else {
			newSynchroStart = synchroStart;
			newSynchroEnd = synchroEnd;
			newStart = start;
			newEnd = end;
		}
		
		return Pair.of(new Range(newStart, newEnd), new Range(newSynchroStart, newSynchroEnd));
		
	}
	 
	
	/**
	 * Met à jour les bornes de valeurs de {@code rafaleNode} :
	 * <br>
	 * Départ, profondeur de {@code rafaleNode.calibrationTirsNode}, <br>
	 * Départ, profondeur des portes de {@code rafaleNode.portesNode}, <br>
	 * Départ, profondeur de {@code rafaleNode.rafaleParamAcqNode}, <br>
	 * Départ, profondeur de {@code rafaleNode.calibrationAmplitudeNode}, <br><br>
	 * depuis la report de ces valeurs de {@code mode}
	 * @param mode
	 */
	public static void updateDelayDepth(RafaleNode rafaleNode, ModelMode mode) {
	    double T0; 
	    double L;
	    // The chosen mode only selects which node is the source of T0 and L; all nodes then
	    // receive the same pair.
	    switch (mode) {
            case Calibration_PosBal:
            case Calibration_PosBalATFM:
            case Calibration_TofdConv:
            case Calibration_GridVerification:
    			T0 = rafaleNode.getCalibrationTirsNode().getDepartNode().getValue();
    			L = rafaleNode.getCalibrationTirsNode().getProfondeurNode().getValue();
    			break;
            case Calibration_Porte:
            case Calibration_PorteMono:
    			T0 = rafaleNode.getPortesNode().getDepartNode().getValue();
    			L = rafaleNode.getPortesNode().getProfondeurNode().getValue();
    			break;
            case Calibration_BeamBalancing:
            case Calibration_AmplitudeMono:
            case Calibration_AmplitudeMultiTCG:
            case Calibration_AmplitudeManual:
    			T0 = rafaleNode.getCalibrationAmplitudeNode().getDepartNode().getValue();
    			L = rafaleNode.getCalibrationAmplitudeNode().getProfondeurNode().getValue();
    			break;
    		case Acquisition_Enregistrement:
    			T0 = rafaleNode.getRafaleParamAcqNode().getDepartNode().getValue();
    			L = rafaleNode.getRafaleParamAcqNode().getProfondeurNode().getValue();
    			break;
    		// Any mode not listed here fails, so a new mode must be added to this switch before
    		// use.
    		default:
    			throw new UnsupportedOperationException("None supported");
    	}
	    updateDelayDepth(T0, L, rafaleNode);
	}
	
	public static void updateDelayDepth(double T0, double L, RafaleNode rafaleNode) {
	    rafaleNode.getCalibrationTirsNode().getDepartNode().setValue(T0);
        rafaleNode.getCalibrationTirsNode().getProfondeurNode().setValue(L);
        
        // Grid verification
        if (rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getGridVerificationNode().getValue() != null) {
        	rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getGridVerificationNode().getDepartNode().setValue(T0);
        	rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getGridVerificationNode().getProfondeurNode().setValue(L);
        }
        
        // Porte
        rafaleNode.getPortesNode().getDepartNode().setValue(T0);
        rafaleNode.getPortesNode().getProfondeurNode().setValue(L);
        
        // Amplitude
        rafaleNode.getCalibrationAmplitudeNode().getDepartNode().setValue(T0);
        rafaleNode.getCalibrationAmplitudeNode().getProfondeurNode().setValue(L);
        
        // Acquisition
        rafaleNode.getRafaleParamAcqNode().getDepartNode().setValue(T0);
        rafaleNode.getRafaleParamAcqNode().getProfondeurNode().setValue(L);
	}
	
	/**
	 * Met à jour les gains de chaque rafale de l'application,
	 * depuis le report de ces valeurs vers {@code mode}
	 * 
	 * @param mode
	 */
	public static void updateAllGain(final ModelMode mode) {
		ForEachProcedures.rafaleNodes(new IForEachProcess<RafaleNode>() {
			@Override
			public ProcessState processItem(RafaleNode rafaleNode) {
				updateGain(rafaleNode, mode);
				return ProcessState.CONTINUE;
			}
		});
	}
	
	/**
	 * Met à jour les gains de la rafale {@code rafaleNode}. <br>
	 * Le gain associé à {@code mode} est recopié vers les gains de
	 * {@code rafaleNode.rafaleParamAcqNode}, <br>
	 * {@code rafaleNode.calibrationTirsNode}, <br>
	 * {@code rafaleNode.portesNode}, <br>
	 * {@code rafaleNode.calibrationAmplitudeNode} s'il est présent, <br>
	 * gridVerificationNode s'il est présent et non calibré.
	 * <br><br>
	 * @param rafaleNode
	 * @param mode
	 */
	public static void updateGain(RafaleNode rafaleNode, ModelMode mode) {
		
	    GridVerificationNode gridVerificationNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getGridVerificationNode();
	    
	    Gain gain;
	    switch (mode) {
            case Calibration_PosBal:
            case Calibration_PosBalATFM:
            case Calibration_TofdConv:
            case Calibration_BeamBalancing:
            	gain = rafaleNode.getCalibrationTirsNode().getGainNode().getValue();
                break;
            // This mode reads the grid verification gain even when that node has no value, unlike
            // the guarded writes below.
            case Calibration_GridVerification:
		    	gain = gridVerificationNode.getGainNode().getValue();
	            break;
            case Calibration_Porte:
            case Calibration_PorteMono:
            	gain = rafaleNode.getPortesNode().getGainNode().getValue();
            	break;
            case Calibration_AmplitudeMono:
            case Calibration_AmplitudeMultiTCG:
            case Calibration_AmplitudeManual:
            	gain = rafaleNode.getCalibrationAmplitudeNode().getGainNode().getValue();
            	break;
    		case Acquisition_Enregistrement:
    			gain = rafaleNode.getRafaleParamAcqNode().getGainNode().getValue();
    			break;
    		// Any mode not listed here fails, so a new mode must be added to this switch before
    		// use.
    		default:
    			throw new UnsupportedOperationException("None supported");
    	}
	    
	    // The test compares references: the source node's own gain is skipped, every other node
	    // receives its own deep copy so later edits of one node do not reach the others.
	    if (gain != rafaleNode.getRafaleParamAcqNode().getGainNode().getValue()) {
            rafaleNode.getRafaleParamAcqNode().getGainNode().setValue(gain.deepClone());
        }

	    if (gain != rafaleNode.getCalibrationTirsNode().getGainNode().getValue() ) {
        	rafaleNode.getCalibrationTirsNode().getGainNode().setValue(gain.deepClone());
        }
	    
        if (gain != rafaleNode.getPortesNode().getGainNode().getValue()) {
            rafaleNode.getPortesNode().getGainNode().setValue(gain.deepClone());
        }
        

        // The amplitude calibration gain is only written when that node has a value.
        if (rafaleNode.getCalibrationAmplitudeNode().getValue() != null) {
            if (gain != rafaleNode.getCalibrationAmplitudeNode().getGainNode().getValue()) {
                rafaleNode.getCalibrationAmplitudeNode().getGainNode().setValue(gain.deepClone());
            }
        }
        // A grid verification that is already calibrated keeps its own gain.
        if (gridVerificationNode.getValue() != null && !gridVerificationNode.getCalibratedNode().getValue()) {
            if (gain != gridVerificationNode.getGainNode().getValue()) {
                gridVerificationNode.getGainNode().setValue(gain.deepClone());
            }
        }
	}
	

	
	/**
	 * Pour chaque rafale de l'application, met à jour les bornes de valeurs de {@code rafaleNode} :
     * <br>
     * Départ, profondeur de {@code rafaleNode.calibrationTirsNode}, <br>
     * Départ, profondeur des portes de {@code rafaleNode.portesNode}, <br>
     * Départ, profondeur de {@code rafaleNode.rafaleParamAcqNode}, <br>
     * Départ, profondeur de {@code rafaleNode.calibrationAmplitudeNode}, <br><br>
     * depuis la report de ces valeurs de {@code mode}
     * <br><br>
     * Appelle  {@code ForEachProcedures.updateDelayDepth(RafaleNode, ModelMode)}
     * sur chaque rafale de l'application.
	 * @param mode
	 */
    public static void updateAllDelayDepth(final ModelMode mode) {
        ForEachProcedures.rafaleNodes(new IForEachProcess<RafaleNode>() {

            @Override
            public ProcessState processItem(RafaleNode rafaleNode) {
                updateDelayDepth(rafaleNode, mode);
                return ProcessState.CONTINUE;
            }
            
        });
    }
    
    /**
     * Borne la porte {@code porteNode}, synchronisée ou non, selon {@code T0} et {@code L}.
     */
    public static ProcessState updateGateBound(double T0, double L, PorteNode porteSynchroNode, PorteNode porteNode, boolean modifySynchronizing) {
        // Only SYNCHRONISEE gates are bounded jointly with the synchronizing gate; every other
        // mode is clamped on its own.
        if (porteNode.getSynchronizationNode().getValue() == EnumTypeSynchronisation.SYNCHRONISEE) {
            updateSynchronizedGateRange(T0, L, porteNode.getRangeNode(), porteSynchroNode.getRangeNode(), modifySynchronizing);
        } else {
            updateGateRange(T0, L, porteNode.getRangeNode());
        }
        // Always CONTINUE, so this can be used directly as a per-gate step without stopping the
        // iteration.
        return ProcessState.CONTINUE;
    }
}
