/*
 * Drives the home battery screen by binding hardware nodes for temperature, the two batteries, the
 * combined battery level and AC power to the labels, battery panels and popups of the
 * UiHomeBattery view. install wires one-way synchros and invalidates five triggers. Each trigger
 * is built lazily on first request and reruns its handler when a node it depends on changes. The
 * handlers write four boolean external nodes (two label-warning flags and two popup-available
 * flags), and computed nodes derive label colors and the background type from them, so those flags
 * are the state shared by triggers, view and mouse listener. Critical conditions can show popups,
 * submit a blinking or auto-shutdown runnable to a service thread, or make the application quit
 * with a shutdown.
 */
package fr.pelnenia.impact.presenter.tools.navigation.homebattery;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BatteriesInfoNode;
import fr.pelnenia.impact.core.node.model.BatteryInfoNode;
import fr.pelnenia.impact.core.node.model.EnumACPowerStatusNode;
import fr.pelnenia.impact.core.node.model.EnumBatteryLevelStatusNode;
import fr.pelnenia.impact.core.node.model.EnumBatteryTypeNode;
import fr.pelnenia.impact.core.node.model.EnumTemperatureStatusNode;
import fr.pelnenia.impact.core.node.model.TemperatureInfoNode;
import fr.pelnenia.impact.core.node.util.DateFormattedNode;
import fr.pelnenia.impact.core.node.util.HourFormattedNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.tools.BatteryPanel;
import fr.pelnenia.impact.gui.tools.MessagePopupOK;
import fr.pelnenia.impact.gui.tools.ServiceThread;
import fr.pelnenia.impact.gui.tools.navigation.homebattery.UiHomeBattery;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.tools.APresenter;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumACPowerStatus;
import fr.pelnenia.impact.uimodel.EnumBatteryChargingStatus;
import fr.pelnenia.impact.uimodel.EnumBatteryLevelStatus;
import fr.pelnenia.impact.uimodel.EnumBatteryType;
import fr.pelnenia.impact.uimodel.EnumTemperatureStatus;
import fr.pelnenia.impact.uimodel.EnumTemperatureThresholdCrossingSrc;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringFormattedConstantArg;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import m2m.capture.application.IApplication;

/**
 * Every node, trigger, runnable, listener and popup field below stays null until its getter first
 * runs, and is then cached and reused. Always go through the getter rather than reading the field
 * directly.
 */
public class UiHomeBatteryPr extends APresenter<UiHomeBattery> {

	/**
	 * Formatted clock and calendar text, synchronized into the hour and date labels during
	 * install.
	 */
	private HourFormattedNode hourNode;
	private DateFormattedNode dateNode;
	/**
	 * Built once and handed to service threads each time blinking or auto-shutdown is requested,
	 * so the same instance may be submitted several times.
	 */
	private RunnableBatteryBlinking runnableBatteryBlinking;
	private RunnableAutoShutdown runnableAutoShutdown;

	/**
	 * One trigger each for the first battery, second battery, combined level, temperature and AC
	 * state; each holds its dependency list from creation.
	 */
	private AMultiInvalidationTrigger triggerFirstBatteryStatus;
	private AMultiInvalidationTrigger triggerSecondBatteryStatus;
	private AMultiInvalidationTrigger triggerGlobalBatteryStatus;
	private AMultiInvalidationTrigger triggerTemperatureStatus;
	private AMultiInvalidationTrigger triggerAcStatus;

	/**
	 * Popups are created once; their messages are replaced before they are shown, except the
	 * battery critical one whose message is set at creation.
	 */
	private MessagePopupOK batteryCriticalMessagePopup;
	private MessagePopupOK temperatureCriticalMessagePopup;
	private MessagePopupOK temperatureWarningMessagePopup;
	private MessagePopupOK batteryeWarningMessagePopup;
	private MouseListener mouseListerner;

	/**
	 * Seconds left before the auto-shutdown; starts at SHUTDOWN_TIMER and is synchronized into the
	 * critical temperature popup text.
	 */
	private INode<Integer> countOfsecondsBerforeShutdownNode;
	/**
	 * Only ever set to true in this class, so the temperature trigger submits the auto-shutdown
	 * runnable at most once per presenter.
	 */
	private boolean shutdownInProgress = false;

