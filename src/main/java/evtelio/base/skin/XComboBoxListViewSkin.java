package evtelio.base.skin;

import com.sun.javafx.scene.control.behavior.ComboBoxBaseBehavior;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.HBox;

import evtelio.base.XComboBox;

/**
 * ComboBox skin with leading and trailing node containers on either side of the editor.
 */
public class XComboBoxListViewSkin<T> extends ComboBoxListViewSkin<T>
{
    private HBox leadingPane;
    private HBox trailingPane;

    public XComboBoxListViewSkin(XComboBox<T> combo)
    {
        this(combo, null);
    }
    private XComboBoxListViewSkin(XComboBox<T> combo, ComboBoxBaseBehavior<T> behavior)
    {
        super(combo);
        
        this.leadingPane = new HBox();
        this.initContainer(this.leadingPane, "leading-container", combo.getLeadingNodes());
        // Both containers are added after the base skin's children, so they draw over them.
        this.getChildren().add(this.leadingPane);
        
        this.trailingPane = new HBox();
        this.initContainer(this.trailingPane, "trailing-container", combo.getTrailingNodes());
        this.getChildren().add(this.trailingPane);
    }
    
    private void initContainer(HBox p, String styleClass, ObservableList<Node> nodes)
    {
        // Unmanaged so the base layout ignores it; layoutChildren places it.
        p.setManaged(false);
        p.setCursor(Cursor.DEFAULT);
        //TODO: Sort out, maybe customizable?
        p.setAlignment(Pos.CENTER);
        // Starts as a copy of the node list; the listener keeps it in sync afterwards.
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
                    // Only the last added range's start is kept, so all added nodes go in at that
                    // one index.
                    insertPos = c.getFrom();
                }
            }
            
            // A node both removed and added (a move or replace) leaves the container too, so it goes
            // back in at its new place instead of being added twice.
            nodesToRemove.addAll(nodesToAdd);
            
            p.getChildren().removeAll(nodesToRemove);
            // With no additions nodesToAdd is empty and the list size only serves as a harmless
            // index.
            p.getChildren().addAll(insertPos == -1 ? list.size() : insertPos, nodesToAdd);
            
            this.getSkinnable().requestLayout();
        });
    }
    
    @Override
    protected double computePrefWidth(double height, double topInset, double rightInset, double bottomInset, double leftInset)
    {
        // The base width never falls below the combo box's current width, which holds the
        // containers already, so adding them to it would widen the box at each layout. They are
        // added to the width that the value (the editor while editable) and the arrow button need.
        ComboBox<?> combo = (ComboBox<?>)this.getSkinnable();
        double valueWidth = leftInset + (combo.isEditable() ? combo.getEditor() : this.getDisplayNode()).prefWidth(height)
                + this.snapSizeX(combo.lookup(".arrow-button").prefWidth(height)) + rightInset;
        return Math.max(super.computePrefWidth(height, topInset, rightInset, bottomInset, leftInset), valueWidth
                + this.snapSizeX(this.leadingPane.prefWidth(height)) + this.snapSizeX(this.trailingPane.prefWidth(height)));
    }
    
    @Override
    protected void layoutChildren(double x, double y, double w, double h)
    {
        // Container widths are their preferred widths at the full height, snapped to pixels.
        double leftWidth = this.snapSizeX(this.leadingPane.prefWidth(h));
        double rightWidth = this.snapSizeX(this.trailingPane.prefWidth(h));
        
        double textFieldStartX = this.snapPositionX(x) + leftWidth;
        double textFieldWidth  = w - leftWidth - rightWidth;
        // Example: w 200, right width 30, insets 2 and 2 gives x 174.
        double rightStartX = w - rightWidth + this.snappedLeftInset() + this.snappedRightInset();
        
        // Lay out the editor between the leading and trailing containers
        super.layoutChildren(textFieldStartX, y, textFieldWidth, h);
        this.leadingPane.resizeRelocate(0, y, leftWidth, h);
        this.trailingPane.resizeRelocate(rightStartX, y, rightWidth, h);
        
    }
}
