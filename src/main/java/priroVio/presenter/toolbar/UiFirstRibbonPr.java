/*
 * Drives the top ribbon view by deriving reactive nodes from the global context (battery, AC
 * power, temperature and clock hardware nodes, license manager, OneDrive state, platform
 * properties) and binding each to a view component property with addSynchro in install. Most
 * derived values are lazily built AComputeNode instances whose computePropertyValue reads the
 * nodes they registered with addDependency. Two AMultiInvalidationTrigger objects react to battery
 * level, temperature and AC status by setting flag nodes, putting or removing popups, quitting the
 * application or starting a timed auto shutdown. The Wi-Fi icon has no node dependency and is
 * refreshed by WLAN listener callbacks registered in entryRoutine.
 */
package priroVio.presenter.toolbar;

import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.fixed.BatteryIconLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._E;
import priroVio.gui.list.IListResourceManager;
import priroVio.gui.list.ListResourceManager;
import priroVio.gui.popups.CVBatteryShutdownMessagePopupCmdOk;
import priroVio.gui.popups.CVErrorMessagePopupCmdOk;
import priroVio.gui.popups.CVTemperatureErrorMessagePopupCmdOk;
import priroVio.gui.popups.CVTemperatureWarningMessagePopupCmdOk;
import priroVio.gui.popups.WarningMessagePopupCmdOk;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.toolbar.UiFirstRibbon;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.ICVPresenter;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BatteriesInfoNode;
import fr.pelnenia.impact.core.node.model.BatteryInfoNode;
import fr.pelnenia.impact.core.node.model.EnumACPowerStatusNode;
import fr.pelnenia.impact.core.node.model.EnumBatteryLevelStatusNode;
import fr.pelnenia.impact.core.node.model.EnumTemperatureStatusNode;
import fr.pelnenia.impact.core.node.model.EnumTimeModeNode;
import fr.pelnenia.impact.core.node.model.IPlatformPropertyNodesProvider;
import fr.pelnenia.impact.core.node.model.TemperatureInfoNode;
import fr.pelnenia.impact.core.node.model.TimeNode;
import fr.pelnenia.impact.core.node.util.DateFormattedNode;
import fr.pelnenia.impact.core.node.util.HourFormattedNode;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.LambdaConverter;
import fr.pelnenia.impact.presenter.tools.navigation.homebattery.RunnableAutoShutdown;
import fr.pelnenia.impact.uimodel.EnumACPowerStatus;
import fr.pelnenia.impact.uimodel.EnumBatteryChargingStatus;
import fr.pelnenia.impact.uimodel.EnumBatteryLevelStatus;
import fr.pelnenia.impact.uimodel.EnumBatteryType;
import fr.pelnenia.impact.uimodel.EnumTemperatureStatus;
import fr.pelnenia.impact.uimodel.EnumTimeMode;
import fr.pelnenia.impact.util.VersionTools;
import fr.pelnenia.impact.gui.tools.ServiceThread;
import fr.privenex.capture.onedrive.CaptureOneDrive;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.capture.license.ProductType;
import fr.m2m.capture.review.CaptureReviewInformation;
import fr.m2m.wifi.IWlan;
import fr.m2m.wifi.IWlanInterface;
import fr.m2m.wifi.IWlanListener;
import fr.m2m.wifi.IWlanProfile;
import fr.m2m.wifi.IWlanProfileInfo;
import fr.m2m.wifi.WlanProvider;

import java.awt.Color;
import java.text.DecimalFormat;

import javax.swing.SwingUtilities;

import m2m.capture.application.IApplication;

import org.apache.commons.lang3.StringUtils;
import org.jdesktop.beansbinding.Converter;

/**
 * Presenter for UiFirstRibbon that also listens to WLAN events. Every node, converter, trigger and
 * popup field below is created by its getter on first call and then reused, so each exists once
 * per presenter.
 */
public class UiFirstRibbonPr extends ACVPresenter<UiFirstRibbon> implements IWlanListener {

	private HourFormattedNode hourNode;
	/**
	 * Formatted date node whose value the date label converter rereads; created by getDateNode.
	 */
	private DateFormattedNode dateNode;

	/**
	 * True while the matching battery slot reports any type other than NO_BATTERY; shared as a
	 * dependency by the icon and percentage visibility nodes.
	 */
	private IRONode<Boolean> firstBatteryTypeVisibleNode;
	private IRONode<Boolean> secondBatteryTypeVisibleNode;
	/**
	 * External flag nodes written only inside the two status triggers; each starts false, and each
	 * trigger run sets at most one flag of its group to true.
	 */
	private INode<Boolean> popupWarningBatteryAvailableNode;
	private INode<Boolean> popupWarningTemperatureAvailableNode;
	private INode<Boolean> popupCriticalTemperatureAvailableNode;
	private INode<Boolean> popupCriticalBatteryAvailableNode;
	private INode<Boolean> popupBatteryShutdownAvailableNode;

	/**
	 * Converters shared by both battery icon labels; each throws UnsupportedOperationException for
	 * an enum value its switch does not list.
	 */
	private Converter<EnumBatteryLevelStatus, BatteryIconLabel.EBatteryStatus> batteryLevelStatusConverter;
	private Converter<EnumBatteryChargingStatus, Boolean> batteryChargingStatusConverter;
	private Converter<EnumBatteryType, Boolean> batteryTypeConverter;

	/**
	 * Touchscreen icon visibility, built by getTouchScreenIconVisible from the platform
	 * touchscreen capability and the context touchscreen status.
	 */
	private AComputeNode<Boolean> touchscreenIconEnabled;

	private AComputeNode<Boolean> batteryPanelVisibleNode;
	private AComputeNode<Boolean> batteryPercentageLabelVisibleNode;
	private AComputeNode<IImpactDataFile> currentImpactDataFileNode;
	private AComputeNode<ILocalizedString> currentFileNameNode;
	private AComputeNode<IResourcePropertyKey> currentStatusFirstBatteryIcon;
	private AComputeNode<IResourcePropertyKey> currentStatusSecondBatteryIcon;
	private AComputeNode<Boolean> currentACPowerStatus;
	private AComputeNode<Color> globalBatteryLevelColor;
	private AComputeNode<Color> temperatureLabelColor;
	private AComputeNode<ILocalizedString> localeHour;

	private CVTemperatureErrorMessagePopupCmdOk temperatureCriticalMessagePopup;
	private CVErrorMessagePopupCmdOk batteryCriticalMessagePopup;
	private WarningMessagePopupCmdOk batteryWarningMessagePopup;
	private CVTemperatureWarningMessagePopupCmdOk temperatureWarningMessagePopup;
	private CVBatteryShutdownMessagePopupCmdOk batteryShutdownMessagePopup;

	/**
	 * Status triggers; invalidated() reruns when a node given to addDependencies changes and once
	 * more when install calls invalidate().
	 */
	private AMultiInvalidationTrigger triggerTemperatureStatus;
	private AMultiInvalidationTrigger triggerGlobalBatteryStatus;

	/**
	 * Auto shutdown state: the runnable gets the countdown node and SHUTDOWN_TIMER, the countdown
	 * node starts at SHUTDOWN_TIMER, and shutdownInProgress makes the temperature trigger launch
	 * the runnable at most once, since nothing in this class sets it back to false.
	 */
	private RunnableAutoShutdown runnableAutoShutdown;
	private boolean shutdownInProgress;
	private INode<Integer> countOfsecondsBerforeShutdownNode;
	private static int SHUTDOWN_TIMER = 45; // timer avant auto extinction en sec

	/**
	 * True only when the license is activated, has no failure and the product is licensed.
	 */
	private AComputeNode<Boolean> isLicenseActive;

