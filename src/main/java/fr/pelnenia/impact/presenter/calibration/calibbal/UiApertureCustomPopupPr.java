/*
 * Edits a sectorial sweep's custom aperture through a popup that has two element-numbering panels,
 * one for transmission and one for reception. preInitModel clones the sweep's CustomApertureNode
 * into a draft, prefills the draft from the last standard aperture when the clone is not valid,
 * and then loads the transducer numbering and the draft's elements into both panels. Panel
 * selection events update the draft through one shared property-change listener, which mirrors
 * every change to the other panel while the pattern is IDENTICAL. A validator node built on the
 * draft enables OK and drives the incompatibility label. Validation writes the panels' selections
 * and the pattern back to the sweep's node and closes the panel, while cancel only closes it.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.CustomApertureValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ApertureNode;
import fr.pelnenia.impact.core.node.model.BalayageSectorielNode;
import fr.pelnenia.impact.core.node.model.CustomApertureNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.calibration.calibbal.ApertureNumberingPanel;
import fr.pelnenia.impact.gui.calibration.calibbal.UiApertureCustomPopup;
import fr.pelnenia.impact.uimodel.CustomAperture;
import fr.pelnenia.impact.uimodel.EnumTypePattern;
import fr.pelnenia.impact.uimodel.StandardAperture;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;

import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiApertureCustomPopupPr extends ACVPresenter<UiApertureCustomPopup> {
	/**
	 * Draft aperture that the popup edits, created lazily by getBrouillon; the sweep's own node
	 * changes only on validation.
	 */
	private CustomApertureNode brouillon;
	/**
	 * Starts false and is bound to the select-all checkbox's "selected" property in install.
	 */
	private final INode<Boolean> selectAll = NodeFactory.getInstance().createExternalNode(false);
	private final PropertyChangeListener elementSelectionListener;
	private final ItemListener patternSelectionListener;
	/**
	 * Built lazily from the draft and both transducer nodes, so it judges the edited copy, not the
	 * stored aperture.
	 */
	private CustomApertureValidatorNode customApertureValidatorNode;
	private final ChangeListener receptionScrollChangeListener;
	private final ChangeListener transmissionScrollChangeListener;
	/**
	 * Computed visibility of the incompatible-configuration label, built lazily with its
	 * dependencies.
	 */
	private AComputeNode<Boolean> incompatibleConfigurationLabelVisibilityNode;

	public UiApertureCustomPopupPr(final UiApertureCustomPopup pComponent) {
		super(pComponent);
		// Listeners are created once here so that install can register the same instances on the
		// components.
		receptionScrollChangeListener = getReceptionScrollChangeListener();
		transmissionScrollChangeListener = getTransmissionScrollChangeListener();
		patternSelectionListener = getPatternSelectionListener();
		elementSelectionListener = getElementSelectionListener();
	}

	private ChangeListener getReceptionScrollChangeListener() {
		return new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent event) {
				// Copies the reception view position into the transmission viewport. The
				// transmission listener then copies it back, and the exchange stops because a
				// JViewport set to an unchanged position fires no further change.
				if (event.getSource() instanceof JViewport) {
					getComponent().getTranmississionNumberingLinearScrollPane().getViewport()
							.setViewPosition(getComponent().getReceptionNumberingLinearScrollPane().getViewport().getViewPosition());
				}
			}
		};
	}

	private ChangeListener getTransmissionScrollChangeListener() {
		return new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent event) {
				if (event.getSource() instanceof JViewport) {
					getComponent().getReceptionNumberingLinearScrollPane().getViewport()
							.setViewPosition(getComponent().getTranmississionNumberingLinearScrollPane().getViewport().getViewPosition());
				}
			}
		};
	}

	private ItemListener getPatternSelectionListener() {
		return new ItemListener() {

			@Override
			public void itemStateChanged(final ItemEvent event) {
				if (event.getItem() instanceof EnumTypePattern) {
					// Tout symétriser : la réception reprend les éléments de l'émission
					final EnumTypePattern etp = (EnumTypePattern) event.getItem();
					if (etp == EnumTypePattern.IDENTICAL) {
						// Element numbers start at 1. Only elements whose state differs are
						// toggled, so reception ends up equal to emission: emission {1,2} and
						// reception {2,3} select 1 and unselect 3 in reception.
						for (int i : MathUtil.range(1, getComponent().getTransmissionNumberingPreview().getElementListSize())) {
							final boolean isElementInEmission = getBrouillon().getEmissionElementsNode()
									.getValue().contains(i);
							final boolean isElementInReception = getBrouillon().getReceptionElementsNode()
									.getValue().contains(i);
							if (isElementInEmission != isElementInReception) {
								getComponent().getReceptionNumberingPreview().setElementSelected(i, isElementInEmission);
							}
						}
					}
				}
			}
		};
	}

	private PropertyChangeListener getElementSelectionListener() {
		return new PropertyChangeListener() {

			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				if (evt.getSource() instanceof ApertureNumberingPanel) {
					final ApertureNumberingPanel apertureNumberingPanel = (ApertureNumberingPanel) evt.getSource();
					// The event's new value is the element number that was clicked, taken as an
					// Integer.
					final int element = (Integer) evt.getNewValue();
					if (evt.getPropertyName().equals("indexSelected")) { //$NON-NLS-1$
						if (apertureNumberingPanel.equals(getComponent().getTransmissionNumberingPreview())) { // Si clic dans l'émission du patron
							addLocalTransmissionElement(element);
							// If the mirrored panel reports this selection in turn, the contains
							// check in addLocalReceptionElement makes that second addition do
							// nothing.
							if (getBrouillon().getPatternNode().getValue() == EnumTypePattern.IDENTICAL) {
								getComponent().getReceptionNumberingPreview().setElementSelected(element, true);
							}
						} else if (apertureNumberingPanel.equals(getComponent().getReceptionNumberingPreview())) { // Si clic dans la réception du patron
							addLocalReceptionElement(element);
							if (getBrouillon().getPatternNode().getValue() == EnumTypePattern.IDENTICAL) {
								getComponent().getTransmissionNumberingPreview().setElementSelected(element, true);
							}
						}
					} else if (evt.getPropertyName().equals("indexUnselected")) { //$NON-NLS-1$
						if (apertureNumberingPanel.equals(getComponent().getTransmissionNumberingPreview())) { // Si clic dans l'émission du patron
							// remove is called with Integer.valueOf so the list removes the
							// element by value; remove(int) would remove by position instead.
							if (getBrouillon().getEmissionElementsNode().getValue().contains(element)) {
								getBrouillon().getEmissionElementsNode().getValue().remove(Integer.valueOf(element));
								if (getBrouillon().getPatternNode().getValue() == EnumTypePattern.IDENTICAL && getComponent()
										.getReceptionNumberingPreview().isElementSelected(element)) {
									getComponent().getReceptionNumberingPreview().setElementSelected(element, false);
								}
							}
						} else if (apertureNumberingPanel.equals(getComponent().getReceptionNumberingPreview())) { // Si clic dans la réception du patron
							if (getBrouillon().getReceptionElementsNode().getValue().contains(element)) {
								getBrouillon().getReceptionElementsNode().getValue().remove(Integer.valueOf(element));
								if (getBrouillon().getPatternNode().getValue() == EnumTypePattern.IDENTICAL && getComponent()
										.getTransmissionNumberingPreview().isElementSelected(element)) {
									getComponent().getTransmissionNumberingPreview().setElementSelected(element, false);
								}
							}
						}
					}
					// Runs after every selection or unselection on either panel, so the checkbox
					// follows manual clicks.
					updateSelectAllCheckbox();
				}
			}
		};
	}

	private CustomApertureValidatorNode getCustomApertureValidatorNode() {
		if (customApertureValidatorNode == null) {
			// Takes the draft, not the stored aperture, together with both transducer nodes and
			// the HAL.
			customApertureValidatorNode = new CustomApertureValidatorNode(getBrouillon(), getEmissionTransducerNode(),
					getReceptionTransducerNode(), getApplication().getHAL());
		}
		return customApertureValidatorNode;
	}

	private AComputeNode<Boolean> getIncompatibleConfigurationLabelVisibilityNode() {
		if (incompatibleConfigurationLabelVisibilityNode == null) {
			incompatibleConfigurationLabelVisibilityNode = new AComputeNode<Boolean>(Boolean.class, this) {

				@Override
				protected Boolean computePropertyValue() {
					// Si l'émission ou la réception est vide, rien à signaler
					if (getBrouillon().getEmissionElementsNode().isEmpty() || getBrouillon().getReceptionElementsNode().isEmpty()) {
						return false;
					}
					return !getCustomApertureValidatorNode().getValue();
				}

			};

			// Depends on the validator and on the size node of each element list, so adding or
			// removing an element recomputes visibility.
			incompatibleConfigurationLabelVisibilityNode.addDependency(getCustomApertureValidatorNode());
			incompatibleConfigurationLabelVisibilityNode.addDependency(getBrouillon().getEmissionElementsNode().getSizeNode());
			incompatibleConfigurationLabelVisibilityNode.addDependency(getBrouillon().getReceptionElementsNode().getSizeNode());
		}
		return incompatibleConfigurationLabelVisibilityNode;
	}

	private void updateSelectAllCheckbox() {
		// The checkbox is checked only when both panels are fully selected; one full panel leaves
		// it unchecked.
		if (getComponent().getTransmissionNumberingPreview().isAllSelected() && getComponent().getReceptionNumberingPreview().isAllSelected()) {
			getComponent().getSelectAllCheckbox().setSelected(true);
		} else {
			getComponent().getSelectAllCheckbox().setSelected(false);
		}
	}

	private void synchronizeDisabledElements() {
		if (getEmissionTransducerNode().getEquilibrageNode().getValue() != null) {
			// Disabled channels come from the emission transducer's equilibrage, and each one is
			// disabled in both panels. Channel 0 maps to element 1.
			for (int i : MathUtil.count(getEmissionTransducerNode().getEquilibrageNode().getDisabledChannelsNode().getValue().size())) {
				// Canaux numérotés à partir de 0, éléments à partir de 1
				final int disabledElement = getEmissionTransducerNode().getEquilibrageNode().getDisabledChannelsNode().getValue().get(i) + 1;
				getComponent().getTransmissionNumberingPreview().setElementDisabled(disabledElement, true);
				getComponent().getReceptionNumberingPreview().setElementDisabled(disabledElement, true);
			}
		}
	}

	/**
	 * Inserts the element before the first larger entry, so a list kept ascending stays ascending.
	 * With [2,5,9] and element 6, index 2 holds 9 > 6, giving [2,5,6,9]; isAdded blocks later
	 * inserts, and an element larger than every entry is appended.
	 */
	private void addLocalTransmissionElement(final int element) {
		if (!getBrouillon().getEmissionElementsNode().getValue().contains(element)) {
			boolean isAdded = false;
			for (int i : MathUtil.count(getBrouillon().getEmissionElementsNode().getValue().size())) {
				if (getBrouillon().getEmissionElementsNode().getValue().get(i) > element && !isAdded) {
					getBrouillon().getEmissionElementsNode().getValue().add(i, element);
					isAdded = true;
				}
			}
			if (!isAdded) {
				getBrouillon().getEmissionElementsNode().getValue().add(element);
			}
		}
	}

	/**
	 * Same ordered insertion as addLocalTransmissionElement, applied to the draft's reception
	 * list.
	 */
	private void addLocalReceptionElement(final int element) {
		if (!getBrouillon().getReceptionElementsNode().getValue().contains(element)) {
			boolean isAdded = false;
			for (int i : MathUtil.count(getBrouillon().getReceptionElementsNode().getValue().size())) {
				if (getBrouillon().getReceptionElementsNode().getValue().get(i) > element && !isAdded) {
					getBrouillon().getReceptionElementsNode().getValue().add(i, element);
					isAdded = true;
				}
			}
			if (!isAdded) {
				getBrouillon().getReceptionElementsNode().getValue().add(element);
			}
		}
	}

	@Override
	public void install() {
		super.install();

		// The select-all node is bound to the checkbox, but the mouse listener below is what
		// changes the panels.
		addSynchro(selectAll.createSynchro(getComponent().getSelectAllCheckbox(), "selected")); //$NON-NLS-1$

		addAction("Settings_FocalLaws_SectorialSweep_Aperture_Custom_Validate", getComponent().getBtnOk()); //$NON-NLS-1$
		addAction("Settings_FocalLaws_SectorialSweep_Aperture_Custom_Cancel", getComponent().getBtnCancel()); //$NON-NLS-1$

		// The draft is prefilled before the pattern, OK-button and label synchros are created, so
		// those synchros start from the prefilled state.
		initLocalCustomApertureNode();

		addSynchro(getBrouillon().getPatternNode().createSynchro(getComponent().getCbbTRPatternMode(), "selectedItem")); //$NON-NLS-1$
		// One-way binding: OK is enabled only while the validator accepts the draft.
		addSynchro(getCustomApertureValidatorNode().createUniSynchro(getComponent().getBtnOk(), "enabled")); //$NON-NLS-1$
		addSynchro(getIncompatibleConfigurationLabelVisibilityNode().createUniSynchro(getComponent().getLblConfigurationIncompatible(), "visible")); //$NON-NLS-1$

		getComponent().getSelectAllCheckbox().addMouseListener(new MouseListener() {

			@Override
			public void mouseReleased(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseClicked(MouseEvent event) {
				// The toggle reads only the transmission panel's state. If transmission is fully
				// selected, both panels are cleared; otherwise both are filled.
				final boolean isAllSelected = getComponent().getTransmissionNumberingPreview().isAllSelected();
				getComponent().getTransmissionNumberingPreview().setAllElementSelected(!isAllSelected);
				getComponent().getReceptionNumberingPreview().setAllElementSelected(!isAllSelected);
			}
		});
		// Each panel's select and unselect events go to the one shared listener, which tells the
		// panels apart by event source.
		getComponent().getCbbTRPatternMode().addItemListener(patternSelectionListener);
		getComponent().getTransmissionNumberingPreview().addPropertyChangeListener("indexSelected", elementSelectionListener); //$NON-NLS-1$
		getComponent().getTransmissionNumberingPreview().addPropertyChangeListener("indexUnselected", elementSelectionListener); //$NON-NLS-1$
		getComponent().getReceptionNumberingPreview().addPropertyChangeListener("indexSelected", elementSelectionListener); //$NON-NLS-1$
		getComponent().getReceptionNumberingPreview().addPropertyChangeListener("indexUnselected", elementSelectionListener); //$NON-NLS-1$
		// Each viewport follows the other, so the two numbering strips scroll together.
		getComponent().getReceptionNumberingLinearScrollPane().getViewport().addChangeListener(receptionScrollChangeListener);
		getComponent().getTranmississionNumberingLinearScrollPane().getViewport().addChangeListener(transmissionScrollChangeListener);
	}

	private BalayageSectorielNode getBalayageSectorielNode() {
		return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
				.getBalayageSectorielNode();
	}

	private CustomApertureNode getBrouillon() {
		if (brouillon == null) {
			// Created by the node factory for CustomAperture, apart from the node that
			// getCustomApertureNode returns.
			brouillon = (CustomApertureNode) NodeFactory.getInstance().createPropertyNode(null, null, CustomAperture.class);
		}
		return brouillon;
	}

	private CustomApertureNode getCustomApertureNode() {
		return getBalayageSectorielNode().getApertureNode().getCustomApertureNode();
	}
	
	private ApertureNode getApertureNode() {
		return getBalayageSectorielNode().getApertureNode();
	}

	private void initCustomAperture() {
		final Transducer emissionTransducer = getEmissionTransducerNode().getValue();
		final Transducer receptionTransducer = getReceptionTransducerNode().getValue();
		if (emissionTransducer != null) {
			final int[][] emissionNumbers = ImpactTools.computeEmissionElementNumbers(emissionTransducer);
			// More than one row of emission numbers gets a taller popup, 600x700, instead of
			// 600x500.
			if (emissionNumbers.length > 1) {
				getComponent().setPreferredSize(new Dimension(600, 700));
			} else {
				getComponent().setPreferredSize(new Dimension(600, 500));
			}
			// Numbers are loaded before any element is selected, so the selection calls below
			// address elements that exist in the panel.
			getComponent().getTransmissionNumberingPreview().changeNumbers(emissionNumbers);

			for (int element : getBrouillon().getEmissionElementsNode()) {
				// Ajout au patron, met également à jour via getElementSelectionListener
				getComponent().getTransmissionNumberingPreview().setElementSelected(element, true);
			}
		}
		if (receptionTransducer != null) {
			// Reception numbering is computed from the reception transducer, which may differ from
			// the emission one.
			final int[][] receptionNumbers = ImpactTools.computeReceptionElementNumbers(receptionTransducer);
			getComponent().getReceptionNumberingPreview().changeNumbers(receptionNumbers);

			for (int element : getBrouillon().getReceptionElementsNode()) {
				// Ajout au patron, met également à jour via getElementSelectionListener
				getComponent().getReceptionNumberingPreview().setElementSelected(element, true);
			}
		}
	}

	private TransducerNode getEmissionTransducerNode() {
		return getCurrentRafaleNode().getTransducerEmissionNode();
	}

	private TransducerNode getReceptionTransducerNode() {
		return getCurrentRafaleNode().getTransducerReceptionNode();
	}

	@Override
	protected void preInitModel() {
		// Order matters: clone the stored value into the draft, prefill it if it is invalid, load
		// the panels, disable channels, then set the checkbox from the final selection.
		getBrouillon().setValue(getCustomApertureNode().cloneValue());
		initLocalCustomApertureNode();
		initCustomAperture();
		synchronizeDisabledElements();
		updateSelectAllCheckbox();
	}

	/**
	 * Si une ouverture standard existe et que l'ouverture personnalisée n'est pas valide, préremplit l'émission et la réception avec
	 * les éléments de la dernière ouverture standard et passe le patron en mode identique.
	 */
	public void initLocalCustomApertureNode() {
		// Du premier élément (inclus) jusqu'à premier élément + nombre d'éléments (exclu)
		if (getApertureNode().getStandardApertureLastValue() != null
				&& !getCustomApertureValidatorNode().getValue()) {
			final StandardAperture lastStandardAperture = getApertureNode().getStandardApertureLastValue();
			// A last standard aperture with first element 3 and 4 elements adds 3, 4, 5 and 6 to
			// both sides.
			for (int i = lastStandardAperture.getFirstElement(); i < lastStandardAperture.getFirstElement() + lastStandardAperture
					.getElementCount(); i++) {
				getBrouillon().getEmissionElementsNode().getValue().add(i);
				getBrouillon().getReceptionElementsNode().getValue().add(i);
			}
			// IDENTICAL keeps later clicks mirrored between the two prefilled sides.
			getBrouillon().getPatternNode().setValue(EnumTypePattern.IDENTICAL);
		}
	}

	// Ajout au patron, met également à jour via getElementSelectionListener
	@EventTopicSubscriber(topic = "Settings_FocalLaws_SectorialSweep_Aperture_Custom_Emission_Select")
	public void onEmissionElementSelection(final String topic, final Object data) {
		// The event data must be an Integer element number, since it is cast directly.
		getComponent().getTransmissionNumberingPreview().setElementSelected((Integer) data, true);
	}

	// Suppression du patron, met également à jour via getElementSelectionListener
	@EventTopicSubscriber(topic = "Settings_FocalLaws_SectorialSweep_Aperture_Custom_Emission_Unselect")
	public void onEmissionElementUnselection(final String topic, final Object data) {
		// Unselecting through the panel produces the same draft update as a manual click would.
		getComponent().getTransmissionNumberingPreview().setElementSelected((Integer) data, false);
	}

	// Ajout au patron, met également à jour via getElementSelectionListener
	@EventTopicSubscriber(topic = "Settings_FocalLaws_SectorialSweep_Aperture_Custom_Reception_Select")
	public void onReceptionElementSelection(final String topic, final Object data) {
		// The event data is cast to Integer as the reception element number.
		getComponent().getReceptionNumberingPreview().setElementSelected((Integer) data, true);
	}

	// Suppression du patron, met également à jour via getElementSelectionListener
	@EventTopicSubscriber(topic = "Settings_FocalLaws_SectorialSweep_Aperture_Custom_Reception_Unselect")
	public void onReceptionElementUnselection(final String topic, final Object data) {
		// Goes through the panel so that the listener updates the draft and applies the IDENTICAL
		// mirroring.
		getComponent().getReceptionNumberingPreview().setElementSelected((Integer) data, false);
	}

	@EventTopicSubscriber(topic = "Settings_FocalLaws_SectorialSweep_Aperture_Custom_Validate")
	public void onBalayageSectorielApertureCustomValidate(final String topic, final Object data) {
		// Both results come from the panels' selected values, which are sorted with
		// Collections.sort on the list each panel returns and then copied into new observable
		// lists.
		final ObservableListCore<Integer> eValues = new ObservableListCore<>();
		Collections.sort(getComponent().getTransmissionNumberingPreview().getSelectedValues());
		eValues.addAll(getComponent().getTransmissionNumberingPreview().getSelectedValues());

		final ObservableListCore<Integer> rValues = new ObservableListCore<>();
		Collections.sort(getComponent().getReceptionNumberingPreview().getSelectedValues());
		rValues.addAll(getComponent().getReceptionNumberingPreview().getSelectedValues());

		// A stored list is replaced only when it differs from the draft. It is cleared first and
		// then refilled from the panel values, so stale entries do not remain.
		if (!getCustomApertureNode().getEmissionElementsNode().getValue()
				.equals(getBrouillon().getEmissionElementsNode().getValue())) {
			getCustomApertureNode().getEmissionElementsNode().clear();
			getCustomApertureNode().getEmissionElementsNode().getValue().addAll(eValues);
		}

		if (!getCustomApertureNode().getReceptionElementsNode().getValue()
				.equals(getBrouillon().getReceptionElementsNode().getValue())) {
			getCustomApertureNode().getReceptionElementsNode().clear();
			getCustomApertureNode().getReceptionElementsNode().getValue().addAll(rValues);
		}

		// The pattern is always copied, even when neither element list changed.
		getCustomApertureNode().getPatternNode().setValue(getBrouillon().getPatternNode().getValue());
		getFrameImpact().removePanel(this.getComponent());
	}

	@EventTopicSubscriber(topic = "Settings_FocalLaws_SectorialSweep_Aperture_Custom_Cancel")
	public void onBalayageSectorielApertureCustomCancel(final String topic, final Object data) {
		// Cancel only closes the panel, so the draft's edits are dropped; the next preInitModel
		// clones the stored aperture again.
		getFrameImpact().removePanel(this.getComponent());
	}
}
