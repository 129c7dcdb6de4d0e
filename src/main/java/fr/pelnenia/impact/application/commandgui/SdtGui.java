package fr.pelnenia.impact.application.commandgui;

import fr.pelnenia.impact.swing.RequestServiceProvider;

import test.fonctionnel.application.AGui;
import test.fonctionnel.application.RequestService;

/**
 * Carries out a GUI command sent by a test client (CommandGuiServer) as the auto-test runner replays
 * a line of its carnet (AGui): "COMMAND time topic [type value]" publishes the topic, "FIELD time
 * field value" sets the field. A failure is thrown with its cause.
 */
class SdtGui extends AGui {

	SdtGui() {
		// The request service is installed on construction, before any line is treated.
		RequestServiceProvider.initInstance(new RequestService());
	}

	@Override
	protected void treat(final String lineStr) {
		super.treat(lineStr);
	}
}