	/**
	 * Home button enabled state, recomputed on model mode changes and on the activity of the three
	 * resume screens.
	 */
	private IRONode<Boolean> homeButtonEnabledNode;
	/**
	 * OneDrive toolbar icon key and its visibility, both bound to the view's OneDrive icon.
	 */
	private AComputeNode<IResourcePropertyKey> oneDriveIconNode;
	private AComputeNode<Boolean> oneDriveIconVisibleNode;
	/**
	 * Wi-Fi icon key; it has no node dependency and is recomputed through
	 * refreshConnectedWlanSignal.
	 */
	private AComputeNode<IResourcePropertyKey> wifiSignalIconNode;

	/**
	 * Only hands the view to ACVPresenter; no node is built until install or another getter runs.
	 */
	public UiFirstRibbonPr(UiFirstRibbon view) {
		super(view);
	}

	@Override
	public void entryRoutine() {
		super.entryRoutine();

		if (!getPlatformPropertyNode().getIsPCTargetNode().getValue()) {
			WlanProvider.getWlanManager().addWlanListener(this);
		}
	}

	@Override
	public void leaveRoutine() {
		super.leaveRoutine();

		if (!getPlatformPropertyNode().getIsPCTargetNode().getValue()) {
			WlanProvider.getWlanManager().removeWlanListener(this);
		}
	}

	@Override
	public void install() {
		super.install();

		addSynchro(getCurrentFileNameNode().createUniSynchro(getComponent().getFilenameLabel(), "localizedString"));
		// The converter ignores its argument and rereads getDateNode().getValue(); a null date
		// gives _E.MPTY instead.
		addSynchro(getDateNode().createUniSynchro(getComponent().getDateLabel(), "localizedString",
			new AForwardConverterWithNullSource<String, ILocalizedString>() {
				@Override
				public ILocalizedString getValueIfSourceNull() {
					return _E.MPTY;
				}

				@Override
				public ILocalizedString convertForward(String date) {
					return new _C(getDateNode().getValue());
				}
			}));
		// The only binding here made with createSynchro rather than createUniSynchro.
		addSynchro(getLocalHour().createSynchro(getComponent().getTimeLabel(), "localizedString"));
		// A null product type gives _E.MPTY, so getVersionName never receives null from this
		// binding; otherwise the label shows the short product name followed by the software
		// version.
		addSynchro(getApplication().getLicenseManager().getProductTypeNode().createUniSynchro(getComponent().getLicenseLabel(), "localizedString",
			new AForwardConverterWithNullSource<ProductType, ILocalizedString>() {
				@Override
				public ILocalizedString getValueIfSourceNull() {
					return _E.MPTY;
				}

				@Override
				public ILocalizedString convertForward(ProductType productType) {
					return getVersionName(productType, true);
				}
			}));
		// The same license label also receives the licenseActivated flag from getLicenseActive.
		addSynchro(getLicenseActive().createUniSynchro(getComponent().getLicenseLabel(), "licenseActivated"));

		addSynchro(getBatteryPanelVisibleNode().createUniSynchro(getComponent().getBatteryPanel(), "visible"));
		getGlobalBatteryStatusTrigger().invalidate(); // première évaluation de l'état batterie
		addSynchro(getBatteryPercentageLabelVisibleNode().createUniSynchro(getComponent().getBatteryPercentageLabel(), "visible"));
		addSynchro(getBatteriesInfoNode().getGlobalLevelNode().createUniSynchro(getComponent().getBatteryPercentageLabel(), "localizedString",
			new AForwardConverter<Integer, ILocalizedString>() {
				@Override
				public ILocalizedString convertForward(Integer level) {
					// Only 0 to 100 inclusive is shown as a percentage: 57 gives "57%", while -1
					// or 101 gives "--%".
					if ((level.intValue() >= 0) && (level.intValue() <= 100)) {
						return new _C(level.toString() + "%");
					}
					return new _C("--%");
				}
			}));
		addSynchro(getGlobalBatteryLevelColor().createUniSynchro(getComponent().getBatteryPercentageLabel(), "textColor"));
		addSynchro(getCurrentACPowerStatus().createUniSynchro(getComponent().getACPlugged(), "visible"));
		// Each battery label receives four properties from its slot: level status, charging
		// status, disconnected flag and raw level.
		addSynchro(getFirstBatteryInfoNode().getEnumBatteryLevelStatusNode().createUniSynchro(getComponent().getFirstBattery(),
				BatteryIconLabel.PN_BATTERY_STATUS, getBatteryLevelStatusConverter()));
		addSynchro(getFirstBatteryInfoNode().getEnumChargingStatusNode().createUniSynchro(getComponent().getFirstBattery(),
			BatteryIconLabel.PN_BATTERY_CHARGING, getBatteryChargingStatusConverter()));
		// PN_BATTERY_DISCONECTED is fed by the type converter, so it is true exactly when the slot
		// reports NO_BATTERY.
		addSynchro(getFirstBatteryInfoNode().getEnumBatteryTypeNode().createUniSynchro(getComponent().getFirstBattery(),
			BatteryIconLabel.PN_BATTERY_DISCONECTED, getBatteryTypeConverter()));

		addSynchro(getFirstBatteryInfoNode().getLevelNode().createUniSynchro(getComponent().getFirstBattery(), BatteryIconLabel.PN_BATTERY_LEVEL));
		addSynchro(getSecondBatteryInfoNode().getEnumBatteryLevelStatusNode().createUniSynchro(getComponent().getSecondBattery(),
				BatteryIconLabel.PN_BATTERY_STATUS, getBatteryLevelStatusConverter()));
		addSynchro(getSecondBatteryInfoNode().getEnumChargingStatusNode().createUniSynchro(getComponent().getSecondBattery(),
			BatteryIconLabel.PN_BATTERY_CHARGING, getBatteryChargingStatusConverter()));
		addSynchro(getSecondBatteryInfoNode().getEnumBatteryTypeNode().createUniSynchro(getComponent().getSecondBattery(),
			BatteryIconLabel.PN_BATTERY_DISCONECTED, getBatteryTypeConverter()));
		addSynchro(getSecondBatteryInfoNode().getLevelNode().createUniSynchro(getComponent().getSecondBattery(), BatteryIconLabel.PN_BATTERY_LEVEL));
		// The warning popup message embeds the formatted remaining lifetime through createLSFCA,
		// replacing the message given when the popup was built.
		addSynchro(getBatteriesInfoNode().getLifeTimeFormattedNode().createUniSynchro(getBatteryWarningMessagePopup(), "message",
			new AForwardConverter<String, ILocalizedString>() {
				@Override
				public ILocalizedString convertForward(String batteryLife) {
					return createLSFCA(LocalizedResources.General.PopUp.Battery.MSG_WARNING_POPUP, batteryLife);
				}
			}));

		// First evaluation of the temperature status; at SHUTDOWN on battery this already shows
		// the critical popup and starts the auto shutdown countdown.
		getTemperatureStatusTrigger().invalidate();

		addSynchro(getTemperatureInfoNode().getLevelNode().createUniSynchro(getComponent().getTemperatureLabel(), "localizedString",
			new AForwardConverter<Double, ILocalizedString>() {

				// One DecimalFormat per converter instance; "0.0" keeps one decimal, so 38.46
				// shows as "38.5ºC" and 41 as "41.0ºC".
				private final DecimalFormat df = new DecimalFormat("0.0");

				@Override
				public ILocalizedString convertForward(Double level) {
					return new _C(df.format(level) + "ºC");
				}
			}));
		addSynchro(getTemperatureLabelColor().createUniSynchro(getComponent().getTemperatureLabel(), "textColor"));
		// Uses Double.toString, not the label's one-decimal format, so a shutdown level of 69.95
		// appears as "69.95" in the warning message.
		addSynchro(getTemperatureInfoNode().getShutdownLevelNode().createUniSynchro(getTemperatureWarningMessagePopup(), "message",
			new AForwardConverter<Double, ILocalizedString>() {
				@Override
				public ILocalizedString convertForward(Double arg0) {
					return createLSFCA(LocalizedResources.General.PopUp.Temperature.MSG_SYSTEM_WARNING_POPUP, arg0.toString());
				}
			}));
		// The critical temperature message carries the countdown value, so it reads with 45 until
		// the countdown node changes.
		addSynchro(getCountOfsecondsBerforeShutdownNode().createUniSynchro(getTemperatureCriticalMessagePopup(), "message",
			new AForwardConverter<Integer, ILocalizedString>() {
				@Override
				public ILocalizedString convertForward(Integer arg0) {
					return createLSFCA(LocalizedResources.General.PopUp.Temperature.MSG_CRITICAL_ACOFFLINE_POPUP, arg0.toString());
				}
			}));

		// icone touchscreen
		addSynchro(getTouchScreenIconVisible().createUniSynchro(getComponent().getTouchscreenIcon(), "visible"));
		// The Wi-Fi icon key comes from getWifiSignalIconNode, which only changes through WLAN
		// callbacks.
		addSynchro(getWifiSignalIconNode().createUniSynchro(getComponent().getWifiIcon(), "iconName"));
		addSynchro(getBatteryPanelVisibleNode().createUniSynchro(getComponent().getWifiIcon(), "visible"));
		addSynchro(getOneDriveIconNode().createUniSynchro(getComponent().getOneDriveIcon(), "iconName"));
		addSynchro(getOneDriveIconVisibleNode().createUniSynchro(getComponent().getOneDriveIcon(), "visible"));
		// activation home
		addSynchro(getHomeButtonEnabledNode().createUniSynchro(getComponent().getHomeButton(), "enabled"));
	}

