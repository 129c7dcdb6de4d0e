/*
 * Validates the aperture value of a phased-array scan for the one scan type given at construction.
 * The static getApertureNode picks the property node to validate before the base constructor runs.
 * verify accepts a value only when all of these hold: it lies within getMinValue..getMaxValue, it
 * fits the transducer from the current first element, and every aperture window keeps at least one
 * element that is neither disabled nor defective. The upper bound comes from the hardware platform
 * and multiplexer, and for FTP configurations it can also be capped by the highest licensed TFM
 * tier. Validation is skipped unless the scan currently set on the balayage node matches this
 * validator's type.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.validators;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage.EnumTypeBalayage;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.license.ILicenseManager;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;

import java.util.ArrayList;
import java.util.List;

public class ApertureValidatorNode extends BoundedNumberFieldValidatorNode<Integer> {

	private final TransducerNode transducerNode;
	private final BalayageNode<Balayage> balayageNode;
	private final EnumTypeBalayage typeBalayage;

	/**
	 * License feature validators for each TFM aperture tier; getApertureMaxFromLicense reads them
	 * from the largest tier down.
	 */
	private final IRONode<Boolean> licfTFM16Node;
	private final IRONode<Boolean> licfTFM32Node;
	private final IRONode<Boolean> licfTFM64Node;
	private final IRONode<Boolean> licfTFM128Node;

	private final IRONode<Boolean> hideItemWithoutLicenseNode;
	
	
	public ApertureValidatorNode(BalayageNode<Balayage> balayageNode, TransducerNode transducerNode, IActivity activity, EnumTypeBalayage typeBalayage, IRONode<Boolean> hideItemWithoutLicenseNode,
			ILicenseManager licenseManager) {
		// The instance fields are not assigned yet, so the node is chosen by the static
		// getApertureNode. It throws UnsupportedOperationException for CIVA_LAWS, so this
		// validator cannot be built for that type.
		super(getApertureNode(balayageNode, typeBalayage), activity, null);

		licfTFM16Node = licenseManager.getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_TFM_16).getValidatorNode();
		licfTFM32Node = licenseManager.getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_TFM_32).getValidatorNode();
		licfTFM64Node = licenseManager.getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_TFM_64).getValidatorNode();
		licfTFM128Node = licenseManager.getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_TFM_128).getValidatorNode();
		this.hideItemWithoutLicenseNode = hideItemWithoutLicenseNode;
		
		addDependency(GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getHideItemWithoutLicenseNode());

		addDependency(licfTFM16Node);
		addDependency(licfTFM32Node);
		addDependency(licfTFM64Node);
		addDependency(licfTFM128Node);
		
		// The first element feeds both the first-element fit check and the disabled-element
		// windows in verify.
		addDependency(FirstElementValidatorNode.getFirstElementNode(balayageNode, typeBalayage));

		// transducer
		addDependency(transducerNode.getSondeNode());
		// transducer : sonde
		addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
		addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLargeurNode());
		addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
		addDependency(transducerNode.getSondeNode().getConfigurationSondeNode());
		addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode());
		// transducer : wedge
		addDependency(transducerNode.getSabotNode());
		addDependency(transducerNode.getSabotNode().getGeometrieSabotNode());
		addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode());
		addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode().getNumberingModeNode());
		// transducer : disabled channels
		addDependency(transducerNode.getEquilibrageNode().getDefectiveChannelsNode());
		addDependency(transducerNode.getEquilibrageNode().getDisabledChannelsNode());

		// Compound resolution and last element, and electronic step and last element, decide the
		// window size, step and range in verifyDisabledElements.
		addDependency(balayageNode.getBalayageCompoundNode().getResolutionNode());

		addDependency(balayageNode.getBalayageCompoundNode().getDernierElementNode());
		addDependency(balayageNode.getBalayageElectroniqueNode().getPasNode());
		addDependency(balayageNode.getBalayageElectroniqueNode().getDernierElementNode());
		// The emission sweep type decides the platform maximum when an FTP configuration is
		// present.
		addDependency(balayageNode.getFTPNode().getEmissionSweepNode());

		// Fields are assigned only after the dependencies are registered; nothing above reads
		// them.
		this.balayageNode = balayageNode;
		this.typeBalayage = typeBalayage;
		this.transducerNode = transducerNode;
	}

	@Override
	public boolean verify(final Integer value) {
		// An inactive validator accepts any value, so a validator whose scan type is not the
		// current one never reports an error.
		if (!isActive()) {
			return true;
		}

		if (value == null) {
			return true;
		}
		
		final int firstElement = FirstElementValidatorNode.getFirstElementNode(balayageNode, typeBalayage).getValue();
		final boolean verifyRange = value >= getMinValue() && value <= getMaxValue();
		final boolean verifyFirstElts = FirstElementValidatorNode.verify(FirstElementValidatorNode.getFirstElementNode(balayageNode, typeBalayage).getValue(),
				ImpactTools.computeNbElements(transducerNode.getValue()), value);
		final boolean verifyDisabledEts = verifyDisabledElements(firstElement, value, transducerNode.getValue(), this.typeBalayage, balayageNode);

		// All three checks are computed on every call, and the value must pass each one.
		return verifyRange && verifyFirstElts && verifyDisabledEts;
	}

	/**
	 * Dispatches on the scan type to the window check that fits it. first is shifted down by one
	 * so that window positions line up with the indices in the equilibrage channel lists. A
	 * transducer with no equilibrage passes.
	 */
	public static boolean verifyDisabledElements(int first, int aperture, Transducer transducer, EnumTypeBalayage typeBalayage, BalayageNode<Balayage> balayageNode) {
		if (transducer.getEquilibrage() == null) {
			return true;
		}
		switch (typeBalayage) {
		case FTP: {
			final int firstEltIdx = first - 1;
			return verifyDisabledElementsFixedAperture(firstEltIdx, aperture, transducer);
		}
		case SECTORIEL: {
			final int firstEltIdx = first - 1;
			return verifyDisabledElementsFixedAperture(firstEltIdx, aperture, transducer);
		}
		case CIVA_LAWS: {
			return true;
		}
		case COMPOUND: {
			final BalayageCompound balayageCompound = balayageNode.getBalayageCompoundNode().getValue();
			final double step;
			final int firstEltIdx = first - 1;
			final int lastEltIdx = balayageCompound.getDernierElement() - 1;

			switch (balayageCompound.getResolution()) {
			case STANDARD: {
				step = 1;
				return verifyDisabledElements(firstEltIdx, lastEltIdx, aperture, step, transducer);
			}
			case COARSE: {
				step = 2;
				return verifyDisabledElements(firstEltIdx, lastEltIdx, aperture, step, transducer);
			}
			// FINE checks windows one element narrower than the aperture with step 1; COARSE
			// checks full-size windows with step 2.
			case FINE: {
				step = 1;
				return verifyDisabledElements(firstEltIdx, lastEltIdx, aperture - 1, step, transducer);
			}
			default:
				throw new UnsupportedOperationException();
			}
		}
		case ELECTRONIQUE: {
			final BalayageElectronique balayageElectronique = balayageNode.getBalayageElectroniqueNode().getValue();
			final int firstEltIdx = first - 1;
			final int lastEltIdx = balayageElectronique.getDernierElement() - 1;
			final double step = balayageElectronique.getPas();

			// A step with a half part makes step*2 odd. For example, step 1.5 gives 3 % 2 == 1, so
			// windows of aperture-1 are checked every 3 elements. Step 1 gives 2 % 2 == 0 and
			// takes the plain case.
			if (step * 2 % 2 == 1) {
				return verifyDisabledElements(firstEltIdx, lastEltIdx, aperture - 1, 2 * step, transducer);
			} else {
				return verifyDisabledElements(firstEltIdx, lastEltIdx, aperture, step, transducer);
			}
		}
		default:
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Checks the single window [firstEltIdx, firstEltIdx+aperture-1]. For example, index 4 with
	 * aperture 3 covers 4, 5 and 6, and the result is false only if all three are disabled or
	 * defective. An aperture of 0 or less leaves the list empty and returns false.
	 */
	public static boolean verifyDisabledElementsFixedAperture(int firstEltIdx, int aperture, Transducer transducer) {
		final List<Integer> list = new ArrayList<>();
		// Compute first and last element index
		final int apertureFirstElt = firstEltIdx;
		final int apertureLastElt = apertureFirstElt + aperture - 1;

		for (int i = apertureFirstElt; i <= apertureLastElt; i++) {
			list.add(i);
		}

		// Remove disabled elements
		list.removeAll(transducer.getEquilibrage().getDisabledChannels());
		// remove defective elements
		list.removeAll(transducer.getEquilibrage().getDefectiveChannels());

		if (list.size() == 0) {
			return false;
		}
		return true;
	}

	public static boolean verifyDisabledElements(int firstEltIdx, int lastEltIdx, int apertureSize, double step, Transducer transducer) {
		final List<Integer> list = new ArrayList<>();

		// Slides the window from firstEltIdx while it still ends at or before lastEltIdx,
		// advancing by start+step truncated to int. Example: indices 0..7, size 4 and step 2 give
		// windows starting at 0, 2 and 4. Any window left empty after the removals fails the whole
		// check. If the size exceeds the range, no window is checked and the result is true.
		for (int start = firstEltIdx; start <= lastEltIdx - apertureSize + 1; start = (int) (start + step)) {
			list.clear();
			// Compute first and last element index
			final int apertureFirstElt = start;
			final int apertureLastElt = apertureFirstElt + apertureSize - 1;

			for (int i = apertureFirstElt; i <= apertureLastElt; i++) {
				list.add(i);
			}

			// Remove disabled elements
			list.removeAll(transducer.getEquilibrage().getDisabledChannels());
			// remove defective elements
			list.removeAll(transducer.getEquilibrage().getDefectiveChannels());

			if (list.size() == 0) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Integer getMinValue() {
		// Electronic scans allow a single-element aperture; every other type needs at least two.
		return typeBalayage == EnumTypeBalayage.ELECTRONIQUE ? 1 : 2;
	}

	/**
	 * Returns the largest licensed tier, checked from 128 down. With no TFM license it returns 0,
	 * which through Math.min in getMaxValue makes every aperture fail the range check.
	 */
	private int getApertureMaxFromLicense() {
		if (licfTFM128Node.getValue()) {
			return 128;
		}
		else if (licfTFM64Node.getValue()) {
			return 64;
		}
		else if (licfTFM32Node.getValue()) {
			return 32;
		}
		else if (licfTFM16Node.getValue()) {
			return 16;
		}
		return 0;
	}
	
	@Override
	public Integer getMaxValue() {
		final int apertureMaxFromPlatform = getApertureMaxFromPlatform(GekkoUtil.getApplication().getHAL().getPlatform(), GekkoUtil.getApplication().getHAL().getMuxUS(), transducerNode.getValue(), balayageNode);

		// An FTP value being present marks the configuration as TFM here; the license cap applies
		// only when items without a license are hidden.
		boolean isTFM = balayageNode.getFTPNode().getValue() != null;
		if (hideItemWithoutLicenseNode.getValue() && isTFM) {
			int apertureMaxFromLicense = getApertureMaxFromLicense();
			
			return Math.min(apertureMaxFromPlatform, apertureMaxFromLicense);
		}else {
			return apertureMaxFromPlatform;	
		}
		
	}

	/**
	 * With TFM, Panther platforms are bound by the reception channel count and the others by the
	 * emission count, which is also capped at 64 for sectorial emission sweeps. Without TFM, a
	 * transducer without continuous numbering gets the full reception count.
	 */
	private static int getApertureMaxFromPlatform(final EnumPlatform platform, final EnumMuxUS mux, final Transducer transducer, BalayageNode<?> balayageNode) {
		int emissionMax = mux.getCountOfPAChannelEmissionMax();
		int receptionMax = mux.getCountOfPAChannelReceptionMax();

		boolean isTFM = balayageNode.getFTPNode().getValue() != null;
		if (isTFM) {
			switch(balayageNode.getFTPNode().getEmissionSweepNode().getTypeNode().getValue()) {
			case Elementary:
				switch (platform) {
				case PANTHER:
				case PANTHER_EMU:
					return receptionMax;
				default:
					return emissionMax;
				}
			case Sectorial:
				switch (platform) {
				case PANTHER:
				case PANTHER_EMU:
					return receptionMax;
				default:
					return Math.min(emissionMax, 64);
				}
			default:
				throw new UnsupportedOperationException();
			}
		}

		if (!isDLAContinuous(transducer)) {
			return receptionMax;
		}

		// Continuous numbering halves the reception count with integer division, e.g. 64 gives 32.
		// The exception is a 32x128 mux on the PC_NO_EMU, Iguana and Salamander group, which keeps
		// the full count. Any other platform or mux value throws.
		switch (platform) {
		case GEKKO:
		case GEKKO_EMU:
			return receptionMax / 2;
		case MANTIS:
		case MANTIS_EMU:
			return receptionMax / 2;
		case PANTHER:
		case PANTHER_EMU:
			return receptionMax / 2;
		case PC_NO_EMU:
		case IGUANA:
		case IGUANA_EMU:
		case SALAMANDER:
		case SALAMANDER_EMU:
			switch(mux) {
			case MUX_64x64:
			case MUX_64x128:
				return receptionMax / 2;
			case MUX_32x128:
				return receptionMax;
			default:
				throw new UnsupportedOperationException();
			}
		default:
			throw new UnsupportedOperationException();
		}
	}

	@Override
	public Integer getResolution() {
		return 1;
	}

	@Override
	public Integer formatValue(Number value) {
		// Casts rather than converts, so a Number that is not an Integer throws
		// ClassCastException.
		return (Integer) value;
	}

	@Override
	public Class<? extends Integer> getClassType() {
		return Integer.class;
	}

	/**
	 * Checks the scan slots in a fixed order, and the first non-null one decides. For example, if
	 * both electronic and compound values were set, only an ELECTRONIQUE validator would be
	 * active. CIVA_LAWS is never active.
	 */
	protected boolean isActive() {
		if (this.balayageNode.getBalayageElectroniqueNode().getValue() != null) {
			return typeBalayage == EnumTypeBalayage.ELECTRONIQUE;
		} else if (this.balayageNode.getBalayageSectorielNode().getValue() != null) {
			return typeBalayage == EnumTypeBalayage.SECTORIEL;
		} else if (this.balayageNode.getBalayageCompoundNode().getValue() != null) {
			return typeBalayage == EnumTypeBalayage.COMPOUND;
		} else if (this.balayageNode.getFTPNode().getValue() != null) {
			return typeBalayage == EnumTypeBalayage.FTP;
		}
		return false;
	}

	/**
	 * Maps each scan type to its aperture property; for SECTORIEL this is the element count of the
	 * standard aperture.
	 */
	public static IntegerPropertyNode getApertureNode(BalayageNode<Balayage> balayageNode, EnumTypeBalayage typeBalayage) {
		final IntegerPropertyNode apertureNode;
		switch (typeBalayage) {
		case COMPOUND:
			apertureNode = balayageNode.getBalayageCompoundNode().getOuvertureNode();
			break;
		case ELECTRONIQUE:
			apertureNode = balayageNode.getBalayageElectroniqueNode().getOuvertureNode();
			break;
		case SECTORIEL:
			apertureNode = balayageNode.getBalayageSectorielNode().getApertureNode().getStandardApertureNode().getElementCountNode();
			break;
		case FTP:
			apertureNode = balayageNode.getFTPNode().getApertureNode();
			break;
		default:
			throw new UnsupportedOperationException();
		}
		return apertureNode;
	}

	/**
	 * True only when the probe has a ConfigSondeTRL configuration and a DecMultiLineaire cutting,
	 * and its wedge has TRL geometry with CONTINUOUS numbering. A null anywhere along that chain
	 * gives false.
	 */
	public static boolean isDLAContinuous(Transducer transducer) {
		boolean result = false;
		if (transducer != null) {
			final Sonde sonde = transducer.getSonde();
			if (sonde != null) {
				if (sonde.getConfigurationSonde() instanceof ConfigSondeTRL) {
					final Decoupage decoupage = sonde.getDecoupage();
					if (decoupage instanceof DecMultiLineaire) {
						final Sabot sabot = transducer.getSabot();
						if (sabot != null) {
							final GeometrieSabot geometrieSabot = sabot.getGeometrieSabot();
							if (geometrieSabot != null) {
								final WedgeTRL wedgeTRL = geometrieSabot.getTrl();
								if (wedgeTRL != null) {
									if (wedgeTRL.getNumberingMode() == EnumNumberingDual.CONTINUOUS) {
										result = true;
									}
								}
							}
						}
					}
				}
			}
		}
		return result;
	}
}
