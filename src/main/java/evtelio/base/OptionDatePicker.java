/*
 * An XDatePicker with the extra option-date-picker style class, drawn by OptionDatePickerSkin; the
 * no-argument constructor starts with no date.
 */
package evtelio.base;

import java.time.LocalDate;

import javafx.scene.control.Skin;

import evtelio.base.skin.OptionDatePickerSkin;

/**
 * XDatePicker with its own style class and skin.
 */
public class OptionDatePicker extends XDatePicker {

    public OptionDatePicker() {
        this(null);
    }

    public OptionDatePicker(LocalDate localDate) {
        super(localDate);
        getStyleClass().add("option-date-picker");
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        return new OptionDatePickerSkin(this);
    }
}
