/*
 * Base presenter for nozzle weld profile panels, generic over the concrete profile component.
 * install shows the K chamfer fields, the V chamfer fields and the variable-angle checkbox
 * according to the values of their matching sub-nodes. It also gives six distance fields one
 * decimal format and unit labels, and colours the heel field from a heel validator. The protected
 * getters walk from the context to the weld node, then the nozzle weld node, then its K or V
 * sub-node, so subclasses reach the same nodes that install binds.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.nozzle.weld;

import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.assistants.specimen.UiWeldPr;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ChamferKNode;
import fr.pelnenia.impact.core.node.model.ChamferYNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldKNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldSetOnVNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldVNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld.UiNozzleWeldProfile;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.NozzleWeldK;
import fr.pelnenia.impact.uimodel.NozzleWeldV;
import fr.pelnenia.impact.uimodel.Weld;

import java.awt.Component;
import java.text.DecimalFormat;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

public abstract class UiNozzleWeldProfilePr<T extends UiNozzleWeldProfile> extends ACVContextPresenter<T, SpecimenContext>{

	public UiNozzleWeldProfilePr(T component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		
		// Typed as the base component class, which is enough because only its accessors are used
		// here.
		UiNozzleWeldProfile ui = getComponent();		
		
		// Visibility : chamfreinKNode
		final ChamferKNode<ChamferK> chamferKNode = getNozzleWeldKNode().getChamferNode();
		
		for (Component c : Arrays.asList(new JComponent[]{ui.getLblAngle1(), ui.getFtfAngle1(), ui.getLblUnitAngle1(), 
				ui.getLblAngle2(), ui.getFtfAngle2(), ui.getLblUnitAngle2(), 
				ui.getLblHeight(), ui.getFtfHeight(), ui.getLblUnitHeight()})) {
			addSynchro(chamferKNode.createUniSynchro(c, "visible", new ObjectExistenceConverter()));
		}
		
		// Visibility : chamfreinYNode
		final ChamferYNode chamferYNode = getNozzleWeldVNode().getChamferNode();

		for (Component c : Arrays.asList(new JComponent[]{ui.getLblPenetration(), ui.getFtfPenetration(), ui.getLblUnitPenetration(), 
				ui.getLblAngle(), ui.getFtfAngle(), ui.getLblUnitAngle()})) {
			addSynchro(chamferYNode.createUniSynchro(c, "visible", new ObjectExistenceConverter()));
		}
		
		// Visibility : nozzleWeldSetOnVNode
		final NozzleWeldSetOnVNode nozzleWeldSetOnVNode = getNozzleWeldVNode().getNozzleWeldSetOnVNode();
		
		// A loop over a single element keeps the same pattern as the groups above.
		for (Component c : Arrays.asList(new JCheckBox[]{ui.getChbVariableAngle()})) {
			addSynchro(nozzleWeldSetOnVNode.createUniSynchro(c, "visible", new ObjectExistenceConverter()));
		}
		
		// DecimalFormatNode
		final IRONode<DecimalFormat> decimalFormatNode = getContext().getPreferencesNode().getDecimalFormatNode(2, 3);
		
		for (CVNumberTextField<?> numberImpactTextField : Arrays.asList(new CVNumberTextField<?>[]{ui.getFtfGap(), ui.getFtfHeight(), ui.getFtfHeel(), ui.getFtfPenetration(), ui.getFtfLength(), ui.getFtfThroat()})) {
			addSynchro(decimalFormatNode.createUniSynchro(numberImpactTextField, "DecimalFormat"));
		}
		
		// Distance unit
		final IRONode<EnumUnit> distanceUnitNode = getContext().getPreferencesNode().getDistanceUnitNode();
		
		for (JLabel lbl : Arrays.asList(new JLabel[]{ui.getLblUnitGap(), ui.getLblUnitHeight(), ui.getLblUnitHeel(), ui.getLblUnitPenetration(), ui.getLblUnitLength(), ui.getLblUnitThroat()})) {
			addSynchro(distanceUnitNode.createUniSynchro(lbl, "value"));
		}
		
		// Heel error
		addSynchro(UiWeldPr.buildNozzleWeldHeelValidatorNode(
						getNozzleWeldNode(),
						getContext().getGeometrieNode().getNozzleNode()).createUniColorSynchro(ui.getFtfHeel()));
	}

	@Override
	public SpecimenContext createContext() {
		// Uses the same UiWeldPr context as UiNozzleWeldPr, so both panels edit one weld node.
		return ACVPresenter.getPresenter(UiWeldPr.class).getContext();
	}

	@Override
	protected void preInitModel() { }
	
	protected WeldNode<Weld> getWeldNode() {
		return getContext().getWeldNode();
	}

	protected NozzleWeldNode<NozzleWeld> getNozzleWeldNode() {
		return getWeldNode().getNozzleWeldNode();
	}

	/**
	 * The K and V accessors return sub-nodes of the same nozzle weld node, and install binds both
	 * of them whatever the current weld type.
	 */
	protected NozzleWeldKNode<? extends NozzleWeldK> getNozzleWeldKNode() {
		return getNozzleWeldNode().getNozzleWeldKNode();
	}

	protected NozzleWeldVNode<? extends NozzleWeldV> getNozzleWeldVNode() {
		return getNozzleWeldNode().getNozzleWeldVNode();
	}
}
