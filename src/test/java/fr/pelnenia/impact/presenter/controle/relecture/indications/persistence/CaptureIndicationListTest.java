/*
 * Checks the review's indication manager and its group model on the Swing thread: how indications
 * are numbered, renumbered on removal and refused when added twice, how the selection context
 * wraps around the list, and how groups come back from and go out to the saved
 * IndicationAssociation through CaptureSaveLoadIndicationV2. The class setup installs a proxy
 * application (licence manager and app properties) into GekkoUtil and builds the global model
 * context by reflection, and the class teardown clears both. Each indication is a dynamic proxy
 * that keeps its number and selection in a map, so the numbers the manager writes can be read
 * back.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.persistence;

import fr.m2m.capture.license.ILicenseManager;
import fr.m2m.capture.license.LicenseNode;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.m2m.hal.IHAL;
import fr.pelnenia.impact.application.IAppPropertyNodesProvider;
import fr.pelnenia.impact.core.node.model.IPlatformPropertyNodesProvider;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.HardwareInfoNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationDuplicate;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureContextSelection;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationCtrlGrObj;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationGroup;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.uimodel.IndicationAssociation;
import fr.pelnenia.impact.uimodel.IndicationGroup;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import m2m.capture.application.IApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The review's indication list: each added indication is numbered in list order, deleting one
 * renumbers the others without a gap and the next new indication takes the following number;
 * the selection context steps around the list; the grouping of indications is saved with the
 * list and read back, an indication grouped under two masters coming back as a duplicate.
 */
public class CaptureIndicationListTest {

	/** The indication table reads the edition licence feature: an unlicensed application (no feature). */
	@BeforeClass
	public static void unlicensedApplication() throws Exception {
		// An empty feature set means that no licence feature is granted.
		final LicenseNode noFeature = new LicenseNode();
		noFeature.setValue(new HashSet<>());
		// Bart mode is off.
		final INode<Boolean> noBart = NodeFactory.getInstance().createExternalNode(false);
		// The licence proxy answers only getLicenseFeatureNode and getLicenseBartMode and returns
		// null for every other method.
		final ILicenseManager licence = (ILicenseManager) Proxy.newProxyInstance(ILicenseManager.class.getClassLoader(),
			new Class<?>[] { ILicenseManager.class }, (p, m, a) -> m.getName().equals("getLicenseFeatureNode") ? noFeature
				: m.getName().equals("getLicenseBartMode") ? noBart : null);
		// Every properties method declared to return int answers 4; every other method answers
		// null.
		final IAppProperties properties = (IAppProperties) Proxy.newProxyInstance(IAppProperties.class.getClassLoader(),
			new Class<?>[] { IAppProperties.class }, (p, m, a) -> m.getReturnType() == int.class ? 4 : null);
		// The application proxy hands out only the licence manager and the properties above.
		GekkoUtil.initialize((IApplication) Proxy.newProxyInstance(IApplication.class.getClassLoader(),
			new Class<?>[] { IApplication.class }, (p, m, a) -> m.getName().equals("getLicenseManager") ? licence
				: m.getName().equals("getAppProperties") ? properties : null));
		// The review's model context, as the model facade creates it, around an empty inspection.
		ImpactNode impact = (ImpactNode) NodeFactory.getInstance().createPropertyNode(null, null, Impact.class);
		// createGlobalContext is looked up with getDeclaredMethod and opened with setAccessible,
		// so it is reached even though it is not public. It is invoked with a null receiver, as a
		// static method, with only the inspection node and the properties set.
		Method create = DefaultContext.class.getDeclaredMethod("createGlobalContext", ImpactNode.class, PreferencesNode.class,
			HardwareInfoNode.class, IPlatformPropertyNodesProvider.class, IAppPropertyNodesProvider.class, IAppProperties.class, IHAL.class);
		create.setAccessible(true);
		create.invoke(null, impact, null, null, null, null, properties, null);
	}

	/**
	 * Resets the application to null and clears the static globalContext field, so later test
	 * classes do not inherit this context.
	 */
	@AfterClass
	public static void noApplication() throws Exception {
		GekkoUtil.initialize(null);
		Field context = DefaultContext.class.getDeclaredField("globalContext");
		context.setAccessible(true);
		context.set(null, null);
	}

