/*
 * Edits and applies the system date through a popup. On entry, a detached copy of the hardware
 * date is placed in a local DateNode whose year, month and day are bound to three fields. The OK
 * button is enabled only while a validator accepts the combination as a real calendar date.
 * Validate runs the Windows date command, with the field order chosen from the system locale id
 * read in install, then refreshes the application's date/time and closes the popup. Cancel only
 * closes the popup, and the hardware date is left untouched.
 */
package priroVio.presenter.panels.preferences;

import priroVio.gui.panels.preferences.UiDateControlPopup;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import com.sun.jna.Platform;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinDef;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.DateNode;
import fr.pelnenia.impact.uimodel.Date;

import java.io.IOException;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiDateControlPopupPr extends ACVContextPresenter<UiDateControlPopup, PreferencesContext> {

	/**
	 * Created lazily and never bound to the hardware node, so field edits stay local until
	 * Validate applies them.
	 */
	private DateNode localDateNode;

	/**
	 * Decides day/month/year versus month/day/year order in setSystemDate; it stays false on
	 * non-Windows platforms.
	 */
	private boolean isSystemFr;

	private IMultiValidatorNode dateValidatorNode;

	public UiDateControlPopupPr(UiDateControlPopup ui) {
		super(ui);
	}

	@Override
	public void install() {
		super.install();
		addAction("Home_GeneralSettings_DateSettingsPopup_Validate", getComponent().getBtnOk());
		addAction("Home_GeneralSettings_DateSettingsPopup_Cancel", getComponent().getBtnCancel());
		addSynchro(getLocalDateNode().getYearNode()
				.createSynchro(getComponent().getFtfYear(), "value"));
		addSynchro(getLocalDateNode().getMonthNode()
				.createSynchro(getComponent().getFtfMonth(), "value"));
		addSynchro(getLocalDateNode().getDayNode()
				.createSynchro(getComponent().getFtfDay(), "value"));
		// Keeps the OK button's enabled state in step with the validator, so Validate can only be
		// fired for dates that parse.
		addSynchro(getDateValidatorNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));

		// Windows only: elsewhere there is no system LCID.
		WinDef.LCID lcid = !Platform.isWindows() ? null : Kernel32.INSTANCE.GetSystemDefaultLCID();
		// True only when a Windows LCID was obtained and equals 0x040c; any other value selects
		// month-first order.
		isSystemFr = (lcid != null && lcid.intValue() == 0x040c);
	}

	@Override
	protected void entryRoutine() {
		// A deep clone is used so that typing in the fields never changes the hardware date node
		// itself.
		getLocalDateNode()
				.setValue(getContext().getHardwareInfoNode().getDateTimeInfoNode().getDateNode().getValue().deepClone());
	}

	private DateNode getLocalDateNode() {
		if (localDateNode == null) {
			localDateNode = (DateNode) NodeFactory.getInstance().createPropertyNode(null, null, Date.class);
		}
		return this.localDateNode;
	}

	@EventTopicSubscriber(topic = "Home_GeneralSettings_DateSettingsPopup_Validate")
	public void onDateControlPopupValidate(String topic, Object data) {
		// The command blocks until it ends, so updateDateTime runs after the system date has been
		// changed, or after the attempt has failed.
		setSystemDate();
		GekkoUtil.getApplication().updateDateTime();
		getFrameImpact().removePanel(getComponent());

	}

	@EventTopicSubscriber(topic = "Home_GeneralSettings_DateSettingsPopup_Cancel")
	public void onDateControlPopupCancel(String topic, UiDateControlPopupPr data) {
		getFrameImpact().removePanel(getComponent());
	}

	private IMultiValidatorNode getDateValidatorNode() {
		if (dateValidatorNode == null) {
			dateValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			// Single date validator wrapped in a multi-validator, created once and reused by the
			// OK button synchro.
			dateValidatorNode.addValidatorNode(new AValidatorNode<Date>(getLocalDateNode()) {
				{
					// Declares the year, month and day nodes as dependencies so that editing any
					// one of them re-runs verification.
					addDependencies(getLocalDateNode().getYearNode(), getLocalDateNode().getMonthNode(),
							getLocalDateNode().getDayNode());
				}

				@Override
				public boolean verify(Date date) {
					// Builds a yyyyMMdd string and relies on ISO basic parsing: month 3 and day 7
					// become "03" and "07", while an impossible month such as 13 makes parsing
					// throw, so the method returns false.
					DecimalFormat df = new DecimalFormat("00");
					String year = Integer.toString(date.getYear());
					String month = df.format(date.getMonth());
					String day = df.format(date.getDay());
					String dateformat = year + month + day;
					boolean validDateFormat = true;
					try {
						LocalDate.parse(dateformat, DateTimeFormatter.BASIC_ISO_DATE);
					} catch (DateTimeParseException e) {
						validDateFormat = false;
					}
					return validDateFormat;
				}

			});
		}

		return dateValidatorNode;
	}

	private void setSystemDate() {

		// Plain toString is used here, so unlike in the validator, single-digit months and days
		// are not zero-padded.
		String year = getLocalDateNode().getYearNode().getValue().toString();
		String month = getLocalDateNode().getMonthNode().getValue().toString();
		String day = getLocalDateNode().getDayNode().getValue().toString();
		String dateformat = "";

		if (isSystemFr) {
			dateformat = day + "/" + month + "/" + year;
		} else {
			dateformat = month + "/" + day + "/" + year;
		}

		try {
			// Failures of the command are only printed; the caller still updates the application
			// time and closes the popup.
			Runtime.getRuntime().exec("cmd.exe /c Date " + dateformat).waitFor();
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	public PreferencesContext createContext() {
		// Shares the context of the UiPrefSystemPr presenter, so preferences and hardware info
		// come from the main settings screen.
		return ACVPresenter.getPresenter(UiPrefSystemPr.class).getContext();
	}
}
