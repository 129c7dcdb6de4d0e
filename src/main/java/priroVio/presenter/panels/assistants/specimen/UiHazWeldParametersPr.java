/*
 * Hands its component to ACVPresenter and leaves the model pre-initialisation hook empty, adding
 * no bindings or validators of its own.
 */
package priroVio.presenter.panels.assistants.specimen;

import priroVio.gui.panels.assistants.specimen.UiHazWeldParameters;
import priroVio.gui.tools.ACVPresenter;

public class UiHazWeldParametersPr extends ACVPresenter<UiHazWeldParameters> {

	/**
	 * Constructor
	 *
	 * @param component assistant component
	 */
	public UiHazWeldParametersPr(UiHazWeldParameters component) {
		super(component);
	}

	@Override
	protected void preInitModel() {
		// nothing to do
	}
}
