/*
 * Maps an axis, given either as an integer code or as an EIbstAxis constant, to the unit node used
 * to label it, reading each node from the node library the caller supplies. The three static
 * overloads are independent lookups that share no state. The two enum overloads apply the same
 * mapping to two different library types. Inputs with no mapping yield null, so callers must
 * handle a missing unit.
 */
package fr.pelnenia.visudck.us.ibst.ui.support;

import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.civavisu.us.ibst.session.IIbstCursorsViewContext;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.common.util.units.MmUnit;

public  final class UnitNodeAccessor{
	/**
	 * Retourne l'unité par défaut du backet en fonction de son axis
	 * 
	 * @param nodesLibrary
	 * @param axisQte l'entier associé une axis
	 * @return l'unité par défaut du backet
	 */
	public static IUnitNode getUnitNode(IIbstCursorsViewContext nodesLibrary, final int axisQte) {
		// Declared final so the compiler checks that every branch, default included, assigns it
		// exactly once before the single return.
		final IUnitNode res;
		switch (axisQte) {
			case 2:
				res = nodesLibrary.getNumSequenceUnitNode();
				break;
			case 3:
				res = nodesLibrary.getNumTirUnitNode();
				break;
			case 4:
				res = nodesLibrary.getNumVoieUnitNode();
				break;
			// Codes 10 and 21 both resolve to the time node.
			case 10:
				res = nodesLibrary.getTempsUnitNode();
				break;
			case 21:
				res = nodesLibrary.getTempsUnitNode();
				break;
			case 17:
				res = nodesLibrary.getXUnitNode();
				break;
			case 18:
				res = nodesLibrary.getYUnitNode();
				break;
			case 19:
				res = nodesLibrary.getZUnitNode();
				break;
			case 22:
				res = nodesLibrary.getThetaUnitNode();
				break;
			case 20:
				res = nodesLibrary.getRUnitNode();
				break;
			case 6:
				res = nodesLibrary.getIncrementUnitNode();
				break;
			case 7:
				res = nodesLibrary.getBalayageUnitNode();
				break;
			case 11:
				res = nodesLibrary.getFrequencyUnitNode();
				break;
			// Codes 12 and 13 share the amplitude node.
			case 12:
				res = nodesLibrary.getAmpUnitNode();
				break;
			case 13:
				res = nodesLibrary.getAmpUnitNode();
				break;
			// Codes 14 and 15 do not consult nodesLibrary and take MmUnit's default node, so the
			// library's own settings have no effect on them.
			case 14:
				res = MmUnit.getDefaultNode();
				break;
			case 15:
				res = MmUnit.getDefaultNode();
				break;
			// Any unlisted code, for example 5 or 8, returns null rather than throwing.
			default:
				res = null;
				break;
		}
		return res;
	}
	/**
	 * In this enum form, a null axisQte makes the switch throw NullPointerException, and unlisted
	 * constants return null. Amplitude and AbsAmp fall through to the same node, and no constant
	 * here returns MmUnit's default node.
	 */
	public static IUnitNode getUnitNode(IIbstCursorsViewContext nodesLibrary, EIbstAxis axisQte) {
		switch (axisQte) {
			case IncMec:
				return nodesLibrary.getIncrementUnitNode();
			case BalMec:
				return nodesLibrary.getBalayageUnitNode();
			case BalElec:
				return nodesLibrary.getNumSequenceUnitNode();
			case Tir:
				return nodesLibrary.getNumTirUnitNode();
			case Channel:
				return nodesLibrary.getNumVoieUnitNode();
			case Amplitude:
			case AbsAmp:
				return nodesLibrary.getAmpUnitNode();
			case Time:
				return nodesLibrary.getTempsUnitNode();
			case xSpecimen:
				return nodesLibrary.getXUnitNode();
			case ySpecimen:
				return nodesLibrary.getYUnitNode();
			case zSpecimen:
				return nodesLibrary.getZUnitNode();
			case rSpecimen:
				return nodesLibrary.getRUnitNode();
			case thetaSpecimen:
				return nodesLibrary.getThetaUnitNode();
			default:
				return null;
		}
	}
	
	/**
	 * Applies the same case-by-case mapping as the previous overload but reads the nodes from an
	 * INodesSupport, so a mapping changed in one switch has to be repeated in the other.
	 */
	public static IUnitNode getUnitNode(INodesSupport nodesLibrary, EIbstAxis axisQte) {
		switch (axisQte) {
			case IncMec:
				return nodesLibrary.getIncrementUnitNode();
			case BalMec:
				return nodesLibrary.getBalayageUnitNode();
			case BalElec:
				return nodesLibrary.getNumSequenceUnitNode();
			case Tir:
				return nodesLibrary.getNumTirUnitNode();
			case Channel:
				return nodesLibrary.getNumVoieUnitNode();
			case Amplitude:
			case AbsAmp:
				return nodesLibrary.getAmpUnitNode();
			case Time:
				return nodesLibrary.getTempsUnitNode();
			case xSpecimen:
				return nodesLibrary.getXUnitNode();
			case ySpecimen:
				return nodesLibrary.getYUnitNode();
			case zSpecimen:
				return nodesLibrary.getZUnitNode();
			case rSpecimen:
				return nodesLibrary.getRUnitNode();
			case thetaSpecimen:
				return nodesLibrary.getThetaUnitNode();
			default:
				return null;
		}
	}
	
	
	private UnitNodeAccessor() {
		// Pas d'instanciation ; utilité statique
	}
}
