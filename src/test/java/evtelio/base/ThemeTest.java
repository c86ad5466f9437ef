/*
 * Tests that installing a theme by class name returns an instance of that class and describes
 * itself with its own version and the library version. It also tests that controls created
 * afterwards get the theme's skins, and that a class which is no theme is refused with an
 * exception. The first test builds a map from fresh controls to the skin class each should
 * receive. It adds all the controls to a root that is then shown, and compares each control's
 * actual skin class with the expected one.
 */
package evtelio.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Control;
import javafx.scene.control.MenuButton;
import javafx.scene.control.PasswordField;
import javafx.scene.control.Spinner;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.Test;

import evtelio.base.skin.ActionMenuButtonSkin;
import evtelio.base.skin.ButtonSkin;
import evtelio.base.skin.CheckBoxSkin;
import evtelio.base.skin.ComboBoxListViewSkin;
import evtelio.base.skin.MenuButtonSkin;
import evtelio.base.skin.OptionComboBoxListViewSkin;
import evtelio.base.skin.OptionTextFieldSkin;
import evtelio.base.skin.SearchFieldSkin;
import evtelio.base.skin.SpinnerSkin;
import evtelio.base.skin.TabPaneSkin;
import evtelio.base.skin.TextFieldSkin;
import evtelio.base.skin.XComboBoxListViewSkin;
import evtelio.base.skin.XTextFieldSkin;

class ThemeTest {

    @Test
    void initInstallsTheThemeWhoseSkinsReachControlsMadeAfterwards() {
        // init comes first, before any control class is loaded, as in an application's start()
        EvteLio theme = FxTestSupport.call(() -> EvteLio.init("evtelio.base.StandardTheme"));
        // The returned object must be the class named in the string, not just any theme.
        assertInstanceOf(StandardTheme.class, theme);
        String version = EvteLio.getEvteLioVersion().toString();
        // The description must contain the theme's own version, then ", EvteLio V", then the
        // library version; the full description is the failure message.
        assertTrue(theme.toString().contains(theme.getVersion() + ", EvteLio V" + version), theme.toString());

        // Each key is a new control instance, so no two keys clash. Both TextField and
        // PasswordField expect TextFieldSkin. The library's own controls each expect their
        // matching skin.
        Map<Control, Class<?>> skins = Map.ofEntries(
                Map.entry(new Button("b"), ButtonSkin.class),
                Map.entry(new CheckBox("c"), CheckBoxSkin.class),
                Map.entry(new TextField(), TextFieldSkin.class),
                Map.entry(new PasswordField(), TextFieldSkin.class),
                Map.entry(new MenuButton("m"), MenuButtonSkin.class),
                Map.entry(new ComboBox<String>(), ComboBoxListViewSkin.class),
                Map.entry(new Spinner<Integer>(0, 9, 1), SpinnerSkin.class),
                Map.entry(new TabPane(), TabPaneSkin.class),
                Map.entry(new XTextField(), XTextFieldSkin.class),
                Map.entry(new OptionTextField(), OptionTextFieldSkin.class),
                Map.entry(new SearchField(), SearchFieldSkin.class),
                Map.entry(new XComboBox<String>(), XComboBoxListViewSkin.class),
                Map.entry(new OptionComboBox<String>(), OptionComboBoxListViewSkin.class),
                Map.entry(new ActionMenuButton(), ActionMenuButtonSkin.class));
        VBox root = new VBox();
        // Map iteration order is unspecified, so the children's order is arbitrary; no assertion
        // depends on it.
        FxTestSupport.run(() -> root.getChildren().addAll(skins.keySet()));
        FxTestSupport.show(root, 300, 600);
        // A control has no skin until CSS is applied to it inside a scene, so skins are read only
        // after show. The control's toString names the failing control.
        skins.forEach((control, skin) -> assertEquals(skin, control.getSkin().getClass(), control.toString()));
    }

    @Test
    void aClassThatIsNoThemeCannotBeInstalled() {
        // String can be loaded but is no theme, so init fails with a RuntimeException.
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> EvteLio.init("java.lang.String"));
        // Only the start of the message is fixed, so any detail init appends after it does not
        // matter.
        assertTrue(e.getMessage().startsWith("Specified theme cannot be instantiated!"), e.getMessage());
    }
}
