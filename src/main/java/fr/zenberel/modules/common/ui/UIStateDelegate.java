package fr.zenberel.modules.common.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.zenberel.modules.common.R;

/**
 * Shows a screen's data view, or in its place a loading view, an empty message or an error message.
 */
public class UIStateDelegate {

    public enum UIState {
        /**
         * There is no error state; error() shows its message instead.
         */
        LOADING, DATA, EMPTY
    }

    private View dataView;
    private ProgressBar loadingView;
    private TextView messageView;
    private View stateView;

    /**
     * Unbound; setViews must run before setState or error.
     */
    public UIStateDelegate() {
    }

    public UIStateDelegate(View root, int dataViewId) {
        setViews(root, dataViewId);
    }

    /**
     * Binds the delegate to the data view of this root; the state views are placed beside it, with
     * its layout.
     */
    public void setViews(View root, int dataViewId) {
        // The data view needs a ViewGroup parent. Calling setViews again adds a second frame.
        dataView = root.findViewById(dataViewId);
        FrameLayout frame = new FrameLayout(root.getContext());
        loadingView = new ProgressBar(root.getContext());
        frame.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new TextView(root.getContext());
        messageView.setGravity(Gravity.CENTER);
        frame.addView(messageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ViewGroup parent = (ViewGroup) dataView.getParent();
        // Inserted right after the data view with the same LayoutParams object, so the frame takes
        // the same place.
        parent.addView(frame, parent.indexOfChild(dataView) + 1, dataView.getLayoutParams());
        stateView = frame;
    }

    public void setState(UIState state) {
        // Exactly one of the data view and the state frame is visible.
        dataView.setVisibility(state == UIState.DATA ? View.VISIBLE : View.GONE);
        stateView.setVisibility(state == UIState.DATA ? View.GONE : View.VISIBLE);
        loadingView.setVisibility(state == UIState.LOADING ? View.VISIBLE : View.GONE);
        messageView.setVisibility(state == UIState.EMPTY ? View.VISIBLE : View.GONE);
        // The empty text is set for every state but only shows under EMPTY.
        messageView.setText(R.string.state_empty);
    }

    /**
     * The error message in place of the data.
     */
    public void error(Exception e) {
        dataView.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(R.string.state_error);
    }
}
