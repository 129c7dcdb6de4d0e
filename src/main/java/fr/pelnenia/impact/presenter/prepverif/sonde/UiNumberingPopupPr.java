/*
 * Presents a popup that edits the numbering of a probe's elements on a cloned copy of the current
 * transducer, shows preview grids of the resulting numbers, and writes the copy back only on
 * Validate. preInitModel fills the local transducer node with a clone of the global one, and every
 * getter below reaches into that clone except getDecMultiNode and getSabotNode, which point at the
 * global model. install binds computed nodes (mode, transpose visibility) and the wedge's combo
 * boxes to the component, and maps each button to an event topic handled by the subscriber
 * methods. The numbering trigger recomputes the previews whenever any watched dicing or wedge node
 * changes.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import priroVio.gui.icon.IconResources;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.DecMultiNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.WedgeTRLNode;
import fr.pelnenia.impact.gui.prepverif.sonde.UiNumberingPopup;
import fr.pelnenia.impact.gui.prepverif.sonde.UiNumberingPopup.EnumNumberingMode;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.util.ImpactTools;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

public class UiNumberingPopupPr extends ACVPresenter<UiNumberingPopup>
{
	/**
	 * Lazily created holder for the cloned transducer; mirror, rotation and combo edits all land
	 * here until Validate copies them out.
	 */
	private TransducerNode localTransducerNode ;

	/**
	 * Built once by getNumberingTrigger; its invalidated() rewrites the preview grids.
	 */
	private AMultiInvalidationTrigger numberingTrigger ;

	private Converter<WedgeTRL, Boolean> visibleTRLConverter ; 

	/**
	 * Derived from wedge presence and dicing type; drives card selection and several visibilities.
	 */
	private AComputeNode<EnumNumberingMode> modeNode ;

	private AComputeNode<Boolean> transposeVisiblityNode ;

	public UiNumberingPopupPr (UiNumberingPopup component)
	{
		super(component);
	}
	@Override
	public void install ()
	{
		super.install();

		// One-way bindings from the mode to both card panels, so the image and numbering cards
		// always switch together.
		addSynchro (getModeNode ().createUniSynchro (getComponent().getImageCardPanel(), "selectedItem"));
		addSynchro (getModeNode ().createUniSynchro (getComponent().getNumberingCardPanel(), "selectedItem"));
		// The dicing choice is visible only in DUAL_MATRIX mode, and the numbering-mode choice
		// only in DUAL_LINEAR mode.
		addSynchro (getModeNode ().createUniSynchro (getComponent(), UiNumberingPopup.PN_VISIBLEDICING, new AForwardConverter<EnumNumberingMode, Boolean>()
		{
			public Boolean convertForward (EnumNumberingMode source)
			{
				return source==EnumNumberingMode.DUAL_MATRIX ;
			}
		}));
		addSynchro (getModeNode ().createUniSynchro (getComponent(), UiNumberingPopup.PN_VISIBLENUMBERMODE, new AForwardConverter<EnumNumberingMode, Boolean>()
		{
			public Boolean convertForward (EnumNumberingMode source)
			{
				return source==EnumNumberingMode.DUAL_LINEAR ;
			}
		}));

		// Rotation and Y-mirror buttons are hidden only in DUAL_LINEAR mode.
		addSynchro (getTransposeVisiblityNode ().createUniSynchro (getComponent ().getRotationButton (), "visible"));
		addSynchro (getTransposeVisiblityNode ().createUniSynchro (getComponent ().getYMirrorButton (), "visible"));
		
		// Two-way bindings, unlike the uni synchros above, so picking in a combo box writes
		// straight into the local wedge node.
		addSynchro (getTrlNode().getInvertDecNode().createSynchro(getComponent().getCbbDicingTRL(), "selectedItem"));
		addSynchro (getTrlNode().getNumberingModeNode().createSynchro(getComponent().getCbbNumberingMode(), "selectedItem"));
		
		// Each button publishes the topic handled by the subscriber method of the same name below.
		addAction ("Equipment_Probe_DicingTab_NumberingPopup_XMirror", getComponent ().getXMirrorButton ());
		addAction ("Equipment_Probe_DicingTab_NumberingPopup_YMirror", getComponent ().getYMirrorButton ());
		addAction ("Equipment_Probe_DicingTab_NumberingPopup_Rotation", getComponent ().getRotationButton ());
		addAction ("Equipment_Probe_DicingTab_NumberingPopup_Validate", getComponent ().getBtnOk ());
		addAction ("Equipment_Probe_DicingTab_NumberingPopup_Cancel", getComponent ().getBtnCancel ());

		// Runs the trigger once at install so the previews are filled before any watched node
		// changes.
		getNumberingTrigger ().update (this);
		
		//Mettre le bon sens du numérotage en fonction du mode
		getTrlNode().getNumberingModeNode().addListener(new ChangeListener<EnumNumberingDual>()
		{
			@Override
			public void changed (ObservableValue<? extends EnumNumberingDual> arg0, EnumNumberingDual arg1, EnumNumberingDual arg2)
			{
				// Choosing CONTINUOUS forces transposition on in the local dicing, which in turn
				// fires the numbering trigger; other values leave transposition as it is.
				if(arg2 == EnumNumberingDual.CONTINUOUS){
					getLocalDecNode().getTranspositionNode().setValue(true);
				}
			}
		});

	}

	/**
	 * Reached through the cloned sabot geometry; a null value here is treated by the trigger and
	 * the mode node as a probe without a wedge.
	 */
	private WedgeTRLNode getTrlNode()
	{
		return getLocalSabotNode().getGeometrieSabotNode().getWedgeTRLNode();
	}

	/**
	 * Adds the offset in place to every entry of every row, rows may differ in length and an empty
	 * array is left unchanged; with offset 1, {{0,1},{2}} becomes {{1,2},{3}}.
	 */
	private static void applyOffset (int[][] numbers, int offset)
	{
		for (int k=0 ; k<numbers.length ; k++)
		{
			int[] nums = numbers[k];
			for (int pos=0 ; pos<nums.length ; pos++)
				nums[pos] += offset ;
		}
	}
	private AMultiInvalidationTrigger getNumberingTrigger ()
	{
		if (numberingTrigger == null)
		{
			numberingTrigger = new AMultiInvalidationTrigger (this)
			{
				protected void invalidated ()
				{
					// Nothing is redrawn while the local transducer is null.
					Transducer transducer = getLocalTransducerNode().getValue() ;
					if (transducer != null)
						if (getTrlNode().getValue() != null)
						{
							// With a wedge, emission and reception numbers both go to the linear
							// or the matrix preview pair, whichever dicing is set; if neither is
							// set, no preview changes.
							int [][] emissionNumbers= ImpactTools.computeEmissionElementNumbers(transducer);
							applyOffset(emissionNumbers, 1);
							
							int [][] receptionNumbers = ImpactTools.computeReceptionElementNumbers(transducer);
							applyOffset(receptionNumbers, 1);
							if (getLocalDecNode().getDecMultiLineaireNode().getValue() != null)	
							{
								getComponent().getTransmissionNumberingLinearPreview().changeNumbers(emissionNumbers);
								getComponent().getReceptionNumberingLinearPreview().changeNumbers(receptionNumbers);
							}
							else if (getLocalDecNode().getDecMultiMatricielNode().getValue() != null)
							{
								getComponent().getTransmissionNumberingMatrixPreview().changeNumbers(emissionNumbers);
								getComponent().getReceptionNumberingMatrixPreview().changeNumbers(receptionNumbers);
							}
						}
						else
						{
							// Without a wedge, only emission numbers are computed and shown in the
							// single centre preview.
							int [][] emissionNumbers= ImpactTools.computeEmissionElementNumbers(transducer);
							applyOffset(emissionNumbers, 1);
							getComponent().getCenterNumberingPreview().changeNumbers(emissionNumbers);
						}
				}
			};

			// Element counts, both mirrors, transposition and the wedge settings, plus the wedge
			// node itself, each rerun invalidated() on change.
			numberingTrigger.addDependencies (getLocalDecNode().getDecMultiMatricielNode().getNbEltLongueurNode());
			numberingTrigger.addDependencies (getLocalDecNode().getDecMultiMatricielNode().getNbEltLargeurNode());
			numberingTrigger.addDependencies (getLocalDecNode().getDecMultiLineaireNode().getNbElementNode());
			numberingTrigger.addDependencies (getLocalDecNode().getXInvertionNode());
			numberingTrigger.addDependencies (getLocalDecNode().getYInvertionNode());
			numberingTrigger.addDependencies (getLocalDecNode().getTranspositionNode());
			numberingTrigger.addDependencies (getTrlNode().getInvertDecNode());
			numberingTrigger.addDependencies (getTrlNode().getNumberingModeNode());
			numberingTrigger.addDependencies (getTrlNode());
			
			addActivityUpdate(numberingTrigger);
		}
		return numberingTrigger ;
	}

	private SabotNode getLocalSabotNode()
	{
		return getLocalTransducerNode().getSabotNode() ;
	}

	/**
	 * Dicing node of the cloned transducer; the toggle handlers and the trigger dependencies all
	 * use this one.
	 */
	private DecMultiNode<DecMulti> getLocalDecNode()
	{
		return getLocalTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode() ;
	}

	/**
	 * Created by the factory with null arguments and cast, which relies on the factory returning a
	 * TransducerNode for Transducer.class.
	 */
	private TransducerNode getLocalTransducerNode()
	{
		if (localTransducerNode == null)
			localTransducerNode = (TransducerNode) NodeFactory.getInstance().createPropertyNode (null, null, Transducer.class);
		return localTransducerNode ;
	}

	/**
	 * Global dicing node, the target of Validate.
	 */
	private static DecMultiNode<DecMulti> getDecMultiNode()
	{
		return DefaultContext.getGlobalContext ().getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMultiNode();
	}

	/**
	 * Global sabot node, overwritten on Validate only when the local sabot is non-null.
	 */
	private SabotNode getSabotNode ()
	{
		return DefaultContext.getGlobalContext ().getCurrentTransducerNode().getSabotNode();
	}

	@Override
	protected void preInitModel ()
	{
		// Cloning keeps the global transducer untouched while the popup is open, so Cancel needs
		// no rollback.
		getLocalTransducerNode().setValue(getGlobalContext().getCurrentTransducerNode().cloneValue());
	}

	@EventTopicSubscriber (topic = "Equipment_Probe_DicingTab_NumberingPopup_XMirror")
	public void onProbeNumberingXMirror (String topic, Object data)
	{
		// Flips the local X inversion; the Boolean is unboxed, so the node must hold a value, and
		// the change reaches the previews through the trigger.
		getLocalDecNode().getXInvertionNode().setValue(!getLocalDecNode().getXInvertionNode().getValue());
	}

	@EventTopicSubscriber (topic = "Equipment_Probe_DicingTab_NumberingPopup_YMirror")
	public void onProbeNumberingYMirror (String topic, Object data)
	{
		getLocalDecNode().getYInvertionNode().setValue(!getLocalDecNode().getYInvertionNode().getValue());
	}

	@EventTopicSubscriber (topic = "Equipment_Probe_DicingTab_NumberingPopup_Rotation")
	public void onProbeNumberingRotation (String topic, Object data)
	{
		getLocalDecNode().getTranspositionNode().setValue(!getLocalDecNode().getTranspositionNode().getValue());
	}

	@EventTopicSubscriber (topic = "Equipment_Probe_DicingTab_NumberingPopup_Validate")
	public void onProbeNumberingValidate (String topic, Object data)
	{
		// Local dicing is copied to the global node first; a null local sabot is skipped so it
		// never clears the global one, then the popup is closed.
		getDecMultiNode ().setValue (getLocalDecNode().getValue());
		if (getLocalSabotNode().getValue() != null)
			getSabotNode().setValue (getLocalSabotNode().getValue());
		getFrameImpact().removePanel (getComponent());
	}

	@EventTopicSubscriber (topic = "Equipment_Probe_DicingTab_NumberingPopup_Cancel")
	public void onProbeNumberingCancel (String topic, Object data)
	{
		// Only closes the popup; the clone and all its edits are dropped.
		getFrameImpact().removePanel (getComponent());
	}


	private IRONode<EnumNumberingMode> getModeNode ()
	{
		if (modeNode == null)
		{
			final WedgeTRLNode trlNode = getTrlNode();
			final DecMultiNode<DecMulti> decNode = getLocalDecNode();
			// Depends on the wedge and dicing nodes: wedge with matrix dicing gives DUAL_MATRIX,
			// wedge with linear dicing gives DUAL_LINEAR, no wedge with matrix dicing gives
			// MATRIX; any other pair, such as no wedge with linear dicing, throws
			// UnsupportedOperationException.
			modeNode = new AComputeNode<EnumNumberingMode> (EnumNumberingMode.class, this, trlNode, decNode)
			{
				@Override protected EnumNumberingMode computePropertyValue ()
				{
					WedgeTRL trl = trlNode.getValue() ;
					DecMulti dec = decNode.getValue() ;
					if (trl != null)
						if (dec instanceof DecMultiMatriciel)
							return EnumNumberingMode.DUAL_MATRIX ;
						else if (dec instanceof DecMultiLineaire)
							return EnumNumberingMode.DUAL_LINEAR ;
						else
							throw new UnsupportedOperationException ();
					else if (dec instanceof DecMultiMatriciel)
						return EnumNumberingMode.MATRIX ;
					else
						throw new UnsupportedOperationException ();
				}
			};
			addActivityUpdate (modeNode);
		}
		return modeNode ;
	}

	public AComputeNode<Boolean> getTransposeVisiblityNode ()
	{
		if (transposeVisiblityNode == null)
		{
			// Recomputed when the mode or the wedge's numbering mode changes; false only in
			// DUAL_LINEAR mode.
			transposeVisiblityNode = new AComputeNode<Boolean> (Boolean.class)
			{
				{
					addDependency (getModeNode());
					addDependency (getTrlNode().getNumberingModeNode());
				}
				@Override protected Boolean computePropertyValue ()
				{
					return getModeNode ().getValue () != EnumNumberingMode.DUAL_LINEAR ;
				}
			};
		}
		return transposeVisiblityNode ;
	}

	public Converter<WedgeTRL, Boolean> getVisibleTRLConverter ()
	{
		if (visibleTRLConverter == null)
			visibleTRLConverter = new ObjectExistenceConverter<WedgeTRL> ();
		return visibleTRLConverter ;
	}

	/**
	 * Sets the icons, then preselects each toggle from the cloned dicing so the buttons match the
	 * values being edited.
	 */
	@Override protected void entryRoutine ()
	{
		switchIconButtons ();
		getComponent().getXMirrorButton().setSelected(getLocalDecNode().getXInvertionNode().getValue());
		getComponent().getYMirrorButton().setSelected(getLocalDecNode().getYInvertionNode().getValue());
		getComponent().getRotationButton().setSelected(getLocalDecNode().getTranspositionNode().getValue());
	}

	private void switchIconButtons()
	{
		// Reads the global current transducer, not the local clone, to choose the icons.
		boolean isTRL = ImpactTools.isTRL( DefaultContext.getGlobalContext ().getCurrentTransducerNode().getValue() );
		boolean isLinear = ImpactTools.isDecoupageMultiLineaire(DefaultContext.getGlobalContext().getCurrentTransducerNode().getValue());
		// Only the icons swap; the X button still toggles X inversion and the Y button still
		// toggles Y inversion.
		if(isTRL && !isLinear) //Inverser X et Y
		{
			getComponent().getYMirrorButton().setIconNameUnselected(IconResources.Equipment.Numbering.NumberingXMirrorOff);
			getComponent().getYMirrorButton().setIconNameSelected(IconResources.Equipment.Numbering.NumberingXMirrorOn);
			getComponent().getXMirrorButton().setIconNameUnselected(IconResources.Equipment.Numbering.NumberingYMirrorOff);
			getComponent().getXMirrorButton().setIconNameSelected(IconResources.Equipment.Numbering.NumberingYMirrorOn);
		}
		else
		{
			getComponent().getYMirrorButton().setIconNameUnselected(IconResources.Equipment.Numbering.NumberingYMirrorOff);
			getComponent().getYMirrorButton().setIconNameSelected(IconResources.Equipment.Numbering.NumberingYMirrorOn);
			getComponent().getXMirrorButton().setIconNameUnselected(IconResources.Equipment.Numbering.NumberingXMirrorOff);
			getComponent().getXMirrorButton().setIconNameSelected(IconResources.Equipment.Numbering.NumberingXMirrorOn);
		}

	}

}
