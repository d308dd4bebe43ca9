/*
 * Wraps UsefullNumberFragment with argument passing, view binding and main-thread delivery of its
 * callbacks. FragmentBuilder_ writes values into a Bundle under the key constants. onCreate reads
 * them back into the superclass fields before super.onCreate runs, and registers this fragment for
 * view-change notification. After the view exists, onViewChanged looks up recyclerView and swipe,
 * and onDestroyView clears them again. The overridden callbacks run their superclass method on the
 * main thread and drop the call whenever viewDestroyed_ is true.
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

public final class UsefullNumberFragment_
  extends UsefullNumberFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{
  /**
   * Each setter stores one value in the inherited args bundle and returns the builder, so calls
   * chain; build hands that bundle to a new fragment instance.
   */
  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, UsefullNumberFragment>
  {

    @Override
    public UsefullNumberFragment build() {
      UsefullNumberFragment_ fragment_ = new UsefullNumberFragment_();
      // Arguments must be set before the fragment is attached; injectFragmentArguments_ reads them
      // later, during onCreate.
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ sourceId(long sourceId) {
      args.putLong(SOURCE_ID_ARG, sourceId);
      return this;
    }

    public FragmentBuilder_ overrideTitle(String overrideTitle) {
      args.putString(OVERRIDE_TITLE_ARG, overrideTitle);
      return this;
    }

    public FragmentBuilder_ topImage(String topImage) {
      args.putString(TOP_IMAGE_ARG, topImage);
      return this;
    }

    public FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
      args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
      return this;
    }

    public FragmentBuilder_ isCustomizable(boolean isCustomizable) {
      args.putBoolean(IS_CUSTOMIZABLE_ARG, isCustomizable);
      return this;
    }

    public FragmentBuilder_ analytics(String analytics) {
      args.putString(ANALYTICS_ARG, analytics);
      return this;
    }

    public FragmentBuilder_ themeId(int themeId) {
      args.putInt(THEME_ID_ARG, themeId);
      return this;
    }

  }

  /**
   * The builder writes the arguments under these keys and injectFragmentArguments_ reads them
   * back.
   */
  public final static String SOURCE_ID_ARG = "sourceIdArg";

  /**
   * The stored key strings differ from the constant names, for example OVERRIDE_TITLE_ARG is
   * stored as moduleTitleArg, so any code reading the bundle must go through these constants.
   */
  public final static String OVERRIDE_TITLE_ARG = "moduleTitleArg";

  public final static String TOP_IMAGE_ARG = "moduleTopImage";

  public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";

  public final static String IS_CUSTOMIZABLE_ARG = "customizable";

  public final static String ANALYTICS_ARG = "analytics";

  public final static String THEME_ID_ARG = "themeId";

  /**
   * Root view returned by the superclass's onCreateView; it is null before that call and after
   * onDestroyView, and then internalFindViewById returns null.
   */
  private View contentView_;

  /**
   * Collects the listeners registered while this fragment's onCreate is running; notifyViewChanged
   * in onViewCreated calls them.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Beans are keyed by class, and getBean returns null for a class never passed to putBean.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?>, Object>();

  /**
   * Starts true, so a callback delivered before onCreateView or after onDestroyView is skipped.
   */
  private volatile boolean viewDestroyed_ = true;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this fragment's notifier so that the registration in init_ goes into it, then
    // restores the previous notifier so later registrations go wherever they went before. init_
    // runs before super.onCreate, so the superclass already sees the argument values.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    if (contentView_ == null) {
      return null;
    }
    // The cast is unchecked: asking for the wrong view type fails with ClassCastException at the
    // caller's assignment, not here.
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // contentView_ is assigned before the flag is cleared, so internalFindViewById can already
    // search it once callbacks are allowed.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    viewDestroyed_ = false;
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the view references keeps the destroyed hierarchy from being held by the fragment,
    // and setting the flag turns any callback still queued into a no-op.
    contentView_ = null;
    recyclerView = null;
    swipe = null;
    viewDestroyed_ = true;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after super.onViewCreated, so the superclass's onViewCreated runs before recyclerView
    // and swipe are looked up.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public <T> T getBean(Class<T> beanClass) {
    return ((T) beans_.get(beanClass));
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Both lookups go through contentView_, and a missing id yields null.
    // configureSwipeRefreshLayout is called only after both fields are assigned.
    recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
    swipe = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipe));
    configureSwipeRefreshLayout();
  }

  private void injectFragmentArguments_() {
    Bundle args = getArguments();
    // With no arguments every field keeps its default. Each key overwrites its field only when
    // present: a builder that set only sourceId(42) leaves overrideTitle and the rest untouched.
    if (args!= null) {
      if (args.containsKey(SOURCE_ID_ARG)) {
        sourceId = args.getLong(SOURCE_ID_ARG);
      }
      if (args.containsKey(OVERRIDE_TITLE_ARG)) {
        overrideTitle = args.getString(OVERRIDE_TITLE_ARG);
      }
      if (args.containsKey(TOP_IMAGE_ARG)) {
        topImage = args.getString(TOP_IMAGE_ARG);
      }
      if (args.containsKey(MODULE_MESSAGE_ARG)) {
        moduleMessage = ((LocalizedString) args.getParcelable(MODULE_MESSAGE_ARG));
      }
      if (args.containsKey(IS_CUSTOMIZABLE_ARG)) {
        isCustomizable = args.getBoolean(IS_CUSTOMIZABLE_ARG);
      }
      if (args.containsKey(ANALYTICS_ARG)) {
        analytics = args.getString(ANALYTICS_ARG);
      }
      if (args.containsKey(THEME_ID_ARG)) {
        themeId = args.getInt(THEME_ID_ARG);
      }
    }
  }

  @Override
  protected void setLoadingState(final boolean active) {
    // On the main thread the superclass method is called directly. From any other thread it is
    // posted to the main thread with zero delay, and viewDestroyed_ is checked again when the task
    // runs, because the view can be destroyed between posting and running.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      if (!viewDestroyed_) {
        super.setLoadingState(active);
      }
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          if (!viewDestroyed_) {
            UsefullNumberFragment_.super.setLoadingState(active);
          }
        }
      }
      , 0);
    }
  }

  @Override
  protected void showToast(final String message, final int duration) {
    // Same thread rule as setLoadingState: the message and duration are captured as finals, so the
    // posted task shows the values given at call time.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      if (!viewDestroyed_) {
        super.showToast(message, duration);
      }
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          if (!viewDestroyed_) {
            UsefullNumberFragment_.super.showToast(message, duration);
          }
        }
      }
      , 0);
    }
  }

  @Override
  public void redirectDataModel(final BaseItem dataModel, final int blockPosition, final Action itemAction) {
    // Redirects are dropped, not queued, when the view is gone, so a redirect requested after
    // onDestroyView never happens.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      if (!viewDestroyed_) {
        super.redirectDataModel(dataModel, blockPosition, itemAction);
      }
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          if (!viewDestroyed_) {
            UsefullNumberFragment_.super.redirectDataModel(dataModel, blockPosition, itemAction);
          }
        }
      }
      , 0);
    }
  }

  @Override
  public void onDataRetrieved(final PracticalInfo practicalInfo, final DateTime expirationDate, final boolean wasInCache, final Exception exceptionThrown) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      if (!viewDestroyed_) {
        super.onDataRetrieved(practicalInfo, expirationDate, wasInCache, exceptionThrown);
      }
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          if (!viewDestroyed_) {
            UsefullNumberFragment_.super.onDataRetrieved(practicalInfo, expirationDate, wasInCache, exceptionThrown);
          }
        }
      }
      , 0);
    }
  }

  @Override
  public void onDataNotRetrieved(final Exception exceptionThrown) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      if (!viewDestroyed_) {
        super.onDataNotRetrieved(exceptionThrown);
      }
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          if (!viewDestroyed_) {
            UsefullNumberFragment_.super.onDataNotRetrieved(exceptionThrown);
          }
        }
      }
      , 0);
    }
  }

}
