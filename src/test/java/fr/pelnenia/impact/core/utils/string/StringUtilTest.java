/*
 * Checks getRelativePath on a path that lies outside the root.
 */
package fr.pelnenia.impact.core.utils.string;

import java.io.File;

import org.junit.Assert;
import org.junit.Test;

/**
 * Paths relative to a root folder.
 */
public class StringUtilTest
{
    @Test
    public void pathInASiblingFolderSharingTheRootNameIsNotUnderRoot()
    {
        final String root = new File("data", "A").getAbsolutePath();
        final String sibling = new File(new File("data", "AB"), "f.txt").getAbsolutePath();
        // The sibling's path begins with the root's text, A being a prefix of AB, yet it must come
        // back whole.
        Assert.assertEquals(sibling, StringUtil.getRelativePath(sibling, root));
    }
}
