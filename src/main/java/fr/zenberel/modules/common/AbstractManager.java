package fr.zenberel.modules.common;

/**
 * Base of the module managers: each works for one source, whose id goes into its API paths.
 */
public abstract class AbstractManager {

    /**
     * 0 until setSourceId is called. getApps then asks for source 0.
     */
    private long sourceId;

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }
}
