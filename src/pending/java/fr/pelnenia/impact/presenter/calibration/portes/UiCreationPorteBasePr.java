/*
 * Presenter for a gate settings popup that either creates a new gate or edits the current one,
 * working on a detached copy held in its own gate node. setMode must be called first: it stores
 * the owning gates presenter and the mode, fills the copy and sets the title. install then binds
 * the copy and several lazily built computed nodes to the view's combos, radio button and validate
 * button. doValidate writes the copy back into the current rafale's gate list, filling default
 * ranges, creating the synchro gate when needed and converting between soundpath and depth ranges
 * along the middle ray path.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeMultiNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.EnumOrientationNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RangeNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.calibration.portes.UiCreationPorteBase;
import fr.pelnenia.impact.gui.calibration.portes.UiCreationPorteBase.EnumSynchronization;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.presenter.tools.APresenter;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.util.GateNodeTools;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.Graph;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import m2m.capture.application.IApplication;

import org.jdesktop.beansbinding.Converter;

/**
 * UiCreationPorteBasePr Presenter
 *
 */
public abstract class UiCreationPorteBasePr<T extends UiCreationPorteBase> extends APresenter<T> 
{
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	/**
	 * Working copy of the gate, created on first use by getGateNode, so edits in the view do not
	 * reach the gate list until doValidate.
	 */
	private PorteNode gateNode;
	/**
	 * Set by setMode; doValidate and the available-synchro computation branch on it, so setMode
	 * must run before either is used.
	 */
	private Mode currentMode;
	/**
	 * Owning gates presenter, which supplies the current gate, the current gate index node and the
	 * linearize node.
	 */
	private APortesPr<?> presenter;
	private IRONode<Set<RangeNode.RangeType>> visibleGateTypesNode;
	private IRONode<Boolean> typeTrueDepthEnabledNode;
	private IRONode<Boolean> synchronizationCbbEnabledNode;
	/**
	 * Built once by getValidatorNode; it drives the enabled state of the validate button.
	 */
	private IMultiValidatorNode validatorNode;
	/**
	 * NONE is accepted by setMode but leaves the copy and the title untouched, and doValidate
	 * throws UnsupportedOperationException for it.
	 */
	public enum Mode {EDITION, CREATION, NONE}

	// Combo box index -> gate id: 0 -> -1 (none), 1 -> 31 (synchro gate), i+2 -> i
	private static final Map<Integer, Integer> convertedGateId = new HashMap<Integer, Integer>();
	/**
	 * Built once; it holds the choices offered in the synchronization combo.
	 */
	private IRONode<Set<EnumSynchronization>> availableSynchroListNode;

	public UiCreationPorteBasePr(IGlobalContext context, T component) 
	{
		super(context, component);
		// The map is static, so every instance rewrites the same entries; with a gate maximum of N
		// it ends up holding combo indices 0 to N+1.
		convertedGateId.put(0, -1);		// none
		convertedGateId.put(1, 31);				    // synchro gate
		for(int i=0; i<HardwarePropertiesManager.getCountOfGateMax(); i++)
		{
			convertedGateId.put(i+2, i);	// gi
		}
	}
	public void setMode(APortesPr<?> presenter, Mode mode) 
	{
		// Stored before the switch because setCreationMode and setEditionMode both read the
		// current gate from this presenter.
		this.presenter = presenter;
		this.currentMode = mode;
		switch(mode) 
		{
		case CREATION:
			setCreationMode();
			getComponent().setPopupTitle(new LocalizedString(UiCreationPorteBasePr.resourceBundle, LocalizedResources.Specific.Settings.Gates.Interior.NewGate.NEW_GATE));
			break;
		case EDITION:
			setEditionMode();
			getComponent().setPopupTitle(new LocalizedString(UiCreationPorteBasePr.resourceBundle,LocalizedResources.Specific.Settings.TOFD.Interior.PopUpGateSettings.LBL_GATE_SETTINGS));
			break;
		default:
			break;
		}
	}

