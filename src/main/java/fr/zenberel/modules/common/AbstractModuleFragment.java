package fr.zenberel.modules.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Base of the module screens: the arguments that every module takes (set by the generated `_`
 * subclasses), the top bar, the theme, the location permission and the navigation between screens.
 */
public abstract class AbstractModuleFragment extends Fragment {

    /**
     * Package-private so that BaseModuleFactory can write it. The generated `_` subclasses repeat
     * this value, so both must change together.
     */
    static final String SOURCE_ID_ARG = "sourceIdArg";
    private static final String THEME_ID_ARG = "themeId";
    private static final int LOCATION_PERMISSION_REQUEST = 1;

    /**
     * Filled by the `_` subclasses before onCreate. A field stays 0, false or null when its
     * argument is absent.
     */
    protected long sourceId;
    protected int themeId;
    protected String overrideTitle;
    protected String topImage;
    protected LocalizedString moduleMessage;
    protected boolean isCustomizable;
    protected String analytics;

    /**
     * The theme style in force: themeId, else the app's.
     */
    protected int themeReference;
    protected TopBarConfig topBarConfig = new TopBarConfig();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A themeId of 0 means none was given, so the application's theme is used.
        themeReference = themeId != 0 ? themeId : requireContext().getApplicationInfo().theme;
        setupTopBarConfig(requireContext());
    }

    /**
     * Fills topBarConfig; called once the arguments are in. The title is the override when given.
     */
    protected void setupTopBarConfig(Context context) {
        topBarConfig.setTitle(overrideTitle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only MainActivity applies the top bar; under any other activity topBarConfig is ignored.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).applyTopBarConfig(topBarConfig);
        }
    }

    protected View inflateViewWithTheme(LayoutInflater inflater, ViewGroup container, int layoutRes) {
        // A themed clone of the inflater applies themeReference to this layout only, not to the
        // activity.
        return inflater.cloneInContext(new ContextThemeWrapper(inflater.getContext(), themeReference))
                .inflate(layoutRes, container, false);
    }

    /**
     * Lets the window shrink above the keyboard, so the screen scrolls while typing.
     */
    protected void enableResizeOnInput() {
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    protected boolean checkLocationPermission() {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the permission is already granted; otherwise asks for it and returns false, and the
     * answer reaches onRequestLocationPermissionResult.
     */
    protected boolean requestLocationPermission() {
        if (checkLocationPermission()) {
            return true;
        }
        // Both fine and coarse are requested, but checkLocationPermission counts only fine as
        // granted.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            // The permission state is checked again instead of reading grantResults. A coarse-only
            // grant therefore reports false, and an empty result from a cancelled request reports
            // the current state.
            onRequestLocationPermissionResult(checkLocationPermission());
        }
    }

    protected void onRequestLocationPermissionResult(boolean permissionGranted) {
    }

    /**
     * @return true when the fragment consumed the back press
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Shows the fragment in this one's place, on the back stack.
     */
    protected void openFragment(Fragment fragment) {
        // getId() is the id of the container holding this fragment, so the new screen takes its
        // place.
        getParentFragmentManager().beginTransaction()
                .replace(getId(), fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Opens the builder's screen for this fragment's source and theme.
     */
    protected void startFragment(FragmentBuilder<?, ?> builder) {
        // Written after the builder's own arguments, so these override any source or theme it set
        // under the same keys.
        builder.arg(SOURCE_ID_ARG, sourceId);
        builder.arg(THEME_ID_ARG, themeId);
        openFragment((Fragment) builder.build());
    }

    protected boolean isActivityFinished() {
        // A detached fragment has no activity, and that counts as finished.
        return getActivity() == null || getActivity().isFinishing();
    }

    protected void showToast(String text, int duration) {
        Toast.makeText(requireContext(), text, duration).show();
    }

    /**
     * Hook for screens that show their own loading indicator; these modules use UIStateDelegate.
     */
    protected void setLoadingState(boolean active) {
    }

    /**
     * Hook for screens whose items open another module; no item of these modules does.
     */
    public void redirectDataModel(BaseItem item, int position, Action action) {
    }
}
