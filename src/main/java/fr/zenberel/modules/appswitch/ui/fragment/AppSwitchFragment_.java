/*
 * Concrete AppSwitchFragment made through FragmentBuilder_, which writes sourceId, themeId and the
 * AppSwitchConfiguration into the arguments Bundle. onCreate copies them back into the inherited
 * fields. This has to happen first, because AbstractModuleFragment.onCreate derives themeReference
 * from themeId and builds the top bar from the fields.
 */
package fr.zenberel.modules.appswitch.ui.fragment;

import android.os.Bundle;

import fr.zenberel.modules.appswitch.core.model.AppSwitchConfiguration;
import fr.zenberel.modules.common.location.LocationManager_;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Subclass of AppSwitchFragment that copies the fragment arguments into fields and injects
 * locationManager before the parent's onCreate. Create it through builder().
 */
public final class AppSwitchFragment_
    extends AppSwitchFragment
{

    /**
     * SOURCE_ID_ARG and THEME_ID_ARG hold the same text as AbstractModuleFragment's keys.
     * BaseModuleFactory and startFragment write with those keys, so the values they put arrive
     * here.
     */
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String THEME_ID_ARG = "themeId";
    public final static String MODULE_CONFIGURATION_ARG = "moduleConfiguration";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        // getActivity is usable here because onCreate follows the fragment's attachment to its
        // activity.
        locationManager = LocationManager_.getInstance_(getActivity());
    }

    public static AppSwitchFragment_.FragmentBuilder_ builder() {
        return new AppSwitchFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or a missing key, the field keeps its default: sourceId 0, themeId 0
        // (so the app's theme is used) and moduleConfiguration null.
        if (args_ != null) {
            if (args_.containsKey(SOURCE_ID_ARG)) {
                sourceId = args_.getLong(SOURCE_ID_ARG);
            }
            if (args_.containsKey(THEME_ID_ARG)) {
                themeId = args_.getInt(THEME_ID_ARG);
            }
            if (args_.containsKey(MODULE_CONFIGURATION_ARG)) {
                moduleConfiguration = ((AppSwitchConfiguration) args_.getSerializable(MODULE_CONFIGURATION_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AppSwitchFragment_.FragmentBuilder_, AppSwitchFragment>
    {

        @Override
        public AppSwitchFragment build() {
            AppSwitchFragment_ fragment_ = new AppSwitchFragment_();
            // The builder's Bundle becomes the fragment arguments, which the framework keeps when
            // it recreates the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

        public AppSwitchFragment_.FragmentBuilder_ sourceId(long sourceId) {
            args.putLong(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public AppSwitchFragment_.FragmentBuilder_ themeId(int themeId) {
            args.putInt(THEME_ID_ARG, themeId);
            return this;
        }

        public AppSwitchFragment_.FragmentBuilder_ moduleConfiguration(AppSwitchConfiguration moduleConfiguration) {
            args.putSerializable(MODULE_CONFIGURATION_ARG, moduleConfiguration);
            return this;
        }
    }
}
