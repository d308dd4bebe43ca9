/*
 * Shows a menu of practical-info sections, built from flags in the retrieved data, and opens the
 * screen for the section the user picks. afterViews turns off swipe refresh, routes adapter clicks
 * back to this fragment and starts a cache-then-network load. Each result rebuilds the menu and
 * sets DATA or EMPTY, and a failure goes to the error state. A click asks the module factory for a
 * fragment builder for the chosen entry and starts that fragment.
 */
package fr.zenberel.modules.practicalinfos.ui;

import android.content.Context;

import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.list.ArrayListRecyclerAdapter;
import fr.zenberel.modules.common.ui.BaseRecyclerViewFragment;
import fr.zenberel.modules.common.ui.UIStateDelegate;
import fr.zenberel.modules.practicalinfos.ModulePracticalInfosFactory;
import fr.zenberel.modules.practicalinfos.R;
import fr.zenberel.modules.practicalinfos.core.InfoManager;
import fr.zenberel.modules.practicalinfos.core.model.InfosService;
import fr.zenberel.modules.practicalinfos.core.model.PracticalInfo;
import fr.zenberel.modules.practicalinfos.ui.adapter.InfosAdapter;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.joda.time.DateTime;

public class InfosFragment extends BaseRecyclerViewFragment implements ApiCache.Callback<PracticalInfo>,ArrayListRecyclerAdapter.OnClickListener<InfosService>{

    private InfoManager infoManager = new InfoManager();

    private final InfosAdapter adapter = new InfosAdapter();

    @Override
    protected void setupTopBarConfig(Context context) {
        super.setupTopBarConfig(context);
        topBarConfig.setTitle(getString(R.string.practical_infos_title));
    }

    @Override
    protected void afterViews() {
        setEnabledSwipeRefreshLayout(false);
        // The source id must be on the manager before load below issues the request.
        infoManager.setSourceId(sourceId);

        // The fragment is its own click listener, so onItemClick below receives every row tap.
        adapter.setOnClickListener(this);
        recyclerView.setAdapter(adapter);

        load(CacheStrategy.CACHE_THEN_ASYNC);
    }

    @Override
    protected void load(int strategy) {
        stateDelegate.setState(UIStateDelegate.UIState.LOADING);
        infoManager.retrievePracticalInfo(strategy, this);
    }

    @Override
    public void onDataRetrieved(PracticalInfo data, DateTime latestRefreshDate, boolean isCacheUsed, Exception ex) {
        // Entries keep the fixed order HOURS, SERVICE, PHONE_NUMBERS, and each is added only when
        // its flag is on. For example, with hours and numbers enabled the menu has two rows:
        // HOURS, then PHONE_NUMBERS.
        ArrayList<InfosService> items = new ArrayList<>();
        if (data.isTimeAndAccessEnabled()) {
            items.add(InfosService.HOURS);
        }
        if (data.isMunicipalServicesEnabled()) {
            items.add(InfosService.SERVICE);
        }
        if (data.isUsefullNumbersEnabled()) {
            items.add(InfosService.PHONE_NUMBERS);
        }

        adapter.replaceAll(items);
        // When every flag is off the list is empty and EMPTY is shown instead of a blank list.
        stateDelegate.setState(items.size() > 0? UIStateDelegate.UIState.DATA : UIStateDelegate.UIState.EMPTY);
    }

    @Override
    public void onDataNotRetrieved(Exception ex) {
        stateDelegate.error(ex);
    }

    @Override
    public void onItemClick(int position, InfosService infosService) {
        // The factory can return null for an entry; the tap is then ignored and no screen opens.
        FragmentBuilder fragmentBuilder = ModulePracticalInfosFactory.getFragmentBuilder(infosService);
        if (fragmentBuilder != null) {
            startFragment(fragmentBuilder);
        }
    }
}
