package fr.zenberel.modules.common.modules;

/**
 * Kinds of module that a source of an app's configuration can open.
 */
public enum ModuleType {
    /**
     * Matched by constant name against a Source's JSON "type".
     */
    PRACTICAL_INFOS,
    APP_SWITCH
}
