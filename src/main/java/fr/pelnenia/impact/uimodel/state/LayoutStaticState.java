/*
 * Adds nothing to LayoutState; the constructor only passes the name and scans up.
 */
package fr.pelnenia.impact.uimodel.state;

import java.util.List;

public class LayoutStaticState extends LayoutState {

	public LayoutStaticState(String nom, List<ScanState> scans) {
		super(nom, scans);
	}

}
