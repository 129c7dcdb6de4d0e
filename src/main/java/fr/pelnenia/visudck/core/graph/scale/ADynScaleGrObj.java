/*
 * Wraps a replaceable inner scale and rebuilds it through the subclass hook resetScale whenever
 * the unit node or the coordinate-context node finishes a transaction. Colours and unit visibility
 * are cached here and re-applied by setScale to every newly installed scale. Each setter records
 * its value, forwards it to the current scale and notifies an update. Drawing is delegated to
 * whichever scale is current.
 */
package fr.pelnenia.visudck.core.graph.scale;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.awt.Color;
import java.awt.Graphics2D;

public abstract class ADynScaleGrObj extends ABasicScaleGrObj {
	protected final String label;
	protected final IUnitNode unitNode;
	/**
	 * One listener is shared by all watched nodes; after each transaction it triggers a rebuild of
	 * the inner scale.
	 */
	private class UnitNodeListener extends ANodeListener {

		@Override
		protected void postProcessTransaction()
				throws UnavailableInstanceException, InterruptedException {
			resetScale();
		}
		
	};
	private final UnitNodeListener unitNodeListener = new UnitNodeListener();
	private Color textColor = null;
	private Color backgroundColor = null;
	private Color labelColor = null;
	protected AScaleGrObj scale;
	private boolean isUnitVisibleCache = false;

	public ADynScaleGrObj(String label, IUnitNode unitNode) {
		this.label = label;
		this.unitNode = unitNode;
		listenTo(unitNode);
		listenTo(getCoordContextROValueNode());
		// This runs inside the constructor, so a subclass override executes before that subclass's
		// own field initialisers have run.
		resetScale();
	}

	protected abstract void resetScale();

	protected void listenTo(IDataNode node) {
		unitNodeListener.listenTo(node);
	}

	/**
	 * Pushing the cached state here keeps colours and unit visibility across rebuilds.
	 */
	protected void setScale(AScaleGrObj scale) {
		this.scale = scale;
		// initialization of the color and unit state
		this.scale.setTextColor(textColor);
		this.scale.setLabelColor(labelColor);
		this.scale.setBackgroundColor(backgroundColor);
		this.scale.setUnitVisible(isUnitVisibleCache);
		this.notifyUpdate();
	}

	/** {@inheritDoc}  */
	@Override
	public final void setBackgroundColor(Color color) {
		// The setters dereference scale directly, so a scale must be installed before any of them
		// is called.
		this.backgroundColor = color;
		this.scale.setBackgroundColor(backgroundColor);
		this.notifyUpdate();
	}

	/** {@inheritDoc}  */
	@Override
	public final void setTextColor(Color color) {
		this.textColor = color;
		this.scale.setTextColor(textColor);
		this.notifyUpdate();
	}

	/** {@inheritDoc}  */
	@Override
	public void setLabelColor(Color color) {
		this.labelColor = color;
		this.scale.setLabelColor(labelColor);
		this.notifyUpdate();
	}

	/** {@inheritDoc}  */
	@Override
	public void setUnitVisible(boolean visible) {
		isUnitVisibleCache = visible;
		this.scale.setUnitVisible(isUnitVisibleCache);
		this.notifyUpdate();
	}

	/** {@inheritDoc}  */
	@Override
	public void setBackGroundVisible(boolean isBackGroundVisible) {
		// Background visibility is not cached, so it is read from and written to the current scale
		// only.
		this.scale.setBackGroundVisible(isBackGroundVisible);
	}

	/** {@inheritDoc}  */
	@Override
	public boolean isBackGroundVisible() {
		return this.scale.isBackGroundVisible();
	}

	/** {@inheritDoc}  */
	@Override
	public void draw(Graphics2D g_ro, CoordContext ctx) {
		// Guards the period before resetScale has installed a scale.
		if (this.scale != null) {
			this.scale.draw(g_ro, ctx);
		}
	}


}
