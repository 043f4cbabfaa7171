/*
 * Tests FileUtils.moveDir on small trees under a temporary folder. prepare builds a source holding
 * a.txt and sub/b.txt and a target that already has its own a.txt, so exactly one file clashes.
 * Each test passes a callback that answers whether to replace, then reads the target's files back
 * and checks whether the source still exists. The last test covers the two calls that must return
 * false.
 */
package com.belvovia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

// moveDir carries a folder tree over and asks the callback about each clash
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * mkdirs creates sub/ first, since Files.write does not create missing parent folders and
     * would throw for sub/b.txt.
     */
    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Returns {from, to}. Only a.txt exists on both sides, so a.txt is the only clash that moveDir
     * can ask about.
     */
    private File[] prepare(String name) throws IOException {
        File from = new File(temp.getRoot(), name + "/from");
        File to = new File(temp.getRoot(), name + "/to");
        write(new File(from, "a.txt"), "new a");
        write(new File(from, "sub/b.txt"), "new b");
        write(new File(to, "a.txt"), "old a");
        return new File[]{from, to};
    }

    @Test
    public void refusedReplaceKeepsTheDestinationsFile() throws IOException {
        File[] dirs = prepare("keep");
        // A one-element array, because the lambda cannot change a local int but can change an
        // array slot.
        int[] asked = {0};

        assertTrue(FileUtils.moveDir(dirs[0].getPath(), dirs[1].getPath(), () -> {
            asked[0]++;
            return false;
        }));

        // Exactly one question: sub/b.txt is new to the target, so only a.txt asks the callback.
        assertEquals(1, asked[0]);
        assertEquals("old a", read(new File(dirs[1], "a.txt")));
        assertEquals("new b", read(new File(dirs[1], "sub/b.txt")));
        // The source folder is gone even though its a.txt was not moved over.
        assertFalse(dirs[0].exists());
    }

    @Test
    public void acceptedReplaceOverwrites() throws IOException {
        File[] dirs = prepare("replace");

        assertTrue(FileUtils.moveDir(dirs[0].getPath(), dirs[1].getPath(), () -> true));

        assertEquals("new a", read(new File(dirs[1], "a.txt")));
        assertEquals("new b", read(new File(dirs[1], "sub/b.txt")));
        assertFalse(dirs[0].exists());
    }

    @Test
    public void missingSourceOrTargetInsideSourceFails() throws IOException {
        File[] dirs = prepare("bad");
        assertFalse(FileUtils.moveDir(new File(temp.getRoot(), "nothing").getPath(), dirs[1].getPath(), () -> true));
        // The target lies inside the source, so moving would copy the tree into itself.
        assertFalse(FileUtils.moveDir(dirs[0].getPath(), new File(dirs[0], "inner").getPath(), () -> true));
        // Neither failed call touched the source tree.
        assertTrue(new File(dirs[0], "a.txt").exists());
    }
}
