/*
 * Subclass of InfosTimeAndAccessFragment that adds its lifecycle wiring. onCreate registers the
 * fragment with a notifier and copies Bundle arguments into inherited fields. onCreateView keeps
 * the root view, and onViewCreated fires onViewChanged, which binds the text views and hours
 * layout, attaches click handlers and then calls afterViews. The viewDestroyed_ flag is cleared
 * once a view exists and set again in onDestroyView; it gates the seven overrides from
 * setLoadingState to onDataNotRetrieved, which run the parent method on the main thread.
 * FragmentBuilder_ writes the same argument keys that injectFragmentArguments_ reads back.
 */
package fr.zenberel.modules.practicalinfos.ui;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.location.LocationManager_;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.practicalinfos.R;
import fr.zenberel.modules.practicalinfos.core.model.PracticalInfo;
import fr.zenberel.modules.practicalinfos.core.model.TimeAndAccess;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.joda.time.DateTime;

public final class InfosTimeAndAccessFragment_
    extends InfosTimeAndAccessFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by injectFragmentArguments_ and FragmentBuilder_, so both sides always
     * agree; a Bundle filled elsewhere under other keys is ignored.
     */
    public final static String THEME_ID_ARG = "themeId";
    public final static String ANALYTICS_ARG = "analytics";
    public final static String TOP_IMAGE_ARG = "moduleTopImage";
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String OVERRIDE_TITLE_ARG = "moduleTitleArg";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String IS_CUSTOMIZABLE_ARG = "customizable";
    /**
     * Root view from onCreateView. internalFindViewById searches only inside it, so any lookup
     * before onCreateView or after onDestroyView returns null.
     */
    private View contentView_;
    /**
     * Per-instance notifier that holds this fragment as a listener once init_ has registered it;
     * onViewCreated fires it to run onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by their class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Starts true, so calls to the wrapped UI methods before onCreateView are skipped; it becomes
     * false there and true again in onDestroyView.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Making this instance's notifier current around init_ ties the static
        // registerOnViewChangedListener call in init_ to onViewChangedNotifier_. The earlier
        // notifier is restored afterwards, so registrations outside this onCreate go back to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so argument fields and locationManager are already set
        // when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked. A view of the wrong type fails with ClassCastException where the
     * result is cast or used, not here.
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
        // The parent's view wins. Only if it returns null is lp_practicalinfos_timeaccess
        // inflated, and it is not attached to container because the fragment manager adds the
        // returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.lp_practicalinfos_timeaccess, container, false);
        }
        // Cleared only after contentView_ is set, so from here on the wrapped UI calls go through
        // to the parent.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Parent cleanup runs first, while the view fields still hold their views. Each bound
        // field is then nulled so the destroyed hierarchy is released, and the flag makes later
        // wrapped calls do nothing.
        super.onDestroyView();
        contentView_ = null;
        address = null;
        location = null;
        callTextView = null;
        mailTextView = null;
        mapTextView = null;
        hoursLayout = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        locationManager = LocationManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent so contentView_ is already set; notifyViewChanged then calls
        // onViewChanged on this fragment to bind views before afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each call returns a new builder, so values set on one builder never leak into another
     * fragment's arguments.
     */
    public static InfosTimeAndAccessFragment_.FragmentBuilder_ builder() {
        return new InfosTimeAndAccessFragment_.FragmentBuilder_();
    }

    /**
     * Unchecked cast from the map; it is correct only if putBean stored a matching instance for
     * that class.
     */
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every lookup goes through internalFindViewById, so an id missing from the layout leaves
        // its field null, and the null checks below then skip that click listener.
        address = ((TextView) hasViews.internalFindViewById(R.id.address));
        location = ((TextView) hasViews.internalFindViewById(R.id.location));
        callTextView = ((TextView) hasViews.internalFindViewById(R.id.callTextView));
        mailTextView = ((TextView) hasViews.internalFindViewById(R.id.mailTextView));
        mapTextView = ((TextView) hasViews.internalFindViewById(R.id.mapTextView));
        hoursLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.hoursLayout));
        // Each listener forwards to the parent method of the same name as the view, for example a
        // tap on callTextView calls callTextView().
        if (callTextView!= null) {
            callTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InfosTimeAndAccessFragment_.this.callTextView();
                }

            }
            );
        }
        if (mailTextView!= null) {
            mailTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InfosTimeAndAccessFragment_.this.mailTextView();
                }

            }
            );
        }
        if (mapTextView!= null) {
            mapTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InfosTimeAndAccessFragment_.this.mapTextView();
                }

            }
            );
        }
        // afterViews comes last, after every view field is bound and every listener is attached.
        afterViews();
    }

    /**
     * Only keys present in the arguments overwrite fields, so unset values keep their declared
     * defaults, and null arguments change nothing. Example: builder().sourceId(42).build() makes
     * only the first check true, setting sourceId to 42 and leaving the other six fields alone.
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
                // Reads back the LocalizedString that FragmentBuilder_.moduleMessage stored under
                // the same key.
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
     * On the main thread the parent runs at once unless the view is destroyed. From any other
     * thread the call is posted through UiThreadExecutor with an empty id and no delay. The flag
     * is checked again when the task runs, so a view destroyed in the meantime still blocks it.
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
                        InfosTimeAndAccessFragment_.super.setLoadingState(active);
                    }
                }
            }, 0);
        }
    }

    /**
     * Same thread handoff as setLoadingState; a toast asked for after onDestroyView is dropped,
     * not shown later.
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
                        InfosTimeAndAccessFragment_.super.showToast(message, duration);
                    }
                }
            }, 0);
        }
    }

    /**
     * Same handoff. item, position and action are final so the posted task can capture them
     * unchanged.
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
                        InfosTimeAndAccessFragment_.super.redirectDataModel(item, position, action);
                    }
                }
            }, 0);
        }
    }

    /**
     * Same handoff, so the parent's setDataToView only runs on the main thread while a view
     * exists.
     */
    @Override
    protected void setDataToView(final TimeAndAccess timeAndAccess) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.setDataToView(timeAndAccess);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        InfosTimeAndAccessFragment_.super.setDataToView(timeAndAccess);
                    }
                }
            }, 0);
        }
    }

    /**
     * Inside this method the String parameter address hides the TextView field of the same name,
     * so both branches pass the String on to the parent.
     */
    @Override
    protected void addMarker(final LatLng markerPoint, final String address) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.addMarker(markerPoint, address);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        InfosTimeAndAccessFragment_.super.addMarker(markerPoint, address);
                    }
                }
            }, 0);
        }
    }

    /**
     * Same handoff. A result that arrives after onDestroyView is discarded, not kept for a later
     * view.
     */
    @Override
    public void onDataRetrieved(final PracticalInfo data, final DateTime expirationDate, final boolean wasInCache, final Exception e) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.onDataRetrieved(data, expirationDate, wasInCache, e);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        InfosTimeAndAccessFragment_.super.onDataRetrieved(data, expirationDate, wasInCache, e);
                    }
                }
            }, 0);
        }
    }

    /**
     * Same handoff for the failure path; the exception is dropped if the view is already gone.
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
                        InfosTimeAndAccessFragment_.super.onDataNotRetrieved(e);
                    }
                }
            }, 0);
        }
    }

    /**
     * Each setter stores one value under the key that injectFragmentArguments_ reads, then returns
     * this for chaining. build creates the subclass, so the fragment gets the wiring above even
     * though its declared type is the parent.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<InfosTimeAndAccessFragment_.FragmentBuilder_, InfosTimeAndAccessFragment>
    {


        @Override
        public InfosTimeAndAccessFragment build() {
            InfosTimeAndAccessFragment_ fragment_ = new InfosTimeAndAccessFragment_();
            // Arguments are attached before the fragment is returned, so they are in place when
            // onCreate reads them.
            fragment_.setArguments(args);
            return fragment_;
        }

        public InfosTimeAndAccessFragment_.FragmentBuilder_ sourceId(long sourceId) {
            args.putLong(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public InfosTimeAndAccessFragment_.FragmentBuilder_ overrideTitle(String overrideTitle) {
            args.putString(OVERRIDE_TITLE_ARG, overrideTitle);
            return this;
        }

        public InfosTimeAndAccessFragment_.FragmentBuilder_ topImage(String topImage) {
            args.putString(TOP_IMAGE_ARG, topImage);
            return this;
        }

        public InfosTimeAndAccessFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public InfosTimeAndAccessFragment_.FragmentBuilder_ isCustomizable(boolean isCustomizable) {
            args.putBoolean(IS_CUSTOMIZABLE_ARG, isCustomizable);
            return this;
        }

        public InfosTimeAndAccessFragment_.FragmentBuilder_ analytics(String analytics) {
            args.putString(ANALYTICS_ARG, analytics);
            return this;
        }

        public InfosTimeAndAccessFragment_.FragmentBuilder_ themeId(int themeId) {
            args.putInt(THEME_ID_ARG, themeId);
            return this;
        }

    }

}