	public void doValidate()
	{
		// All writes happen inside runWithVetoOnPartialSettings; the UnsupportedOperationException
		// branches below can abort a commit part way, for example after the synchro gate has been
		// created.
		IApplication.runWithVetoOnPartialSettings(() -> 
		{
			final PortesNode portesNode = getContext().getCurrentRafaleNode().getPortesNode();
			// T0 comes from the depart node and L from the profondeur node; every default bound
			// below is a fraction of L.
			final double T0 = portesNode.getDepartNode().getValue().doubleValue();
			final double L = portesNode.getProfondeurNode().getValue().doubleValue();

			final Porte porte = getGateNode().getValue();
			switch(currentMode)
			{
			case CREATION:
			{
				// Creation defaults, e.g. with T0=10 and L=50: NON gives 20 to 50, SYNCHRONISEE
				// gives 5 to 15, which is not offset by T0.
				double tmin=0, tmax=0;
				switch(porte.getSynchronisation())
				{
				case NON:
					tmin=T0+0.2*L;
					tmax=T0+0.8*L;
					// The new id equals the current list size, which is the index the gate gets
					// when it is appended below.
					porte.setId(portesNode.getListPorteNode().getSizeNode().getValue());
					break;
				case SYNCHRONISEE:
					// Synchro id 31 designates the synchro gate; it is created on first use with
					// range T0+0.05L to T0+0.2L and the GATE_7 colour.
					if(porte.getSynchroId()==31 && getSynchroGateNode().getValue() == null) // sync 
					{
						final Porte synchroGate = ObjectFactoryEx.createPorteSynchro(T0+0.05*L, T0+0.2*L, 0.5, UiColorFactory.General.Gate.GATE_7.getRGB());
						getSynchroGateNode().setValue(synchroGate);
					}
					tmin=0.1*L;
					tmax=0.3*L;
					porte.setId(portesNode.getListPorteNode().getSizeNode().getValue());
					break;
				default:
					throw new UnsupportedOperationException();

				}
				if(porte.getRange() instanceof SoundpathRange)
				{
					final SoundpathRange soundpathRange = (SoundpathRange) porte.getRange();
					soundpathRange.setStart(tmin);
					soundpathRange.setEnd(tmax);
				}
				else if(porte.getRange() instanceof DepthRange)
				{
					final DepthRange depthRange = (DepthRange) porte.getRange();
					// A depth range gets the time bounds turned into depths along the trajectory
					// of sequence nbSeq/2 and shot nbTir/2; without a balayage it throws before
					// anything is appended.
					final Balayage balayage = (Balayage) getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue();
					if(balayage!=null) 
					{
						final INativeTrajet nativeTrajet = (INativeTrajet) balayage.getTrajets();
						final double[] trajet = nativeTrajet.getTrajet3DDirect(0, nativeTrajet.getNbSeq()/2, nativeTrajet.getNbTir()/2, null);
						final double dmin = ImpactRaypathTools.computeDepth(trajet, 0., tmin, false);
						final double dmax = ImpactRaypathTools.computeDepth(trajet, 0., tmax, false);
						depthRange.setStart(dmin);
						depthRange.setEnd(dmax);
					}
					else
						throw new UnsupportedOperationException();
				}

				getGateListNode().add(porte);
				// The gate was appended last, so index size-1 makes it the current gate.
				presenter.getCurrentGateIdNode().setValue(getGateListNode().size()-1);
				break;
			}
			case EDITION:
			{
				final Balayage balayage = (Balayage) getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue();
				// raypath stays null when there is no balayage or no trajets; the range
				// conversions below then throw UnsupportedOperationException.
				RayPath3D raypath = null;
				if(balayage!=null && balayage.getTrajets()!=null) 
				{
					final INativeTrajet nativeTrajet = (INativeTrajet) balayage.getTrajets();
					final int nbTir = nativeTrajet.getNbTir();
					final int nbSeq = nativeTrajet.getNbSeq();
					final double[] trajet = nativeTrajet.getTrajet3DDirect(0, nbSeq/2, nbTir/2, null);
					// The middle trajectory is limited to the window T0 to T0+L before it is used
					// for conversions.
					raypath = ImpactRaypathTools.convertTrajetToRayPath3D(trajet).limit(T0, T0+L);
				}

				// porteRef is the gate as it was before the edit; comparing its range type with
				// the copy's detects a switch between soundpath and depth.
				final Porte porteRef =  presenter.getCurrentGateNode().getValue();

				// The old bounds are converted into the new range type, so the gate keeps covering
				// the same zone after the switch.
				if(porte.getRange() instanceof DepthRange && porteRef.getRange() instanceof SoundpathRange)
				{
					UiCreationPorteBasePr.convertSoundpathToDepthRange((SoundpathRange)porteRef.getRange(), (DepthRange)porte.getRange(), raypath);
				}
				else if(porte.getRange() instanceof SoundpathRange && porteRef.getRange() instanceof DepthRange)
				{
					UiCreationPorteBasePr.convertDepthToSoundpathRange((DepthRange)porteRef.getRange(), (SoundpathRange)porte.getRange(), raypath);
				}

				// Switching to SYNCHRONISEE resets the range to 0.1L to 0.3L, the same defaults as
				// a synchronised gate gets at creation.
				if(porte.getSynchronisation()==EnumTypeSynchronisation.SYNCHRONISEE && presenter.getCurrentGateNode().getValue().getSynchronisation()!=EnumTypeSynchronisation.SYNCHRONISEE)
				{
					if(porte.getSynchroId()==31 && getSynchroGateNode().getValue() == null) // sync 
					{
						final Porte synchroGate = ObjectFactoryEx.createPorteSynchro(T0+0.05*L, T0+0.2*L, 0.5, UiColorFactory.General.Gate.GATE_7.getRGB());
						getSynchroGateNode().setValue(synchroGate);
						// The synchro id is forced to 31 only when the synchro gate had to be
						// created here.
						porte.setSynchroId(31);
					}
					if(porte.getRange() instanceof SoundpathRange)
					{
						final SoundpathRange soundpathRange = (SoundpathRange) porte.getRange();
						soundpathRange.setStart(0.1*L);
						soundpathRange.setEnd(0.3*L);
					}
					else if(porte.getRange() instanceof DepthRange)
					{
						final DepthRange depthRange = (DepthRange) porte.getRange();
						if(raypath!=null) 
						{
							depthRange.setStart(UVGateAlgo.computeCartesianTimeFromDepth(raypath, 0.1*L));
							depthRange.setEnd(UVGateAlgo.computeCartesianTimeFromDepth(raypath, 0.3*L));
						}
						else
							throw new UnsupportedOperationException();
					}
					else
						throw new UnsupportedOperationException();
				}
				else if(porte.getSynchronisation()!=EnumTypeSynchronisation.SYNCHRONISEE && presenter.getCurrentGateNode().getValue().getSynchronisation()==EnumTypeSynchronisation.SYNCHRONISEE)
				{
					if(porte.getRange() instanceof SoundpathRange)
					{
						final SoundpathRange soundpathRange = (SoundpathRange) porte.getRange();
						soundpathRange.setStart(T0+0.2*L);
						soundpathRange.setEnd(T0+0.8*L);
					}
					else if(porte.getRange() instanceof DepthRange)
					{
						final DepthRange depthRange = (DepthRange) porte.getRange();
						depthRange.setStart(UVGateAlgo.computeCartesianDepth(raypath, T0+0.2*L));
						depthRange.setEnd(UVGateAlgo.computeCartesianDepth(raypath, T0+0.8*L));
					}
					else
						throw new UnsupportedOperationException();
				}

				// The edited copy replaces the current gate value as a whole.
				presenter.getCurrentGateNode().setValue(porte);
				break;
			}
			default:
				throw new UnsupportedOperationException();
			}

			// After either mode, when GateNodeTools reports no synchro gate, linearization is
			// switched off and the amplitude calibration gates lose their synchronisation.
			boolean hasSynchroGate = GateNodeTools.hasSynchroGate(portesNode);

			if(!hasSynchroGate)
			{
				presenter.getLinearizeNode().setValue(false);
				// The amplitude calibration gates are only touched when the multi node currently
				// holds a value.
				if(getCalibrationAmplitudeMultiNode().getValue() != null)
				{
					getCalibrationAmplitudeMultiNode().getPorteNode().getSynchronizationNode().setValue(EnumTypeSynchronisation.NON);
					getCalibrationAmplitudeMultiNode().getBeamBalancingNode().getGateNode().getSynchronizationNode().setValue(EnumTypeSynchronisation.NON);
				}

			}

		});


	}
	private CalibrationAmplitudeMultiNode getCalibrationAmplitudeMultiNode() {
		return getCurrentRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode();
	}
	/**
	 * Creation starts from a clone of the current gate when there is one; a SYNCHRONISANTE type is
	 * demoted to NON so the clone does not become a second synchronizing gate.
	 */
	@SuppressWarnings("deprecation")
	private void setCreationMode()
	{
		Porte gate = null;
		final Porte currentGate = presenter.getCurrentGateNode().getValue();
		if(currentGate!=null) 
		{
			gate = currentGate.deepClone();
			if(gate.getSynchronisation()==EnumTypeSynchronisation.SYNCHRONISANTE)
				gate.setSynchronisation(EnumTypeSynchronisation.NON);
		}
		else
			gate = getFacade().createModel(Porte.class);

		// The index is the list size, e.g. with 2 gates already present the new one takes the
		// GATE_3 colour.
		final int indexNewGate = getGateListNode().getSizeNode().getValue();
		gate.setCouleur(getNewGateColor(indexNewGate));

		getGateNode().setValue(gate);
	}
	/**
	 * Indices 0 to 5 map to GATE_1 to GATE_6 and 31 to GATE_7; anything else returns -1, so a
	 * seventh gate (index 6) gets -1.
	 */
	private int getNewGateColor(int newGateId) {
		switch (newGateId) {
		case 0:
			return UiColorFactory.General.Gate.GATE_1.getRGB();
		case 1:
			return UiColorFactory.General.Gate.GATE_2.getRGB();
		case 2:
			return UiColorFactory.General.Gate.GATE_3.getRGB();
		case 3:
			return UiColorFactory.General.Gate.GATE_4.getRGB();
		case 4:
			return UiColorFactory.General.Gate.GATE_5.getRGB();
		case 5:
			return UiColorFactory.General.Gate.GATE_6.getRGB();
		case 31:
			return UiColorFactory.General.Gate.GATE_7.getRGB();
		default:
			return -1;
		}
	}
	/**
	 * Edition works on a deep clone of the current gate, or on a fresh model when no gate is
	 * selected.
	 */
	@SuppressWarnings("deprecation")
	private void setEditionMode() 
	{
		Porte p = presenter.getCurrentGateNode().getValue();

		if(p!=null)
			p = (Porte) p.deepClone();
		else
			p = getFacade().createModel(Porte.class);

		getGateNode().setValue(p);
	}


