/*
 * Node for an Indicator value that mixes two kinds of children. Algorithm type, cursor type, data
 * type, unit, salvo and gate come from Indicator properties through inherited lookups. Skew, shot,
 * value, gate result, the names, lock, alarm, the avg-cursor link and the detection-mode label are
 * external nodes, made lazily by NodeFactory and held in fields, so they live only with this node
 * instance. A custom cloneable support extends save, undo and discard so the data type name node
 * is snapshotted alongside the base state.
 */
package fr.pelnenia.impact.core.node.model;

import priroVio.gui.lang.localized.ILocalizedString;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BasicCloneableSupport;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeCloneableSupport;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValueComparator;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.EnumAlgoType;
import fr.pelnenia.impact.uimodel.EnumCursorType;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indicator;

public class IndicatorNode extends APropertyNode<Indicator> {
	
	/**
	 * Each external-node field below stays null until its getter first runs; after that, the
	 * getter always returns the same instance.
	 */
	private INode<Integer> skewNode;	

	private INode<Integer> shotNode;
	
	private INode<Double> valueNode;

	private INode<Integer> gateValueNode;
	
	private INode<Boolean> linkAvgCursorNode;
	
	private INode<Boolean> alarmNode;

	private INode<ILocalizedString> dataTypeNameNode;
	
	private INode<Boolean> lockedNode;

	private INode<EnumModeDetection> lblDetectionModeNode;
	
	private INode<ILocalizedString> indicatorMainNameNode;
	
	private INode<ILocalizedString> indicatorSecNameNode;
	
	/**
	 * Created on the first getCloneableSupport call and reused after that.
	 */
	private IndicatorCloneableSupport cloneableSupport;

	
	public IndicatorNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Indicator> cl) {
		super(parentNode, keyProperty, cl);
	}
	
	public INode<Boolean> getLockedNode(){
		if (lockedNode == null) {
			// Starts at false; unlike the property-backed getters, this node is not read from the
			// Indicator.
			lockedNode = NodeFactory.getInstance().createExternalNode(false);
		}
		return lockedNode;
	}
	
	public EnumAlgoTypeNode getAlgoTypeNode() {
		return getChildNode("algoType", EnumAlgoType.class);
	}

	public EnumCursorTypeNode getCursorTypeNode() {
		return getChildNode("cursorType", EnumCursorType.class);
	}

	public EnumDataTypeNode getDataTypeNode() {
		return getChildNode("dataType", EnumDataType.class);
	}
	
	public EnumUnitNode getUnitNode() {
		return getChildNode("unit", EnumUnit.class);
	}

	public IntegerPropertyNode getSalvoNode() {
		return getIntegerNode("salvo");
	}

	public IntegerPropertyNode getGateNode() {
		return getIntegerNode("gate");
	}
	
	public INode<Integer> getSkewNode() {
		if (skewNode == null) {
			skewNode = NodeFactory.getInstance().createExternalNode(Integer.class);
		}
		return skewNode;
	}
	
	public INode<Integer> getShotNode() {
			if (shotNode == null) {
				shotNode = NodeFactory.getInstance().createExternalNode(Integer.class);
			}
			return shotNode;
		
	}

	public INode<Integer> getGateResultNode() {
		// Backed by the gateValueNode field, and distinct from getGateNode, which returns the
		// integer gate property of the Indicator.
		if (gateValueNode == null) {
			gateValueNode = NodeFactory.getInstance().createExternalNode(Integer.class);
		}
		return gateValueNode;
	}

	public INode<ILocalizedString> getDataTypeNameNode() {
		if (dataTypeNameNode == null) {
			dataTypeNameNode = NodeFactory.getInstance().createExternalNode(ILocalizedString.class);
		}
		return dataTypeNameNode;
	}
	
	public INode<ILocalizedString> getIndicatorMainNameNode() {
		if (indicatorMainNameNode == null) {
			indicatorMainNameNode = NodeFactory.getInstance().createExternalNode(ILocalizedString.class);
		}
		return indicatorMainNameNode;
	}

	public INode<ILocalizedString> getIndicatorSecNameNode() {
		if (indicatorSecNameNode == null) {
			indicatorSecNameNode = NodeFactory.getInstance().createExternalNode(ILocalizedString.class);
		}
		return indicatorSecNameNode;
	}

	public INode<Double> getValueNode() {
		if (valueNode == null) {
			valueNode = NodeFactory.getInstance().createExternalNode(Double.class);
		}
		return valueNode;
	}
	
	public INode<Boolean> getLinkAvgCursorNode() {
		if (linkAvgCursorNode == null) {
			linkAvgCursorNode = NodeFactory.getInstance().createExternalNode(false);
		}
		return linkAvgCursorNode;
	}

	public INode<Boolean> getAlarmNode() {
		if (alarmNode == null) {
			alarmNode = NodeFactory.getInstance().createExternalNode(false);
		}
		return alarmNode;
	}
	
	public INode<EnumModeDetection> getLblDetectionModeNode() {
		if (lblDetectionModeNode == null) {
			// Created with a null initial value, so readers must allow for no detection mode until
			// one is set.
			lblDetectionModeNode = NodeFactory.getInstance().createExternalNode(null);
		}
		return lblDetectionModeNode;
	}
	
	@Override
	public final INodeCloneableSupport<Indicator> getCloneableSupport() {
		if(cloneableSupport == null){
			// The assignment inside the return stores the new support, so a second call returns
			// the same object along with its saved snapshot.
			return cloneableSupport = new IndicatorCloneableSupport(this);
		}
		return cloneableSupport;
	}

	/**
	 * A non-static inner class, so it can reach the enclosing node's getDataTypeNameNode; it
	 * tracks that name alongside whatever the base support saves.
	 */
	private class IndicatorCloneableSupport extends BasicCloneableSupport<Indicator>{

		/**
		 * Reference to the name captured by the last save; transient keeps it out of Java
		 * serialization, and discard resets it to null.
		 */
		private transient ILocalizedString saveLocalString;

		public IndicatorCloneableSupport(INode<Indicator> node) {
			super(node);
		}

		@Override
		public void save() {
			super.save();
			// Read after super.save(); calling getDataTypeNameNode here creates the external node
			// if it does not exist yet.
			saveLocalString = getDataTypeNameNode().getValue();
		}

		@Override
		public void discard() {
			super.discard();
			this.saveLocalString = null;
		}

		@Override
		public void undo() {
			super.undo();
			// Restores the captured reference even when it is null, so an undo after discard, with
			// no new save, sets the name to null.
			getDataTypeNameNode().setValue(this.saveLocalString);
			
		}

		@Override
		public boolean isEquivalentToSavedValue(IValueComparator<Indicator> comparator) {
			boolean equivalent = super.isEquivalentToSavedValue(comparator);
			// Names are compared by reference with ==, so an equal but different ILocalizedString
			// instance makes the result false.
			return equivalent && saveLocalString == getDataTypeNameNode().getValue();
		}

		/**
		 * Reports a change when the base value changed or the name reference differs; a change to
		 * either one of them returns true.
		 */
		@Override
		public boolean hasNodeValueChangedSinceSave() {
			boolean value = super.hasNodeValueChangedSinceSave();
			// The || short-circuits, so the name is checked only when the base reports no change.
			return value || saveLocalString != getDataTypeNameNode().getValue();
		}	
	}



}
