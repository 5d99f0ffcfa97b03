/*
 * Checks LrcContent parsing of lyric text into timed lines, LrcLoader's choice of lyric file for a
 * song, and LrcView's current-line tracking. Each parse result is flattened by dump into
 * "time=text;" pairs, so ordering, times and text are compared as one string.
 */
package com.prisario.music.model.lrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import com.prisario.music.entity.MusicItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LrcRulesTest {

    /**
     * An empty or single-line result still ends each pair with ';'.
     */
    private static String dump(LrcContent content) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < content.size(); i++) {
            out.append(content.getLine(i).time).append('=').append(content.getLine(i).text).append(';');
        }
        return out.toString();
    }

    @Test
    public void parserReadsEachTimeFormTagAndOrder() {
        // Times work out as [01:02] to 62000, .5 and .50 to 1500, .505 to 1505, and a third colon
        // field 50 to 1500; lines sort by time, and equal times keep their input order (a, b, d).
        assertEquals("1500=a;1500=b;1500=d;1505=c;62000=e;", dump(LrcContent.parse(
                "[01:02]e\n[00:01.5]a\n[00:01.50]b\n[00:01.505]c\n[00:01:50]d")));
    }

    @Test
    public void lineWithSeveralTimesShowsAtEachInTimeOrder() {
        // A line with two time tags appears once at each time, so x shows at 1000 and again at
        // 3000.
        assertEquals("1000=x;2000=y;3000=x;", dump(LrcContent.parse("[00:03][00:01]x\n[00:02]y")));
    }

    @Test
    public void offsetMovesLinesEarlierOrLaterNotBeforeZero() {
        // A positive offset moves lines earlier: 200 minus 500 is held at 0, and 2000 becomes
        // 1500; a negative offset moves them later, so 2000 becomes 2500.
        assertEquals("0=a;1500=b;", dump(LrcContent.parse("[offset:+500]\n[00:00.20]a\n[00:02]b")));
        assertEquals("2500=b;", dump(LrcContent.parse("[offset:-500]\n[00:02]b")));
    }

    @Test
    public void idTagsUntimedLinesAndByteOrderMarkAreSkipped() {
        // The byte order mark, the ti and ar tags and the untimed "plain" line are skipped; a
        // timed line with no text stays, and " Go " is trimmed to "Go".
        assertEquals("0=;1000=Go;", dump(LrcContent.parse("\uFEFF[ti:Song]\n[ar:Who]\nplain\n[00:00]\n[00:01] Go ")));
        // Text with no timed line parses to null instead of empty content.
        assertNull(LrcContent.parse("[ti:Song]\nno times here"));
    }

    @Test
    public void lineIndexIsTheLastStartedLine() {
        LrcContent content = LrcContent.parse("[00:01]a\n[00:02]b");
        // Before the first line starts the index is -1; a line counts from its exact start time,
        // and past the end the index stays on the last line.
        assertEquals(-1, content.getLineIndex(999));
        assertEquals(0, content.getLineIndex(1000));
        assertEquals(1, content.getLineIndex(60000));
    }

    @Test
    public void loaderPrefersTheBoundFileThenTheOneBesideTheSong() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Music");
        // Making the hidden folder also creates dir.
        new File(dir, ".hidden").mkdirs();
        MusicItem music = new MusicItem(1);
        music.setTitle("Blue Moon");
        music.setPath(new File(dir, "song.mp3").getPath());
        // Before any lyric file exists, there is none for the song.
        assertNull(LrcLoader.getLrcFile(music));
        File beside = new File(dir, "song.lrc");
        // This file is not named after the song file, but its name holds the song's title in lower
        // case.
        File other = new File(dir, "blue moon (cover).lrc");
        Files.write(beside.toPath(), "[00:00]beside".getBytes());
        Files.write(other.toPath(), "[00:00]other".getBytes());
        Files.write(new File(dir, "unrelated.lrc").toPath(), "[00:00]no".getBytes());
        Files.write(new File(dir, ".hidden/song.lrc").toPath(), "[00:00]no".getBytes());
        // The file named like the song file, beside it, is preferred over the one matching the
        // title.
        assertEquals(beside, LrcLoader.getLrcFile(music));
        LrcLoader.bind(music, other.getPath());
        // Once a file is bound to the song, it wins over the one beside the song.
        assertEquals("other", LrcLoader.read(LrcLoader.getLrcFile(music)).getLine(0).text);

        java.util.List<File> found = LrcLoader.findLrcFiles(RuntimeEnvironment.getApplication(), music);
        Collections.sort(found);
        // Only the two related files are found; unrelated.lrc and the copy in the hidden folder
        // are not. The list is sorted first because the search order is not checked.
        assertEquals(java.util.Arrays.asList(other.getAbsoluteFile(), beside.getAbsoluteFile()), found);
    }

    @Test
    public void viewFollowsTheTimeAndStartsOverWithNewLyrics() {
        LrcView view = new LrcView(RuntimeEnvironment.getApplication());
        view.updateTime(5000);
        // Without lyrics the view has no current line, whatever the time.
        assertEquals(-1, view.getCurrentLine());
        view.setLrcContent(LrcContent.parse("[00:01]a\n[00:02]b\n[00:09]c"));
        view.updateTime(2500);
        // At 2500 the line started at 2000 is current.
        assertEquals(1, view.getCurrentLine());
        view.setLrcContent(LrcContent.parse("[00:01]a"));
        // New lyrics reset the current line to -1 until the time is updated again.
        assertEquals(-1, view.getCurrentLine());
    }
}
