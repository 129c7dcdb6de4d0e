package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.civavisu.core.util.PosTrajetImm;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;

/**
 * Cursor position node whose X, Y and trajectory views are created lazily and follow this node's
 * value.
 */
public abstract class APosTrajetNode extends ValueNode<PosTrajetImm> {
	private double targetX=0,targetY=0;
	private TrajetNode trajNode=null;
	private InternalXNode xNode=null;
	private InternalYNode yNode=null;
	/**
	 * While connected, the views show the actual trajectory position rather than the requested
	 * target.
	 */
	private boolean connected=true;

	/**
	 * Retourne un trajetNode correspondant à la position du curseur.
	 *
	 * @return position du curseur de type TrajetNode
	 */
	public final TrajetNode getTrajetNode() {
		if (trajNode==null)
			trajNode=new InternalTrajetNode();
		return trajNode;
	}

	/**
	 * Retourne un IValueNode contenant la position du curseur dans le repère de la sonde
	 *
	 * @return position du curseur sur l'axe X de la sonde en récupérant les valeur x du trajet
	 */
	public final IValueNode<Double> getXNode() {
		if (xNode==null)
			xNode=new InternalXNode();
		return xNode;
	}

	/**
	 * Retourne un IValueNode contenant la position du curseur dans le repère de la sonde
	 *
	 * @return position du curseur sur l'axe Y de la sonde en récupérant les valeur y du trajet
	 */
	public final IValueNode<Double> getYNode() {
		if (yNode==null)
			yNode=new InternalYNode();
		return yNode;
	}

	/**
	 * When connected, the other coordinate is taken from the current trajectory so that only X
	 * moves; on an empty or null trajectory the last target Y is kept.
	 */
	protected final void setX(double x) {
		targetX=x;
		if (connected) {
			PosTrajetImm trajet=getValue();
			if (trajet!=null && !trajet.isEmpty())
				targetY=trajet.getY();
		}
		checkPos(targetX,targetY);
	}

	/**
	 * Mirror of setX: keeps the current trajectory X while connected.
	 */
	protected final void setY(double y) {
		targetY=y;
		if (connected) {
			PosTrajetImm trajet=getValue();
			if (trajet!=null && !trajet.isEmpty())
				targetX=trajet.getX();
		}
		checkPos(targetX,targetY);
	}

	/**
	 * Positionne immédiatement le curseur à la position désirée
	 */
	public final void setPos(double x,double y) {
		targetX=x;
		targetY=y;
		checkPos(targetX,targetY);
	}

	/**
	 * Switching mode refreshes the views first; on disconnect the targets are then synced to the
	 * actual position so later moves start from where the cursor really is.
	 */
	public final void setConnected(boolean connected) {
		if (this.connected!=connected) {
			this.connected=connected;
			if (xNode!=null)
				try {
					xNode.resetCurrentValue();
				} catch (InterruptedException | UnavailableInstanceException e) {
				}
			if (yNode!=null)
				try {
					yNode.resetCurrentValue();
				} catch (InterruptedException | UnavailableInstanceException e) {
				}
			if (!connected) {
				PosTrajetImm trajet=getValue();
				if (trajet!=null && !trajet.isEmpty()) {
					targetX=trajet.getX();
					targetY=trajet.getY();
				}
			}
		}
	}

	/**
	 * Receives the requested target; implementations decide where the cursor actually ends up.
	 */
	protected abstract void checkPos(double x,double y);

	// Reflet de la position du curseur sur l'axe X de la sonde en récupérant les
	// valeurs basées sur l'axe X du trajet
	private class InternalXNode extends ValueNode<Double> {
		public InternalXNode() {
			try {
				resetCurrentValue();
			} catch (InterruptedException e) {
			} catch (UnavailableInstanceException e) {
			}

			// Registered after the first reset so the initial value is present before
			// notifications arrive.
			listenTo(APosTrajetNode.this);
		}

		@Override
		public void setValue(Double v) {
			setX(v);
			// Disconnected views do not follow the trajectory, so the requested value is shown
			// directly.
			if (!connected)
				changeCurrentValue(v);
		}

		/**
		 * Adjusting disconnects, so a drag shows the requested value instead of the snapped
		 * position.
		 */
		@Override
		public void setAjusting(boolean ajusting) {
			setConnected(!ajusting);
			super.setAjusting(ajusting);
		}

		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			resetCurrentValue();
		}

		private void resetCurrentValue() throws InterruptedException, UnavailableInstanceException {
			// Disconnected views keep their last value; an empty or null trajectory falls back to
			// the target.
			if (connected) {
				PosTrajetImm trajet=APosTrajetNode.this.getValue();
				if (trajet!=null && !trajet.isEmpty())
					changeCurrentValue(APosTrajetNode.this.getValue().getX());
				else
					changeCurrentValue(targetX);
			}
		}
	}

	// Reflet de la position du curseur sur l'axe Y de la sonde en récupérant les
	// valeurs basées sur l'axe Y du trajet
	private class InternalYNode extends ValueNode<Double> {
		public InternalYNode() {
			try {
				resetCurrentValue();
			} catch (InterruptedException e) {
			} catch (UnavailableInstanceException e) {
			}

			listenTo(APosTrajetNode.this);
		}

		@Override
		public void setValue(Double v) {
			setY(v);
			if (!connected)
				changeCurrentValue(v);
		}

		@Override
		public void setAjusting(boolean ajusting) {
			setConnected(!ajusting);
			super.setAjusting(ajusting);
		}

		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			resetCurrentValue();
		}

		private void resetCurrentValue() throws InterruptedException, UnavailableInstanceException {
			if (connected) {
				PosTrajetImm trajet=APosTrajetNode.this.getValue();
				if (trajet!=null && !trajet.isEmpty())
					changeCurrentValue(APosTrajetNode.this.getValue().getY());
				else
					changeCurrentValue(targetY);
			}
		}
	}

	// Trajet de la position actuelle du curseur dans le repère de la sonde
	private class InternalTrajetNode extends TrajetNode {
		public InternalTrajetNode() {
			try {
				resetCurrentValue();
			} catch (InterruptedException e) {
			} catch (UnavailableInstanceException e) {
			}
			listenTo(APosTrajetNode.this);
		}

		@Override
		public void setValue(double[] v) {
			// Read-only view: the trajectory only follows the parent node.
			throw new UnsupportedOperationException();
		}

		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			resetCurrentValue();
		}

		private void resetCurrentValue() throws InterruptedException, UnavailableInstanceException {
			// Throws on a null parent value, unlike the X and Y views.
			super.setValue(APosTrajetNode.this.getValue().getTrajet());
		}
	}

}
