/*
 * Skins an OptionComboBox through XComboBoxListViewSkin, adding nothing except the narrower
 * control type.
 */
package evtelio.base.skin;

import com.sun.javafx.scene.control.behavior.ComboBoxBaseBehavior;

import evtelio.base.OptionComboBox;

public class OptionComboBoxListViewSkin<T> extends XComboBoxListViewSkin<T> {

    public OptionComboBoxListViewSkin(OptionComboBox<T> combo) {
        this(combo, null);
    }

    private OptionComboBoxListViewSkin(OptionComboBox<T> combo, ComboBoxBaseBehavior<T> behavior) {
        super(combo);
    }
}