	/** An indication as the list sees it: identifier, tag, number, selection and ROI selection node. */
	private static ICaptureIndication indication(String identifiant) {
		// Every indication starts with number 0 and unselected. setId and setSelected write into
		// this map, so ids() sees the numbers the manager assigns.
		final Map<String, Object> state = new HashMap<>();
		state.put("id", 0);
		state.put("selected", false);
		final INode<Boolean> roiSelected = NodeFactory.getInstance().createExternalNode(false);
		// The status node is built from the enum class and is handed out by
		// getIndicationStatusNode.
		final INode<NodeStatus> status = NodeFactory.getInstance().createExternalNode(NodeStatus.class);
		// Proxy chain indication, then control object, then ROI context, then the ROI selection
		// node. Each proxy answers only the one getter on that path.
		final ICaptureRoiViewContext roi = (ICaptureRoiViewContext) Proxy.newProxyInstance(ICaptureRoiViewContext.class.getClassLoader(),
			new Class<?>[] { ICaptureRoiViewContext.class }, (p, m, a) -> m.getName().equals("getSelectedNode") ? roiSelected : null);
		final ICaptureIndicationCtrlGrObj ctrl = (ICaptureIndicationCtrlGrObj) Proxy.newProxyInstance(ICaptureIndicationCtrlGrObj.class.getClassLoader(),
			new Class<?>[] { ICaptureIndicationCtrlGrObj.class }, (p, m, a) -> m.getName().equals("getRoiViewContext") ? roi : null);
		return (ICaptureIndication) Proxy.newProxyInstance(ICaptureIndication.class.getClassLoader(),
			new Class<?>[] { ICaptureIndication.class }, (p, m, a) -> {
				switch (m.getName()) {
				case "getIdentifiant":
				// toString gives the identifier, so failing assertions print A, B or C instead of
				// a proxy name.
				case "toString":
					return identifiant;
				case "getTag":
					return "Defect";
				case "getId":
					return state.get("id");
				case "setId":
					state.put("id", a[0]);
					return null;
				case "isSelected":
					return state.get("selected");
				case "setSelected":
					state.put("selected", a[0]);
					return null;
				case "getIndicationCtrlGrObj":
					return ctrl;
				case "getIndicationStatusNode":
					return status;
				// Equality is identity, so two proxies with the same identifier are still
				// different indications, and one proxy always equals itself.
				case "hashCode":
					return System.identityHashCode(p);
				case "equals":
					return p == a[0];
				default:
					return null;
				}
			});
	}

	/**
	 * Collects the numbers in list order, for example [1, 2, 3] after three additions.
	 */
	private static List<Integer> ids(ICaptureIndicationManager manager) {
		List<Integer> ids = new ArrayList<>();
		for (ICaptureIndication indication : manager.getIndications()) {
			ids.add(indication.getId());
		}
		return ids;
	}

