/*
 * Skins a date picker with a leading and a trailing HBox beside its editor, filled from the
 * picker's leading and trailing node lists. Each list gets a listener that mirrors its changes
 * into its container and requests layout. The containers are unmanaged, so computePrefWidth adds
 * their widths to the base width. layoutChildren gives the base layout the space between them and
 * then places them at the two ends.
 */
package evtelio.base.skin;

import com.sun.javafx.scene.control.behavior.DatePickerBehavior;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.skin.DatePickerSkin;
import javafx.scene.layout.HBox;

import evtelio.base.XDatePicker;

public class XDatePickerSkin extends DatePickerSkin implements SyntheticaSkin
{
    private HBox leadingPane;
    private HBox trailingPane;
    
    public XDatePickerSkin(XDatePicker picker)
    {
        this(picker, null);
    }
    private XDatePickerSkin(XDatePicker picker, DatePickerBehavior behavior)
    {
        super(picker);
        this.leadingPane = new HBox();
        this.initContainer(this.leadingPane, "leading-container", picker.getLeadingNodes());
        this.getChildren().add(this.leadingPane);
        
        this.trailingPane = new HBox();
        this.initContainer(this.trailingPane, "trailing-container", picker.getTrailingNodes());
        this.getChildren().add(this.trailingPane);
    }
    
    private void initContainer(HBox p, String styleClass, ObservableList<Node> nodes)
    {
        p.setManaged(false);
        p.setCursor(Cursor.DEFAULT);
        //TODO: Sort out, maybe customizable?
        p.setAlignment(Pos.CENTER);
        // Copies the nodes present now; later changes reach the container only through the
        // listener installed next.
        p.getChildren().setAll(nodes);
        p.getStyleClass().setAll(styleClass);
        
        this.installNodeListener(p, nodes);
    }
    private void installNodeListener(HBox p, ObservableList<Node> list)
    {
        list.addListener((ListChangeListener.Change<? extends Node> c) ->
        {
            // Mirror the net changes of the node list into the container
            final List<Node> nodesToRemove = new ArrayList<>();
            final List<Node> nodesToAdd = new ArrayList<>();
            // -1 remains only when no step added or permuted nodes, and then nodesToAdd is empty.
            int insertPos = -1;
            while(c.next())
            {
                if(c.wasPermutated())
                {
                    // A reordered range goes out and back in, in its new order.
                    nodesToAdd.addAll(c.getList().subList(c.getFrom(), c.getTo()));
                    insertPos = c.getFrom();
                }
                if(c.wasRemoved())
                    nodesToRemove.addAll(c.getRemoved());
                if(c.wasAdded())
                {
                    nodesToAdd.addAll(c.getAddedSubList());
                    // The from index of the last adding step wins, so all added nodes go in as one
                    // block there; e.g. adding d at 1 to [a, b, c] gives from 1, and the container
                    // becomes [a, d, b, c].
                    insertPos = c.getFrom();
                }
            }
            
            // Nodes removed and re-added in the same change leave the container too and go back in at
            // their new place.
            nodesToRemove.addAll(nodesToAdd);
            
            p.getChildren().removeAll(nodesToRemove);
            p.getChildren().addAll(insertPos == -1 ? list.size() : insertPos, nodesToAdd);
            
            // Being unmanaged, the container does not pass its change up, so the control is asked
            // to lay out again and refit the widths.
            this.getSkinnable().requestLayout();
        });
    }
    
    @Override
    protected double computePrefWidth(double height, double topInset, double rightInset, double bottomInset, double leftInset)
    {
        // The containers stand beside the editor, so their widths add to the base width.
        return super.computePrefWidth(height, topInset, rightInset, bottomInset, leftInset)
                + this.snapSizeX(this.leadingPane.prefWidth(height)) + this.snapSizeX(this.trailingPane.prefWidth(height));
    }
    
    @Override
    protected void layoutChildren(double x, double y, double w, double h)
    {
        double leftWidth = this.snapSizeX(this.leadingPane.prefWidth(h));
        double rightWidth = this.snapSizeX(this.trailingPane.prefWidth(h));
        
        double textFieldStartX = this.snapPositionX(x) + leftWidth;
        // E.g. x 4, insets 4 and 4, w 148, leading 20, trailing 16: the editor starts at 24 and is
        // 112 wide, and the trailing container starts at 140, ending at the control's outer edge
        // 156.
        double textFieldWidth  = w - leftWidth - rightWidth;
        double rightStartX = w - rightWidth + this.snappedLeftInset() + this.snappedRightInset();
        
        // Lay out the editor between the leading and trailing containers
        super.layoutChildren(textFieldStartX, y, textFieldWidth, h);
        this.leadingPane.resizeRelocate(0, y, leftWidth, h);
        this.trailingPane.resizeRelocate(rightStartX, y, rightWidth, h);
        
    }
}
