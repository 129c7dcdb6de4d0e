/*
 * Lays out mode pictures in three cards keyed by wave type: L, T and Convert, each with four modes
 * on one row. Every picture is stored in a mode-to-panel map and also registered in one shared
 * image group, so all twelve images form a single selection group across the cards. getIndexOf
 * gives a mode's column within its card.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp.sub;

import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.tabs.CVCardPanel;

import fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiFTP.EnumWaveTypeMode;
import fr.pelnenia.impact.swing.panel.ImpactImageGroup;
import fr.pelnenia.impact.uimodel.EnumFTPMode;

import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class UiFTPPanelImageMode extends CVCardPanel<EnumWaveTypeMode> {

	private ImpactImageGroup<EnumFTPMode> igMode;

	private final Map<EnumFTPMode, UiFTPImageMode> imageMap = new HashMap<EnumFTPMode, UiFTPImageMode>();

	public UiFTPPanelImageMode() {
		setBackground(ColorResourceManager.getSingleton().getColor(
				ColorResources.Ribbon.CentralPanel.Background));
		initComponents();
	}

	private void initComponents() {
		add(createCard(EnumFTPMode.LL, EnumFTPMode.LLL, EnumFTPMode.LLLL,
				EnumFTPMode.LLLLL), EnumWaveTypeMode.L);
		add(createCard(EnumFTPMode.TT, EnumFTPMode.TTT, EnumFTPMode.TTTT,
				EnumFTPMode.TTTTT), EnumWaveTypeMode.T);
		add(createCard(EnumFTPMode.TLT, EnumFTPMode.TLL, EnumFTPMode.LTT, EnumFTPMode.LLT),
				EnumWaveTypeMode.Convert);
	}

	/**
	 * The positions follow the argument order of createCard in initComponents; for example, TLL is
	 * the second Convert argument, so it returns 1. Reordering a card means updating this switch
	 * as well.
	 */
	public int getIndexOf(EnumFTPMode mode) {
		switch (mode) {
		case LL:
		case TT:
		case TLT:
			return 0;
		case LLL:
		case TTT:
		case TLL:
			return 1;
		case LLLL:
		case TTTT:
		case LTT:
			return 2;
		case LLLLL:
		case TTTTT:
		case LLT:
			return 3;
		default:
			throw new RuntimeException("Unknown mode <" + mode + ">");
		}
	}

	private JPanel createCard(EnumFTPMode... modes) {
		JPanel result = new JPanel();
		result.setOpaque(false);
		// Zero rows with modes.length columns keeps all the images on one row, with 10 pixel
		// horizontal gaps.
		result.setLayout(new GridLayout(0, modes.length, 10, 0));
		for (EnumFTPMode mode : modes) {
			UiFTPImageMode img = new UiFTPImageMode(mode);
			result.add(img);
			imageMap.put(mode, img);
			// getIgMode creates the group lazily, so it already exists here even though
			// initComponents runs from the constructor.
			getIgMode().addImageForValue(img.getImagePanel(), mode);
		}
		return result;
	}

	public ImpactImageGroup<EnumFTPMode> getIgMode() {
		if (igMode == null) {
			igMode = new ImpactImageGroup<>();
		}
		return igMode;
	}

	/**
	 * Returns null for a mode that was not placed in any card.
	 */
	public UiFTPImageMode getImagePanel(EnumFTPMode mode) {
		return imageMap.get(mode);
	}
}
