package fr.zenberel.modules.appswitch.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Predicate;

import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.common.utils.StringUtils;

/**
 * An app of the app list.
 */
public class AppVersion extends BaseItem {

    @JsonProperty("id")
    private long id;
    @JsonProperty("onlyVisibleInSearch")
    private boolean onlyVisibleInSearch;

    /**
     * Null until generateStandardName runs. Until then the search predicate never matches this
     * app.
     */
    private String standardName;

    public long getId() {
        return id;
    }

    public boolean isOnlyVisibleInSearch() {
        return onlyVisibleInSearch;
    }

    /**
     * Keeps the name without case or accents, which the search compares with.
     */
    public void generateStandardName() {
        standardName = StringUtils.standardize(getName());
    }

    /**
     * Apps whose standard name contains the standardized search text.
     */
    public static Predicate<AppVersion> getSearchPredicate(final String standardizedText) {
        // The text must be standardized the same way as standardName. An empty text matches every
        // app that has a standard name.
        return app -> app != null && app.standardName != null && app.standardName.contains(standardizedText);
    }
}
