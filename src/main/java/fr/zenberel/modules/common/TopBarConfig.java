/*
 * Mutable bean that a module fragment fills in to describe the host's top bar: its title, whether
 * it shows, the status bar colour and whether status bar texts are dark. It has plain getters and
 * setters with no checks.
 */
package fr.zenberel.modules.common;

/**
 * What a module fragment wants of the host's top bar; the host applies it when the fragment shows.
 */
public class TopBarConfig {

    private String title;
    /**
     * Starts true, so a config that never calls setVisible reports the bar as visible; the colour
     * starts at 0 and dark texts at false.
     */
    private boolean visible = true;
    private int statusBarBackgroundColor;
    private boolean hasDarkStatusBarTexts;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getStatusBarBackgroundColor() {
        return statusBarBackgroundColor;
    }

    public void setStatusBarBackgroundColor(int statusBarBackgroundColor) {
        this.statusBarBackgroundColor = statusBarBackgroundColor;
    }

    public boolean hasDarkStatusBarTexts() {
        return hasDarkStatusBarTexts;
    }

    public void setHasDarkStatusBarTexts(boolean hasDarkStatusBarTexts) {
        this.hasDarkStatusBarTexts = hasDarkStatusBarTexts;
    }
}
