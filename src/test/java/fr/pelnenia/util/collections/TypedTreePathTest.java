/*
 * Builds the path a, b, c by adding children to the empty path. It checks that reverseIterator
 * yields c, b, a, that contains finds only elements on the path, and that an empty path iterates
 * nothing. It also checks that IterablesUtilities.cycle repeats a list the given number of times.
 */
package fr.pelnenia.util.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class TypedTreePathTest {

	@Test
	public void reverseIterationGoesFromTheLastElementToTheFirst() {
		final TypedTreePath<String> path = TypedTreePath.<String>emptyPath().pathByAddingChild("a")
				.pathByAddingChild("b").pathByAddingChild("c");
		final List<String> seen = new ArrayList<>();
		for (final Iterator<String> it = path.reverseIterator(); it.hasNext();) {
			seen.add(it.next());
		}
		Assert.assertEquals(Arrays.asList("c", "b", "a"), seen);
		Assert.assertTrue(path.contains("b"));
		Assert.assertFalse(path.contains("z"));
		// An empty path's reverse iterator has no first element.
		Assert.assertFalse(TypedTreePath.emptyPath().reverseIterator().hasNext());
	}

	@Test
	public void cycleRepeatsTheElements() {
		final List<Integer> seen = new ArrayList<>();
		// cycle([1, 2], 3) gives the list three times over, six elements in all.
		IterablesUtilities.cycle(Arrays.asList(1, 2), 3).forEach(seen::add);
		Assert.assertEquals(Arrays.asList(1, 2, 1, 2, 1, 2), seen);
	}
}
