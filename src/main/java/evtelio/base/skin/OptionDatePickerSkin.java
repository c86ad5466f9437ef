/*
 * Skins an OptionDatePicker through XDatePickerSkin, adding nothing except the narrower control
 * type.
 */
package evtelio.base.skin;

import com.sun.javafx.scene.control.behavior.DatePickerBehavior;

import evtelio.base.OptionDatePicker;

public class OptionDatePickerSkin extends XDatePickerSkin {

    public OptionDatePickerSkin(OptionDatePicker picker) {
        this(picker, null);
    }

    private OptionDatePickerSkin(final OptionDatePicker picker, DatePickerBehavior behavior) {
        super(picker);
    }

}