	/**
	 * Written only by the trigger handlers and the mouse listener; the color and background nodes
	 * below recompute from them.
	 */
	private INode<Boolean> batteryLabelWarningColorEnableNode;
	private INode<Boolean> temperatureLabelWarningColorEnableNode;
	private INode<Boolean> popupWarningBatteryAvailableNode;
	private INode<Boolean> popupWarningTemperatureAvailableNode;
	/**
	 * Derived read-only nodes; nothing in this class sets them directly.
	 */
	private IRONode<Color> temperatureLabelcolorNode;
	private IRONode<Color> batteryLabelcolorNode;
	private IRONode<UiHomeBattery.EnumBackgroundType> backgroundTypeNode;

	/**
	 * Used both as the counter's initial value and as the start value given to the auto-shutdown
	 * runnable, e.g. 45.
	 */
	private static int SHUTDOWN_TIMER = 45;

	/**
	 * Resolved once at class load; the dark warning shade is used on the light background and the
	 * light shade on the dark background.
	 */
	private static Color lblDefaultlColor = UiColorFactory.getColor(Color.WHITE,
			UiColorFactory.Specific.HomeBattery.Label.LBL_DEFAULT);
	private static Color lblWarninglColorLight = UiColorFactory.getColor(Color.RED,
			UiColorFactory.Specific.HomeBattery.Label.LBL_WARNING_LIGHT);

	private static Color lblWarninglColorDark = UiColorFactory.getColor(Color.RED,
			UiColorFactory.Specific.HomeBattery.Label.LBL_WARNING_DARK);

	/**
	 * Lazily built by getTemperatureInfoVisibleNode; drives the visibility of both temperature
	 * labels.
	 */
	private IRONode<Boolean> temperatureInfoVisibleNode;

	public UiHomeBatteryPr(final IGlobalContext context, final UiHomeBattery component) {
		super(context, component);
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
	}

