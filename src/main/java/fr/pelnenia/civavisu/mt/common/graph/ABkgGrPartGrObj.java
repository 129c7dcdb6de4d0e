/*
 * Shows a graphic part that a controller rebuilds, where the controller is made by a factory when
 * the object is constructed. rebuild passes a new part to that controller. The controller hands
 * back the finished part, or null, through updateGraphic, which installs it with setGraphic.
 * Listeners for activation are fed by turning property-change events named "GrObj.Active" into
 * ActiveEvt notifications.
 */
package fr.pelnenia.civavisu.mt.common.graph;

import fr.pelnenia.civa.util.ActiveEvt;
import fr.pelnenia.civa.util.IActivableListener;
import fr.pelnenia.civavisu.core.graph.part.AGrPartGrObj;
import fr.pelnenia.civavisu.core.graph.part.IGraphicPart;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class ABkgGrPartGrObj<GR> extends AGrPartGrObj<GR> implements IBkgGrPart<GR> {

	private final IBkgGrObjCtrl<GR> controller;

	//--------------------------------------------------------------------------------

	public ABkgGrPartGrObj(IBkgGrObjCtrlFactory<GR> bkgGrObjCtrlFactory) {
		super(null);
		// This runs while the constructor is still executing, so a controller that calls back into
		// this object, as BkgGrObjCtrl does through addActivableListener and isActive, sees
		// subclass fields that are not yet initialized.
		this.controller = bkgGrObjCtrlFactory.build(this, getDataProgress());
	}

	//--------------------------------------------------------------------------------

	public final void rebuild(IGraphicPartProcess<? super GR> grPart) {
		// With BkgGrObjCtrl, the part is stored and marked as needing an update, and is rebuilt in
		// the background only while the object is active.
		controller.handle(grPart);
	}

	@Override
	public final void updateGraphic(IGraphicPart<? super GR> graphic) {
		setGraphic(graphic);
	}

	@Override
	public void addActivableListener(IActivableListener listener) {
		// Each call registers a new adapter object around the given listener.
		addPropertyChangeListener(new ActiveListenerAdapter(listener));
	}
	
	private static class ActiveListenerAdapter implements PropertyChangeListener{
		private final IActivableListener listener;
		
		public ActiveListenerAdapter(IActivableListener listener) {
			this.listener = listener;
		}
		
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// All other property names are ignored. The new value is cast to Boolean, so an event
			// carrying anything else throws ClassCastException.
			if(evt.getPropertyName().equals("GrObj.Active")){
				Boolean active = (Boolean)evt.getNewValue();
				ActiveEvt activeEvt = new ActiveEvt(active);
				// The forwarded event carries the object that fired the property change as its
				// source.
				activeEvt.addSource(evt.getSource());
				listener.activeChanged(activeEvt);
			}
		}
	}
}
