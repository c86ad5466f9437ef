/*
 * An OptionTextField with the search-field style class and a SearchFieldSkin; the no-argument
 * constructor starts with empty text.
 */
package evtelio.base;

import javafx.scene.control.Skin;

import evtelio.base.skin.SearchFieldSkin;

/**
 * Option text field for search input.
 */
public class SearchField extends OptionTextField {

    public SearchField() {
        this("");
    }

    public SearchField(String text) {
        super(text);
        getStyleClass().add("search-field");
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        return new SearchFieldSkin(this);
    }
}