	/**
	 * Created on the first call; every binding and computed node below hangs on this same
	 * instance, which outlives mode changes.
	 */
	protected PorteNode getGateNode() 
	{
		if(gateNode==null)
			gateNode = (PorteNode) NodeFactory.getInstance().createPropertyNode(null, null, Porte.class);
		return gateNode;
	}
	private ListPropertyNode<Porte> getGateListNode() 
	{
		return getContext().getCurrentRafaleNode().getPortesNode().getListPorteNode();
	}
	private PorteNode getSynchroGateNode() 
	{
		return getContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode();
	}


	@Override
	public void install() 
	{
		super.install();
		addSynchro(getGateNode().getRangeNode().getTypeNode().createSynchro(getComponent().getBgType(), "selectedItem"));
		addSynchro(getVisibleGateTypesNode().createUniSynchro(getComponent(), "visibleGateTypes"));
		addSynchro(getGateNode().
				getSynchroIdNode().
				createSynchro(getComponent().getCbbSynchronization(), "selectedItem", new Converter<Integer, EnumSynchronization>(){

					@Override
					public EnumSynchronization convertForward(Integer arg0) 
					{
						// A synchro id equal to the gate's own id means no synchronisation,
						// matching what convertReverse returns for NONE.
						if(arg0==getGateNode().getIdNode().getValue())
							return EnumSynchronization.NONE;
						else
						{
							switch(getGateNode().getValue().getSynchronisation())
							{
							case SYNCHRONISANTE:
								return EnumSynchronization.GSYNC;
							case NON:
								return EnumSynchronization.NONE;
							case SYNCHRONISEE:
								// Only ids 0 to 3 and 31 have combo items; any other id of a
								// synchronised gate throws.
								switch(arg0)
								{
								case 0:
									return EnumSynchronization.G1;
								case 1:
									return EnumSynchronization.G2;
								case 2:
									return EnumSynchronization.G3;
								case 3:
									return EnumSynchronization.G4;
								case 31:
									return EnumSynchronization.GSYNC;
								default:
									throw new UnsupportedOperationException();

								}
							default:
								throw new UnsupportedOperationException();
							}
						}
					}

					@SuppressWarnings("deprecation")
					@Override
					public Integer convertReverse(EnumSynchronization arg0) 
					{
						// Besides returning the id, each choice writes the synchronisation type,
						// e.g. G2 sets SYNCHRONISEE and returns 1, while NONE sets NON and returns
						// the gate's own id.
						switch(arg0)
						{
						case NONE:
							getGateNode().getSynchronizationNode().setValue(EnumTypeSynchronisation.NON);
							return getGateNode().getIdNode().getValue();
						case GSYNC:
							getGateNode().getSynchronizationNode().setValue(EnumTypeSynchronisation.SYNCHRONISEE);
							return 31;
						case G1:
							getGateNode().getSynchronizationNode().setValue(EnumTypeSynchronisation.SYNCHRONISEE);
							return 0;
						case G2:
							getGateNode().getSynchronizationNode().setValue(EnumTypeSynchronisation.SYNCHRONISEE);
							return 1;
						case G3:
							getGateNode().getSynchronizationNode().setValue(EnumTypeSynchronisation.SYNCHRONISEE);
							return 2;
						case G4:
							getGateNode().getSynchronizationNode().setValue(EnumTypeSynchronisation.SYNCHRONISEE);
							return 3;
						default:
							throw new UnsupportedOperationException();
						}
					}}));
		// The combo's choices and enabled state follow the computed nodes built further down.
		addSynchro(getAvailableSynchroListNode().createUniSynchro(getComponent().getCbbSynchronization(), "availableValues"));
		addSynchro(getSynchronizationCbbEnabledNode().createUniSynchro(getComponent().getCbbSynchronization(), "enabled"));
		addSynchro(getGateNode().getColorNode().createSynchro(getComponent().getCbbCouleur(), "selectedItem"));
		addSynchro(getGateNode().getDetectionNode().createSynchro(getComponent().getCbbDetection(), "selectedItem"));
		addSynchro(getGateNode().getThresholdNode().getTypeNode().createSynchro(getComponent().getCbbPhase(), "selectedItem"));
		addSynchro(getTypeTrueDepthEnabledNode().createUniSynchro(getComponent().getRdbTypeTrueDepth(), "enabled"));
		// The validate button is enabled only while the validator accepts the working copy's
		// range.
		addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnValider(), "enabled"));

	}

	@Override
	protected void validateModel() {

	}
	@Override
	protected void preInitModel() {

	}
	@Override
	protected void leaveRoutine() 
	{
		super.leaveRoutine();
		// Clears the working copy's last values when the popup is left.
		getGateNode().clearLastValues();
	}
	private IRONode<Set<RangeNode.RangeType>> getVisibleGateTypesNode() 
	{
		if (visibleGateTypesNode==null) 
		{
			final RafaleNode rafaleNode = DefaultContext.getGlobalContext().getCurrentRafaleNode();
			visibleGateTypesNode = new AComputeNode<Set<RangeNode.RangeType>>(null, rafaleNode.getIsTfmNode(), rafaleNode.getIsMonoNode(), rafaleNode.getIsBalayageL0Node()) 
			{

				@Override
				protected Set<RangeNode.RangeType> computePropertyValue() 
				{
					// Mono or balayage L0 configurations hide the range type choice entirely;
					// otherwise both soundpath and depth are offered.
					if(rafaleNode.getIsMonoNode().getValue() || rafaleNode.getIsBalayageL0Node().getValue())
						return EnumSet.noneOf(RangeNode.RangeType.class);

					return EnumSet.of(RangeNode.RangeType.Soundpath, RangeNode.RangeType.Depth);
				}
			};
		}

		return visibleGateTypesNode;
	}
	private IRONode<Boolean> getTypeTrueDepthEnabledNode() 
	{
		if (typeTrueDepthEnabledNode==null) 
		{
			final GeometrieNode geometrieNode = getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
			final EnumOrientationNode orientationNode = geometrieNode.getCylindreExterneNode().getOrientationNode();
			final IRONode<EnumTypeSynchronisation> synchroTypeNode = getGateNode().getSynchronizationNode();
			final DecoupageNode<Decoupage> decoupageNode = getContext().getCurrentRafaleNode().getTransducerEmissionNode().getSondeNode().getDecoupageNode();
			// Recomputes whenever the geometry, orientation, synchronisation type, decoupage or
			// current rafale changes.
			typeTrueDepthEnabledNode = new AComputeNode<Boolean>(Boolean.class, geometrieNode, orientationNode, synchroTypeNode, decoupageNode, getContext().getCurrentRafaleNode()) 
			{
				{
					addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() 
				{
					if(ImpactTools.isDecoupageMonoElem(decoupageNode.getValue()))
						return false;
					if(ImpactTools.isBalayageImportCivaLaws(getContext().getCurrentRafaleNode().getValue()))
						return false;
					final Geometrie geometrie = geometrieNode.getValue();
					final EnumOrientation orientation = orientationNode.getValue();
					final EnumTypeSynchronisation synchroType = synchroTypeNode.getValue();

					// Depth can be chosen only for a NON gate and not on an external cylinder with
					// ALONG orientation, e.g. a plate with NON gives true, an ALONG external
					// cylinder gives false.
					return !(geometrie instanceof CylindreExterne && orientation==EnumOrientation.ALONG) && synchroType==EnumTypeSynchronisation.NON;
				}
			};
		}

		return typeTrueDepthEnabledNode;
	}
	private IMultiValidatorNode getValidatorNode() 
	{
		if (validatorNode==null) 
		{
			validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			final GeometrieNode geometrieNode = getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
			final EnumOrientationNode orientationNode = geometrieNode.getCylindreExterneNode().getOrientationNode();

			// The only validator rejects a depth range where the true depth radio is also disabled
			// by geometry.
			validatorNode.addValidatorNode(buildRangeValidityNode(getGateNode().getRangeNode(), geometrieNode, orientationNode));
		}

		return validatorNode;
	}

	/**
	 * Each bound is mapped independently through computeCartesianDepth; a null raypath throws and
	 * leaves the depth range unchanged.
	 */
	private static void convertSoundpathToDepthRange(SoundpathRange soundPathRange, DepthRange depthRange, RayPath3D raypath) 
	{

		final double start = soundPathRange.getStart();
		final double end = soundPathRange.getEnd();

		if(raypath!=null) 
		{
			final double dmin = UVGateAlgo.computeCartesianDepth(raypath, start);
			final double dmax = UVGateAlgo.computeCartesianDepth(raypath, end);
			depthRange.setStart(dmin);
			depthRange.setEnd(dmax);
		}
		else
			throw new UnsupportedOperationException();
	}
	/**
	 * Inverse of convertSoundpathToDepthRange, mapping each depth bound to a time with
	 * computeCartesianTimeFromDepth; a null raypath throws.
	 */
	private static void convertDepthToSoundpathRange(DepthRange depthRange, SoundpathRange soundpathRange, RayPath3D raypath) 
	{
		final double start = depthRange.getStart();
		final double end = depthRange.getEnd();
		
		if(raypath!=null) 
		{
			final double tmin = UVGateAlgo.computeCartesianTimeFromDepth(raypath, start);
			final double tmax = UVGateAlgo.computeCartesianTimeFromDepth(raypath, end);
			soundpathRange.setStart(tmin);
			soundpathRange.setEnd(tmax);
		}
		else
			throw new UnsupportedOperationException();
	}
	private static IValidityNode buildRangeValidityNode(RangeNode rangeNode, final GeometrieNode geometrieNode, final EnumOrientationNode orientationNode)
	{
		return new AValidatorNode<Range>(rangeNode) {
			{
				// The geometry and orientation nodes are added as dependencies so the range is
				// re-verified when either changes, not only when the range does.
				addDependency(geometrieNode);
				addDependency(orientationNode);
			}
			@Override
			public boolean verify(Range range) 
			{
				// Rejects a depth range only on an external cylinder with ALONG orientation; any
				// soundpath range passes.
				return  !(geometrieNode.getValue() instanceof CylindreExterne) || orientationNode.getValue()!=EnumOrientation.ALONG || !(range instanceof DepthRange);
			}
		};
	}

	public IRONode<Boolean> getSynchronizationCbbEnabledNode()
	{
		if(synchronizationCbbEnabledNode==null)
		{
			synchronizationCbbEnabledNode = new AComputeNode<Boolean>(Boolean.class, this, getGateNode().getIdNode(), getGateNode().getRangeNode(), getSynchroGateNode(), this.getGateListNode().getSizeNode())
			{
				{
					addActivityUpdate(this);
					// The sabot node is an extra dependency because the computation below reads it
					// directly.
					addDependencies(UiCreationPorteBasePr.this.getContext().getCurrentTransducerNode().getSabotNode());
				}
				@Override
				protected Boolean computePropertyValue()
				{
					// The combo is disabled when there is no gate, for depth ranges, in TOFD mode,
					// without a sabot, with imported laws, or when GateTools reports this gate as
					// synchronizing.
					if(getGateNode().getValue()==null)
						return false;

					if(getGateNode().getValue().getRange() instanceof DepthRange)
						return false;

					if(ImpactTools.isTOFDMode(UiCreationPorteBasePr.this.getCurrentRafaleNode().getValue()))
						return false;

					if(getContext().getCurrentTransducerNode().getSabotNode().getValue() == null)
						return false;
					
					if(ImpactTools.isBalayageImportCivaLaws(UiCreationPorteBasePr.this.getCurrentRafaleNode().getValue()))
						return false;

					if(GateTools.isSynchronizing(UiCreationPorteBasePr.this.getCurrentRafaleNode().getValue(), getGateNode().getIdNode().getValue()))
						return false;


					return true;
				}
			};
		}

		return synchronizationCbbEnabledNode;
	}
	private IRONode<Set<EnumSynchronization>> getAvailableSynchroListNode()
	{
		if(availableSynchroListNode==null)
		{
			availableSynchroListNode = new AComputeNode<Set<EnumSynchronization>>(null, this)
			{			
				{
					addDependencies(getGateListNode().getSizeNode());
					addDependencies(getGateNode().getIdNode());
					addActivityUpdate(this);
				}
				@Override
				protected Set<EnumSynchronization> computePropertyValue()
				{		
					final Set<EnumSynchronization> synchroList = new HashSet<>();
					synchroList.add(EnumSynchronization.NONE);
					// NONE is always offered; a missing gate or the synchro gate itself (id 31)
					// gets nothing else.
					if(getGateNode().getValue() == null || getGateNode().getIdNode().getValue() == 31)
						return synchroList;

					synchroList.add(EnumSynchronization.GSYNC);
					// In creation without a synchro gate only NONE and GSYNC are offered; choosing
					// GSYNC lets doValidate create the synchro gate.
					if(currentMode==Mode.CREATION && getSynchroGateNode().getValue() == null)
						return synchroList;
					
					int size = 0;
					// With n gates, creation scans combo indices 0 to n+1 (ids -1, 31, 0 to n-1);
					// edition scans 0 to n, leaving out id n-1, which the lower-id rule below
					// would exclude for any id up to n-1.
					if(currentMode==Mode.CREATION)
						size = getGateListNode().getSizeNode().getValue() + 2;
					else
						size = getGateListNode().getSizeNode().getValue() + 1;// -> g1 to gn
					Integer id;
					if(currentMode==Mode.CREATION)
						id = getGateListNode().getSizeNode().getValue(); //TODO vérifier l'id du port synchro selon son td
					else
						id = getGateNode().getIdNode().getValue();
					
					// Example: editing gate 2 with 3 gates scans indices 0 to 3, i.e. ids -1, 31,
					// 0, 1; -1 and 31 are skipped, and gates 0 and 1 are added when synchronized
					// and acyclic.
					for(int i=0; i<size ; i++)
					{
						int trueGateId = getTrueGateId(i);
						if(id!=trueGateId)
						{
							boolean cyclic = checkCyclic(id,trueGateId, getGateListNode());
							if(!cyclic && trueGateId!=-1)
							{
								if(GateTools.isSynchronized(getCurrentRafaleNode().getValue(), trueGateId))
								{
									// Only lower ids are accepted, so a gate can only synchronise
									// on an earlier gate.
									if(trueGateId<id)// selection ordre décroissant ou croissant
										synchroList.add(EnumSynchronization.values()[i]);
								}
							}
						}
					}
					return synchroList;
				}
			};
		}

		return availableSynchroListNode;
	}
	private int getTrueGateId(int idCbb)
	{
		// An index absent from the map returns null, and unboxing it throws NullPointerException.
		return convertedGateId.get(idCbb);
	}
	public static boolean checkCyclic(int gateId, int synchroGateId, List<Porte> gates)
	{
		Graph<Integer> graphIds = new Graph<>();
		graphIds.addEdge(gateId, synchroGateId);
		for(Porte gate : gates)
		{
			if(gate.getSynchronisation()!=EnumTypeSynchronisation.NON)
				graphIds.addEdge(gate.getId(), gate.getSynchroId());
		}
		return graphIds.isCyclic();
	}



}
