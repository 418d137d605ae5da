package com.videogo.remoteplayback;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.videogo.restful.bean.resp.CloudFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The day search of history playback: its span, the time bar mapping and which file plays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteFileSearchTest {

    private static Calendar at(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MAY, 1, hour, minute, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static CloudFile cloud(String id, Calendar start, Calendar stop) {
        JsonObject o = new JsonObject();
        o.addProperty("fileId", id);
        o.addProperty("startMillis", start.getTimeInMillis());
        o.addProperty("stopMillis", stop.getTimeInMillis());
        return new Gson().fromJson(o, CloudFile.class);
    }

    private static RemoteFileSearch day() {
        RemoteFileSearch search = new RemoteFileSearch();
        search.setSearchDate(at(13, 30));
        return search;
    }

    @Test
    public void searchCoversTheWholeDayAndMapsTheTimeBar() {
        RemoteFileSearch search = day();
        assertEquals(at(0, 0).getTimeInMillis(), search.searchStartTime.getTimeInMillis());
        assertEquals(at(0, 0).getTimeInMillis() + 24 * 3600 * 1000L - 1, search.searchStopTime.getTimeInMillis());

        // one hour takes unitWidth pixels: 8:30 lies at 8.5 units
        assertEquals(850f, search.timeToPosition(at(8, 30).getTimeInMillis(), 1, 100), 0.01f);
        assertEquals(at(8, 30).getTimeInMillis(), search.positionToTime(850, 1, 100f).getTimeInMillis());
        // beyond the bar's end stays at the end of the day
        assertEquals(search.searchStopTime.getTimeInMillis(), search.positionToTime(2500, 1, 100f).getTimeInMillis());
    }

    @Test
    public void playFileIsTheFirstRecordingStillRunningCardBeforeCloud() {
        RemoteFileSearch search = day();
        RemoteFileInfo morning = new RemoteFileInfo(at(8, 0), at(9, 0));
        RemoteFileInfo evening = new RemoteFileInfo(at(19, 0), at(20, 0));
        search.setLocalFiles(Arrays.asList(evening, morning));
        CloudFile noon = cloud("f-1", at(12, 0), at(12, 5));
        search.setCloudFiles(Collections.singletonList(noon));

        // a card recording plays on to the end of the span
        RemotePlayBackFile file = RemotePlayBackFile.create(search, at(8, 30), search.searchStopTime);
        assertSame(morning, file.localFile);
        assertEquals(at(8, 0).getTimeInMillis(), file.startTime.getTimeInMillis());
        assertEquals(search.searchStopTime.getTimeInMillis(), file.stopTime.getTimeInMillis());

        // after the card's last recording, a cloud clip still running is played to its end
        search.setLocalFiles(Collections.singletonList(morning));
        file = RemotePlayBackFile.create(search, at(10, 0), search.searchStopTime);
        assertNull(file.localFile);
        assertSame(noon, file.cloudFile);
        assertEquals(at(12, 5).getTimeInMillis(), file.stopTime.getTimeInMillis());

        // nothing after 13:00: an empty span
        file = RemotePlayBackFile.create(search, at(13, 0), search.searchStopTime);
        assertEquals(file.startTime.getTimeInMillis(), file.stopTime.getTimeInMillis());
    }

    @Test
    public void theSpanCountsAsSearchedOnceCardAndCloudWereLookedUp() {
        RemoteFileSearch search = day();
        search.setCloudFiles(Collections.<CloudFile>emptyList());
        assertFalse(search.searched);
        // an empty card counts: a play then starts at the asked time without searching again
        search.setLocalFiles(Collections.<RemoteFileInfo>emptyList());
        assertTrue(search.searched);
    }
}
