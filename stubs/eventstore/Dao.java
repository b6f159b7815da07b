/*
 * Stand-in for the data transport store (not available here): events and their metadata in SQLite,
 * in the tables events and event_metadata, and the counts of dropped events per key and reason.
 */
package eventstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Base64;

import event.Event;
import event.EventSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import metrics.DropReason;

public final class Dao extends SQLiteOpenHelper implements EventRecorder {

    public final StoreConfig config;

    public Dao(Context context, String databaseName, StoreConfig config) {
        super(context, databaseName, null, 1);
        this.config = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, spec_name TEXT NOT NULL,"
                + " priority INTEGER NOT NULL, extras TEXT, event_name TEXT, payload BLOB)");
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL,"
                + " name TEXT NOT NULL, value TEXT,"
                + " FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE)");
        db.execSQL("CREATE TABLE dropped_events (key TEXT NOT NULL, reason INTEGER NOT NULL,"
                + " count INTEGER NOT NULL, PRIMARY KEY (key, reason))");
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This drops every table and its data, where the transport library's SchemaManager
        // migrates stored events from one schema version to the next.
        db.execSQL("DROP TABLE IF EXISTS event_metadata");
        db.execSQL("DROP TABLE IF EXISTS events");
        db.execSQL("DROP TABLE IF EXISTS dropped_events");
        onCreate(db);
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    private static String encode(byte[] extras) {
        return extras == null ? null : Base64.encodeToString(extras, Base64.NO_WRAP);
    }

    /** Stores the event under the spec, with its metadata; gives its id. */
    public long insert(EventSpec spec, Event event) {
        // This always stores the event, where the transport library's SQLiteEventStore records it
        // as dropped with CACHE_FULL once storage reaches its limit.
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("spec_name", spec.name);
            values.put("priority", spec.priority.ordinal());
            values.put("extras", encode(spec.extras));
            values.put("event_name", event.name);
            values.put("payload", event.payload);
            long id = db.insertOrThrow("events", null, values);
            for (Map.Entry<String, String> entry : event.metadata.entrySet()) {
                ContentValues metadata = new ContentValues();
                metadata.put("event_id", id);
                metadata.put("name", entry.getKey());
                metadata.put("value", entry.getValue());
                db.insertOrThrow("event_metadata", null, metadata);
            }
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    /** The oldest events stored under the spec (name, priority, extras), at most limit of them. */
    public ArrayList loadEvents(SQLiteDatabase db, EventSpec spec, int limit) {
        String extras = encode(spec.extras);
        String selection = "spec_name = ? AND priority = ? AND extras " + (extras == null ? "IS NULL" : "= ?");
        String[] args = extras == null
                ? new String[]{spec.name, String.valueOf(spec.priority.ordinal())}
                : new String[]{spec.name, String.valueOf(spec.priority.ordinal()), extras};
        ArrayList<StoredEvent> events = new ArrayList<>();
        Cursor cursor = db.query("events", new String[]{"_id", "event_name", "payload"}, selection, args,
                null, null, "_id", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                Event event = new Event(cursor.getString(1), cursor.getBlob(2), Collections.emptyMap());
                events.add(new StoredEvent(cursor.getLong(0), spec, event));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /** The ids as an SQL list, "(1,2,3)". */
    public static String toInClause(Iterable ids) {
        StringBuilder clause = new StringBuilder("(");
        Iterator iterator = ids.iterator();
        while (iterator.hasNext()) {
            clause.append(((Number) iterator.next()).longValue());
            if (iterator.hasNext()) {
                clause.append(',');
            }
        }
        return clause.append(')').toString();
    }

    /** Adds count to the events dropped for the reason under the key. */
    @Override
    public void recordDropped(long count, DropReason reason, String key) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            SQLiteStatement update = db.compileStatement(
                    "UPDATE dropped_events SET count = count + ? WHERE key = ? AND reason = ?");
            update.bindLong(1, count);
            update.bindString(2, key);
            update.bindLong(3, reason.ordinal());
            if (update.executeUpdateDelete() == 0) {
                SQLiteStatement insert = db.compileStatement(
                        "INSERT INTO dropped_events (key, reason, count) VALUES (?, ?, ?)");
                insert.bindString(1, key);
                insert.bindLong(2, reason.ordinal());
                insert.bindLong(3, count);
                insert.executeInsert();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
