package fr.zenberel.modules.common.cache;

/**
 * How a request uses ApiCache.
 */
public final class CacheStrategy {

    /**
     * The cached copy at once when there is one, then the network's.
     */
    public static final int CACHE_THEN_ASYNC = 0;
    /**
     * The network's alone (pull-to-refresh).
     */
    public static final int ASYNC = 1;

    /**
     * Holds constants only. Any value other than CACHE_THEN_ASYNC acts as ASYNC in BaseRepository.
     */
    private CacheStrategy() {
    }
}
