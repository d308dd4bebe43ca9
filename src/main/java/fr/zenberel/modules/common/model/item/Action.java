package fr.zenberel.modules.common.model.item;

/**
 * What a tap on an item asks for, handed to AbstractModuleFragment.redirectDataModel.
 */
public class Action {
}
