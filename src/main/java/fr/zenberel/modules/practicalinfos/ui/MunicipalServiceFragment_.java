/*
 * Subclass of MunicipalServiceFragment that adds its lifecycle wiring. onCreate registers it with
 * a notifier and loads Bundle arguments into inherited fields. onCreateView records the parent's
 * view, and onViewCreated fires onViewChanged, which binds the recycler and swipe views and then
 * configures swipe-to-refresh. A viewDestroyed_ flag, cleared while a view exists and set again in
 * onDestroyView, gates five UI overrides that run the parent method on the main thread, posting
 * there from other threads. FragmentBuilder_ writes the keys that injectFragmentArguments_ reads.
 */
package fr.zenberel.modules.practicalinfos.ui;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.practicalinfos.R;
import fr.zenberel.modules.practicalinfos.core.model.PracticalInfo;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.joda.time.DateTime;

public final class MunicipalServiceFragment_
    extends MunicipalServiceFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument keys used both by injectFragmentArguments_ and by the builder setters, so a built
     * fragment reads back exactly what was put.
     */
    public final static String THEME_ID_ARG = "themeId";
    public final static String ANALYTICS_ARG = "analytics";
    public final static String TOP_IMAGE_ARG = "moduleTopImage";
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String OVERRIDE_TITLE_ARG = "moduleTitleArg";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String IS_CUSTOMIZABLE_ARG = "customizable";
    /**
     * Holds the parent's root view between onCreateView and onDestroyView; view lookups see
     * nothing outside that window.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * True until onCreateView and again after onDestroyView; the UI overrides below skip the
     * parent call whenever it is true.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // init_ registers through the static notifier, so this instance's notifier is made current
        // for that call and the previous one is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null if no root view is held; the unchecked cast defers any type mismatch to the
     * caller's cast.
     */
    public<T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used as is. If it returns null, every lookup returns null, so
        // recyclerView and swipe end up null before configureSwipeRefreshLayout runs.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Parent teardown runs before the view fields are nulled; the flag set last makes posted
        // tasks that are still queued do nothing.
        super.onDestroyView();
        contentView_ = null;
        recyclerView = null;
        swipe = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        // Registration must happen while onCreate has made onViewChangedNotifier_ current, or
        // onViewChanged would never be called for this fragment.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the parent's onViewCreated, when contentView_ is already set, so the lookups
        // in onViewChanged can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MunicipalServiceFragment_.FragmentBuilder_ builder() {
        return new MunicipalServiceFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // configureSwipeRefreshLayout is called only after both fields are assigned, even if
        // either lookup returned null.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        swipe = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipe));
        configureSwipeRefreshLayout();
    }

    /**
     * A missing key leaves its field at the default, and null arguments skip every field. Example:
     * themeId(3) alone on the builder sets only themeId to 3.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(SOURCE_ID_ARG)) {
                sourceId = args_.getLong(SOURCE_ID_ARG);
            }
            if (args_.containsKey(OVERRIDE_TITLE_ARG)) {
                overrideTitle = args_.getString(OVERRIDE_TITLE_ARG);
            }
            if (args_.containsKey(TOP_IMAGE_ARG)) {
                topImage = args_.getString(TOP_IMAGE_ARG);
            }
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = args_.getParcelable(MODULE_MESSAGE_ARG);
            }
            if (args_.containsKey(IS_CUSTOMIZABLE_ARG)) {
                isCustomizable = args_.getBoolean(IS_CUSTOMIZABLE_ARG);
            }
            if (args_.containsKey(ANALYTICS_ARG)) {
                analytics = args_.getString(ANALYTICS_ARG);
            }
            if (args_.containsKey(THEME_ID_ARG)) {
                themeId = args_.getInt(THEME_ID_ARG);
            }
        }
    }

    /**
     * Main-thread calls run at once while a view exists. Calls from other threads are posted with
     * no delay and re-check the flag when they run, so a view destroyed before then blocks them.
     */
    @Override
    protected void setLoadingState(final boolean active) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.setLoadingState(active);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        MunicipalServiceFragment_.super.setLoadingState(active);
                    }
                }
            }, 0);
        }
    }

    /**
     * Same handoff; message and duration are final so the posted task captures them.
     */
    @Override
    protected void showToast(final String message, final int duration) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.showToast(message, duration);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        MunicipalServiceFragment_.super.showToast(message, duration);
                    }
                }
            }, 0);
        }
    }

    /**
     * Same handoff; a redirect asked for once the view is gone is dropped.
     */
    @Override
    public void redirectDataModel(final BaseItem item, final int position, final Action action) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.redirectDataModel(item, position, action);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        MunicipalServiceFragment_.super.redirectDataModel(item, position, action);
                    }
                }
            }, 0);
        }
    }

    /**
     * Same handoff. Cached or fresh results are both discarded if the view was destroyed before
     * delivery.
     */
    @Override
    public void onDataRetrieved(final PracticalInfo practicalInfo, final DateTime expirationDate, final boolean wasInCache, final Exception e) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.onDataRetrieved(practicalInfo, expirationDate, wasInCache, e);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        MunicipalServiceFragment_.super.onDataRetrieved(practicalInfo, expirationDate, wasInCache, e);
                    }
                }
            }, 0);
        }
    }

    /**
     * Same handoff for the failure path.
     */
    @Override
    public void onDataNotRetrieved(final Exception e) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.onDataNotRetrieved(e);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        MunicipalServiceFragment_.super.onDataNotRetrieved(e);
                    }
                }
            }, 0);
        }
    }

    /**
     * Setters fill the inherited args Bundle and return this. build returns a
     * MunicipalServiceFragment_, so the fragment gets this class's wiring.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<MunicipalServiceFragment_.FragmentBuilder_, MunicipalServiceFragment>
    {


        @Override
        public MunicipalServiceFragment build() {
            MunicipalServiceFragment_ fragment_ = new MunicipalServiceFragment_();
            // Setting arguments before returning means onCreate's injectFragmentArguments_ finds
            // them.
            fragment_.setArguments(args);
            return fragment_;
        }

        public MunicipalServiceFragment_.FragmentBuilder_ sourceId(long sourceId) {
            args.putLong(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public MunicipalServiceFragment_.FragmentBuilder_ overrideTitle(String overrideTitle) {
            args.putString(OVERRIDE_TITLE_ARG, overrideTitle);
            return this;
        }

        public MunicipalServiceFragment_.FragmentBuilder_ topImage(String topImage) {
            args.putString(TOP_IMAGE_ARG, topImage);
            return this;
        }

        public MunicipalServiceFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public MunicipalServiceFragment_.FragmentBuilder_ isCustomizable(boolean isCustomizable) {
            args.putBoolean(IS_CUSTOMIZABLE_ARG, isCustomizable);
            return this;
        }

        public MunicipalServiceFragment_.FragmentBuilder_ analytics(String analytics) {
            args.putString(ANALYTICS_ARG, analytics);
            return this;
        }

        public MunicipalServiceFragment_.FragmentBuilder_ themeId(int themeId) {
            args.putInt(THEME_ID_ARG, themeId);
            return this;
        }

    }

}
