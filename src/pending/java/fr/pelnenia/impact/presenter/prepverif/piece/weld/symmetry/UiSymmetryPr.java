/*
 * Binds the weld context's chamfer node to the symmetry button group of the view, turning a
 * Chamfer into a Boolean selection and back. The presenter borrows the WeldContext of the
 * modify-weld presenter instead of building its own, so both screens read and write the same
 * chamfer node. install() registers one synchronisation that goes through a
 * ChamferSymmetryConverter. When the user changes the selection, the converter asks
 * TempChamferManager for a prototype of the chosen chamfer class, built from the chamfer currently
 * in the node.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.weld.symmetry;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.prepverif.piece.weld.symmetry.UiSymmetry;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.TempChamferManager;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.uimodel.AsymmetricChamfer;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.SymmetricChamfer;

import org.jdesktop.beansbinding.Converter;

/**
 * Symmetry component presenter 
 */
@SuppressWarnings("serial")
public class UiSymmetryPr extends AContextPresenter<UiSymmetry,WeldContext>
{
	@SuppressWarnings("WeakerAccess")
	private class ChamferSymmetryConverter extends Converter<Chamfer, Boolean> 
	{
		/**
		 * Last chamfer of each kind that passed through the converter; each field is set by
		 * forward conversion and reset to a fresh prototype by reverse conversion.
		 */
		private SymmetricChamfer lastSymmetricChamfer;
		private AsymmetricChamfer lastAsymmetricChamfer;
		
		// Node -> View
		@Override
		public Boolean convertForward(Chamfer value) 
		{
			boolean output = false;

			// A SymmetricChamfer gives true and an AsymmetricChamfer gives false; null or any
			// other Chamfer subclass matches neither branch and keeps the default false.
			if (value instanceof SymmetricChamfer) {
				output = true;
				lastSymmetricChamfer = (SymmetricChamfer)value;
			}
			else if (value instanceof AsymmetricChamfer) {
				output = false;
				lastAsymmetricChamfer = (AsymmetricChamfer)value;
			} 

			return output;
		}
		
		// View -> Node
		@Override
		public Chamfer convertReverse(Boolean value) 
		{
			Chamfer output = null;
			
			// The Boolean is unboxed here, so a null selection throws NullPointerException.
			if (value) {
				// The value to return is a symmetric chamfer
				// A new prototype is fetched each time
				lastSymmetricChamfer = null;
				if (lastSymmetricChamfer == null) {
					 // The manager gets the node's current chamfer and the wanted class; the cast
					 // relies on it returning a SymmetricChamfer for that class.
					 lastSymmetricChamfer = (SymmetricChamfer) TempChamferManager
							.getAllChamferManager()
							.getNextPrototype(getContext().getChamferNode().getValue(), SymmetricChamfer.class);
				}
				
				// Return a symmetric chamfer --> true
				output = lastSymmetricChamfer;
			}
			else {
				// The value  to return is an asymetric chamfer
				// A new prototype is fetched each time
				lastAsymmetricChamfer = null;
				if (lastAsymmetricChamfer == null) {
					 // Same lookup as the symmetric branch, with AsymmetricChamfer as the wanted
					 // class.
					 lastAsymmetricChamfer = (AsymmetricChamfer) TempChamferManager
							.getAllChamferManager()
							.getNextPrototype(getContext().getChamferNode().getValue(), AsymmetricChamfer.class);
				}
				
				// Return an asymmetric chamfer --> false
				output = lastAsymmetricChamfer;
			}

			return output;
		}
	}

	/**
	 * Walks from the frame to the modify-weld view and takes its presenter's context, so edits
	 * here land in that presenter's chamfer node.
	 */
	@Override
	protected WeldContext createContext()
	{
		// Reuse the same context as UiModifyWeld
		return getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece().getUiWeld().getUiModifyWeld(), UiModifyWeldPr.class).getContext();
	}

	/**
	 * Returns a new multi-validator node from the NodeFactory singleton; no validators are added
	 * to it here.
	 */
	public static IMultiValidatorNode buildValidatorNode()
	{
		return NodeFactory.getInstance().createMultiValidatorNode();
	}

	/**
	 * Constructor
	 */
	public UiSymmetryPr(UiSymmetry view) 
	{
		super(view);
	}

	@Override
	protected void preInitModel() 
	{
	}

	@Override
	public void install() 
	{
		super.install();

		ChamferSymmetryConverter conv = new ChamferSymmetryConverter();
		// Ties the chamfer node to the "selectedItem" property of bgSymmetry; each install builds
		// its own converter, so the remembered chamfers are not shared between installs.
		addSynchro(getContext().getChamferNode().createSynchro(getComponent().getBgSymmetry(), "selectedItem", conv));
	}
}