	/**
	 * True only when the battery service is enabled and the measured temperature is above 0.0;
	 * e.g. a level of 0.0 hides the labels even with the service on. Both inputs are registered as
	 * dependencies so the value recomputes when either changes.
	 */
	private IRONode<Boolean> getTemperatureInfoVisibleNode() {
		if (temperatureInfoVisibleNode == null) {
			final AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class, this) {
				@Override
				protected Boolean computePropertyValue() {
					return ((Boolean) getApplication().getAppPropertyNodesProvider().getServiceBatteryEnableNode().getValue()
							&& getTemperatureInfoNode().getLevelNode().getValue().doubleValue() > 0.0);
				}
			};
			node.addDependencies(getTemperatureInfoNode().getLevelNode());
			node.addDependencies(getApplication().getAppPropertyNodesProvider().getServiceBatteryEnableNode());
			temperatureInfoVisibleNode = node;

		}
		return temperatureInfoVisibleNode;
	}

	@Override
	public void install() {
		// The order below matters for the battery triggers; see the comment before their
		// invalidation.
		super.install();

		// temperature
		// TEMPERATURE LIVE

		getTemperatureStatusTrigger().invalidate();
		// Value and unit labels share one color node, so they always switch between default and
		// warning color together.
		addSynchro(getTemperatureLabelColorNode().createUniSynchro(getComponent().getLblTemperature(), "foreground"));
		addSynchro(getTemperatureLabelColorNode().createUniSynchro(getComponent().getLblTemperatureUnit(), "foreground"));

		addGuiConstraint(getComponent().getLblTemperature(), GuiConstraintType.Visible,
				getTemperatureInfoVisibleNode());
		addGuiConstraint(getComponent().getLblTemperatureUnit(), GuiConstraintType.Visible,
				getTemperatureInfoVisibleNode());

		// Shows the level as text only when the service is enabled and the level is positive; e.g.
		// 36.5 gives "36.5", while 0.0 or a disabled service gives "--".
		addSynchro(getTemperatureInfoNode().getLevelNode().createUniSynchro(getComponent().getLblTemperature(), "text",
				new AForwardConverter<Double, String>() {
					@Override
					public String convertForward(Double _level) {
						if ((Boolean) getApplication().getAppPropertyNodesProvider().getServiceBatteryEnableNode().getValue()
								&& _level > 0.0)
							return _level.toString();
						else
							return "--";
					}
				}));

		// Each panel follows its own battery type, while the system icon and the icon panel both
		// follow only the first battery's type.
		addSynchro(getFirstBatteryInfoNode().getEnumBatteryTypeNode()
				.createUniSynchro(getComponent().getFirstBattery(), "BatteryType"));
		addSynchro(getSecondBatteryInfoNode().getEnumBatteryTypeNode()
				.createUniSynchro(getComponent().getSecondBattery(), "BatteryType"));
		addSynchro(getFirstBatteryInfoNode().getEnumBatteryTypeNode()
				.createUniSynchro(getComponent().getIconSystem(), "BatteryType"));
		addSynchro(getFirstBatteryInfoNode().getEnumBatteryTypeNode()
				.createUniSynchro(getComponent().getPanelBatteryIcon(), "BatteryType"));
		// Pushed once at install; the platform value is not observed afterwards.
		getComponent().getIconSystem().setPlatform(GekkoUtil.getApplication().getHAL().getPlatform());

		// battery
		getGlobalBatteryStatusTrigger().invalidate();
		getSecondBatteryStatusTrigger().invalidate();
		getFirstBatteryStatusTrigger().invalidate();

		// Battery Live
		addSynchro(getBatteryLabelColorNode().createUniSynchro(getComponent().getLblBatLevel(), "foreground"));
		addSynchro(getBatteryLabelColorNode().createUniSynchro(getComponent().getLblBatLevelUnit(), "foreground"));
		// Values up to 100 are shown as is and anything higher becomes "--"; e.g. 87 gives "87"
		// and 101 gives "--". A disabled service also gives "--".
		addSynchro(getBatteriesInfoNode().getGlobalLevelNode().createUniSynchro(getComponent().getLblBatLevel(), "text",
				new AForwardConverter<Integer, String>() {
					@Override
					public String convertForward(Integer source) {
						if ((Boolean) getApplication().getAppPropertyNodesProvider().getServiceBatteryEnableNode()
								.getValue() && source <= 100)
							return source.toString();
						else
							return "--";
					}
				}));

		// Both panels pass raw levels through convertBatLevelToDisplayedLevel, so the label and
		// the gauge can differ near the platform's full level.
		addSynchro(getFirstBatteryInfoNode().getLevelNode().createUniSynchro(getComponent().getFirstBattery(),
				"batteryLevel", new AForwardConverter<Integer, Integer>() {
					@Override
					public Integer convertForward(Integer level) {
						return convertBatLevelToDisplayedLevel(level);
					}
				}));

		addSynchro(getSecondBatteryInfoNode().getLevelNode().createUniSynchro(getComponent().getSecondBattery(),
				"batteryLevel", new AForwardConverter<Integer, Integer>() {
					@Override
					public Integer convertForward(Integer level) {
						return convertBatLevelToDisplayedLevel(level);
					}
				}));

		// A null charging status is treated as not charging; only ON_CHARGE turns the flag on.
		addSynchro(getFirstBatteryInfoNode().getEnumChargingStatusNode().createUniSynchro(getComponent().getFirstBattery(),
				"onCharge", new AForwardConverterWithNullSource<EnumBatteryChargingStatus, Boolean>() {
					@Override
					public Boolean getValueIfSourceNull() {
						return false;
					}

					@Override
					public Boolean convertForward(EnumBatteryChargingStatus source) {
						return source == EnumBatteryChargingStatus.ON_CHARGE;
					}
				}));

		addSynchro(getSecondBatteryInfoNode().getEnumChargingStatusNode().createUniSynchro(getComponent().getSecondBattery(),
				"onCharge", new AForwardConverterWithNullSource<EnumBatteryChargingStatus, Boolean>() {
					@Override
					public Boolean getValueIfSourceNull() {
						return false;
					}

					@Override
					public Boolean convertForward(EnumBatteryChargingStatus source) {
						return source == EnumBatteryChargingStatus.ON_CHARGE;
					}
				}));

		// Evaluated at install so blinking starts immediately if AC is already online.
		getAcStatusTrigger().invalidate();

		// The background switches to LIGHT whenever any warning popup can be opened.
		addSynchro(getBackgroundTypeNode().createUniSynchro(getComponent(), "enumBackgroundType"));

		addSynchro(getHourNode().createUniSynchro(getComponent().getLblHour(), "text"));
		addSynchro(getDateNode().createUniSynchro(getComponent().getLblDate(), "text"));

		// Only mousePressed acts; a press on the component opens the pending warning popup, if
		// any.
		getComponent().addMouseListener(getHomeBatteryMouseListener());

		// Shutdown timer
		addSynchro(getCountOfsecondsBerforeShutdownNode().createUniSynchro(getTemperatureCriticalMessagePopup(), "message",
				new AForwardConverter<Integer, ILocalizedString>() {

					@Override
					public ILocalizedString convertForward(Integer source) {
						return new LocalizedStringFormattedConstantArg(ResourceService.getDefault().getBundle(),
								LocalizedResources.General.PopUp.Temperature.MSG_CRITICAL_ACOFFLINE_POPUP,
								new Object[] { source.toString() });
					}
				}));

	}

	@Override
	protected void validateModel() {

	}

	@Override
	protected void preInitModel() {

	}

	/**
	 * Reacts only to the AC state becoming ONLINE by submitting the blinking runnable; going
	 * offline does nothing here.
	 */
	protected AMultiInvalidationTrigger getAcStatusTrigger() {
		if (triggerAcStatus == null) {
			final EnumACPowerStatusNode enumACPowerStatusNode = getEnumACPowerStatusNode();
			triggerAcStatus = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					if (enumACPowerStatusNode.getValue() == EnumACPowerStatus.ONLINE) {
						// play blinking icon Battery charging
						ServiceThread.SERVICE_BATTERY_BLINKING.execute(getRunnableBatteryBlinking());
					}
				}
			};
			triggerAcStatus.addDependencies(enumACPowerStatusNode);
		}
		return triggerAcStatus;
	}

	/**
	 * Reruns when the first battery's level status or either popup flag changes; the global status
	 * and battery type are read at run time but are not registered dependencies.
	 */
	private AMultiInvalidationTrigger getFirstBatteryStatusTrigger() {
		if (triggerFirstBatteryStatus == null) {
			final EnumBatteryLevelStatusNode enumBatteryLevelStatusNode = getFirstBatteryInfoNode()
					.getEnumBatteryLevelStatusNode();
			final EnumBatteryLevelStatusNode enumGlobalLevelStatusNode = getBatteriesInfoNode()
					.getEnumGlobalLevelStatusNode();
			final EnumBatteryTypeNode enumBatteryTypeNode = getFirstBatteryInfoNode().getEnumBatteryTypeNode();
			triggerFirstBatteryStatus = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					updateBatteryStatus(getComponent().getFirstBattery(), enumBatteryLevelStatusNode,
							enumGlobalLevelStatusNode, enumBatteryTypeNode);
				}
			};
			triggerFirstBatteryStatus.addDependencies(enumBatteryLevelStatusNode, getPopupWarningTemperatureAvailableNode(),
					getPopupWarningBatteryAvailableNode());
		}
		return triggerFirstBatteryStatus;
	}

	/**
	 * Same as the first-battery trigger, applied to the second battery panel and its nodes.
	 */
	private AMultiInvalidationTrigger getSecondBatteryStatusTrigger() {
		if (triggerSecondBatteryStatus == null) {
			final EnumBatteryLevelStatusNode enumBatteryLevelStatusNode = getSecondBatteryInfoNode()
					.getEnumBatteryLevelStatusNode();
			final EnumBatteryLevelStatusNode enumGlobalLevelStatusNode = getBatteriesInfoNode()
					.getEnumGlobalLevelStatusNode();
			final EnumBatteryTypeNode enumBatteryTypeNode = getSecondBatteryInfoNode().getEnumBatteryTypeNode();
			triggerSecondBatteryStatus = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					updateBatteryStatus(getComponent().getSecondBattery(), enumBatteryLevelStatusNode,
							enumGlobalLevelStatusNode, enumBatteryTypeNode);
				}
			};
			triggerSecondBatteryStatus.addDependencies(enumBatteryLevelStatusNode, getPopupWarningTemperatureAvailableNode(),
					getPopupWarningBatteryAvailableNode());
		}
		return triggerSecondBatteryStatus;
	}

	/**
	 * A panel is marked as having no battery when its own status or the global status is ERROR, or
	 * its type is NO_BATTERY; e.g. a NORMAL level with type NO_BATTERY still gives
	 * setNoBattery(true). CRITICAL or SHUTDOWN also submits the blinking runnable. The panel color
	 * is chosen from the level status and whether any popup is available.
	 */
	private void updateBatteryStatus(BatteryPanel batteryPnl, EnumBatteryLevelStatusNode enumBatteryLevelStatusNode,
			EnumBatteryLevelStatusNode enumGlobalLevelStatusNode, EnumBatteryTypeNode enumBatteryTypeNode) {
		if (enumBatteryLevelStatusNode.getValue() == EnumBatteryLevelStatus.ERROR
				|| enumGlobalLevelStatusNode.getValue() == EnumBatteryLevelStatus.ERROR
				|| enumBatteryTypeNode.getValue() == EnumBatteryType.NO_BATTERY)
			batteryPnl.setNoBattery(true);
		else
			batteryPnl.setNoBattery(false);

		if (enumBatteryLevelStatusNode.getValue() == EnumBatteryLevelStatus.CRITICAL
				|| enumBatteryLevelStatusNode.getValue() == EnumBatteryLevelStatus.SHUTDOWN) {
			// shutdown maybe next
			ServiceThread.SERVICE_BATTERY_BLINKING.execute(getRunnableBatteryBlinking());
		}
		batteryPnl.setBatteryColor((EnumBatteryLevelStatus) enumBatteryLevelStatusNode.getValue(),
				isWarningPopupAvailable());
	}

	/**
	 * Maps the combined level status and AC state to the battery label warning flag, the battery
	 * popup flag, the critical popup and shutdown. Any change of either node reruns the whole
	 * mapping.
	 */
	private AMultiInvalidationTrigger getGlobalBatteryStatusTrigger() {
		if (triggerGlobalBatteryStatus == null) {
			final EnumBatteryLevelStatusNode enumBatteryLevelStatusNode = getContext().getHardwareInfoNode()
					.getBatteriesInfoNode().getEnumGlobalLevelStatusNode();
			final EnumACPowerStatusNode enumACPowerStatusNode = getEnumACPowerStatusNode();
			triggerGlobalBatteryStatus = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					// On AC power, no battery popup is offered and the critical popup is removed
					// whatever the level; only the label color and ERROR marking vary.
					if (enumACPowerStatusNode.getValue() == EnumACPowerStatus.ONLINE) {
						switch ((EnumBatteryLevelStatus) enumBatteryLevelStatusNode.getValue()) {
						case FULL:
						case NORMAL:
							getBatteryLabelWarningColorEnableNode().setValue(false);
							break;
						case WARNING:
						case CRITICAL:
						case SHUTDOWN:
							getBatteryLabelWarningColorEnableNode().setValue(true);
							break;
						// ERROR marks both panels empty here, in addition to the per-battery
						// handlers' own check of the global status.
						case ERROR:
							getBatteryLabelWarningColorEnableNode().setValue(true);
							getComponent().getFirstBattery().setNoBattery(true);
							getComponent().getSecondBattery().setNoBattery(true);
							break;
						default:
							break;
						}
						getPopupWarningBatteryAvailableNode().setValue(false);
						getFrameImpact().removePanel(getBatteryCriticalMessagePopup());
					} else {
						switch ((EnumBatteryLevelStatus) enumBatteryLevelStatusNode.getValue()) {
						case FULL:
							getBatteryLabelWarningColorEnableNode().setValue(false);
							getPopupWarningBatteryAvailableNode().setValue(false);
							break;
						case NORMAL:
							getBatteryLabelWarningColorEnableNode().setValue(false);
							getPopupWarningBatteryAvailableNode().setValue(false);
							break;
						// WARNING offers the warning popup on press and removes any critical popup
						// left from a lower level.
						case WARNING:
							getBatteryLabelWarningColorEnableNode().setValue(true);
							getPopupWarningBatteryAvailableNode().setValue(true);
							getFrameImpact().removePanel(getBatteryCriticalMessagePopup());
							break;
						case CRITICAL:
							getBatteryLabelWarningColorEnableNode().setValue(true);
							getPopupWarningBatteryAvailableNode().setValue(false);
							getFrameImpact().putPanel(getBatteryCriticalMessagePopup(), false);
							break;
						// The application quits immediately with a shutdown; there is no countdown
						// on this path.
						case SHUTDOWN:
							getBatteryLabelWarningColorEnableNode().setValue(true);
							getPopupWarningBatteryAvailableNode().setValue(false);
							System.out.println("Battery level too low => shutdown");
							APresenter.getApplication().quit(IApplication.EnumQuitType.SHUTDOWN);
							break;
						case ERROR:
							getBatteryLabelWarningColorEnableNode().setValue(true);
							getPopupWarningBatteryAvailableNode().setValue(false);
							getComponent().getFirstBattery().setNoBattery(true);
							getComponent().getSecondBattery().setNoBattery(true);
						default:
							break;
						}
					}
				}
			};
			triggerGlobalBatteryStatus.addDependencies(enumBatteryLevelStatusNode, enumACPowerStatusNode);
		}
		return triggerGlobalBatteryStatus;
	}

	/**
	 * Maps the temperature status to the temperature label flag, the temperature popup flag and
	 * the critical popup, using the AC state only for SHUTDOWN.
	 */
	private AMultiInvalidationTrigger getTemperatureStatusTrigger() {
		if (triggerTemperatureStatus == null) {
			final EnumTemperatureStatusNode enumTemperatureStatusNode = getTemperatureInfoNode()
					.getEnumTemperatureStatusNode();
			final EnumACPowerStatusNode enumACPowerStatusNode = getEnumACPowerStatusNode();
			triggerTemperatureStatus = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					switch ((EnumTemperatureStatus) enumTemperatureStatusNode.getValue()) {
					case NORMAL:
						getTemperatureLabelWarningColorEnableNode().setValue(false);
						getPopupWarningTemperatureAvailableNode().setValue(false);
						break;
					// WARNING makes the warning popup available on press and removes the critical
					// popup if it was shown.
					case WARNING:
						getTemperatureLabelWarningColorEnableNode().setValue(true);
						getPopupWarningTemperatureAvailableNode().setValue(true);
						getFrameImpact().removePanel(getTemperatureCriticalMessagePopup());
						break;
					// With AC offline the critical popup shows the countdown message kept up to
					// date by the synchro in install, and the auto-shutdown starts once. With AC
					// online it shows a fixed message and no countdown starts.
					case SHUTDOWN:
						getTemperatureLabelWarningColorEnableNode().setValue(true);
						getPopupWarningTemperatureAvailableNode().setValue(false);
						if (enumACPowerStatusNode.getValue() == EnumACPowerStatus.OFFLINE) {
							getFrameImpact().putPanel(getTemperatureCriticalMessagePopup(), true);
							if (!shutdownInProgress) {
								ServiceThread.SERVICE_AUTOSHUTDOWN.execute(getRunnableAutoShutdown());
								shutdownInProgress = true;
							}
						} else {
							getTemperatureCriticalMessagePopup()
									.setMessage(new LocalizedString(ResourceService.getDefault().getBundle(),
											LocalizedResources.General.PopUp.Temperature.MSG_CRITICAL_ACONLINE_POPUP));
							getFrameImpact().putPanel(getTemperatureCriticalMessagePopup(), true);
						}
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
	 * E.g. if the platform full level were 95, then 97 gives 100, 50 gives 50 and 150 gives 0.
	 */
	private int convertBatLevelToDisplayedLevel(int level) {
		// Levels above 100 are invalid; levels at or above the platform's full level are shown as 100%
		if (level > 100) {
			return 0;
		} else if (level >= getApplication().getHAL().getPlatformProperties().getBatteryFullLevel()) {
			return 100;
		} else {
			return level;
		}
	}

	private BatteriesInfoNode getBatteriesInfoNode() {
		return getContext().getHardwareInfoNode().getBatteriesInfoNode();
	}

	private TemperatureInfoNode getTemperatureInfoNode() {
		return getContext().getHardwareInfoNode().getTemperatureInfoNode();
	}

	private HourFormattedNode getHourNode() {
		if (hourNode == null)
			hourNode = new HourFormattedNode();
		return hourNode;
	}

	private DateFormattedNode getDateNode() {
		if (dateNode == null)
			dateNode = new DateFormattedNode();
		return dateNode;
	}

	/**
	 * When a popup is available the background is LIGHT (see getBackgroundTypeNode), so the darker
	 * warning shade is used for contrast, and the lighter one otherwise.
	 */
	private Color getLabelWarningColor() {
		return isWarningPopupAvailable() ? lblWarninglColorDark : lblWarninglColorLight;
	}

	private Color getLabelDefaultColor() {
		return lblDefaultlColor;
	}

	/**
	 * True when either popup flag is set; shared by the label colors, the background and the
	 * battery panel colors so they switch together.
	 */
	private boolean isWarningPopupAvailable() {
		return (Boolean) getPopupWarningTemperatureAvailableNode().getValue()
				|| (Boolean) getPopupWarningBatteryAvailableNode().getValue();
	}

	private EnumACPowerStatusNode getEnumACPowerStatusNode() {
		return getContext().getHardwareInfoNode().getBatteriesInfoNode().getEnumACPowerStatusNode();
	}

	/**
	 * The runnable gets the view, the AC node and both battery nodes, and is built on first use
	 * only.
	 */
	private RunnableBatteryBlinking getRunnableBatteryBlinking() {
		if (runnableBatteryBlinking == null) {
			runnableBatteryBlinking = new RunnableBatteryBlinking(getComponent(), getEnumACPowerStatusNode(),
					getFirstBatteryInfoNode(), getSecondBatteryInfoNode());
		}
		return runnableBatteryBlinking;
	}

	/**
	 * Bound to the same counter node the popup message observes, so its updates show in the popup.
	 */
	private RunnableAutoShutdown getRunnableAutoShutdown() {
		if (runnableAutoShutdown == null) {
			runnableAutoShutdown = new RunnableAutoShutdown(getCountOfsecondsBerforeShutdownNode(), SHUTDOWN_TIMER);

		}
		return runnableAutoShutdown;
	}

	/**
	 * Depends on the popup flags as well as its own warning flag because the warning shade itself
	 * changes with them.
	 */
	private IRONode<Color> getTemperatureLabelColorNode() {
		if (temperatureLabelcolorNode == null) {
			temperatureLabelcolorNode = new AComputeNode<Color>(Color.class, getTemperatureLabelWarningColorEnableNode(),
					getPopupWarningBatteryAvailableNode(), getPopupWarningTemperatureAvailableNode()) {
				@Override
				protected Color computePropertyValue() {
					return (getTemperatureLabelWarningColorEnableNode().getValue()) ? getLabelWarningColor()
							: getLabelDefaultColor();
				}
			};
		}
		return temperatureLabelcolorNode;
	}

	/**
	 * Same rule as the temperature color node, keyed on the battery label warning flag.
	 */
	private IRONode<Color> getBatteryLabelColorNode() {
		if (batteryLabelcolorNode == null) {
			batteryLabelcolorNode = new AComputeNode<Color>(Color.class, getBatteryLabelWarningColorEnableNode(),
					getPopupWarningBatteryAvailableNode(), getPopupWarningTemperatureAvailableNode()) {
				@Override
				protected Color computePropertyValue() {
					return (getBatteryLabelWarningColorEnableNode().getValue()) ? getLabelWarningColor()
							: getLabelDefaultColor();
				}
			};
		}
		return batteryLabelcolorNode;
	}

	/**
	 * Recomputes from both popup flags; LIGHT when either is set, DARK otherwise.
	 */
	private IRONode<UiHomeBattery.EnumBackgroundType> getBackgroundTypeNode() {
		if (backgroundTypeNode == null) {
			backgroundTypeNode = new AComputeNode<UiHomeBattery.EnumBackgroundType>(
					UiHomeBattery.EnumBackgroundType.class, getPopupWarningBatteryAvailableNode(),
					getPopupWarningTemperatureAvailableNode()) {
				@Override
				protected UiHomeBattery.EnumBackgroundType computePropertyValue() {
					return (isWarningPopupAvailable()) ? UiHomeBattery.EnumBackgroundType.LIGHT
							: UiHomeBattery.EnumBackgroundType.DARK;
				}
			};
		}
		return backgroundTypeNode;
	}

	/**
	 * External node seeded with SHUTDOWN_TIMER on first access; later values come from whoever
	 * writes it, such as the auto-shutdown runnable.
	 */
	public INode<Integer> getCountOfsecondsBerforeShutdownNode() {
		if (countOfsecondsBerforeShutdownNode == null) {
			countOfsecondsBerforeShutdownNode = NodeFactory.getInstance().createExternalNode(Integer.class);
			countOfsecondsBerforeShutdownNode.setValue(SHUTDOWN_TIMER);
		}
		return countOfsecondsBerforeShutdownNode;
	}

	/**
	 * Each flag node is an external node seeded with false, so reads before any trigger runs see
	 * false rather than null.
	 */
	private INode<Boolean> getBatteryLabelWarningColorEnableNode() {
		if (batteryLabelWarningColorEnableNode == null) {
			batteryLabelWarningColorEnableNode = NodeFactory.getInstance().createExternalNode(Boolean.class);
			batteryLabelWarningColorEnableNode.setValue(false);
		}
		return batteryLabelWarningColorEnableNode;
	}

	private INode<Boolean> getTemperatureLabelWarningColorEnableNode() {
		if (temperatureLabelWarningColorEnableNode == null) {
			temperatureLabelWarningColorEnableNode = NodeFactory.getInstance().createExternalNode(Boolean.class);
			temperatureLabelWarningColorEnableNode.setValue(false);
		}
		return temperatureLabelWarningColorEnableNode;
	}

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

	/**
	 * Battery warnings take priority over temperature warnings.
	 */
	private MouseListener getHomeBatteryMouseListener() {
		if (mouseListerner == null) {
			mouseListerner = new MouseListener() {
				@Override
				public void mouseClicked(MouseEvent e) {
				}

				@Override
				public void mouseEntered(MouseEvent e) {
				}

				@Override
				public void mouseExited(MouseEvent e) {
				}

				@Override
				public void mousePressed(MouseEvent e) {
					// After showing a popup the flag is cleared, so a later press opens the
					// temperature popup if that one is still pending, and the background and
					// colors recompute.
					if (getPopupWarningBatteryAvailableNode().getValue()) {
						getFrameImpact().putPanel(getBatteryWarningMessagePopup(
								getBatteriesInfoNode().getValue().getLifeTimeFormatted()), false);
						getPopupWarningBatteryAvailableNode().setValue(false);
					} else if (getPopupWarningTemperatureAvailableNode().getValue()) {
						// The message depends on what crossed the threshold: batteries get a fixed
						// text, and anything else gets a text carrying the shutdown temperature
						// level.
						if (getTemperatureInfoNode().getEnumTemperatureThresholdCrossingSrcNode()
								.getValue() == EnumTemperatureThresholdCrossingSrc.BATTERIES) {
							getTemperatureWarningMessagePopup()
									.setMessage(new LocalizedString(ResourceService.getDefault().getBundle(),
											LocalizedResources.General.PopUp.Temperature.MSG_BATTERIES_WARNING_POPUP));
							getFrameImpact().putPanel(getTemperatureWarningMessagePopup(), false);
						} else {
							getTemperatureWarningMessagePopup()
									.setMessage(new LocalizedStringFormattedConstantArg(
											ResourceService.getDefault().getBundle(),
											LocalizedResources.General.PopUp.Temperature.MSG_SYSTEM_WARNING_POPUP,
											new Object[] {
													getTemperatureInfoNode().getShutdownLevelNode().getValue().toString() }));
							getFrameImpact().putPanel(getTemperatureWarningMessagePopup(), false);
						}
						getPopupWarningTemperatureAvailableNode().setValue(false);
					}
				}

				@Override
				public void mouseReleased(MouseEvent e) {
				}
			};

		}
		return mouseListerner;
	}

	// WARNING TEMPERATURE
	private MessagePopupOK getTemperatureWarningMessagePopup() {
		if (temperatureWarningMessagePopup == null) {
			temperatureWarningMessagePopup = new MessagePopupOK("_TemperatureWarningPopupOk", new LocalizedString(
					ResourceService.getDefault().getBundle(),
					LocalizedResources.General.PopUp.Temperature.LBL_WARNING_POPUP));
		}
		return temperatureWarningMessagePopup;
	}

	// WARNING BATTERY
	private MessagePopupOK getBatteryWarningMessagePopup(String remainingTimeFormated) {
		if (batteryeWarningMessagePopup == null) {
			batteryeWarningMessagePopup = new MessagePopupOK("_BatteryWarningPopupOk", new LocalizedString(
					ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Battery.LBL_WARNING_POPUP));
		}
		batteryeWarningMessagePopup.setMessage(new LocalizedStringFormattedConstantArg(
				ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Battery.MSG_WARNING_POPUP,
				new Object[] { remainingTimeFormated }));
		return batteryeWarningMessagePopup;
	}

	// CRITICAL TEMPERATURE
	public MessagePopupOK getTemperatureCriticalMessagePopup() {
		if (temperatureCriticalMessagePopup == null) {
			temperatureCriticalMessagePopup = new MessagePopupOK("_TemperatureCriticalPopupok", new LocalizedString(
					ResourceService.getDefault().getBundle(),
					LocalizedResources.General.PopUp.Temperature.LBL_CRITICAL_POPUP));
		}
		return temperatureCriticalMessagePopup;
	}

	/**
	 * Unlike the other popups, its message is fixed at creation and never changed here.
	 */
	public MessagePopupOK getBatteryCriticalMessagePopup() {
		if (batteryCriticalMessagePopup == null) {
			batteryCriticalMessagePopup = new MessagePopupOK("_BatteryCriticalPopupok",
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.General.PopUp.Battery.LBL_CRITICAL_POPUP));
			batteryCriticalMessagePopup.setMessage(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.General.PopUp.Battery.MSG_CRITICAL_POPUP));
		}
		return batteryCriticalMessagePopup;
	}

	/**
	 * Looked up through the context each call rather than cached.
	 */
	private BatteryInfoNode getFirstBatteryInfoNode() {
		return getBatteriesInfoNode().getFirstBatteryInfoNode();
	}

	private BatteryInfoNode getSecondBatteryInfoNode() {
		return getBatteriesInfoNode().getSecondBatteryInfoNode();
	}

}
