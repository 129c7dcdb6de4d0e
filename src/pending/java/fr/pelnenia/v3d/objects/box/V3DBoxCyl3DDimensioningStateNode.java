package fr.pelnenia.v3d.objects.box;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.AV3DStateInstanceNode;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.objects.V3DConicCursorCurvManipState;
import fr.pelnenia.v3d.objects.V3DConicCursorManipState;
import fr.pelnenia.v3d.objects.V3DEmptyState;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * Node d'état fournissant les noeuds d'état actif pour la modification d'une box cylindrique.
 * 
 */
public final class V3DBoxCyl3DDimensioningStateNode 
				   extends AV3DStateInstanceNode<V3DEmptyState> implements IV3DBoxCyl3DDimensioningStateNode {
	/**
	 * The frame and the three interval nodes are shared by every child node built below, so a
	 * change to any of them reaches all six cursors.
	 */
	private final IROValueNode<Repere3D> frameNode;
	private final IValueNode<Interval> dyNode;
	private final IValueNode<Interval> dthetaNode;
	private final IValueNode<Interval> drNode;
	/**
	 * Center nodes and cursor state nodes are created lazily and cached, so each getter returns
	 * the same instance on every call and the center nodes are shared between cursors.
	 */
	private IROValueNode<Double> centerYNode;
	private IROValueNode<Double> centerThetaNode;
	private IROValueNode<Double> centerRNode;
	private IV3DStateNode<V3DConicCursorManipState> yMinStateNode;
	private IV3DStateNode<V3DConicCursorManipState> yMaxStateNode;
	private IV3DStateNode<V3DConicCursorCurvManipState> thetaMinStateNode;
	private IV3DStateNode<V3DConicCursorCurvManipState> thetaMaxStateNode;
	private IV3DStateNode<V3DConicCursorManipState> rMinStateNode;
	private IV3DStateNode<V3DConicCursorManipState> rMaxStateNode;

	
	/** 
	 * Constructeur.
	 * @param frameNode le noeud fournissant le repère
	 * @param dyNode le noeud d'intervalle en y (dimensions)
	 * @param dthetaNode le noeud d'intervalle en theta (dimensions)
	 * @param drNode le noeud d'intervalle en r (dimensions)
	 */
	public V3DBoxCyl3DDimensioningStateNode(
			IROValueNode<Repere3D> frameNode,
			IValueNode<Interval> dyNode,
			IValueNode<Interval> dthetaNode,
			IValueNode<Interval> drNode) {
		this.frameNode = frameNode;
		this.dyNode = dyNode;
		this.dthetaNode = dthetaNode;
		this.drNode = drNode;
	}

	
	/**
	 * @see AV3DStateInstanceNode#newInstance()
	 */
	@Override
	protected V3DEmptyState newInstance() throws UnavailableInstanceException {
		// This node carries no state of its own; it only gives access to the six cursor state
		// nodes.
		return new V3DEmptyState();
	}

	
	/**
	 * Accès au noeud du centre en y.
	 * @return le noeud
	 */
	private IROValueNode<Double> getCenterYNode() {
		if (centerYNode == null) {
			centerYNode = new CenterNode(dyNode);
		}
		return centerYNode;
	}
	
	
	/**
	 * Accès au noeud du centre en theta.
	 * @return le noeud
	 */
	private IROValueNode<Double> getCenterThetaNode() {
		if (centerThetaNode == null) {
			centerThetaNode = new CenterNode(dthetaNode);
		}
		return centerThetaNode;
	}
	
	
	/**
	 * Accès au noeud du centre en r.
	 * @return le noeud
	 */
	private IROValueNode<Double> getCenterRNode() {
		if (centerRNode == null) {
			centerRNode = new CenterNode(drNode);
		}
		return centerRNode;
	}

	
	/**
	 * @see IV3DBoxCyl3DDimensioningStateNode#getYMinStateNode()
	 */
	@Override
	public IV3DStateNode<V3DConicCursorManipState> getYMinStateNode() {
		// The y cursors are placed at the theta and r centers, so they stay in the middle of the
		// box on the other two axes.
		if (yMinStateNode == null) {
			IValueNode<Double> dimNode = new MinNode(dyNode);
			yMinStateNode = 
					new V3DDimensionYBoxCyl3DStateNode(
							frameNode, 
							dimNode, 
							getCenterThetaNode(), 
							getCenterRNode(), 
							true);
		}
		return yMinStateNode;
	}

	
	/**
	 * @see IV3DBoxCyl3DDimensioningStateNode#getYMaxStateNode()
	 */
	@Override
	public IV3DStateNode<V3DConicCursorManipState> getYMaxStateNode() {
		if (yMaxStateNode == null) {
			IValueNode<Double> dimNode = new MaxNode(dyNode);
			yMaxStateNode = 
					new V3DDimensionYBoxCyl3DStateNode(
							frameNode, 
							dimNode, 
							getCenterThetaNode(), 
							getCenterRNode(), 
							false);
		}
		return yMaxStateNode;
	}

	
	/**
	 * @see IV3DBoxCyl3DDimensioningStateNode#getThetaMinStateNode()
	 */
	@Override
	public IV3DStateNode<V3DConicCursorCurvManipState> getThetaMinStateNode() {
		if (thetaMinStateNode == null) {
			// The angular cursor works in arc length: its value is theta times the center radius,
			// so with theta 0.5 and radius 4 the cursor shows 2.
			IValueNode<Double> dimNode = new MinCurvNode(dthetaNode, getCenterRNode());
			thetaMinStateNode = 
					new V3DDimensionThetaBoxCyl3DStateNode(
							frameNode, 
							dimNode, 
							getCenterYNode(), 
							getCenterRNode(), 
							true);
		}
		return thetaMinStateNode;
	}

	
	/**
	 * @see IV3DBoxCyl3DDimensioningStateNode#getThetaMaxStateNode()
	 */
	@Override
	public IV3DStateNode<V3DConicCursorCurvManipState> getThetaMaxStateNode() {
		if (thetaMaxStateNode == null) {
			IValueNode<Double> dimNode = new MaxCurvNode(dthetaNode, getCenterRNode());
			thetaMaxStateNode = 
					new V3DDimensionThetaBoxCyl3DStateNode(
							frameNode, 
							dimNode, 
							getCenterYNode(), 
							getCenterRNode(), 
							false);
		}
		return thetaMaxStateNode;
	}

	
	/**
	 * @see IV3DBoxCyl3DDimensioningStateNode#getRMinStateNode()
	 */
	@Override
	public IV3DStateNode<V3DConicCursorManipState> getRMinStateNode() {
		// The r cursors are placed at the y and theta centers of the box.
		if (rMinStateNode == null) {
			IValueNode<Double> dimNode = new MinNode(drNode);
			rMinStateNode = 
					new V3DDimensionRBoxCyl3DStateNode(
							frameNode, 
							dimNode, 
							getCenterYNode(), 
							getCenterThetaNode(), 
							true);
		}
		return rMinStateNode;
	}

	
	/**
	 * @see IV3DBoxCyl3DDimensioningStateNode#getRMaxStateNode()
	 */
	@Override
	public IV3DStateNode<V3DConicCursorManipState> getRMaxStateNode() {
		if (rMaxStateNode == null) {
			IValueNode<Double> dimNode = new MaxNode(drNode);
			rMaxStateNode = 
					new V3DDimensionRBoxCyl3DStateNode(
							frameNode, 
							dimNode, 
							getCenterYNode(), 
							getCenterThetaNode(), 
							false);
		}
		return rMaxStateNode;
	}
	
	
	
	
	// CLASSES INTERNES
	
	/**
	 * Classe calculant le minimun d'un intervalle linéaire.
	 */
	private static class MinNode extends ValueNode<Double> {
		
		/** L'intervalle converti. */
		private final IValueNode<Interval> intervalNode;
		
		
		/**
		 * Constructeur.
		 * @param intervalNode l'intervalle
		 */
		public MinNode(IValueNode<Interval> intervalNode) {
			this.intervalNode = intervalNode;
			listenTo(this.intervalNode);
			updateValue();
		}
		
		
		/**
		 * @see fr.pelnenia.xtools.dn.ValueNode#isSettable()
		 */
		@Override
		public boolean isSettable() {
			// Settable only when the wrapped interval is, since every write goes back to it.
			return intervalNode.isSettable();
		}
		
		
		/**
		 * @see fr.pelnenia.xtools.dn.ValueNode#setAjusting(boolean)
		 */
		@Override
		public void setAjusting(boolean ajusting) {
			intervalNode.setAjusting(ajusting);
		}


		/**
		 * @see fr.pelnenia.xtools.dn.ValueNode#setValue(java.lang.Object)
		 */
		@Override
		public void setValue(Double value) {
			// When the interval is not direct its bounds are stored reversed, so the end kept
			// fixed is read from whichever side is the max in that case.
			Interval interval = intervalNode.getValue();
			double max = interval.isDirect() ? interval.getMax() : interval.getMin();
			// The new interval is built as (value, max); if value goes past max, the resulting
			// interval carries that order as given.
			intervalNode.setValue(new Interval(value, max));
		}


		/**
		 * @see fr.pelnenia.xtools.dn.ValueNode#postProcessTransaction()
		 */
		@Override
		protected void postProcessTransaction() 
		throws UnavailableValueException, InterruptedException {
			// Recomputed after each transaction so the value follows the interval when it is
			// changed from elsewhere.
			updateValue();
		}


		/**
		 * Met à jour la valeur.
		 */
		private void updateValue() {
			Interval interval = intervalNode.getValue();
			// For a reversed interval, the smaller logical end is getMax, so the value follows the
			// direction of the interval rather than its raw bounds.
			changeCurrentValue(interval.isDirect() ? interval.getMin() : interval.getMax());
		}
	}

	
	/**
	 * Classe calculant le maximun d'un intervalle linéaire.
	 */
	private static class MaxNode extends ValueNode<Double> {
		
		/** L'intervalle converti. */
		private final IValueNode<Interval> intervalNode;
		
		
		/**
		 * Constructeur.
		 * @param intervalNode l'intervalle
		 */
		public MaxNode(IValueNode<Interval> intervalNode) {
			this.intervalNode = intervalNode;
			listenTo(this.intervalNode);
			updateValue();
		}
		
		
		/**
		 * @see fr.pelnenia.xtools.dn.ValueNode#isSettable()
		 */
		@Override
		public boolean isSettable() {
			return intervalNode.isSettable();
		}
		
		
		/**
		 * @see fr.pelnenia.xtools.dn.ValueNode#setAjusting(boolean)
		 */
		@Override
		public void setAjusting(boolean ajusting) {
			intervalNode.setAjusting(ajusting);
		}


		/**
		 * @see fr.pelnenia.xtools.dn.ValueNode#setValue(java.lang.Object)
		 */
		@Override
		public void setValue(Double value) {
			Interval interval = intervalNode.getValue();
			// Keeps the start end fixed, read according to the interval direction, and replaces
			// only the other end.
			double min = interval.isDirect() ? interval.getMin() : interval.getMax();
			intervalNode.setValue(new Interval(min, value));
		}


		/**
		 * @see fr.pelnenia.xtools.dn.ValueNode#postProcessTransaction()
		 */
		@Override
		protected void postProcessTransaction() 
		throws UnavailableValueException, InterruptedException {
			updateValue();
		}


		/**
		 * Met à jour la valeur.
		 */
		private void updateValue() {
			Interval interval = intervalNode.getValue();
			changeCurrentValue(interval.isDirect() ? interval.getMax() : interval.getMin());
		}
	}

	
	/**
	 * Classe calculant le minimun d'un intervalle angulaire.
	 */
	private static class MinCurvNode extends ValueNode<Double> {
		
		/** L'intervalle converti. */
		private final IValueNode<Interval> intervalNode;

		/** Le rayon de la dimension. */
		private final IROValueNode<Double> radiusNode;
		
		
		/**
		 * Constructeur.
		 * @param intervalNode l'intervalle
		 * @param radiusNode rayon de la dimension
		 */
		public MinCurvNode(
				IValueNode<Interval> intervalNode,
				IROValueNode<Double> radiusNode) {
			this.intervalNode = intervalNode;
			this.radiusNode = radiusNode;
			listenTo(this.intervalNode);
			// Listens to the radius too, since the arc length changes when the center radius
			// changes even if the angle does not.
			listenTo(this.radiusNode);
			updateValue();
		}
		
		
		/**
		 * @see fr.pelnenia.xtools.dn.ValueNode#isSettable()
		 */
		@Override
		public boolean isSettable() {
			return intervalNode.isSettable();
		}
		
		
		/**
		 * @see fr.pelnenia.xtools.dn.ValueNode#setAjusting(boolean)
		 */
		@Override
		public void setAjusting(boolean ajusting) {
			intervalNode.setAjusting(ajusting);
		}


		/**
		 * @see fr.pelnenia.xtools.dn.ValueNode#setValue(java.lang.Object)
		 */
		@Override
		public void setValue(Double value) {
			Interval interval = intervalNode.getValue();
			double max = interval.isDirect() ? interval.getMax() : interval.getMin();
			// Converts the arc length back to an angle; with a zero radius this division gives an
			// infinite or NaN bound.
			double min = value / radiusNode.getValue();
			intervalNode.setValue(new Interval(min, max));
		}


		/**
		 * @see fr.pelnenia.xtools.dn.ValueNode#postProcessTransaction()
		 */
		@Override
		protected void postProcessTransaction() 
		throws UnavailableValueException, InterruptedException {
			updateValue();
		}


		/**
		 * Met à jour la valeur.
		 */
		private void updateValue() {
			Interval interval = intervalNode.getValue();
			double min = interval.isDirect() ? interval.getMin() : interval.getMax();
			// Example: an angle of 0.25 on radius 4 gives an arc length of 1.
			changeCurrentValue(min * radiusNode.getValue());
		}
	}

	
	/**
	 * Classe calculant le maximun d'un intervalle angulaire.
	 */
	private static class MaxCurvNode extends ValueNode<Double> {
		
		/** L'intervalle converti. */
		private final IValueNode<Interval> intervalNode;

		/** Le rayon de la dimension. */
		private final IROValueNode<Double> radiusNode;
		
		
		/**
		 * Constructeur.
		 * @param intervalNode l'intervalle
		 * @param radiusNode rayon de la dimension
		 */
		public MaxCurvNode(
				IValueNode<Interval> intervalNode, 
				IROValueNode<Double> radiusNode) {
			this.intervalNode = intervalNode;
			this.radiusNode = radiusNode;
			listenTo(this.intervalNode);
			listenTo(this.radiusNode);
			updateValue();
		}
		
		
		/**
		 * @see fr.pelnenia.xtools.dn.ValueNode#isSettable()
		 */
		@Override
		public boolean isSettable() {
			return intervalNode.isSettable();
		}
		
		
		/**
		 * @see fr.pelnenia.xtools.dn.ValueNode#setAjusting(boolean)
		 */
		@Override
		public void setAjusting(boolean ajusting) {
			intervalNode.setAjusting(ajusting);
		}


		/**
		 * @see fr.pelnenia.xtools.dn.ValueNode#setValue(java.lang.Object)
		 */
		@Override
		public void setValue(Double value) {
			Interval interval = intervalNode.getValue();
			double min = interval.isDirect() ? interval.getMin() : interval.getMax();
			// Same conversion as the min side: arc length divided by the center radius, e.g. 3 on
			// radius 2 gives an angle of 1.5.
			double max = value / radiusNode.getValue();
			intervalNode.setValue(new Interval(min, max));
		}


		/**
		 * @see fr.pelnenia.xtools.dn.ValueNode#postProcessTransaction()
		 */
		@Override
		protected void postProcessTransaction() 
		throws UnavailableValueException, InterruptedException {
			updateValue();
		}


		/**
		 * Met à jour la valeur.
		 */
		private void updateValue() {
			Interval interval = intervalNode.getValue();
			double max = interval.isDirect() ? interval.getMax() : interval.getMin();
			changeCurrentValue(max * radiusNode.getValue());
		}
	}


	/**
	 * Classe créant un noeud en lecture seule pour le centre d'un intervalle.
	 */
	private static class CenterNode extends ValueNode<Double> {
		
		/** L'intervalle converti. */
		private final IROValueNode<Interval> intervalNode;
		
		
		/**
		 * Constructeur.
		 * @param intervalNode l'intervalle
		 */
		public CenterNode(IROValueNode<Interval> intervalNode) {
			this.intervalNode = intervalNode;
			listenTo(this.intervalNode);
			updateValue();
		}
		
		
		/**
		 * Le noeud n'est pas paramétrable. 
		 * @see fr.pelnenia.xtools.dn.ValueNode#isSettable()
		 */
		@Override
		public boolean isSettable() {
			// A center is derived from both bounds, so it cannot be written back and never is.
			return false;
		}
		
		
		/**
		 * @see fr.pelnenia.xtools.dn.ValueNode#postProcessTransaction()
		 */
		@Override
		protected void postProcessTransaction() 
		throws UnavailableValueException, InterruptedException {
			updateValue();
		}


		/**
		 * Met à jour la valeur.
		 */
		private void updateValue() {
			Interval interval = intervalNode.getValue();
			changeCurrentValue(interval.getCenterValue());
		}
	}
}
