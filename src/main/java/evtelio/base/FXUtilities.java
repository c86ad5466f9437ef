package evtelio.base;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.effect.Light;
import javafx.scene.effect.Lighting;
import javafx.scene.paint.Color;

/**
 * Static helpers for nodes of the scene graph.
 */
public final class FXUtilities {

    private FXUtilities() {
    }

    /**
     * Tints the node in the given color; {@code Color.TRANSPARENT} removes the tint.
     */
    public static void colorizeNode(Node node, Color color) {
        // A null color counts as transparent and also removes any effect.
        if (color == null || Color.TRANSPARENT.equals(color)) {
            node.setEffect(null);
            return;
        }
        // A flat surface lit straight from above multiplies each pixel by the light's color.
        Lighting tint = new Lighting(new Light.Distant(0, 90, color));
        // A surface scale of zero keeps the surface flat, so no bump shading shows.
        tint.setSurfaceScale(0);
        // With no specular part, highlights cannot brighten the tint. White pixels take the
        // light's color, and darker pixels are scaled by it.
        tint.setSpecularConstant(0);
        node.setEffect(tint);
    }

    /**
     * @return the nearest parent of the node that is an instance of the type, or null
     */
    public static <T> T getAncestorOfClass(Node node, Class<T> type) {
        // Starts at the parent, so the node itself is never returned.
        for (Parent p = node.getParent(); p != null; p = p.getParent()) {
            if (type.isInstance(p)) {
                return type.cast(p);
            }
        }
        return null;
    }

    /**
     * @return the first node, the given one included, in the tree under it that carries the
     *         style class, or null
     */
    public static Node findNodeByStyleClass(String styleClass, Node node) {
        // Depth first, parent before children, children in list order; the first match wins.
        if (node.getStyleClass().contains(styleClass)) {
            return node;
        }
        if (node instanceof Parent) {
            for (Node child : ((Parent) node).getChildrenUnmodifiable()) {
                Node found = findNodeByStyleClass(styleClass, child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
