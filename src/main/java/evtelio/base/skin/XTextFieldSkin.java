package evtelio.base.skin;

import com.sun.javafx.scene.control.behavior.TextFieldBehavior;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.text.HitInfo;

import evtelio.base.XTextField;
import evtelio.base.behavior.XTextFieldBehavior;

/**
 * Text field with leading and trailing node containers; it also inherits the focus Region of
 * TextFieldSkin.
 */
public class XTextFieldSkin extends TextFieldSkin
{
    private HBox leadingPane;
    private HBox trailingPane;
    
    public XTextFieldSkin(XTextField textField)
    {
        this(textField, null);
    }
    private XTextFieldSkin(XTextField textField, XTextFieldBehavior behavior)
    {
        // The base constructor calls createBehavior before this class's fields are set, so the
        // override must not use them.
        super(textField);
        
        this.leadingPane = new HBox();
        this.initContainer(this.leadingPane, "leading-container", textField.getLeadingNodes());
        this.getChildren().add(this.leadingPane);
        
        this.trailingPane = new HBox();
        this.initContainer(this.trailingPane, "trailing-container", textField.getTrailingNodes());
        // Added after the base children, so the containers draw over the text.
        this.getChildren().add(this.trailingPane);
    }
    
    @Override
    protected TextFieldBehavior createBehavior(TextField field)
    {
        // Assumes the field is an XTextField; any other TextField throws ClassCastException.
        return new XTextFieldBehavior((XTextField)field);
    }
    
    private void initContainer(HBox p, String styleClass, ObservableList<Node> nodes)
    {
        // Unmanaged so the base layout skips it; layoutChildren places it.
        p.setManaged(false);
        p.setCursor(Cursor.DEFAULT);
        //TODO: Sort out, maybe customizable?
        p.setAlignment(Pos.CENTER);
        // Starts as a copy of the node list; later changes come through the listener.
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
                    // Only the last added range's start is kept; all added nodes are inserted
                    // there.
                    insertPos = c.getFrom();
                }
            }
            
            // Nodes that were moved or replaced by themselves leave the container too and go back in
            // at their new place.
            nodesToRemove.addAll(nodesToAdd);
            
            p.getChildren().removeAll(nodesToRemove);
            // With nothing added, the list-size index only serves an empty addAll.
            p.getChildren().addAll(insertPos == -1 ? list.size() : insertPos, nodesToAdd);
            
            this.getSkinnable().requestLayout();
        });
    }
    
    @Override
    protected double computePrefWidth(double height, double topInset, double rightInset, double bottomInset, double leftInset)
    {
        // The containers stand beside the text, so their widths add to the base width.
        return super.computePrefWidth(height, topInset, rightInset, bottomInset, leftInset)
                + this.snapSizeX(this.leadingPane.prefWidth(height)) + this.snapSizeX(this.trailingPane.prefWidth(height));
    }
    
    @Override
    public HitInfo getIndex(double x, double y)
    {
        // The text starts after the leading container, which the base hit test leaves out.
        return super.getIndex(x - this.leadingPane.getWidth(), y);
    }
    
    @Override
    protected void layoutChildren(double x, double y, double w, double h)
    {
        double leftWidth = this.snapSizeX(this.leadingPane.prefWidth(h));
        double rightWidth = this.snapSizeX(this.trailingPane.prefWidth(h));
        
        double textFieldStartX = this.snapPositionX(x) + leftWidth;
        // Example: w 200, leading 24, trailing 30 leaves 146 for the text.
        double textFieldWidth  = w - leftWidth - rightWidth;
        // Example: w 200, trailing 30, insets 2 and 2 gives x 174.
        double rightStartX = w - rightWidth + this.snappedLeftInset() + this.snappedRightInset();
        
        // Lay out the text between the leading and trailing containers
        super.layoutChildren(textFieldStartX, y, textFieldWidth, h);
        this.leadingPane.resizeRelocate(0, y, leftWidth, h);
        this.trailingPane.resizeRelocate(rightStartX, y, rightWidth, h);
        
    }
}
