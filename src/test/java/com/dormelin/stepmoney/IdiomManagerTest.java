/*
 * Exercises the IdiomManager singleton against the app's idiom assets: drawing with no repeats
 * within a round, reading an idiom by id, picking other characters, and returning nothing before
 * openDatabase. The tests assume a set of 50 idioms with ids 0 to 49, and that line i of
 * idioms.txt holds idiom id i.
 */
package com.dormelin.stepmoney;

import android.content.Context;

import com.dormelin.stepforward.api.IdiomManager;
import com.dormelin.stepmoney.bean.response.Idiom;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class IdiomManagerTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Opens the database on every call. openDatabase is needed before any read, as the last test
     * shows.
     */
    private IdiomManager openManager() {
        IdiomManager manager = IdiomManager.getInstance(context);
        manager.openDatabase();
        return manager;
    }

    @Test
    public void fiftyDrawsAreDistinctAndTheNextRoundRefills() {
        IdiomManager manager = openManager();
        Set<String> words = new HashSet<>();
        // Fifty distinct words mean one round covers every idiom once. The 51st draw must repeat
        // one of them, which shows that a new round has started.
        for (int i = 0; i < 50; i++) {
            words.add(manager.drawIdiom().getWord());
        }
        assertEquals(50, words.size());
        assertTrue(words.contains(manager.drawIdiom().getWord()));
    }

    @Test
    public void getIdiomReadsTheRowWithThatId() throws Exception {
        BufferedReader data = new BufferedReader(new InputStreamReader(context.getAssets().open("idioms.txt"), "UTF-8"));
        String line = null;
        for (int i = 0; i <= 7; i++) {
            line = data.readLine();
        }
        assertEquals(line.split("\t")[0], openManager().getIdiom(7).getWord());
        // Id 50 is one past the last idiom, so no row is found.
        assertNull(openManager().getIdiom(50));
    }

    @Test
    public void pickCharsGivesSevenOtherCharacters() {
        List<String> chars = openManager().pickChars(new int[]{1, 2}, "一");
        assertEquals(7, chars.size());
        assertEquals(7, new HashSet<>(chars).size());
        for (String c : chars) {
            assertEquals(1, c.length());
            assertFalse(c.equals("一"));
        }
        int[] all = new int[50];
        for (int i = 0; i < 50; i++) {
            all[i] = i;
        }
        // With every id from 0 to 49 passed, the list comes back empty.
        assertTrue(openManager().pickChars(all, "一").isEmpty());
    }

    @Test
    public void nothingIsReadBeforeOpenDatabase() {
        IdiomManager manager = IdiomManager.getInstance(context);
        // Before openDatabase both reads return null instead of throwing.
        assertNull(manager.drawIdiom());
        assertNull(manager.getIdiom(0));
        manager.openDatabase();
        Idiom idiom = manager.getIdiom(0);
        assertNotNull(idiom);
    }
}
