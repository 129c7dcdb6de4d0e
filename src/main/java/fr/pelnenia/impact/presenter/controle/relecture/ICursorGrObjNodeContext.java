/*
 * Defines the context that cursor graphic objects draw from. It supplies the model and edition
 * mode nodes, the salvo, gate and skew id sets with nodes for the current selection, and model
 * nodes looked up by index or by salvo and gate. It also supplies per-shot raypath and timing list
 * nodes, the sets of cursor types, and install and release for setup and teardown.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.List;
import java.util.Set;

public interface ICursorGrObjNodeContext {

	void setModelMode(ModelMode modelMode);
	/**
	 * Read-only counterpart of setModelMode.
	 */
	IRONode<ModelMode> getModelModeNode();

	/**
	 * Initialize context.
	 *
	 * @param acqInfoProperties
	 */
	void install(AcquisitionInfoProperties acqInfoProperties);

	Set<Integer> getSalvoIdSet();

	/**
	 * Gate ids are scoped to a salvo id; skew ids below are scoped to a salvo and gate pair.
	 */
	Set<Integer> getGateIdSet(final int salvoId);

	Set<Integer> getSkewsIdSet(final int salvoId, final int gateId);

	INode<Integer> getSelectedSalvoIdNode();

	INode<Integer> getSelectedGateIdNode();

	INode<Integer> getSelectedSkewIdNode();

	/**
	 * Holds one of the EnumDimension values for the selected cursor, with its index in the node
	 * below.
	 */
	INode<EnumDimension> getSelectedCursorTypeNode();

	INode<Integer> getSelectedCursorIndexNode();

	INode<Integer> getVisibleCursorCountNode();

	INode<Integer> getVisibleCursorCountTOFDNode();

	INode<EditionMode> getEditionModeNode();

	MotionNode getMotionNode();

	AnalysisOffsetNode getAnalysisOffsetNode();

	PieceParametriqueNode getPieceNode();

	/**
	 * Indexed lookups, unlike the salvo and gate keyed ones that follow.
	 */
	BalayageNode<Balayage> getBalayageNode(int index);

	CodeurNode getCodeurNode();

	PreferencesNode getPreferencesNode();

	RafaleNode getRafaleNode(final int index);

	PorteNode getPorteNode(int saloFocus, int gateFocus);

	TransducerPositionningNode getPositionningNode(int index);

	IRONode<IAxisPositionAccessor> getScanningPositionAccessorNode(int salvoFocus, int gateFocus);

	IRONode<IAxisPositionAccessor> getIncrementPositionAccessorNode(int salvoFocus, int gateFocus);

	IRONode<Double> getAmpRefNode(final int index);

	IRONode<Double> getDynamicNode(final int index);

	IRONode<EnumSignalForm> getEnumSignalFormNode(final int index);

	TofdToolsNode getTofdToolsNode(final int salvoId, final int gateId);

	IRONode<Integer> getRaypathInputNode(final int salvoId, final int gateId);

	IRONode<Boolean> getLinearizedNode(final int salvoId, final int gateId);

	IListRONode<RayPath3D> getShotRaypathListNode(final int salvoId, final int gateId, boolean linearized);

	/**
	 * Takes the same salvo, gate and linearized arguments as the shot raypath list above; the
	 * end-time list below does too.
	 */
	IListRONode<Double> createShotStartTimeListNode(final int salvoId, final int gateId, boolean linearized);

	IListRONode<Double> createShotEndTimeListNode(final int salvoId, final int gateId, boolean linearized);

	IRONode<Double> createPeriodNode(final int salvoId, final int gateId);

	/**
	 * Cursor types for one view, while the two nodes below hold the sets for the selected salvo.
	 */
	Set<EnumDimension> getCurrentCursorTypeSet(IView view);

	AComputeNode<Set<EnumDimension>> getSelectedSalvoCursorTypeSetNode();

	AComputeNode<Set<EnumDimension>> getSelectedSalvoCursorTypeAvailableSetNode();

	void release();

	boolean isSnapshot();

	INode<List<ViewType>> getCurrentDisplayedTypeViewNode();

	/**
	 *
	 * @param index
	 * @return merged transformation for the given index
	 */
	IRONode<Transformation3D> getMergedTransformNode(final int index);

	/**
	 * @return current rafale index
	 */
	int getCurrentRafaleIndex();
}
