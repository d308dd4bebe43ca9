/*
 * Maps a source of type APP_SWITCH to its list screen. The returned builder carries an
 * AppSwitchConfiguration read from the source's cityMode and activatedNotifications flags, each
 * false when the source lacks it. BaseModuleFactory.buildFragment then adds the source id and
 * builds the fragment.
 */
package fr.zenberel.modules.appswitch;

import android.content.Context;

import fr.zenberel.modules.appswitch.core.model.AppSwitchConfiguration;
import fr.zenberel.modules.appswitch.ui.fragment.AppSwitchFragment_;
import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.modules.ModuleType;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builds the app list for an app switch source, configured from its params cityMode and
 * activatedNotifications.
 */
public class ModuleAppSwitchFactory extends BaseModuleFactory {

    @Override
    public ModuleType getType() {
        return ModuleType.APP_SWITCH;
    }

    @Override
    public FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context applicationContext, Source source) {
        // AppSwitchFragment_ reads this configuration back from the arguments before its parent's
        // onCreate runs.
        return AppSwitchFragment_.builder().moduleConfiguration(new AppSwitchConfiguration(
                source.getBoolean("cityMode", false),
                source.getBoolean("activatedNotifications", false)));
    }
}
