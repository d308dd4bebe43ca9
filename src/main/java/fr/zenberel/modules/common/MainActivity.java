/*
 * Hosts every module screen in R.id.container, starting with the loading screen of the app whose
 * id ClientConfig gives. Screens reach this activity through AbstractModuleFragment: onResume
 * passes each screen's top bar settings to applyTopBarConfig. Back presses go first to the screen
 * currently in the container.
 */
package fr.zenberel.modules.common;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import fr.zenberel.modules.appswitch.ui.fragment.AppSwitchLoadingFragment_;
import fr.zenberel.modules.common.config.ClientConfig;
import fr.zenberel.modules.common.model.item.App;

/**
 * The start: hosts the module screens and, at launch, opens the configured app.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start. After recreation the fragment manager restores the container's
        // screen, and adding again would put a second one on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, AppSwitchLoadingFragment_.builder().app(new App(ClientConfig.getAppId())).build())
                    .commit();
        }
    }

    /**
     * The shown screen has the back press first.
     */
    @Override
    public void onBackPressed() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        if (shown instanceof AbstractModuleFragment && ((AbstractModuleFragment) shown).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    void applyTopBarConfig(TopBarConfig config) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // A null title falls back to the activity's own title.
            actionBar.setTitle(config.getTitle() != null ? config.getTitle() : getTitle());
            if (config.isVisible()) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
        // Zero means no colour was given, so the status bar keeps its current colour.
        if (config.getStatusBarBackgroundColor() != 0) {
            getWindow().setStatusBarColor(config.getStatusBarBackgroundColor());
        }
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Sets or clears only the light-status-bar bit and keeps the other visibility flags; the
        // bit gives dark icons for a light bar.
        decor.setSystemUiVisibility(config.hasDarkStatusBarTexts()
                ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
