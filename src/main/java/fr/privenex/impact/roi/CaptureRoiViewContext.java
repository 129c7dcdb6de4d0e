/*
 * Wraps a base ROI context through CaptureRoiContextProxy and adds what one view needs: its
 * identifiant, axis context and raypath context. The static build chooses the concrete class from
 * the identifiant type. Axis getters forward to the axis context, and rebuildRoiContext hands this
 * context and a view to CaptureRoiSisterContextBuilder.
 */
package fr.privenex.impact.roi;

import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.privenex.impact.roi.sister.CaptureRoiSisterContextBuilder;

public class CaptureRoiViewContext extends CaptureRoiContextProxy implements ICaptureRoiViewContext {
	
	
	private final ICaptureRoiIdentifiant identifiant;
	private final ICaptureRoiAxisContext captureRoiAxisContext;
	private final ICaptureRoiRaypathContext raypathContext;


	public static ICaptureRoiViewContext build(
			ICaptureRoiContext captureRoiContext,
			ICaptureRoiAxisContext captureRoiAxisContext,
			ICaptureRoiIdentifiant identifiant,
			ICaptureRoiRaypathContext raypathContext) {
		
		// Index yields this class, Vrai yields CaptureRoiViewVraiContext, and Specimen goes
		// through CaptureRoiViewSpecimenContext.build. Any other type, a null one included, falls
		// through to the RuntimeException.
		if(identifiant.getType()==ICaptureRoiIdentifiant.Type.Index) {
			return new CaptureRoiViewContext(
					captureRoiContext,
					captureRoiAxisContext,
					identifiant,
					raypathContext);
		}else 
			if(identifiant.getType()==ICaptureRoiIdentifiant.Type.Vrai) {
			return new CaptureRoiViewVraiContext(
					captureRoiContext,
					captureRoiAxisContext,
					identifiant,
					raypathContext);
		}else if(identifiant.getType()==ICaptureRoiIdentifiant.Type.Specimen) {
			return CaptureRoiViewSpecimenContext.build(
					captureRoiContext,
					captureRoiAxisContext,
					identifiant,
					raypathContext);
		}

		throw new RuntimeException();
	}
	
	/**
	 * Public, so callers can bypass build's type dispatch.
	 */
	public CaptureRoiViewContext(
			ICaptureRoiContext captureRoiContext,
			ICaptureRoiAxisContext captureRoiAxisContext,
			ICaptureRoiIdentifiant identifiant,
			ICaptureRoiRaypathContext raypathContext) {
		super(captureRoiContext);
		this.captureRoiAxisContext = captureRoiAxisContext;
		this.identifiant = identifiant;
		this.raypathContext=raypathContext;
	}
	
	@Override
	public ICaptureRoiRaypathContext getRaypathContext() {
		return raypathContext;
	}
	
	@Override
	public ICaptureRoiContext getRoiMaster() {
		// The master is the base context that was handed to the proxy constructor.
		return getRoiContextBase();
	}
	
	@Override
	public ICaptureRoiIdentifiant getIdentifiantView() {
		return identifiant;
	}
	
	@Override
	public ViewType getViewType() {
		// The view type comes from the identifiant, not from the base context.
		return identifiant.getViewType();
	}
	
	@Override
	public ICaptureRoiContext rebuildRoiContext(IView view) {
		return CaptureRoiSisterContextBuilder.buildRoiSisterContext(this, view);
	}

	@Override
	public ICaptureRoiAxisContext getRoiAxisContext() {
		return captureRoiAxisContext;
	}

	@Override
	public ICaptureAxisContext getAxisOnXContext() {
		return captureRoiAxisContext.getAxisOnXContext();
	}

	@Override
	public ICaptureAxisContext getAxisOnYContext() {
		return captureRoiAxisContext.getAxisOnYContext();
	}

}
