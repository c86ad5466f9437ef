package evtelio.base;

/**
 * The standard EvteLio theme: installs the skins of evtelio.base.skin on their controls.
 */
public class StandardTheme extends EvteLio {

    @Override
    public String getID() {
        // Stable identifier, separate from the display name below.
        return "evtelio.standard";
    }

    @Override
    public String getName() {
        return "EvteLio Standard";
    }

    @Override
    protected void loadCssTheme() {
        // Loads this theme's style sheet.
        addCss("StandardTheme.css");
    }
}
