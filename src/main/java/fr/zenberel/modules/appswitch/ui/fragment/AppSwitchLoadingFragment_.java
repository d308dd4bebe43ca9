/*
 * Concrete AppSwitchLoadingFragment made through FragmentBuilder_, which stores theme, source,
 * configuration and app in the arguments Bundle. onCreate copies them into the inherited fields
 * before the parent's onCreate, so themeReference and the app id are ready when the view is made.
 * viewDestroyed_ is true except while a view exists. Both request callbacks pass through only
 * while it is false, so an answer arriving after the view is gone does not touch the old state
 * delegate or the fragment manager.
 */
package fr.zenberel.modules.appswitch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.zenberel.modules.appswitch.core.model.AppSwitchConfiguration;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.model.item.App;

import java.util.List;

import org.androidannotations.api.builder.FragmentBuilder;
import org.joda.time.DateTime;

/**
 * Subclass of AppSwitchLoadingFragment that copies the fragment arguments into fields and drops
 * the API's answers once the view is destroyed. Create it through builder().
 */
public final class AppSwitchLoadingFragment_
    extends AppSwitchLoadingFragment
{

    public final static String THEME_ID_ARG = "themeId";
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String MODULE_CONFIGURATION_ARG = "moduleConfiguration";
    public final static String APP_ARG = "app";
    /**
     * Starts true, since no view exists yet.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        injectFragmentArguments_();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Cleared only after the parent has inflated the view. The request starts in
        // onViewCreated, which comes later, so its answers get through.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set after super so the parent's teardown runs first. Answers from now on are dropped,
        // for example when the user leaves before the configuration arrives.
        viewDestroyed_ = true;
    }

    public static AppSwitchLoadingFragment_.FragmentBuilder_ builder() {
        return new AppSwitchLoadingFragment_.FragmentBuilder_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(THEME_ID_ARG)) {
                themeId = args_.getInt(THEME_ID_ARG);
            }
            if (args_.containsKey(SOURCE_ID_ARG)) {
                sourceId = args_.getLong(SOURCE_ID_ARG);
            }
            if (args_.containsKey(MODULE_CONFIGURATION_ARG)) {
                moduleConfiguration = ((AppSwitchConfiguration) args_.getSerializable(MODULE_CONFIGURATION_ARG));
            }
            if (args_.containsKey(APP_ARG)) {
                // Read back as the Parcelable that the builder stored with putParcelable.
                app = args_.getParcelable(APP_ARG);
            }
        }
    }

    @Override
    public void onDataRetrieved(List<Source> sources, DateTime date, boolean fromCache, Exception despiteError) {
        // A dropped answer is not kept; a new view starts its own request in onViewCreated.
        if (!viewDestroyed_) {
            super.onDataRetrieved(sources, date, fromCache, despiteError);
        }
    }

    @Override
    public void onDataNotRetrieved(Exception e) {
        if (!viewDestroyed_) {
            super.onDataNotRetrieved(e);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AppSwitchLoadingFragment_.FragmentBuilder_, AppSwitchLoadingFragment>
    {

        @Override
        public AppSwitchLoadingFragment build() {
            AppSwitchLoadingFragment_ fragment_ = new AppSwitchLoadingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public AppSwitchLoadingFragment_.FragmentBuilder_ themeId(int themeId) {
            args.putInt(THEME_ID_ARG, themeId);
            return this;
        }

        public AppSwitchLoadingFragment_.FragmentBuilder_ sourceId(long sourceId) {
            args.putLong(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public AppSwitchLoadingFragment_.FragmentBuilder_ moduleConfiguration(AppSwitchConfiguration moduleConfiguration) {
            args.putSerializable(MODULE_CONFIGURATION_ARG, moduleConfiguration);
            return this;
        }

        /**
         * MainActivity uses this to open the configured app at launch.
         */
        public AppSwitchLoadingFragment_.FragmentBuilder_ app(App app) {
            args.putParcelable(APP_ARG, app);
            return this;
        }
    }
}
