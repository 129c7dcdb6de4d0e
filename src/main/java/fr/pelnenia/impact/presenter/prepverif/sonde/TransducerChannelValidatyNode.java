/*
 * Computes a VALID, WARNING or INVALID state for the channel assignments of transducer slots 0 to
 * countOfTransducerMax-1. The constructor registers each slot's decoupage, multi-element, wedge,
 * mono and probe configuration nodes as dependencies, so the state follows changes to any of them.
 * computePropertyValue returns INVALID at once when an aperture or platform maximum check fails.
 * Range overlap results and repeated Lemo channels among mono transducers can only lower the state
 * to WARNING. getRanges turns a transducer into the emission and reception channel ranges that
 * these checks compare.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import static fr.pelnenia.impact.core.utils.collection.RangeUtil.checkIntersect;
import static fr.pelnenia.impact.core.utils.collection.RangeUtil.checkMaxs;
import static fr.pelnenia.impact.core.utils.collection.RangeUtil.checkOverlap;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.model.DecMonoNode;
import fr.pelnenia.impact.core.node.model.DecMultiLineaireNode;
import fr.pelnenia.impact.core.node.model.DecMultiMatricielNode;
import fr.pelnenia.impact.core.node.model.EnumConnectorNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.node.model.WedgeTRLNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.collection.RangeUtil;
import fr.pelnenia.impact.core.utils.collection.RangeUtil.Range;
import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;
import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport.EnumValidityState;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TransducerChannelValidatyNode extends AComputeNode<IValidityStateSupport.EnumValidityState>
{
	private final TransducersNode transducersNode;
	private final int countOfTransducerMax;

	public TransducerChannelValidatyNode(TransducersNode transducersNode, IActivity activity, int countOfTransducerMax)
	{
		super(IValidityStateSupport.EnumValidityState.class,activity);
		this.transducersNode = transducersNode;
		this.countOfTransducerMax = countOfTransducerMax;

		// Each slot is read through getNodeAt with index i, so the transducers node must hold at
		// least countOfTransducerMax entries.
		for(int i=0; i<countOfTransducerMax; i++) {
			TransducerNode transducerNode = (TransducerNode)transducersNode.getListTransducerNode().getNodeAt(Transducer.class,i);
			DecMultiLineaireNode decMultiLineaireNode = transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode();
			DecMultiMatricielNode decMatricielNode = transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode();

			WedgeTRLNode trlNode = transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode();

			DecMonoNode<DecMono> decMonoNode = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode();
			EnumConnectorNode connectorNode = decMonoNode.getEnumConnectorNode();
			IntegerPropertyNode channelENumberNode = decMonoNode.getEmissionChannelNode();
			IntegerPropertyNode channelRNumberNode = decMonoNode.getReceptionChannelNode();



			addDependency(transducerNode.getSondeNode().getDecoupageNode());
			addDependency(decMultiLineaireNode);
			addDependency(decMultiLineaireNode.getNbElementNode());
			addDependency(decMultiLineaireNode.getFirstChannelEmissionNode());
			addDependency(decMultiLineaireNode.getFirstChannelReceptionNode());
			addDependency(decMatricielNode);
			addDependency(decMatricielNode.getNbEltLargeurNode());
			addDependency(decMatricielNode.getNbEltLongueurNode());
			addDependency(decMatricielNode.getFirstChannelEmissionNode());
			addDependency(decMatricielNode.getFirstChannelReceptionNode());
			addDependency(trlNode);
			addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode().getNumberingModeNode());
			addDependency(decMonoNode);
			addDependency(connectorNode);
			addDependency(channelENumberNode);
			addDependency(channelRNumberNode);

			addDependency(transducerNode.getSondeNode().getConfigurationSondeNode().getConfigSondeTOFDNode());
			addDependency(transducerNode.getSondeNode().getConfigurationSondeNode().getConfigSondeTRLNode());
		}
	}


	@Override
	protected EnumValidityState computePropertyValue() {
		// Platform limit that every channel range is checked against through checkMaxs.
		int maxChannel = GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfPAChannelEmissionMax();
		EnumValidityState returnState = EnumValidityState.VALID;
		// Stays at -1, which disables the aperture check below (it needs a value above 0), unless
		// the first salvo uses ATFM scanning.
		int maxChannelOuverture = -1;
		if (ImpactTools.isBalayageATFM(GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().get(0))) {
			maxChannelOuverture = GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfMUXPAChannelReceptionMax();
		}
		for(int i=0; i<countOfTransducerMax; i++)
		{
			TransducerNode transducerNode = (TransducerNode)transducersNode.getListTransducerNode().getNodeAt(Transducer.class,i);
			Transducer transducer = transducerNode.getValue();
			// Empty slots with a null transducer are skipped.
			if(transducer != null)
			{
				//first check the number of elements against the aperture limit
				if (maxChannelOuverture>0) {
					int nbElem = ImpactTools.computeNbElements(transducer);
					if (nbElem>maxChannelOuverture) {
						returnState = EnumValidityState.INVALID;
						return returnState;
					}
				}

				// Ranges of this transducer only; see getRanges for how the multi and mono cases
				// are built.
				List<Range> myRanges = getRanges(transducer);

				// Check for max.
				if (!checkMaxs(myRanges, maxChannel)) {
					returnState = EnumValidityState.INVALID;
					return returnState;
				}

				// Then check overlap within myRanges
				if (!checkOverlap(myRanges)) {
					// Other ranges
					List<Transducer> otherTransducers = new ArrayList<>(transducersNode.getListTransducerNode());
					otherTransducers.remove(transducer);
					List<Range> otherRanges = getRanges(otherTransducers);

					// Only a true result from checkIntersect against the other transducers' ranges
					// turns the state into WARNING here.
					if (checkIntersect(myRanges, otherRanges)) {
						returnState = EnumValidityState.WARNING;
					}
				} else {
					// A true result from checkOverlap on the transducer's own ranges gives WARNING
					// directly, without looking at other transducers.
					returnState = EnumValidityState.WARNING;
				}
			}
		}
		//Channel Lemo
		Set<Integer> lemoCh = new HashSet<>();;
		for(int i=0; i<countOfTransducerMax; i++)
		{
			TransducerNode transducerNode = (TransducerNode)transducersNode.getListTransducerNode().getNodeAt(Transducer.class,i);
			Transducer transducer = transducerNode.getValue();
			if (transducer!=null && ImpactTools.isMono(transducer)) {
				DecMono decMono  = transducerNode.getSondeNode().getDecoupageNode().getDecMonoNode().getValue();
				if (decMono!=null) {
					//Lemo
					if (!ImpactTools.isPAConnector(decMono.getConnector())) {
						// Example: two such mono transducers both on emission channel 0 both store
						// 1, so the second finds 1 already present and sets WARNING.
						int emC = decMono.getEmissionChannel()+1;
						if (lemoCh.contains(emC)) {
							returnState = EnumValidityState.WARNING;
						} 
						lemoCh.add(emC);
						if (ImpactTools.isTRL(transducer) || ImpactTools.isTOFD(transducer)) {
							// The emission channel is added first, so a TRL or TOFD transducer
							// whose reception channel equals its own emission channel also
							// triggers WARNING.
							int emR = decMono.getReceptionChannel()+1;
							if (lemoCh.contains(emR)) {
								returnState = EnumValidityState.WARNING;
							} 
							lemoCh.add(emR);
						}
					}
				}
			}
		}
		
		// A WARNING from any earlier step is never reset to VALID; only an early INVALID return
		// replaces it.
		return returnState;
		
		
	}

	/**
	 * Concatenates the ranges of every non-null transducer, in list order.
	 */
	private static List<RangeUtil.Range> getRanges(List<Transducer> transducers) {
		List<RangeUtil.Range> ranges = new ArrayList<>();
		for (Transducer t : transducers) {
			if (t != null) {
				ranges.addAll(getRanges(t));
			}
		}
		return ranges;
	}

	/**
	 * Returns an empty list for a mono decoupage without a PA connector or for any other decoupage
	 * type; such transducers are handled only by the Lemo check.
	 */
	public static List<RangeUtil.Range> getRanges(Transducer t) {
		List<RangeUtil.Range> ranges = new ArrayList<>();
		Decoupage decoupage = t.getSonde().getDecoupage();
		if (decoupage instanceof DecMulti dec) {
			int firstEmi = dec.getFirstChannel();
			// Example: first channel 1 with 16 elements gives the emission range 1 to 16.
			ranges.add(new Range(firstEmi, firstEmi + ImpactTools.computeNbElements(t) - 1));
			if (ImpactTools.isTRL(t)) {
				int firstRec;
				// In dual continuous mode reception follows emission directly: with the example
				// above, reception runs from 17 to 32 and the reception first channel is ignored.
				if (ImpactTools.isDualContinuous(t)) {
					firstRec = firstEmi + ImpactTools.computeNbElements(t);
				} else {
					firstRec = dec.getFirstChannelReception();
				}
				ranges.add(new Range(firstRec, firstRec + ImpactTools.computeNbElements(t) - 1));
			} else if (ImpactTools.isPitchCatch(t)) {
				int firstRec = dec.getFirstChannelReception();
				ranges.add(new Range(firstRec, firstRec + ImpactTools.computeNbElements(t) - 1));
			}
		} else if (decoupage instanceof DecMono decMono && ImpactTools.isPAConnector((decMono.getConnector()))) {
			ranges.add(new Range(decMono.getEmissionChannel() + 1));
			if (ImpactTools.isTRL(t) || ImpactTools.isTOFD(t)) {
				ranges.add(new Range(decMono.getReceptionChannel() + 1));
			}
		}
		return ranges;
	}

}
