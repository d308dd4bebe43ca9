package fr.zenberel.modules.common.config;

import com.fasterxml.jackson.annotation.JsonProperty;

import fr.zenberel.modules.common.modules.ModuleType;

import java.util.Collections;
import java.util.Map;

/**
 * One source of an app's configuration: the module it opens and that module's parameters.
 */
public class Source {

    @JsonProperty("id")
    private long id;
    @JsonProperty("type")
    private ModuleType type;
    @JsonProperty("params")
    private Map<String, Object> params = Collections.emptyMap();

    public long getId() {
        return id;
    }

    public ModuleType getType() {
        return type;
    }

    /**
     * The parameter as a boolean (a JSON boolean or the string "true"/"false"), or the default
     * when it is absent.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = params == null ? null : params.get(key);
        if (value == null) {
            return defaultValue;
        }
        // Any other value is read by its text: only "true", in any case, gives true, so "yes" or 1
        // gives false.
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(value.toString());
    }
}
