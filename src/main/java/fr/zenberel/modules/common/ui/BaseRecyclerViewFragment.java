package fr.zenberel.modules.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.cache.CacheStrategy;

/**
 * Base of the list screens: a RecyclerView under pull-to-refresh, with the screen states in its
 * place. The `_` subclasses bind recyclerView and swipe, then call configureSwipeRefreshLayout.
 */
public abstract class BaseRecyclerViewFragment extends AbstractModuleFragment {

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipe;
    protected UIStateDelegate stateDelegate;

    /**
     * The default layout, for subclasses that inflate none of their own.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(R.layout.zenberel_recycler, container, false);
    }

    /**
     * Sets up the list, pull-to-refresh (a network load) and the states, then calls afterViews.
     */
    protected void configureSwipeRefreshLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        swipe.setOnRefreshListener(() -> {
            // The pull spinner is hidden at once rather than kept until the load ends.
            swipe.setRefreshing(false);
            // ASYNC, so a pull skips the cached copy and asks the network.
            load(CacheStrategy.ASYNC);
        });
        // Needs getView(), so this must run after onCreateView. The state views go beside
        // R.id.swipe.
        stateDelegate = new UIStateDelegate(getView(), R.id.swipe);
        // Last, so afterViews finds the list, refresh and states ready.
        afterViews();
    }

    protected void setEnabledSwipeRefreshLayout(boolean enabled) {
        swipe.setEnabled(enabled);
    }

    protected abstract void afterViews();

    protected abstract void load(int strategy);
}
