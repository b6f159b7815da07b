/*
 * Runs ActionTask against a real Dao database under Robolectric. Kind 0 with an EventSpec is
 * queried through apply; kind 3 with an id list and kind 0 with a count map are run on a Holder.
 * Each test gets a fresh Dao from the field initialiser, which is closed after the test. store
 * inserts a backend event with payload {9} and at most one metadata pair, and returns its row id.
 */
package app.billing2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import event.Event;
import event.EventSpec;
import eventstore.Dao;
import eventstore.StoreConfig;
import eventstore.StoredEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import metrics.DropReason;
import model.Priority;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import work.Holder;

@RunWith(RobolectricTestRunner.class)
public class ActionTaskEventStoreTest {

    private final Dao dao = new Dao(RuntimeEnvironment.getApplication(), null, new StoreConfig(3));
    private final byte[] extras = {1, 2};

    @After
    public void close() {
        dao.close();
    }

    private long store(Priority priority, String name, String key, String value) {
        HashMap<String, String> metadata = new HashMap<>();
        if (key != null) {
            metadata.put(key, value);
        }
        return dao.insert(new EventSpec("backend", priority, extras), new Event(name, new byte[]{9}, metadata));
    }

    @Test
    public void applyLoadsBatchOfSpecPriorityFilledWithOthersWithMetadata() {
        // Four events share the queried backend and extras. The two later inserts differ in
        // backend or in extras and must not come back.
        store(Priority.LOW, "low1", "k", "v1");
        store(Priority.HIGH, "high1", null, null);
        store(Priority.HIGH, "high2", "k", "v2");
        store(Priority.DEFAULT, "def1", null, null);
        dao.insert(new EventSpec("other", Priority.HIGH, extras), new Event("foreign", new byte[0], Collections.emptyMap()));
        dao.insert(new EventSpec("backend", Priority.HIGH, null), new Event("noExtras", new byte[0], Collections.emptyMap()));

        // The spec asks for HIGH, yet the expected list also holds DEFAULT. It is high1 and high2
        // in insertion order, then def1, with low1 left out of the three returned.
        ArrayList events = (ArrayList) new ActionTask(dao, 0, new EventSpec("backend", Priority.HIGH, extras))
                .apply(dao.getDatabase());

        assertEquals(3, events.size());
        List<String> names = new ArrayList<>();
        for (Object o : events) {
            names.add(((StoredEvent) o).event.name);
        }
        assertEquals(Arrays.asList("high1", "high2", "def1"), names);
        StoredEvent second = (StoredEvent) events.get(1);
        // Metadata and payload come back as stored. high1, stored without a pair, comes back with
        // an empty map, not null.
        assertEquals(Collections.singletonMap("k", "v2"), second.event.metadata);
        assertArrayEquals(new byte[]{9}, second.event.payload);
        assertEquals(Priority.HIGH, second.spec.priority);
        assertEquals(Priority.DEFAULT, ((StoredEvent) events.get(2)).spec.priority);
        assertEquals(Collections.emptyMap(), ((StoredEvent) events.get(0)).event.metadata);
    }

    @Test
    public void runDeletesGivenIdsAndRecordsDroppedCounts() {
        long a = store(Priority.DEFAULT, "a", null, null);
        long b = store(Priority.DEFAULT, "b", null, null);
        long c = store(Priority.DEFAULT, "c", null, null);
        Holder holder = new Holder(dao, dao);
        // An empty id list must run without error and delete nothing before the real deletion.
        new ActionTask(holder, 3, Collections.emptyList()).run();
        // Removes a and c by id, so only b's row should remain.
        new ActionTask(holder, 3, Arrays.asList(a, c)).run();
        Cursor left = dao.getDatabase().rawQuery("SELECT _id FROM events", null);
        assertEquals(1, left.getCount());
        left.moveToNext();
        assertEquals(b, left.getLong(0));
        left.close();

        HashMap<String, Integer> dropped = new HashMap<>();
        dropped.put("x", 2);
        dropped.put("y", 5);
        // Kind 0 with a map stores each key's count in dropped_events under the ordinal of the
        // INVALID_PAYLOD reason, one row per key.
        new ActionTask(holder, 0, dropped).run();
        Cursor counts = dao.getDatabase().rawQuery("SELECT key, count FROM dropped_events WHERE reason = ? ORDER BY key",
                new String[]{String.valueOf(DropReason.INVALID_PAYLOD.ordinal())});
        assertEquals(2, counts.getCount());
        counts.moveToNext();
        assertEquals("x", counts.getString(0));
        assertEquals(2, counts.getLong(1));
        counts.moveToNext();
        assertEquals("y", counts.getString(0));
        assertEquals(5, counts.getLong(1));
        counts.close();
    }
}