	@Override
	protected void preInitModel() {
	}

	/**
	 * FULL and NORMAL map to Ok, WARNING to Low, and CRITICAL, SHUTDOWN and ERROR all to Critical,
	 * so ERROR looks like a critical battery on the label.
	 */
	private Converter<EnumBatteryLevelStatus, BatteryIconLabel.EBatteryStatus> getBatteryLevelStatusConverter() {
		if (batteryLevelStatusConverter == null) {
			batteryLevelStatusConverter = new LambdaConverter<EnumBatteryLevelStatus, BatteryIconLabel.EBatteryStatus>(s -> {
					switch (s) {
						case FULL:
						case NORMAL:
							return BatteryIconLabel.EBatteryStatus.Ok;
						case WARNING:
							return BatteryIconLabel.EBatteryStatus.Low;
						case CRITICAL:
						case SHUTDOWN:
						case ERROR:
							return BatteryIconLabel.EBatteryStatus.Critical;
						default:
							// Reached only by an enum constant not listed above.
							throw new UnsupportedOperationException();
					}
				}, false, null, false
			);
		}

		return batteryLevelStatusConverter;
	}

	/**
	 * ON_CHARGE maps to true and NOT_ON_CHARGE to false for the charging property.
	 */
	private Converter<EnumBatteryChargingStatus, Boolean> getBatteryChargingStatusConverter() {
		if (batteryChargingStatusConverter == null) {
			batteryChargingStatusConverter = new LambdaConverter<EnumBatteryChargingStatus, Boolean>(s -> {
					switch (s) {
						case ON_CHARGE:
							return Boolean.TRUE;
						case NOT_ON_CHARGE:
							return Boolean.FALSE;
						default:
							throw new UnsupportedOperationException();
					}
				}, false, null, false
			);
		}

		return batteryChargingStatusConverter;
	}

	/**
	 * Inverse of the battery type node: NO_BATTERY maps to true because the value feeds the
	 * disconnected property, and both battery types map to false.
	 */
	private Converter<EnumBatteryType, Boolean> getBatteryTypeConverter() {
		if (batteryTypeConverter == null) {
			batteryTypeConverter = new LambdaConverter<EnumBatteryType, Boolean>(s -> {
					switch (s) {
						case NO_BATTERY:
							return Boolean.TRUE;
						case INTERNAL_BATTERY:
						case EXTERNAL_BATTERY:
							return Boolean.FALSE;
						default:
							throw new UnsupportedOperationException();
					}
				}, false, null, false
			);
		}

		return batteryTypeConverter;
	}

