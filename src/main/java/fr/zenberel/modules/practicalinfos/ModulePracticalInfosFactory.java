/*
 * Chooses the first screen of the practical-info module from three boolean flags read from the
 * Source, each treated as true when absent. When exactly one flag is true, the builder for that
 * single section's fragment is returned. With zero, two or three flags true, the combined
 * InfosFragment_ builder is returned instead. getFragmentBuilder holds the mapping from an
 * InfosService value to its fragment builder and is static, so it can be called without a factory
 * instance.
 */
package fr.zenberel.modules.practicalinfos;

import android.content.Context;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.modules.ModuleType;
import fr.zenberel.modules.practicalinfos.core.model.InfosService;
import fr.zenberel.modules.practicalinfos.ui.InfosFragment_;
import fr.zenberel.modules.practicalinfos.ui.InfosTimeAndAccessFragment_;
import fr.zenberel.modules.practicalinfos.ui.MunicipalServiceFragment_;
import fr.zenberel.modules.practicalinfos.ui.UsefullNumberFragment_;

import org.androidannotations.api.builder.FragmentBuilder;

public class ModulePracticalInfosFactory extends BaseModuleFactory {

    @Override
    public ModuleType getType() {
        return ModuleType.PRACTICAL_INFOS;
    }

    @Override
    public FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context applicationContext, Source source) {
        // count sub modules to know what to display
        int modulesEnabledCount = 0;
        // Each enabled flag overwrites this, so it ends up holding the last enabled section. It is
        // read only when the count is 1, where that is the one enabled section. For example, if
        // only municipalServicesEnabled is true, the count is 1 and the value is SERVICE.
        InfosService singleModuleFragment = null;

        if (source.getBoolean("timesAndAccessEnabled", true)) {
            modulesEnabledCount++;
            singleModuleFragment = InfosService.HOURS;
        }

        if (source.getBoolean("municipalServicesEnabled", true)) {
            modulesEnabledCount++;
            singleModuleFragment = InfosService.SERVICE;
        }

        if (source.getBoolean("usefulNumbersEnabled", true)) {
            modulesEnabledCount++;
            singleModuleFragment = InfosService.PHONE_NUMBERS;
        }

        // A count of zero also falls through to the combined fragment, so this method never
        // returns null.
        if (modulesEnabledCount == 1) {
            // just display the fragment
            return getFragmentBuilder(singleModuleFragment);
        } else {
            return InfosFragment_.builder();
        }
    }

    public static FragmentBuilder<?, ? extends AbstractModuleFragment> getFragmentBuilder(InfosService infosService) {
        switch (infosService) {
            case HOURS:
                return InfosTimeAndAccessFragment_.builder();
            case SERVICE:
                return MunicipalServiceFragment_.builder();
            case PHONE_NUMBERS:
                return UsefullNumberFragment_.builder();
        }
        // Not reached for the three current constants. A null argument throws NullPointerException
        // at the switch instead of reaching this line.
        return null;
    }

}
