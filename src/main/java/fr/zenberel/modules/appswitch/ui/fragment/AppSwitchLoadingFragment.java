/*
 * Shows a loading state and requests the configuration of the app given in the arguments. If a
 * factory in FACTORIES has the type of the first source, this screen is replaced by that source's
 * module. An empty list, or a type with no factory, ends in the empty state, and a failed request
 * ends in the error state. The app field must be set before onViewCreated, since the request reads
 * its id; AppSwitchLoadingFragment_ fills it in onCreate.
 */
package fr.zenberel.modules.appswitch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import fr.zenberel.modules.appswitch.ModuleAppSwitchFactory;
import fr.zenberel.modules.appswitch.R;
import fr.zenberel.modules.appswitch.core.model.AppSwitchConfiguration;
import fr.zenberel.modules.appswitch.core.rest.AppSwitchRepository;
import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.model.item.App;
import fr.zenberel.modules.common.ui.UIStateDelegate;
import fr.zenberel.modules.practicalinfos.ModulePracticalInfosFactory;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Loading screen of an app: fetches the app's configuration, then shows the module of its first
 * source in its own place.
 */
public class AppSwitchLoadingFragment extends AbstractModuleFragment implements ApiCache.Callback<List<Source>> {

    /**
     * Only these two types can be opened; a first source of any other type gives the empty state.
     * If two factories shared a type, the earlier one would win.
     */
    private static final BaseModuleFactory[] FACTORIES = {new ModulePracticalInfosFactory(), new ModuleAppSwitchFactory()};

    AppSwitchConfiguration moduleConfiguration;
    /**
     * Must come from the arguments, since onViewCreated reads its id.
     */
    App app;

    private UIStateDelegate stateDelegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateViewWithTheme(inflater, container, R.layout.lp_appswitch_loading);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before the request starts, because both callbacks use it.
        stateDelegate = new UIStateDelegate(view, R.id.content);
        stateDelegate.setState(UIStateDelegate.UIState.LOADING);
        // The network's answer alone, so that the module opens once.
        new AppSwitchRepository().getConfiguration(app.getId(), CacheStrategy.ASYNC, this);
    }

    @Override
    public void onDataRetrieved(List<Source> sources, DateTime date, boolean fromCache, Exception despiteError) {
        // Only the first source counts: with several sources, only sources.get(0) is matched
        // against FACTORIES and the rest are ignored.
        if (!sources.isEmpty()) {
            for (BaseModuleFactory factory : FACTORIES) {
                if (factory.getType() == sources.get(0).getType()) {
                    // buildFragment adds the source's id, so the module screen loads that source's
                    // data.
                    showModule(factory.buildFragment(requireContext(), sources.get(0)));
                    return;
                }
            }
        }
        stateDelegate.setState(UIStateDelegate.UIState.EMPTY);
    }

    @Override
    public void onDataNotRetrieved(Exception e) {
        // The delegate shows its error state for the exception.
        stateDelegate.error(e);
    }

    /**
     * The module takes this screen's place: back from it returns to the screen before this one.
     */
    private void showModule(Fragment module) {
        FragmentManager fragmentManager = getParentFragmentManager();
        // When this screen was itself opened on the back stack, its entry is popped and the module
        // is pushed in its place. popBackStack is queued before openFragment's transaction, so the
        // two run in that order.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            openFragment(module);
        } else {
            // At the root, such as the first screen MainActivity adds, there is no entry to pop.
            // The module replaces this screen without a back stack entry, so back then leaves the
            // activity.
            fragmentManager.beginTransaction().replace(getId(), module).commit();
        }
    }
}