	/**
	 * Visible only when the platform has a touchscreen and the context touchscreen status is
	 * false. With a touchscreen and status true the icon hides; without a touchscreen it hides
	 * whatever the status.
	 */
	protected AComputeNode<Boolean> getTouchScreenIconVisible() {
		if (touchscreenIconEnabled == null) {
			touchscreenIconEnabled = new AComputeNode<Boolean>(Boolean.class) {
				{
					addDependency(getPlatformPropertyNode().getHasTouchscreenNode()); // si le MPU est pas touchscreen, pas d'icone
					addDependency(getGlobalContext().getTouchscreenStatusNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {

					Boolean visible = true;

					// si le MPU n'est pas touchscreen, pas de visibilte
					if (getPlatformPropertyNode().getHasTouchscreenNode().getValue()) {
						// verifier l etat des reglages
						if (getGlobalContext().getTouchscreenStatusNode().getValue()) {
							visible = false;
						}
					} else {
						visible = false;
					}

					return visible;
				}
			};
		}
		return touchscreenIconEnabled;
	}

	private IRONode<Boolean> getHomeButtonEnabledNode() {
		if (homeButtonEnabledNode == null) {
			IRONode<ModelMode> modelModeNode = DefaultContext.getGlobalContext().getModelModeNode();

			// Each resume presenter is cast to ACVPresenter to reach getActiveNode; a presenter of
			// another type would fail here with ClassCastException when the node is first built.
			homeButtonEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					// A resume screen entered in the mode already set (equipment, Home, equipment
					// again) changes no mode, so the resume screens' activity is followed too.
					addDependencies(modelModeNode, ((ACVPresenter<?>) getUiResumePrepVerifPr()).getActiveNode(),
						((ACVPresenter<?>) getUiResumeCalibrationPr()).getActiveNode(), ((ACVPresenter<?>) getUiResumeReglagePr()).getActiveNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// The home button is enabled while any resume screen (prep/verification,
					// calibration or settings) is showing. It is recomputed on model mode changes
					// and when a resume screen enters or leaves.
					return isWorkflowActive();
				}
			};
		}
		return homeButtonEnabledNode;
	}

	/**
	 * True when at least one resume presenter is showing; checks run left to right and stop at the
	 * first true.
	 */
	private boolean isWorkflowActive() {
		return getUiResumePrepVerifPr().isPresenterShowing() || getUiResumeCalibrationPr().isPresenterShowing()
			|| getUiResumeReglagePr().isPresenterShowing();
	}

	/**
	 * Walks the frame's view tree on every call; nothing is cached, so the presenter found is
	 * whatever the frame holds at that moment.
	 */
	private ICVPresenter<?> getUiResumePrepVerifPr() {
		return getFrameImpact().getUiEquipment().getUiResumePrepVerif().getPresenter();
	}

	private ICVPresenter<?> getUiResumeCalibrationPr() {
		return getFrameImpact().getUiCalibration().getUiResumeCalibration().getPresenter();
	}

	private ICVPresenter<?> getUiResumeReglagePr() {
		return getFrameImpact().getUiReglage().getUiResumeReglage().getPresenter();
	}

	/**
	 * Mirrors the application's service battery enable node, which is also its only dependency.
	 */
	protected AComputeNode<Boolean> getBatteryPanelVisibleNode() {
		if (batteryPanelVisibleNode == null) {
			batteryPanelVisibleNode = new AComputeNode<Boolean>(Boolean.class) {
				{
					addDependency(getApplication().getAppPropertyNodesProvider().getServiceBatteryEnableNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					return getApplication().getAppPropertyNodesProvider().getServiceBatteryEnableNode().getValue();
				}
			};
		}
		return batteryPanelVisibleNode;
	}

	/**
	 * Visible when at least one slot holds a battery, unless both slots report ERROR.
	 */
	protected AComputeNode<Boolean> getBatteryPercentageLabelVisibleNode() {
		if (batteryPercentageLabelVisibleNode == null) {
			batteryPercentageLabelVisibleNode = new AComputeNode<Boolean>(Boolean.class) {

				{
					addDependency(getFirstBatteryInfoNode().getEnumBatteryLevelStatusNode());
					addDependency(getSecondBatteryInfoNode().getEnumBatteryLevelStatusNode());
					addDependency(getFirstBatteryTypeNode());
					addDependency(getSecondBatteryTypeNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					Boolean visible = false;

					// Example: first slot present at NORMAL and second slot absent at ERROR gives
					// true; both present at ERROR gives false; both absent gives false whatever
					// the statuses.
					if ((getFirstBatteryTypeNode().getValue() == true) || (getSecondBatteryTypeNode().getValue() == true)) {
						if ((getFirstBatteryInfoNode().getEnumBatteryLevelStatusNode().getValue() == EnumBatteryLevelStatus.ERROR)
							&& (getSecondBatteryInfoNode().getEnumBatteryLevelStatusNode().getValue() == EnumBatteryLevelStatus.ERROR)) {
							visible = false;
						} else {
							visible = true;
						}
					} else {
						visible = false;
					}

					return visible;
				}

			};
		}
		return batteryPercentageLabelVisibleNode;
	}

	/**
	 * The inspection file wins whenever it is non-null; otherwise the application file is
	 * returned, which may itself be null.
	 */
	protected AComputeNode<IImpactDataFile> getCurrentImpactDataFileNode() {
		if (currentImpactDataFileNode == null) {
			currentImpactDataFileNode = new AComputeNode<IImpactDataFile>(IImpactDataFile.class) {

				{
					addDependency(DefaultContext.getGlobalContext().getApplicationImpactDataFileNode());
					addDependency(DefaultContext.getGlobalContext().getInspectionImpactDataFileNode());
					addActivityUpdate(this);
				}

				@Override
				protected IImpactDataFile computePropertyValue() {
					if (DefaultContext.getGlobalContext().getInspectionImpactDataFileNode().getValue() != null) {
						return DefaultContext.getGlobalContext().getInspectionImpactDataFileNode().getValue();
					}
					return DefaultContext.getGlobalContext().getApplicationImpactDataFileNode().getValue();
				}
			};
		}
		return currentImpactDataFileNode;
	}

	/**
	 * A null current file gives _E.MPTY; otherwise the file's name is wrapped as a constant
	 * localized string.
	 */
	protected AComputeNode<ILocalizedString> getCurrentFileNameNode() {
		if (currentFileNameNode == null) {
			currentFileNameNode = new AComputeNode<ILocalizedString>(ILocalizedString.class) {

				{
					addDependency(getCurrentImpactDataFileNode());
					addActivityUpdate(this);
				}

				@Override
				protected ILocalizedString computePropertyValue() {
					return (getCurrentImpactDataFileNode().getValue() != null) ? new _C(getCurrentImpactDataFileNode().getValue().getName()) : _E.MPTY;
				}
			};
		}
		return currentFileNameNode;
	}

	/**
	 * Icon for the first slot: an absent battery gives Missing, otherwise CRITICAL or SHUTDOWN
	 * gives Critical, WARNING LowLevel, NORMAL OK and FULL Full.
	 */
	protected AComputeNode<IResourcePropertyKey> getCurrentFirstStatusBatteryIcon() {
		if (currentStatusFirstBatteryIcon == null) {
			currentStatusFirstBatteryIcon = new AComputeNode<IResourcePropertyKey>(IResourcePropertyKey.class) {
				{
					addDependency(getFirstBatteryInfoNode().getEnumBatteryLevelStatusNode());
					addDependency(getFirstBatteryTypeNode());
					addActivityUpdate(this);
				}

				@Override
				protected IResourcePropertyKey computePropertyValue() {
					IResourcePropertyKey firstBatteryIcon = null;

					if (getFirstBatteryTypeNode().getValue() == true) {
						if ((getFirstBatteryInfoNode().getEnumBatteryLevelStatusNode().getValue() == EnumBatteryLevelStatus.CRITICAL)
							|| (getFirstBatteryInfoNode().getEnumBatteryLevelStatusNode().getValue() == EnumBatteryLevelStatus.SHUTDOWN)) {
							firstBatteryIcon = IconResources.FirstRibbon.Battery.Critical;
						} else if (getFirstBatteryInfoNode().getEnumBatteryLevelStatusNode().getValue() == EnumBatteryLevelStatus.WARNING) {
							firstBatteryIcon = IconResources.FirstRibbon.Battery.LowLevel;
						} else if (getFirstBatteryInfoNode().getEnumBatteryLevelStatusNode().getValue() == EnumBatteryLevelStatus.NORMAL) {
							firstBatteryIcon = IconResources.FirstRibbon.Battery.OK;
						} else if (getFirstBatteryInfoNode().getEnumBatteryLevelStatusNode().getValue() == EnumBatteryLevelStatus.FULL) {
							firstBatteryIcon = IconResources.FirstRibbon.Battery.Full;
						} else {
							// ERROR, or any status not tested above, shows Missing just like an
							// empty slot.
							firstBatteryIcon = IconResources.FirstRibbon.Battery.Missing;
						}
					} else {
						firstBatteryIcon = IconResources.FirstRibbon.Battery.Missing;
					}

					return firstBatteryIcon;
				}
			};
		}
		return currentStatusFirstBatteryIcon;
	}

	/**
	 * Same mapping as the first battery icon, applied to the second slot and its type node.
	 */
	protected AComputeNode<IResourcePropertyKey> getCurrentSecondStatusBatteryIcon() {
		if (currentStatusSecondBatteryIcon == null) {
			currentStatusSecondBatteryIcon = new AComputeNode<IResourcePropertyKey>(IResourcePropertyKey.class) {
				{
					addDependency(getSecondBatteryInfoNode().getEnumBatteryLevelStatusNode());
					addDependency(getSecondBatteryTypeNode());
					addActivityUpdate(this);
				}

				@Override
				protected IResourcePropertyKey computePropertyValue() {
					IResourcePropertyKey secondBatteryIcon = null;

					if (getSecondBatteryTypeNode().getValue() == true) {
						if ((getSecondBatteryInfoNode().getEnumBatteryLevelStatusNode().getValue() == EnumBatteryLevelStatus.CRITICAL)
							|| (getSecondBatteryInfoNode().getEnumBatteryLevelStatusNode().getValue() == EnumBatteryLevelStatus.SHUTDOWN)) {
							secondBatteryIcon = IconResources.FirstRibbon.Battery.Critical;
						} else if (getSecondBatteryInfoNode().getEnumBatteryLevelStatusNode().getValue() == EnumBatteryLevelStatus.WARNING) {
							secondBatteryIcon = IconResources.FirstRibbon.Battery.LowLevel;
						} else if (getSecondBatteryInfoNode().getEnumBatteryLevelStatusNode().getValue() == EnumBatteryLevelStatus.NORMAL) {
							secondBatteryIcon = IconResources.FirstRibbon.Battery.OK;
						} else if (getSecondBatteryInfoNode().getEnumBatteryLevelStatusNode().getValue() == EnumBatteryLevelStatus.FULL) {
							secondBatteryIcon = IconResources.FirstRibbon.Battery.Full;
						} else {
							secondBatteryIcon = IconResources.FirstRibbon.Battery.Missing;
						}
					} else {
						secondBatteryIcon = IconResources.FirstRibbon.Battery.Missing;
					}

					return secondBatteryIcon;
				}
			};
		}
		return currentStatusSecondBatteryIcon;
	}

	/**
	 * True only for ONLINE; any other status, including null, gives false.
	 */
	protected AComputeNode<Boolean> getCurrentACPowerStatus() {
		if (currentACPowerStatus == null) {
			currentACPowerStatus = new AComputeNode<Boolean>(Boolean.class) {

				{
					addDependency(getEnumACPowerStatusNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {

					boolean onACPower = false;
					if (getEnumACPowerStatusNode().getValue() != EnumACPowerStatus.ONLINE) {
						onACPower = false;
					} else {
						onACPower = true;
					}
					return onACPower;
				}
			};
		}
		return currentACPowerStatus;
	}

	/**
	 * CRITICAL gives the Error colour and WARNING the Warning colour; every other global status,
	 * SHUTDOWN and ERROR included, keeps the normal Text colour.
	 */
	protected AComputeNode<Color> getGlobalBatteryLevelColor() {
		if (globalBatteryLevelColor == null) {
			globalBatteryLevelColor = new AComputeNode<Color>(Color.class) {
				{
					addDependency(getBatteriesInfoNode().getEnumGlobalLevelStatusNode());
					addActivityUpdate(this);
				}

				@Override
				protected Color computePropertyValue() {
					Color color = null;
					if (getBatteriesInfoNode().getEnumGlobalLevelStatusNode().getValue() == EnumBatteryLevelStatus.CRITICAL) {
						color = (Color) getColorResourceManager().getPropertyValue(ColorResources.Ribbon.FirstRibbon.Error);
					} else if (getBatteriesInfoNode().getEnumGlobalLevelStatusNode().getValue() == EnumBatteryLevelStatus.WARNING) {
						color = (Color) getColorResourceManager().getPropertyValue(ColorResources.Ribbon.FirstRibbon.Warning);
					} else {
						color = (Color) getColorResourceManager().getPropertyValue(ColorResources.Ribbon.FirstRibbon.Text);
					}
					return color;
				}
			};
		}
		return globalBatteryLevelColor;
	}

	/**
	 * Unlike the battery colour, the Error colour is used for temperature SHUTDOWN, WARNING gives
	 * Warning and any other status keeps Text.
	 */
	protected AComputeNode<Color> getTemperatureLabelColor() {
		if (temperatureLabelColor == null) {
			temperatureLabelColor = new AComputeNode<Color>(Color.class) {
				{
					addDependency(getTemperatureInfoNode().getEnumTemperatureStatusNode());
					addActivityUpdate(this);
				}

				@Override
				protected Color computePropertyValue() {
					Color color = null;
					if (getTemperatureInfoNode().getEnumTemperatureStatusNode().getValue() == EnumTemperatureStatus.SHUTDOWN) {
						color = (Color) getColorResourceManager().getPropertyValue(ColorResources.Ribbon.FirstRibbon.Error);
					} else if (getTemperatureInfoNode().getEnumTemperatureStatusNode().getValue() == EnumTemperatureStatus.WARNING) {
						color = (Color) getColorResourceManager().getPropertyValue(ColorResources.Ribbon.FirstRibbon.Warning);
					} else {
						color = (Color) getColorResourceManager().getPropertyValue(ColorResources.Ribbon.FirstRibbon.Text);
					}
					return color;
				}
			};
		}
		return temperatureLabelColor;
	}

	/**
	 * Lazily created; the time label is bound to getLocalHour, which formats from the hardware
	 * time node.
	 */
	private HourFormattedNode getHourNode() {
		if (hourNode == null) {
			hourNode = new HourFormattedNode();
		}
		return hourNode;
	}

	/**
	 * Lazily created formatted date node read by the date label binding.
	 */
	private DateFormattedNode getDateNode() {
		if (dateNode == null) {
			dateNode = new DateFormattedNode();
					
		}
		return dateNode;
	}

	/**
	 * Formats hour and minute from the hardware time node according to the preferred time mode.
	 */
	protected AComputeNode<ILocalizedString> getLocalHour() {
		if (localeHour == null) {
			localeHour = new AComputeNode<ILocalizedString>(ILocalizedString.class) {

				@Override
				protected ILocalizedString computePropertyValue() {
					String formatted;
					String AMPM;
					int hour = getTimeNode().getHourNode().getValue().intValue();
					// In H_24 mode the hour is padded to two digits and no suffix is added, so
					// 9:05 gives "09:05 " with a trailing space.
					if (getTimeModeNode().getValue() == EnumTimeMode.H_24) {
						formatted =  String.format("%02d:", hour);
						AMPM = "";
					} else {
						// Hours 12 to 23 are PM and 0 to 11 are AM, decided before the hour is
						// reduced.
						if (hour > 11) {
							AMPM = "PM";
						} else {
							AMPM = "AM";
						}
						
						// Reduction to 1 to 12: 13 gives 1 ("01:30 PM"), 0 gives 0 and then 12
						// ("12:05 AM"), 12 gives 0 and then 12 ("12:00 PM").
						hour %= 12;
						
						if (hour == 0) {
							hour = 12;
						}
						formatted =  String.format("%02d:", hour);
					}
					// Minutes are always two digits and followed by a space, before the AM, PM or
					// empty suffix.
					formatted += String.format("%02d ", getTimeNode().getMinuteNode().getValue());
					formatted += AMPM;
					
					return new _C(formatted);
				}
			};
			// Dependencies are added after construction instead of in an initializer block, and
			// this node, unlike most here, makes no addActivityUpdate call.
			localeHour.addDependency(getTimeNode().getHourNode());
			localeHour.addDependency(getTimeNode().getMinuteNode());
			localeHour.addDependency(getTimeModeNode());
		}
		return localeHour;
	}

	/**
	 * All three license manager nodes are dependencies, so a change in activation, failure or
	 * licensed state recomputes the flag.
	 */
	protected AComputeNode<Boolean> getLicenseActive() {
		if (isLicenseActive == null) {
			isLicenseActive = new AComputeNode<Boolean>(Boolean.class) {

				{
					addDependency(getApplication().getLicenseManager().getLicenseActivated());
					addDependency(getApplication().getLicenseManager().isProductLicensedNode());
					addDependency(getApplication().getLicenseManager().getLicenseFailure());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					Boolean active = false;
					if (getApplication().getLicenseManager().getLicenseActivated().getValue() && !getApplication().getLicenseManager().getLicenseFailure().getValue() && getApplication().getLicenseManager().isProductLicensedNode().getValue()) {
						active = true;
					} else {
						active = false;
					}

					return active;
				}
			};
		}

		return isLicenseActive;
	}

	/**
	 * True unless the first slot reports NO_BATTERY; a null type also counts as present because
	 * null differs from NO_BATTERY.
	 */
	private IRONode<Boolean> getFirstBatteryTypeNode() {
		if (firstBatteryTypeVisibleNode == null) {
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class, this) {
				@Override
				protected Boolean computePropertyValue() {
					if (getFirstBatteryInfoNode().getEnumBatteryTypeNode().getValue() != EnumBatteryType.NO_BATTERY) {
						return true;
					} else {
						return false;
					}
				}
			};
			node.addDependencies(getFirstBatteryInfoNode().getEnumBatteryTypeNode());
			firstBatteryTypeVisibleNode = node;
		}
		return firstBatteryTypeVisibleNode;
	}

	/**
	 * Same rule as the first slot, read from the second battery's type node.
	 */
	private IRONode<Boolean> getSecondBatteryTypeNode() {
		if (secondBatteryTypeVisibleNode == null) {
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class, this) {
				@Override
				protected Boolean computePropertyValue() {
					if (getSecondBatteryInfoNode().getEnumBatteryTypeNode().getValue() != EnumBatteryType.NO_BATTERY) {
						return true;
					} else {
						return false;
					}
				}
			};
			node.addDependencies(getSecondBatteryInfoNode().getEnumBatteryTypeNode());
			secondBatteryTypeVisibleNode = node;
		}
		return secondBatteryTypeVisibleNode;
	}

	/**
	 * Reaches the AC status through the same BatteriesInfoNode that getBatteriesInfoNode returns.
	 */
	private EnumACPowerStatusNode getEnumACPowerStatusNode() {
		return getGlobalContext().getHardwareInfoNode().getBatteriesInfoNode().getEnumACPowerStatusNode();
	}

	private BatteryInfoNode getFirstBatteryInfoNode() {
		return getBatteriesInfoNode().getFirstBatteryInfoNode();
	}

	private BatteryInfoNode getSecondBatteryInfoNode() {
		return getBatteriesInfoNode().getSecondBatteryInfoNode();
	}

	/**
	 * These hardware accessors resolve from the global context on every call rather than holding
	 * references.
	 */
	private BatteriesInfoNode getBatteriesInfoNode() {
		return getGlobalContext().getHardwareInfoNode().getBatteriesInfoNode();
	}

	private TemperatureInfoNode getTemperatureInfoNode() {
		return getGlobalContext().getHardwareInfoNode().getTemperatureInfoNode();
	}

	/**
	 * Colours are read from the shared ColorResourceManager singleton and cast to Color by the
	 * colour nodes.
	 */
	private ColorResourceManager getColorResourceManager() {
		return ColorResourceManager.getSingleton();
	}

	private IPlatformPropertyNodesProvider getPlatformPropertyNode() {
		return getGlobalContext().getPlatformPropertyNodesProvider();
	}

	/**
	 * Built with title and icon only; its message comes from the countdown binding in install, or
	 * from setMessage in the temperature trigger when AC is not OFFLINE.
	 */
	public CVTemperatureErrorMessagePopupCmdOk getTemperatureCriticalMessagePopup() {
		if (temperatureCriticalMessagePopup == null) {
			temperatureCriticalMessagePopup = new CVTemperatureErrorMessagePopupCmdOk("_TemperatureCriticalPopupok",
				LocalizedResources.General.PopUp.Temperature.LBL_CRITICAL_POPUP, IconResources.Popup.Temperature);
		}
		return temperatureCriticalMessagePopup;
	}

	/**
	 * The critical battery message is fixed once at creation; no binding replaces it.
	 */
	public CVErrorMessagePopupCmdOk getBatteryCriticalMessagePopup() {
		if (batteryCriticalMessagePopup == null) {
			batteryCriticalMessagePopup = new CVErrorMessagePopupCmdOk("_BatteryCriticalPopupok",
				LocalizedResources.General.PopUp.Battery.LBL_CRITICAL_POPUP, IconResources.Popup.Battery);
			batteryCriticalMessagePopup.setMessage(createLS(LocalizedResources.General.PopUp.Battery.MSG_CRITICAL_POPUP));
		}
		return batteryCriticalMessagePopup;
	}

	/**
	 * The message key passed here is replaced by the lifetime binding in install once that binding
	 * runs.
	 */
	public WarningMessagePopupCmdOk getBatteryWarningMessagePopup() {
		if (batteryWarningMessagePopup == null) {
			batteryWarningMessagePopup = new WarningMessagePopupCmdOk("_BatteryWarningPopupOk",
				LocalizedResources.General.PopUp.Battery.LBL_WARNING_POPUP, LocalizedResources.General.PopUp.Battery.MSG_WARNING_POPUP, 320);
		}
		return batteryWarningMessagePopup;
	}

	/**
	 * The initial message is replaced by the shutdown level binding in install.
	 */
	public CVTemperatureWarningMessagePopupCmdOk getTemperatureWarningMessagePopup() {
		if (temperatureWarningMessagePopup == null) {
			temperatureWarningMessagePopup = new CVTemperatureWarningMessagePopupCmdOk("_TemperatureWarningPopupOk",
				LocalizedResources.General.PopUp.Temperature.LBL_WARNING_POPUP, IconResources.Popup.Temperature);
			temperatureWarningMessagePopup.setMessage(createLS(LocalizedResources.General.PopUp.Temperature.MSG_SYSTEM_WARNING_POPUP));
		}
		return temperatureWarningMessagePopup;
	}

	/**
	 * Uses the same title and icon as the critical battery popup but its own shutdown message.
	 */
	public CVBatteryShutdownMessagePopupCmdOk getBatteryShutdownMessagePopup() {
		if (batteryShutdownMessagePopup == null) {
			batteryShutdownMessagePopup = new CVBatteryShutdownMessagePopupCmdOk("_BatteryCriticalPopupok",
				LocalizedResources.General.PopUp.Battery.LBL_CRITICAL_POPUP, IconResources.Popup.Battery);
			batteryShutdownMessagePopup.setMessage(createLS(LocalizedResources.General.PopUp.Battery.MSG_SHUTDOWN_POPUP));
		}

		return batteryShutdownMessagePopup;
	}

	/**
	 * Status and AC nodes are captured once when the trigger is built and read again on each run.
	 */
	private AMultiInvalidationTrigger getGlobalBatteryStatusTrigger() {
		if (triggerGlobalBatteryStatus == null) {
			final EnumBatteryLevelStatusNode enumBatteryLevelStatusNode = getGlobalContext().getHardwareInfoNode().getBatteriesInfoNode().getEnumGlobalLevelStatusNode();
			final EnumACPowerStatusNode enumACPowerStatusNode = getEnumACPowerStatusNode();

			triggerGlobalBatteryStatus =
				new AMultiInvalidationTrigger(this) {
					@Override
					protected void invalidated() {
						// On AC power only the warning flag is cleared and the critical popup
						// removed; the warning popup and the other two flags keep their current
						// state.
						if (enumACPowerStatusNode.getValue() == EnumACPowerStatus.ONLINE) {
							getPopupWarningBatteryAvailableNode().setValue(false);
							getFrameImpact().removePanel(getBatteryCriticalMessagePopup());
						} else {
							switch (enumBatteryLevelStatusNode.getValue()) {
								case FULL:
								case NORMAL:
									getPopupWarningBatteryAvailableNode().setValue(false);
									getPopupCriticalBatteryAvailableNode().setValue(false);
									getPopupBatteryShutdownAvailableNode().setValue(false);
									break;
								// Warning replaces a critical popup, so only one battery level
								// popup is shown at a time.
								case WARNING:
									getPopupCriticalBatteryAvailableNode().setValue(false);
									getPopupBatteryShutdownAvailableNode().setValue(false);
									getPopupWarningBatteryAvailableNode().setValue(true);
									getFrameImpact().removePanel(getBatteryCriticalMessagePopup());
									getFrameImpact().putPanel(getBatteryWarningMessagePopup());
									break;
								// Critical removes the warning popup and puts the critical one
								// with false as second argument, unlike the shutdown and
								// temperature popups, which pass true.
								case CRITICAL:
									getPopupBatteryShutdownAvailableNode().setValue(false);
									getPopupWarningBatteryAvailableNode().setValue(false);
									getPopupCriticalBatteryAvailableNode().setValue(true);
									getFrameImpact().removePanel(getBatteryWarningMessagePopup());
									getFrameImpact().putPanel(getBatteryCriticalMessagePopup(), false);
									break;
								// The shutdown popup is put before quit is requested, so it is on
								// the frame when the application starts shutting down.
								case SHUTDOWN:
									getPopupWarningBatteryAvailableNode().setValue(false);
									getPopupCriticalBatteryAvailableNode().setValue(false);
									getPopupBatteryShutdownAvailableNode().setValue(true);
									getFrameImpact().putPanel(getBatteryShutdownMessagePopup(), true);
									getApplication().quit(IApplication.EnumQuitType.SHUTDOWN);
									break;
								// ERROR clears all three flags but leaves any popup already on the
								// frame.
								case ERROR:
									getPopupBatteryShutdownAvailableNode().setValue(false);
									getPopupCriticalBatteryAvailableNode().setValue(false);
									getPopupWarningBatteryAvailableNode().setValue(false);
									break;
								default:
									break;
							}
						}
					}
				};
			// Reruns whenever the global level status or the AC status changes, so plugging in AC
			// re-enters the AC branch.
			triggerGlobalBatteryStatus.addDependencies(enumBatteryLevelStatusNode, enumACPowerStatusNode);
		}
		return triggerGlobalBatteryStatus;
	}

	/**
	 * Temperature status and AC status nodes are captured once, as in the battery trigger.
	 */
	private AMultiInvalidationTrigger getTemperatureStatusTrigger() {
		if (triggerTemperatureStatus == null) {
			final EnumTemperatureStatusNode enumTemperatureStatusNode = getTemperatureInfoNode().getEnumTemperatureStatusNode();
			final EnumACPowerStatusNode enumACPowerStatusNode = getEnumACPowerStatusNode();
			triggerTemperatureStatus =
				new AMultiInvalidationTrigger(this) {
					@Override
					protected void invalidated() {
						// NORMAL clears both flags but removes no popup; an earlier warning or
						// critical popup remains on the frame.
						switch (enumTemperatureStatusNode.getValue()) {
							case NORMAL:
								getPopupCriticalTemperatureAvailableNode().setValue(false);
								getPopupWarningTemperatureAvailableNode().setValue(false);
								break;
							// Warning replaces any critical temperature popup with the warning
							// one.
							case WARNING:
								getPopupCriticalTemperatureAvailableNode().setValue(false);
								getPopupWarningTemperatureAvailableNode().setValue(true);
								getFrameImpact().removePanel(getTemperatureCriticalMessagePopup());
								getFrameImpact().putPanel(getTemperatureWarningMessagePopup(), true);
								break;
							case SHUTDOWN:
								getPopupWarningTemperatureAvailableNode().setValue(false);
								getPopupCriticalTemperatureAvailableNode().setValue(true);
								getFrameImpact().removePanel(getTemperatureWarningMessagePopup());
								// sur batterie : popup critique et lancement unique de l'extinction automatique
								if (enumACPowerStatusNode.getValue() == EnumACPowerStatus.OFFLINE) {
									getFrameImpact().putPanel(getTemperatureCriticalMessagePopup(), true);
									// The flag is set after execute, so a rerun of this trigger at
									// SHUTDOWN, for example from an AC change, never queues the
									// runnable a second time.
									if (!shutdownInProgress) {
										ServiceThread.SERVICE_AUTOSHUTDOWN.execute(getRunnableAutoShutdown());
										shutdownInProgress = true;
									}
								} else {
									// Overrides the countdown message set by the binding in
									// install; a later change of the countdown node would write
									// the countdown text back.
									getTemperatureCriticalMessagePopup().setMessage(createLS(LocalizedResources.General.PopUp.Temperature.MSG_CRITICAL_ACONLINE_POPUP));
									getFrameImpact().putPanel(getTemperatureCriticalMessagePopup(), true);
								}

								break;
							// Other temperature statuses change nothing.
							default:
								break;
						}
					}
				};
			triggerTemperatureStatus.addDependencies(enumTemperatureStatusNode, enumACPowerStatusNode);
		}
		return triggerTemperatureStatus;
	}

	/**
	 * External flag node starting at false; only the battery trigger writes it.
	 */
	private INode<Boolean> getPopupWarningBatteryAvailableNode() {
		if (popupWarningBatteryAvailableNode == null) {
			popupWarningBatteryAvailableNode = NodeFactory.getInstance().createExternalNode(Boolean.class);
			popupWarningBatteryAvailableNode.setValue(false);
		}
		return popupWarningBatteryAvailableNode;
	}

	private INode<Boolean> getPopupWarningTemperatureAvailableNode() {
		if (popupWarningTemperatureAvailableNode == null) {
			popupWarningTemperatureAvailableNode = NodeFactory.getInstance().createExternalNode(Boolean.class);
			popupWarningTemperatureAvailableNode.setValue(false);
		}
		return popupWarningTemperatureAvailableNode;
	}

	private INode<Boolean> getPopupCriticalTemperatureAvailableNode() {
		if (popupCriticalTemperatureAvailableNode == null) {
			popupCriticalTemperatureAvailableNode = NodeFactory.getInstance().createExternalNode(Boolean.class);
			popupCriticalTemperatureAvailableNode.setValue(false);
		}
		return popupCriticalTemperatureAvailableNode;
	}

	private INode<Boolean> getPopupCriticalBatteryAvailableNode() {
		if (popupCriticalBatteryAvailableNode == null) {
			popupCriticalBatteryAvailableNode = NodeFactory.getInstance().createExternalNode(Boolean.class);
			popupCriticalBatteryAvailableNode.setValue(false);
		}
		return popupCriticalBatteryAvailableNode;
	}

	private INode<Boolean> getPopupBatteryShutdownAvailableNode() {
		if (popupBatteryShutdownAvailableNode == null) {
			popupBatteryShutdownAvailableNode = NodeFactory.getInstance().createExternalNode(Boolean.class);
			popupBatteryShutdownAvailableNode.setValue(false);
		}
		return popupBatteryShutdownAvailableNode;
	}

	/**
	 * One runnable per presenter, given the shared countdown node and SHUTDOWN_TIMER, so the
	 * critical popup text follows its countdown.
	 */
	private RunnableAutoShutdown getRunnableAutoShutdown() {
		if (runnableAutoShutdown == null) {
			runnableAutoShutdown = new RunnableAutoShutdown(getCountOfsecondsBerforeShutdownNode(), SHUTDOWN_TIMER);
		}
		return runnableAutoShutdown;
	}

	/**
	 * Starts at SHUTDOWN_TIMER (45), which is the value the critical popup message shows before
	 * any countdown.
	 */
	private INode<Integer> getCountOfsecondsBerforeShutdownNode() {
		if (countOfsecondsBerforeShutdownNode == null) {
			countOfsecondsBerforeShutdownNode = NodeFactory.getInstance().createExternalNode(Integer.class);
			countOfsecondsBerforeShutdownNode.setValue(SHUTDOWN_TIMER);
		}
		return countOfsecondsBerforeShutdownNode;
	}

	/**
	 * Precedence: a non-empty uploaded value gives the uploaded icon, else a connected account
	 * gives the connected icon, else the none icon.
	 */
	private AComputeNode<IResourcePropertyKey> getOneDriveIconNode() {
		if (oneDriveIconNode == null) {
			oneDriveIconNode = new AComputeNode<IResourcePropertyKey>(IResourcePropertyKey.class) {
				{
					addDependency(CaptureOneDrive.getInstance().getOneDriveConnectedNode());
					addDependency(CaptureOneDrive.getInstance().getOneDriveFileUploadedNode());
					addActivityUpdate(this);
				}

				@Override
				protected IResourcePropertyKey computePropertyValue() {
					if (!CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().getValue().isEmpty()) {
							return IconResources.OneDrive.UPLOADED_TOOLBAR;
					}

					if (CaptureOneDrive.getInstance().getOneDriveConnectedNode().getValue()) {
							return IconResources.OneDrive.CONNECTED_TOOLBAR;
					} else {
							return IconResources.OneDrive.NONE_TOOLBAR;
					}
				}
			};
		}
		return oneDriveIconNode;
	}

	/**
	 * Hidden without the OneDrive license feature; on the PC target it follows the app property;
	 * otherwise it is shown.
	 */
	private AComputeNode<Boolean> getOneDriveIconVisibleNode() {
		// logique d'activation
		if (oneDriveIconVisibleNode == null) {
			oneDriveIconVisibleNode = new AComputeNode<Boolean>(Boolean.class) {
				{
					addDependency(getLicenseFeatureNode(LICFeature.LICF_OneDrive));
					addDependency(getPlatformPropertyNode().getIsPCTargetNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					if (!getLicenseFeatureNode(LICFeature.LICF_OneDrive).getValue()) {
						return false;
					}

					if (getPlatformPropertyNode().getIsPCTargetNode().getValue()) {
						return ACVPresenter.getAppProperties().getOneDrivePcAvailable();
					}

					return true;
				}
			};
		}
		return oneDriveIconVisibleNode;
	}
	
	/**
	 * Precedence: airplane mode first, then a live network shows the signal level of the connected
	 * WLAN profile, or Ethernet without one; with no live network the icon stays Disabled.
	 */
	private AComputeNode<IResourcePropertyKey> getWifiSignalIconNode() {
		if (wifiSignalIconNode == null) {
			wifiSignalIconNode = new AComputeNode<IResourcePropertyKey>(IResourcePropertyKey.class) {
				{
					// No dependency is registered, so WLAN state changes reach this node only
					// through refreshConnectedWlanSignal.
					addActivityUpdate(this);
				}
				
				@Override
				protected IResourcePropertyKey computePropertyValue() {
					IResourcePropertyKey icon = IconResources.FirstRibbon.Wifi.Disabled;
					if (WlanProvider.getWlanManager().getAirplaneMode()) {
						icon = IconResources.FirstRibbon.Wifi.Airplane;
					} else if (WlanProvider.getWlanManager().isNetworkAlive()) {
						IWlanProfileInfo connectedWlanProfile = ImpactView2DTools.getConnectedWlanProfile();
						if (connectedWlanProfile != null) {
							// Quality below the Low list threshold gives Low, below the Medium
							// threshold gives Medium, and anything else High; the checks rely on
							// Low being under Medium.
							if (connectedWlanProfile.getSignalQuality() < (Integer) ListResourceManager.getSingleton().getPropertyValue(IListResourceManager.ListProperty.WlanSignal.Low)) {
								icon = IconResources.FirstRibbon.Wifi.Low;
							} else if (connectedWlanProfile.getSignalQuality() < (Integer) ListResourceManager.getSingleton().getPropertyValue(IListResourceManager.ListProperty.WlanSignal.Medium)) {
								icon = IconResources.FirstRibbon.Wifi.Medium;
							} else {
								icon = IconResources.FirstRibbon.Wifi.High;
							}
						} else {
							// A live network without a connected WLAN profile is shown as
							// Ethernet.
							icon = IconResources.FirstRibbon.Wifi.Ethernet;
						}
					}
					return icon;
				}
			};
		}
		return wifiSignalIconNode;
	}

	/**
	 * Invalidates the Wi-Fi node so it recomputes from the current WLAN manager state.
	 */
	private void refreshConnectedWlanSignal() {
		getWifiSignalIconNode().invalidate();
	}

	// Rafraîchit l'icône WI-FI sur les événements réseau
	@Override
	public void onWlanChanged(IWlan wlan, IWlanInterface wlanInterface) {
		// Queues the refresh on the Swing event dispatch thread rather than recomputing on the
		// calling thread; every WLAN callback below does the same.
		SwingUtilities.invokeLater(() -> refreshConnectedWlanSignal());
	}

	@Override
	public void onWlanConnected(IWlan wlan, IWlanInterface wlanInterface, IWlanProfile wlanProfile) {
		SwingUtilities.invokeLater(() -> refreshConnectedWlanSignal());
	}

	@Override
	public void onWlanConnectionFailed(IWlan wlan, IWlanInterface wlanInterface, IWlanProfile wlanProfile) {
		SwingUtilities.invokeLater(() -> refreshConnectedWlanSignal());
	}

	@Override
	public void onWlanDisconnected(IWlan wlan, IWlanInterface wlanInterface, IWlanProfile wlanProfile) {
		SwingUtilities.invokeLater(() -> refreshConnectedWlanSignal());
	}

	/**
	 * Maps a product type to its localized name from the bundle. The Gekko 64 and Mantis types
	 * return an empty string, any unlisted type throws RuntimeException, and a null type throws
	 * NullPointerException from the enum switch.
	 */
	static public String getProductName(ProductType productType) {

		String value = "";

		switch (productType) {
			case PT_Capture_Viewer:
				value = getBundle().getString(LocalizedResources.General.Application.CAPTURE_PC_VIEWER_NAME);
				break;
			case PT_Capture_Companion:
				value = getBundle().getString(LocalizedResources.General.Application.CAPTURE_PC_GO_NAME);
				break;
			case PT_Capture_Pro:
				value = getBundle().getString(LocalizedResources.General.Application.CAPTURE_PC_PRO_NAME);
				break;
			case PT_Capture_Desktop:
				value = getBundle().getString(LocalizedResources.General.Application.CAPTURE_PC_DESKTOP_NAME);
				break;
			case PT_Gekko_32x128:
				value = getBundle().getString(LocalizedResources.General.Application.CAPTURE_GO_NAME);
				break;
			case PT_Gekko_64x128:
			case PT_Gekko_64x64:
			case PT_Gekko_64x64_RevC:
				break;
			case PT_Mantis_Basic:
				break;
			case PT_Mantis_RemoteOnly:
				break;
			case PT_Mantis_Adept:
				break;
			case PT_Mantis_Master:
				break;
			default:
				throw new RuntimeException();
		}

		return value;
	}

	/**
	 * Builds "<product> <version>" from the localized product name with "Capture " removed and the
	 * version string derived from the review software version id.
	 */
	static public ILocalizedString getVersionName(ProductType productType, boolean shortName) {

		String product = StringUtils.replace(getProductName(productType), "Capture ", "");
		long softwareVersionId = CaptureReviewInformation.get().getCaptureSoftwareVersionId();
		String version = VersionTools.getSoftwareVersionStr(softwareVersionId);

		// Only one abbreviation applies: a name with "Viewer" becomes "VW" only when shortName is
		// true, while "Companion" always becomes "CPN", so "Capture X Viewer" gives "X VW" in
		// short form and "X Viewer" otherwise.
		if (product.contains("Viewer")) {
			if (shortName) {
				product = StringUtils.replace(product, "Viewer", "VW");
			}
		} else if (product.contains("Companion")) {
			product = StringUtils.replace(product, "Companion", "CPN");
		}

		// An empty product name still gets the separator, giving a leading space before the
		// version.
		return new _C(product.concat(" ").concat(version));
	}

	/**
	 * Hour and minute nodes for the time label come from the hardware date and time info.
	 */
	private TimeNode getTimeNode() {
		return getGlobalContext().getHardwareInfoNode().getDateTimeInfoNode().getTimeNode();
	}

	/**
	 * The 12 or 24 hour mode comes from the user preferences node, not from the hardware.
	 */
	private EnumTimeModeNode getTimeModeNode() { 
		return getGlobalContext().getPreferencesNode().getEnumTimeModeNode(); 
	}

}