	/** The review works on the Swing thread, where the list's nodes tell their listeners at once. */
	private static void onEdt(Runnable body) throws Exception {
		// A one-element array carries the failure out of the lambda, because a local captured by
		// it must be effectively final.
		Throwable[] failure = new Throwable[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				body.run();
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		// Errors, including JUnit's AssertionError, are rethrown as they are. Any other failure is
		// a RuntimeException thrown by the Runnable and is rethrown as an Exception.
		if (failure[0] instanceof Error) {
			throw (Error) failure[0];
		}
		if (failure[0] != null) {
			throw (Exception) failure[0];
		}
	}

	@Test
	public void deletingAnIndicationRenumbersTheOthersAndTheNextTakesTheFollowingNumber() throws Exception {
		onEdt(CaptureIndicationListTest::deleteAndRenumber);
	}

	/**
	 * Three additions are numbered 1, 2, 3 and the generator offers 4. Once B is removed, A and C
	 * become 1, 2 and the generator offers 3 even though it returned 4 before. The offered number
	 * therefore follows the list and is not reserved by calling generateId.
	 */
	private static void deleteAndRenumber() {
		ICaptureIndicationManager manager = CaptureIndicationManager.build();
		ICaptureIndication a = indication("A");
		ICaptureIndication b = indication("B");
		ICaptureIndication c = indication("C");
		manager.addIndication(a);
		manager.addIndication(b);
		manager.addIndication(c);
		Assert.assertEquals(Arrays.asList(1, 2, 3), ids(manager));
		Assert.assertEquals(4, manager.getIndicationGeneratorId().generateId());

		manager.removeIndication(b);
		Assert.assertEquals(Arrays.asList(a, c), manager.getIndications());
		Assert.assertEquals(Arrays.asList(1, 2), ids(manager));
		Assert.assertEquals(3, manager.getIndicationGeneratorId().generateId());

		// The same indication cannot be listed twice.
		try {
			// Assert.fail throws an AssertionError, which the RuntimeException catch does not
			// intercept, so the test fails if the second addition is accepted.
			manager.addIndication(a);
			Assert.fail();
		} catch (RuntimeException expected) {
			Assert.assertEquals(2, manager.getCountIndications());
		}
	}

	@Test
	public void selectionContextStepsAroundTheList() throws Exception {
		onEdt(CaptureIndicationListTest::stepAround);
	}

	/**
	 * With nothing selected the context wraps both ways: the previous indication is the last one
	 * (C) and the next is the first (A).
	 */
	private static void stepAround() {
		ICaptureIndicationManager manager = CaptureIndicationManager.build();
		ICaptureIndication a = indication("A");
		ICaptureIndication b = indication("B");
		ICaptureIndication c = indication("C");
		for (ICaptureIndication indication : Arrays.asList(a, b, c)) {
			manager.addIndication(indication);
		}
		// The context is read from its node again after each selection change, because each change
		// gives the node a new value.
		ICaptureContextSelection none = manager.getIndicationSelection().getContextSelectionNode().getValue();
		Assert.assertSame(c, none.getPreviousIndication().get());
		Assert.assertSame(a, none.getNextIndication().get());

		// With only C selected, previous is B and next wraps back to A.
		manager.getIndicationSelection().selectOnlyIndication(c);
		ICaptureContextSelection last = manager.getIndicationSelection().getContextSelectionNode().getValue();
		Assert.assertEquals(Arrays.asList(c), last.getAllSelectedIndications());
		Assert.assertSame(b, last.getPreviousIndication().get());
		Assert.assertSame(a, last.getNextIndication().get());
	}

	/**
	 * A saved group names its master and its children by identifier strings, not by indication
	 * objects.
	 */
	private static IndicationGroup group(String master, String... childs) {
		IndicationGroup group = new IndicationGroup();
		group.setMaster(master);
		group.getChilds().addAll(Arrays.asList(childs));
		return group;
	}

	/**
	 * Wraps the groups into an association, as read from a file, and restores it into the
	 * manager's own group model. The restore may add indications to the manager.
	 */
	private static ICaptureIndicationGroup restore(ICaptureIndicationManager manager, IndicationGroup... saved) {
		IndicationAssociation association = new IndicationAssociation();
		association.getGroup().addAll(Arrays.asList(saved));
		ICaptureIndicationGroup groups = manager.getIndicationGroup();
		CaptureSaveLoadIndicationV2.restoreIndicationAssociation(manager, association, groups);
		return groups;
	}

	@Test
	public void groupsAreSavedAndReadBackWithADuplicateForASecondMaster() throws Exception {
		onEdt(CaptureIndicationListTest::groupsReadBack);
	}

	/**
	 * X is grouped under A and under B. The restore keeps A as X's parent and appends a
	 * CaptureIndicationDuplicate of X at index 3 with B as its parent, so the count goes from 3 to
	 * 4.
	 */
	private static void groupsReadBack() {
		ICaptureIndicationManager manager = CaptureIndicationManager.build();
		ICaptureIndication a = indication("A");
		ICaptureIndication b = indication("B");
		ICaptureIndication x = indication("X");
		for (ICaptureIndication indication : Arrays.asList(a, b, x)) {
			manager.addIndication(indication);
		}
		// Saved file: X grouped under A and under B.
		ICaptureIndicationGroup groups = restore(manager, group("A", "X"), group("B", "X"));

		Assert.assertEquals(4, manager.getCountIndications());
		ICaptureIndication duplicate = manager.getIndications().get(3);
		Assert.assertTrue(duplicate instanceof CaptureIndicationDuplicate);
		Assert.assertEquals("X", ((CaptureIndicationDuplicate) duplicate).getIdentifiantParent());
		Assert.assertSame(a, groups.getParent(x));
		Assert.assertSame(b, groups.getParent(duplicate));
		// Only the masters are numbered.
		Assert.assertEquals(Arrays.asList(1, 2), ids(manager).subList(0, 2));

		// Saved again, the duplicate is written as the indication it stands for.
		IndicationAssociation again = CaptureSaveLoadIndicationV2.buildIndicationAssociation(manager, groups);
		// Building a map from master to children makes the check independent of group order. The
		// duplicate is written back as "X", so both A and B list X.
		Map<String, List<String>> links = new HashMap<>();
		for (IndicationGroup group : again.getGroup()) {
			links.put(group.getMaster(), group.getChilds());
		}
		Map<String, List<String>> expected = new HashMap<>();
		expected.put("A", Arrays.asList("X"));
		expected.put("B", Arrays.asList("X"));
		Assert.assertEquals(expected, links);
	}

	@Test
	public void aRemovedMasterThatIsAlsoGroupedLeavesNoLinkToIt() throws Exception {
		onEdt(CaptureIndicationListTest::removeNestedMaster);
	}

	/**
	 * B is both a child of A and the master of C, which covers removing an indication that holds
	 * both roles.
	 */
	private static void removeNestedMaster() {
		ICaptureIndicationManager manager = CaptureIndicationManager.build();
		ICaptureIndication a = indication("A");
		ICaptureIndication b = indication("B");
		ICaptureIndication c = indication("C");
		for (ICaptureIndication indication : Arrays.asList(a, b, c)) {
			manager.addIndication(indication);
		}
		// Saved file: B grouped under A, C grouped under B.
		ICaptureIndicationGroup groups = restore(manager, group("A", "B"), group("B", "C"));

		// The removal goes to the group model, not the manager. Afterwards B has no parent and A's
		// child list is empty.
		groups.removeIndication(b);
		Assert.assertNull(groups.getParent(b));
		Assert.assertEquals(new ArrayList<>(), groups.getChilds(a));
	}
}
