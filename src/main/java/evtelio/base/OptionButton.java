/*
 * Builds a menu button that hands focus to a given node when clicked, stays out of focus
 * traversal, and shows a tooltip only while its tooltip text is non-empty. The tooltip property is
 * bound to a binding that depends on a lazily created text property.
 */
package evtelio.base;

import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;

class OptionButton extends ActionMenuButton {

    private StringProperty tooltipText;

    public OptionButton(Node node) {
        getStyleClass().setAll("option-menu-button");

        // Clicking on the options button with the mouse gives focus
        // to the given node.
        addEventHandler(MouseEvent.ANY, evt -> {
            final EventType<?> type = evt.getEventType();
            if (type == MouseEvent.MOUSE_CLICKED) {
                node.requestFocus();
            }
        });

        // no traversal please
        setFocusTraversable(false);

        tooltipProperty().bind(new ObjectBinding<Tooltip>() {
            private Tooltip tooltip = new Tooltip();
            // install the tooltip text as a Binding dependency
            {
                // tooltipTextProperty() must be called before the next line, because it creates
                // the tooltipText field that the Tooltip's text is bound to; reading the field
                // first would pass null.
                bind(tooltipTextProperty());
                tooltip.textProperty().bind(tooltipText);
            }

            @Override
            protected Tooltip computeValue() {
                // choose the tooltip or null based on the tooltip text
                String text = tooltipTextProperty().get();
                // With text null or "" the button gets no tooltip at all, while "Options" yields
                // the one shared Tooltip, whose text already reads "Options" through its binding.
                if (text == null || text.isEmpty()) {
                    return null;
                }
                else{
                    return tooltip;
                }
            }

        });
    }

    /*
     * ************************************************************************
     *
     * Public Properties
     *
     * *************************************************************************
     */

    public final String getTooltipText() {
        // The constructor's binding already creates the property, so after construction this never
        // takes the null branch.
        return (tooltipText == null) ? null : tooltipText.get();
    }

    public final void setTooltipText(String text) {
        tooltipTextProperty().set(text);
    }

    public StringProperty tooltipTextProperty() {
        if (tooltipText == null) {
            tooltipText = new SimpleStringProperty(this, "tooltipText");
        }
        return tooltipText;
    }

}
