/*
 * Tests small runtime helpers independently: ObjectSet's set operations and its read-only EMPTY,
 * LazyValue and ChannelHolder caching, ConverterBinding's owner choice, LambdaContinuation's store
 * and failure paths, MessagingSuccessListener against the FirebaseMessaging class on the test
 * classpath, and the Gson adapters from SqlTypes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuntimePiecesTest {

    @Test
    public void objectSetOverItsStore() {
        ObjectSet set = new ObjectSet(4);
        assertTrue(set.add("a"));
        assertTrue(set.add("b"));
        // A duplicate add answers false and leaves the size at three.
        assertFalse(set.add("a"));
        assertTrue(set.add("c"));
        assertEquals(3, set.size());
        assertTrue(set.contains("b"));
        assertTrue(set.remove("b"));
        assertFalse(set.remove("b"));
        // Iteration keeps insertion order with the removed "b" gone.
        assertEquals(List.of("a", "c"), new ArrayList<>(set));
        Iterator it = set.iterator();
        it.next();
        // Removing through the iterator drops the element next last returned, here "a".
        it.remove();
        assertEquals(List.of("c"), new ArrayList<>(set));
        // retainAll against an empty list removes everything and answers true because the set
        // changed.
        assertTrue(set.retainAll(List.of()));
        assertTrue(set.isEmpty());
        set.add("d");
        set.clear();
        assertEquals(0, set.size());

        // EMPTY refuses every change, even addAll with nothing to add.
        assertThrows(UnsupportedOperationException.class, () -> ObjectSet.EMPTY.add("x"));
        assertThrows(UnsupportedOperationException.class, () -> ObjectSet.EMPTY.addAll(List.of()));
        assertThrows(UnsupportedOperationException.class, () -> ObjectSet.EMPTY.remove("x"));
        assertFalse(ObjectSet.EMPTY.iterator().hasNext());
    }

    @Test
    public void lazyValueRunsItsFactoryOnce() {
        int[] runs = new int[1];
        // The factory counts its runs; two gets answering 1 with the counter still 1 show the
        // first result is cached.
        LazyValue lazy = new LazyValue(() -> ++runs[0]);
        assertEquals(1, lazy.get());
        assertEquals(1, lazy.get());
        assertEquals(1, runs[0]);
        JsonFormat json = new JsonFormat() { };
        ChannelHolder holder = new ChannelHolder(null, json);
        Delegate delegate = holder.getDelegate();
        // getDelegate answers the same Delegate each time, built with the JsonFormat given to the
        // holder.
        assertSame(delegate, holder.getDelegate());
        assertSame(json, delegate.json);
    }

    /**
     * The test checks only the owner, so createDelegate can answer null.
     */
    static class Binding extends ConverterBinding {
        Binding(boolean lazy) {
            super(null, String.class, "length", "length()I", lazy);
        }

        @Override
        public CallableElement createDelegate() {
            return null;
        }
    }

    @Test
    public void converterBindingOwnerIsPackageWhenLazy() {
        // The last constructor argument picks the owner: true gives a PackageContainer holding
        // String.class, false a ClassContainer.
        assertTrue(new Binding(true).getOwner() instanceof PackageContainer);
        assertTrue(new Binding(false).getOwner() instanceof ClassContainer);
        assertSame(String.class, ((PackageContainer) new Binding(true).getOwner()).jClass);
    }

    @Test
    public void lambdaContinuationStoresValueAndRethrowsFailure() {
        PreferenceKey key = new PreferenceKey() { };
        List<Object> stored = new ArrayList<>();
        PreferenceEditor editor = (k, v) -> {
            stored.add(k);
            stored.add(v);
        };
        LambdaContinuation block = new LambdaContinuation(key, 2.5, null);
        assertSame(UnitValue.INSTANCE, block.invoke(editor, null));
        assertEquals(List.of(key, 2.5), stored);
        LambdaContinuation bound = (LambdaContinuation) block.create(null, editor);
        IllegalStateException failure = new IllegalStateException("write failed");
        // create binds the key and value to the editor; invokeSuspend with a Failure rethrows the
        // very exception passed in, and stored stays at two entries, so nothing was written.
        assertSame(failure, assertThrows(IllegalStateException.class, () -> bound.invokeSuspend(new CallResult.Failure(failure))));
        assertEquals(2, stored.size());
    }

    @Test
    public void messagingListenerSyncsOnlyWithAutoInitAndSkipsNullPayload() {
        FirebaseMessaging messaging = new FirebaseMessaging();
        int[] syncs = new int[1];
        TopicSubscriber subscriber = () -> syncs[0]++;
        // FirebaseMessaging here starts with autoInit disabled, so with argument 0 the subscriber
        // is not called until autoInit is enabled.
        new MessagingSuccessListener(messaging, 0).onSuccess(subscriber);
        assertEquals(0, syncs[0]);
        messaging.autoInit.enabled = true;
        new MessagingSuccessListener(messaging, 0).onSuccess(subscriber);
        assertEquals(1, syncs[0]);
        // With argument 1, a null payload is skipped and a non-null one raises payloadsHandled.
        new MessagingSuccessListener(messaging, 1).onSuccess(null);
        assertEquals(0, messaging.payloadsHandled);
        new MessagingSuccessListener(messaging, 1).onSuccess(new MessagePayload(Map.of("k", "v")));
        assertEquals(1, messaging.payloadsHandled);
    }

    @Test
    public void sqlTypesAreSetWhenJavaSqlIsThere() {
        assertTrue(SqlTypes.sqlAvailable);
        // java.sql is present on the test JVM, so the flag is set and the codecs build
        // java.sql.Date and Timestamp from a java.util.Date.
        assertTrue(SqlTypes.sqlDateCodec.fromDate(new java.util.Date(0)) instanceof java.sql.Date);
        assertTrue(SqlTypes.sqlTimestampCodec.fromDate(new java.util.Date(0)) instanceof java.sql.Timestamp);
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(SqlTypes.dateAdapter)
                .registerTypeAdapterFactory(SqlTypes.timestampAdapter).registerTypeAdapterFactory(SqlTypes.sqlFactory).create();
        java.sql.Date date = java.sql.Date.valueOf("2026-12-16");
        // The java.sql.Date adapter writes only the date part as a quoted string and reads it back
        // to an equal value.
        assertEquals("\"2026-12-16\"", gson.toJson(date));
        assertEquals(date, gson.fromJson("\"2026-12-16\"", java.sql.Date.class));
        java.sql.Time time = java.sql.Time.valueOf("10:20:30");
        assertEquals(time, gson.fromJson(gson.toJson(time), java.sql.Time.class));
        java.sql.Timestamp stamp = java.sql.Timestamp.valueOf("2026-12-16 10:20:30.5");
        // Timestamp.equals also compares the fraction, so the half second must survive the round
        // trip.
        assertEquals(stamp, gson.fromJson(gson.toJson(stamp), java.sql.Timestamp.class));
    }
}
