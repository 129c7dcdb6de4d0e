package fr.pelnenia.visudck.core.graph.scale;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Left-axis variant; it can also take a node that lets the linear scale hide its title.
 */
public class DynLeftScaleGrObj extends ABasicScaleGrObj {
	
	/** The unit node. */
	private IUnitNode unitNode;
	
	/** Text color. */
	private Color textColor = null;
	
	/** Background color. */
	private Color backgroundColor = null;
	
	/** The label color. */
	private Color labelColor = null;
	
	/** True, if unit is displayed. */
	private boolean isUnitVisibleCache = false;
	
	/**
	 * Kept so every rebuild passes the same label to the new scale.
	 */
	private String label;

	/** The current scale. */
	private AScaleGrObj scale;
	
	/** the information about the visibility of the option of removing the title of the axis in the configuration */
	private IROValueNode<Boolean> isTitleHiddenNode = null;
	
	/** The listener to react to changes related to unit node. */
	private UnitNodeListener lst = new UnitNodeListener();
	
	/**
	 * Instantiates a new dyn left scale gr obj.
	 *
	 * @param label the label
	 * @param unitNode the unit node
	 */
	public DynLeftScaleGrObj(String label, IUnitNode unitNode) {
		super();
		this.unitNode = unitNode;
		this.label = label;
		
		// A unit change and a coordinate context change each trigger resetScale; the title-hidden
		// node is not listened to, so changing it alone does not rebuild the scale.
		this.lst.listenTo(this.unitNode);
		this.lst.listenTo(super.getCoordContextROValueNode());
		
		this.resetScale();
	}
	
	/**
	 * Same as the two-argument constructor, but the title-hidden node is set before resetScale so
	 * the first build already sees it.
	 */
	public DynLeftScaleGrObj(String label, IUnitNode unitNode, IROValueNode<Boolean> isTitleHiddenNode) {
		super();
		this.unitNode = unitNode;
		this.label = label;
		this.isTitleHiddenNode = isTitleHiddenNode; 
		
		this.lst.listenTo(this.unitNode);
		this.lst.listenTo(super.getCoordContextROValueNode());
		
		this.resetScale();
	}
	
	/*
	 * @see fr.pelnenia.visudck.core.graph.scale.ABasicScaleGrObj#draw(java.awt.Graphics2D, fr.pelnenia.civavisu.core.graph.CoordContext)
	 */
	@Override
	public void draw(Graphics2D g_ro, CoordContext ctx_ro) {
		// The scale is null when no unit node was given, and then nothing is drawn.
		if (this.scale != null) {
			this.scale.draw(g_ro, ctx_ro);
		}
	}
	
	/*
	 * @see fr.pelnenia.visudck.core.graph.scale.ABasicScaleGrObj#setBackgroundColor(java.awt.Color)
	 */
	@Override
	public void setBackgroundColor(Color color) {
		// The color is cached as well as applied, so a rebuilt scale gets the same color.
		this.backgroundColor = color;
		this.scale.setBackgroundColor(color);
		
		notifyUpdate();
	}
	
	/*
	 * @see fr.pelnenia.visudck.core.graph.scale.ABasicScaleGrObj#setTextColor(java.awt.Color)
	 */
	@Override
	public void setTextColor(Color color) {
		this.textColor = color;
		this.scale.setTextColor(color);
		
		notifyUpdate();
	}
	
	/*
	 * @see fr.pelnenia.visudck.core.graph.scale.ABasicScaleGrObj#setLabelColor(java.awt.Color)
	 */
	@Override
	public void setLabelColor(Color color) {
		this.labelColor = color;
		this.scale.setLabelColor(labelColor);
		
		notifyUpdate();
	}
	
	/*
	 * @see fr.pelnenia.visudck.core.graph.scale.ABasicScaleGrObj#setUnitVisible(boolean)
	 */
	@Override
	public void setUnitVisible(boolean visible) {
		this.isUnitVisibleCache = visible;
		this.scale.setUnitVisible(isUnitVisibleCache);
		
		notifyUpdate();
	}
	
	/*
	 * @see fr.pelnenia.visudck.core.graph.scale.ABasicScaleGrObj#setBackGroundVisible(boolean)
	 */
	@Override
	public void setBackGroundVisible(boolean visible) {
		// Not cached; resetScale carries this flag over from the previous scale.
		this.scale.setBackGroundVisible(visible);
	}
	
	/*
	 * @see fr.pelnenia.visudck.core.graph.scale.ABasicScaleGrObj#isBackGroundVisible()
	 */
	@Override
	public boolean isBackGroundVisible() {
		return this.scale.isBackGroundVisible();
	}
	
	@Override
	public void releaseResources() {
		// Detaches from the two nodes listened to in the constructors.
		this.lst.stopListening(this.unitNode);
		this.lst.stopListening(super.getCoordContextROValueNode());
	}
	/**
	 * Rebuilds the scale according to the current unit (logarithmic for dB).
	 */
	private void resetScale() {
		if (this.unitNode != null) {
			IUnit unit = this.unitNode.getValue();
			// Read before the scale is replaced; defaults to visible on the first build.
			boolean isBackGroundVisible = this.scale != null ? this.scale.isBackGroundVisible() : true;
			
			// "dB" takes priority: the log scale is built even when the title is set to hidden.
			if (unit.getName().equals("dB")) {
				this.scale = LeftLogScaleGrObj.build(this.label, this.unitNode);
			} else if (this.isTitleHiddenNode != null && this.isTitleHiddenNode.getValue()) {
				this.scale = LeftLinearScaleGrObj.build(this.label, this.unitNode,this.isTitleHiddenNode);
			} else {
				this.scale = LeftLinearScaleGrObj.build(this.label, this.unitNode);
			}
			
			// Cached settings are copied onto the new scale so that a rebuild keeps the current
			// look.
			this.scale.setTextColor(this.textColor);
			this.scale.setBackgroundColor(this.backgroundColor);
			this.scale.setBackGroundVisible(isBackGroundVisible);
			this.scale.setLabelColor(this.labelColor);
			this.scale.setUnitVisible(this.isUnitVisibleCache);
			
			notifyUpdate();
		}
	}
	
	/**
	 * The listener to react to changes related to unit node.
	 */
	private class UnitNodeListener extends ANodeListener {

		/*
		 * @see fr.pelnenia.xtools.dn.ANodeListener#postProcessTransaction()
		 */
		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			resetScale();
		}
	}
}
