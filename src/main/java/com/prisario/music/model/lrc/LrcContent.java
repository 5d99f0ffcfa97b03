package com.prisario.music.model.lrc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The timed lines of an .lrc file, in time order. A line may carry several time tags
 * ("[01:02.50][02:10]text"): it is then shown at each of those times. "[offset:ms]" moves every
 * line earlier by that many ms (later when negative); other tags ([ti:], [ar:]...) and lines
 * without a time are skipped.
 */
public final class LrcContent {
    /** [mm:ss], [mm:ss.x..], or [mm:ss:xx]; the fraction is read as parts of a second. */
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");
    /**
     * Only at the start of a row; that row is then not read for lyrics.
     */
    private static final Pattern OFFSET = Pattern.compile("\\[offset:\\s*([+-]?\\d+)\\s*\\]", Pattern.CASE_INSENSITIVE);

    /** One line of lyrics and the time it starts, in ms. */
    public static final class Line {
        public final long time;
        public final String text;

        Line(long time, String text) {
            this.time = time;
            this.text = text;
        }
    }

    private final List<Line> lines;

    private LrcContent(List<Line> lines) {
        this.lines = lines;
    }

    /** The lyrics in the text, or null when it has no timed line. */
    public static LrcContent parse(String text) {
        try {
            return parse(new StringReader(text));
        } catch (IOException e) {
            return null;
        }
    }

    public static LrcContent parse(Reader reader) throws IOException {
        BufferedReader in = new BufferedReader(reader);
        List<Line> lines = new ArrayList<Line>();
        long offset = 0;
        String row;
        while ((row = in.readLine()) != null) {
            // Removes a BOM anywhere in the row, so the tags on the first line still match.
            row = row.replace("\uFEFF", "").trim();
            Matcher offsetMatcher = OFFSET.matcher(row);
            if (offsetMatcher.lookingAt()) {
                // The last offset tag in the file applies to every line, including the ones above
                // it, because shifting is done after reading.
                offset = Long.parseLong(offsetMatcher.group(1).replace("+", ""));
                continue;
            }
            Matcher matcher = TIME.matcher(row);
            List<Long> times = new ArrayList<Long>();
            int end = 0;
            // Only tags at the very start of the row, back to back, are times. "[00:01]a[00:02]b"
            // gives one line at 1000 ms with the text "a[00:02]b".
            while (matcher.find() && matcher.start() == end) {
                times.add(toMillis(matcher));
                end = matcher.end();
            }
            // The text may be empty, and a timed empty line is kept.
            String text = row.substring(end).trim();
            for (Long time : times) {
                lines.add(new Line(time, text));
            }
        }
        if (lines.isEmpty()) {
            return null;
        }
        List<Line> shifted = new ArrayList<Line>(lines.size());
        for (Line line : lines) {
            // Clamped at 0: with offset 500, "[00:00.30]" starts at 0 and not at -200.
            shifted.add(new Line(Math.max(0, line.time - offset), line.text));
        }
        // A stable sort: lines of the same time keep the file's order.
        Collections.sort(shifted, new Comparator<Line>() {
            @Override
            public int compare(Line a, Line b) {
                return a.time < b.time ? -1 : (a.time == b.time ? 0 : 1);
            }
        });
        return new LrcContent(shifted);
    }

    private static long toMillis(Matcher matcher) {
        // Minutes and seconds are not capped: "[01:02.50]" is 62500 ms, and "[01:75]" is 135000
        // ms.
        long millis = Long.parseLong(matcher.group(1)) * 60000L + Long.parseLong(matcher.group(2)) * 1000L;
        String fraction = matcher.group(3);
        if (fraction != null) {
            // "5" is 500 ms, "50" is 500 ms, "505" is 505 ms.
            millis += Long.parseLong((fraction + "00").substring(0, 3));
        }
        return millis;
    }

    public int size() {
        return lines.size();
    }

    public Line getLine(int index) {
        return lines.get(index);
    }

    /** The index of the line sung at time (ms): the last that starts at or before it; -1 before the first. */
    public int getLineIndex(long time) {
        // A binary search, which needs the lines sorted by time as parse leaves them. Among lines
        // of the same time it returns the last.
        int low = 0;
        int high = lines.size() - 1;
        int found = -1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (lines.get(mid).time <= time) {
                found = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return found;
    }
}
