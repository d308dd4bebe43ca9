package fr.zenberel.modules.common.cache;

import org.joda.time.DateTime;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory copies of the API's answers, keyed by request, with the time each was received.
 */
public final class ApiCache {

    /**
     * Static and concurrent, because every repository shares it and network callbacks write to it.
     * A put under an existing key replaces that entry, and nothing here removes one.
     */
    private static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<>();

    private ApiCache() {
    }

    static final class Entry {
        final Object data;
        final DateTime date;

        Entry(Object data, DateTime date) {
            this.data = data;
            this.date = date;
        }
    }

    public static void put(String key, Object data, DateTime date) {
        ENTRIES.put(key, new Entry(data, date));
    }

    /**
     * The copy kept for the key, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getData(String key) {
        Entry entry = ENTRIES.get(key);
        return entry == null ? null : (T) entry.data;
    }

    /**
     * Null when nothing is cached under the key.
     */
    public static DateTime getDate(String key) {
        Entry entry = ENTRIES.get(key);
        return entry == null ? null : entry.date;
    }

    public interface Callback<T> {
        /**
         * @param fromCache    true when the data is the cached copy
         * @param despiteError the network's error when a cached copy is handed back instead
         */
        void onDataRetrieved(T data, DateTime date, boolean fromCache, Exception despiteError);

        void onDataNotRetrieved(Exception e);
    }
}
