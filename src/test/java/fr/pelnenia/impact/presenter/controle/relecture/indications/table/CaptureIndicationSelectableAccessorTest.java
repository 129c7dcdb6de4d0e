/*
 * Builds the indication table's rows with CaptureIndicationSelectableAccessor.buildAccessor from a
 * saved order, a selection, a group model and a flag for showing children. The indications, group
 * and selection are proxies that answer only the calls these tests rely on and return null for the
 * rest. In the group proxy, hasParent is true for the listed children, hasChild is true only for
 * the parent, and getChilds gives the children only for the parent. Each test checks that children
 * are hidden or follow their parent while the group is active, that an inactive group keeps the
 * saved order, or that check-all reaches the selection.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationGroup;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationSelection;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * Rows of the indication table: grouped children follow their parent only when children are
 * displayed, and a check-all goes to the shared selection.
 */
public class CaptureIndicationSelectableAccessorTest {

	/**
	 * Equality is identity, so contains() on the children finds only these exact proxies.
	 */
	private static ICaptureIndication indication(String id) {
		return (ICaptureIndication) Proxy.newProxyInstance(ICaptureIndication.class.getClassLoader(),
			new Class<?>[] { ICaptureIndication.class }, (p, m, a) -> {
				switch (m.getName()) {
				case "getIdentifiant":
				case "toString":
					return id;
				case "hashCode":
					return System.identityHashCode(p);
				case "equals":
					return p == a[0];
				default:
					return null;
				}
			});
	}

	/** Group with one parent and its children; active when the node says so. */
	private static ICaptureIndicationGroup group(ICaptureIndication parent, List<ICaptureIndication> childs, boolean active) {
		// The activable node returns the fixed active flag from getValue and null for anything
		// else.
		final IRONode<?> activable = (IRONode<?>) Proxy.newProxyInstance(IRONode.class.getClassLoader(),
			new Class<?>[] { IRONode.class }, (p, m, a) -> m.getName().equals("getValue") ? Boolean.valueOf(active) : null);
		return (ICaptureIndicationGroup) Proxy.newProxyInstance(ICaptureIndicationGroup.class.getClassLoader(),
			new Class<?>[] { ICaptureIndicationGroup.class }, (p, m, a) -> {
				switch (m.getName()) {
				case "getActivableNode":
					return activable;
				case "hasParent":
					return childs.contains(a[0]);
				case "hasChild":
					return a[0] == parent;
				case "getChilds":
					return a[0] == parent ? childs : null;
				default:
					return null;
				}
			});
	}

	/**
	 * A selection that ignores every call, for the tests that do not look at selection.
	 */
	private static final ICaptureIndicationSelection NO_SELECTION = (ICaptureIndicationSelection) Proxy.newProxyInstance(
		ICaptureIndicationSelection.class.getClassLoader(), new Class<?>[] { ICaptureIndicationSelection.class }, (p, m, a) -> null);

	private static List<ICaptureIndication> rows(ICaptureIndicationSelectableAccessor accessor) {
		List<ICaptureIndication> list = new ArrayList<>();
		for (ICaptureIndicationSelectable row : accessor.getCaptureIndications()) {
			list.add(row.getCaptureIndication());
		}
		return list;
	}

	@Test
	public void groupedChildrenFollowTheirParentOnlyWhenDisplayed() {
		// With children hidden, only A gets a row. With children shown, B and C come under A in
		// the group's child order (B, C), not the saved order (C, B), so C ends up in row 2.
		ICaptureIndication a = indication("A");
		ICaptureIndication b = indication("B");
		ICaptureIndication c = indication("C");
		// Saved order A, C, B with B and C children of A.
		List<ICaptureIndication> saved = Arrays.asList(a, c, b);
		ICaptureIndicationGroup group = group(a, Arrays.asList(b, c), true);

		Assert.assertEquals(Collections.singletonList(a),
			rows(CaptureIndicationSelectableAccessor.buildAccessor(saved, NO_SELECTION, group, false)));

		ICaptureIndicationSelectableAccessor shown = CaptureIndicationSelectableAccessor.buildAccessor(saved, NO_SELECTION, group, true);
		Assert.assertEquals(Arrays.asList(a, b, c), rows(shown));
		Assert.assertEquals(2, shown.getCaptureRowIndex(c));
	}

	@Test
	public void inactiveGroupKeepsEveryIndicationInSavedOrder() {
		ICaptureIndication a = indication("A");
		ICaptureIndication b = indication("B");
		// The group is inactive, so child B keeps its own row ahead of A, just as in the saved
		// order B, A.
		ICaptureIndicationGroup group = group(a, Collections.singletonList(b), false);

		ICaptureIndicationSelectableAccessor accessor = CaptureIndicationSelectableAccessor.buildAccessor(Arrays.asList(b, a), NO_SELECTION, group, false);
		Assert.assertEquals(Arrays.asList(b, a), rows(accessor));
		// An indication that is not listed maps to the first row.
		Assert.assertEquals(0, accessor.getCaptureRowIndex(indication("X")));
	}

	@Test
	public void checkAllGoesOnceToTheSharedSelection() {
		// Records the argument of each selectAllIndication call. No group model is passed here.
		List<Object> calls = new ArrayList<>();
		ICaptureIndicationSelection selection = (ICaptureIndicationSelection) Proxy.newProxyInstance(
			ICaptureIndicationSelection.class.getClassLoader(), new Class<?>[] { ICaptureIndicationSelection.class }, (p, m, a) -> {
				if (m.getName().equals("selectAllIndication")) {
					calls.add(a[0]);
				}
				return null;
			});
		ICaptureIndicationSelectableAccessor accessor = CaptureIndicationSelectableAccessor.buildAccessor(
			Arrays.asList(indication("A"), indication("B")), selection, null, false);

		// A single check-all produces exactly one call to the selection, with true.
		accessor.selectAll(true);
		Assert.assertEquals(Collections.singletonList(Boolean.TRUE), calls);
	}
}
