package fr.zenberel.modules.common;

import android.content.Context;

import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.modules.ModuleType;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Builds the screen of one module type for a source of an app's configuration.
 */
public abstract class BaseModuleFactory {

    public abstract ModuleType getType();

    public abstract FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context applicationContext, Source source);

    /**
     * The source's screen, with the source's id handed on as sourceId.
     */
    public AbstractModuleFragment buildFragment(Context context, Source source) {
        // Builders receive the application context, never the screen's.
        FragmentBuilder<?, ? extends AbstractModuleFragment> builder = buildFragmentBuilder(context.getApplicationContext(), source);
        // Set after buildFragmentBuilder, so it overrides any sourceId the subclass builder put
        // in.
        builder.arg(AbstractModuleFragment.SOURCE_ID_ARG, source.getId());
        return builder.build();
    }
}
