/*
 * Wraps InfosFragment with argument injection, view lookup, a per-class object store and
 * main-thread dispatch of its UI callbacks. FragmentBuilder_ writes arguments into a Bundle.
 * onCreate reads them into the inherited fields before the base class runs. After the view is
 * created, onViewCreated fires the notifier, and onViewChanged looks up recyclerView and swipe and
 * configures swipe refresh. Overridden callbacks such as onDataRetrieved run on the main thread.
 * They are skipped whenever viewDestroyed_ is set; the flag is cleared in onCreateView and set
 * again in onDestroyView.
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

public final class InfosFragment_
    extends InfosFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * FragmentBuilder_ writes the arguments under these keys and injectFragmentArguments_ reads
     * them back.
     */
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String OVERRIDE_TITLE_ARG = "moduleTitleArg";
    public final static String TOP_IMAGE_ARG = "moduleTopImage";
    public final static String IS_CUSTOMIZABLE_ARG = "customizable";
    public final static String ANALYTICS_ARG = "analytics";
    public final static String THEME_ID_ARG = "themeId";
    /**
     * Root view returned by the base onCreateView. internalFindViewById searches under it and
     * returns null once it is cleared in onDestroyView.
     */
    private View contentView_;
    /**
     * Notifier owned by this fragment. onCreate makes it the current one while init_ registers
     * this fragment, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, with at most one object per class key.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Starts true, so any UI callback that arrives before onCreateView is skipped.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_: registerOnViewChangedListener attaches to the current
        // notifier, so this fragment lands on its own notifier. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Arguments are injected before super.onCreate, so sourceId and the other fields are
        // already set when the base class runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        View v = contentView_;
        if (v == null) {
            return null;
        } else {
            return ((T) v.findViewById(id));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The view now exists, so callbacks from here on reach the base handlers.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are released and the flag is set. A callback posted earlier that
        // runs after this point then skips its UI work instead of touching removed views.
        this.contentView_ = null;
        this.recyclerView = null;
        this.swipe = null;
        this.viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment only after super has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InfosFragment_.FragmentBuilder_ builder() {
        return new InfosFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are looked up under contentView_. configureSwipeRefreshLayout runs last, so
        // swipe is already assigned when it runs.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        swipe = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipe));
        configureSwipeRefreshLayout();
    }

    /**
     * Each field is set only when its key is present, so an absent key leaves the field's current
     * value. With no arguments at all, no field changes.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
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

    @Override
    protected void setLoadingState(final boolean active) {
        // Ensure the code is executed on the UI thread
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
           // On the main thread the base call runs at once, but it is still skipped if the view is
           // gone.
           if (!viewDestroyed_) {
                super.setLoadingState(active);
            }
        } else {
            // From another thread the call is posted to the main thread with zero delay. The flag
            // is checked again when the task runs, because the view may be destroyed between
            // posting and running.
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        InfosFragment_.super.setLoadingState(active);
                    }
                }
            }, 0L);
        }
    }

    @Override
    protected void showToast(final String text, final int duration) {
        // Ensure the code is executed on the UI thread
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
           if (!viewDestroyed_) {
                super.showToast(text, duration);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        InfosFragment_.super.showToast(text, duration);
                    }
                }
            }, 0L);
        }
    }

    @Override
    public void redirectDataModel(final BaseItem item, final int position, final Action action) {
        // Ensure the code is executed on the UI thread
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
           if (!viewDestroyed_) {
                super.redirectDataModel(item, position, action);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        InfosFragment_.super.redirectDataModel(item, position, action);
                    }
                }
            }, 0L);
        }
    }

    /**
     * Whichever thread delivers the result, the base handler, which fills the adapter and sets the
     * state, runs only on the main thread and only while the view exists.
     */
    @Override
    public void onDataRetrieved(final PracticalInfo data, final DateTime latestRefreshDate, final boolean isCacheUsed, final Exception ex) {
        // Ensure the code is executed on the UI thread
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
           if (!viewDestroyed_) {
                super.onDataRetrieved(data, latestRefreshDate, isCacheUsed, ex);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        InfosFragment_.super.onDataRetrieved(data, latestRefreshDate, isCacheUsed, ex);
                    }
                }
            }, 0L);
        }
    }

    /**
     * Errors follow the same rule: the base error handling runs on the main thread and is skipped
     * once the view is destroyed.
     */
    @Override
    public void onDataNotRetrieved(final Exception ex) {
        // Ensure the code is executed on the UI thread
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
           if (!viewDestroyed_) {
                super.onDataNotRetrieved(ex);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        InfosFragment_.super.onDataNotRetrieved(ex);
                    }
                }
            }, 0L);
        }
    }

    /**
     * Collects arguments in the inherited args Bundle. Each setter writes under the key constant
     * that injectFragmentArguments_ reads back, and returns the builder for chaining.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<InfosFragment_.FragmentBuilder_, InfosFragment>
    {


        @Override
        public InfosFragment build() {
            // build always creates the InfosFragment_ subclass, so the injection and thread
            // handling above apply to the returned fragment.
            InfosFragment_ fragment_ = new InfosFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public InfosFragment_.FragmentBuilder_ sourceId(long sourceId) {
            args.putLong(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public InfosFragment_.FragmentBuilder_ overrideTitle(String overrideTitle) {
            args.putString(OVERRIDE_TITLE_ARG, overrideTitle);
            return this;
        }

        public InfosFragment_.FragmentBuilder_ topImage(String topImage) {
            args.putString(TOP_IMAGE_ARG, topImage);
            return this;
        }

        public InfosFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public InfosFragment_.FragmentBuilder_ isCustomizable(boolean isCustomizable) {
            args.putBoolean(IS_CUSTOMIZABLE_ARG, isCustomizable);
            return this;
        }

        public InfosFragment_.FragmentBuilder_ analytics(String analytics) {
            args.putString(ANALYTICS_ARG, analytics);
            return this;
        }

        public InfosFragment_.FragmentBuilder_ themeId(int themeId) {
            args.putInt(THEME_ID_ARG, themeId);
            return this;
        }

    }

}
