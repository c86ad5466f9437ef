/*
 * Handles mouse input for an ActionMenuButton through the stock menu button behavior. Only the
 * one-argument mouse release differs; it picks the handling mode.
 */
package evtelio.base.behavior;

import com.sun.javafx.scene.control.behavior.MenuButtonBehavior;

import javafx.scene.input.MouseEvent;

import evtelio.base.ActionMenuButton;

/**
 * Behavior for {@link ActionMenuButton} control.
 */
public class ActionMenuButtonBehavior extends MenuButtonBehavior {

    public ActionMenuButtonBehavior(ActionMenuButton button) {
        super(button);
    }

    /**
     * Both press overrides forward to the superclass unchanged.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
    }

    @Override
    public void mousePressed(MouseEvent e, boolean behaveLikeButton) {
        super.mousePressed(e, behaveLikeButton);
    }

    /**
     * Passes behaveLikeButton as the negation of isMenuEnabled, so a release on a button with its
     * menu disabled is handled like a plain button.
     */
    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e, !((ActionMenuButton)getNode()).isMenuEnabled());
    }

    @Override
    public void mouseReleased(MouseEvent e, boolean behaveLikeButton) {
        super.mouseReleased(e, behaveLikeButton);
    }
    
}
