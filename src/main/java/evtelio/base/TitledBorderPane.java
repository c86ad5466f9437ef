package evtelio.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.StringProperty;
import javafx.css.CssMetaData;
import javafx.css.PseudoClass;
import javafx.css.Styleable;
import javafx.css.StyleableObjectProperty;
import javafx.css.converter.EnumConverter;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.BorderStroke;

/**
 * The TitledBorderPane is similar to the BorderPane, but offers a title<br>
 * which is drawn as part of the border.<br>
 */
public class TitledBorderPane extends BorderPane {

    /**
     * Active while the title text is null; an empty string still counts as a title.
     */
    private static final PseudoClass TITLELESS_PSEUDOCLASS =
            PseudoClass.getPseudoClass("titleless");

    /**
     * Exactly one of top, center and bottom is active, following the vertical part of
     * titlePosition.
     */
    private static final PseudoClass TOP_PSEUDOCLASS =
            PseudoClass.getPseudoClass("top");
    private static final PseudoClass CENTER_PSEUDOCLASS =
            PseudoClass.getPseudoClass("center");
    private static final PseudoClass BOTTOM_PSEUDOCLASS =
            PseudoClass.getPseudoClass("bottom");


    private Label titleLabel;
    private ObjectProperty<Pos> titlePosition;


    // **************************************************************************
    // ************* Constructors ***********************************************
    // **************************************************************************

    /**
     * Creates an empty TitledBorderPane with no title and no content Node.
     */
    public TitledBorderPane() {
        this(null);
    }

    /**
     * Creates an empty TitledBorderPane with a title text and no content Node.
     *
     * @param title title text of this TitledBorderPane
     */
    public TitledBorderPane(String title) {
        this(title, null);
    }

    /**
     * Creates an empty TitledBorderPane with a title text and the content Node.
     *
     * @param title title text of this TitledBorderPane
     * @param content content Node of this TitledBorderPane
     */
    public TitledBorderPane(String title, Node content) {
        // setAll replaces BorderPane's default style classes, so only titled-border-pane selectors
        // match.
        getStyleClass().setAll("titled-border-pane");

        // The text listener reads the titleLabel field, so text is set only after the field is
        // assigned.
        titleLabel = createTitleLabel();
        titleLabel.setText(title);

        if(content!=null) {
            setContent(content);
        }

        // The label is an extra child outside BorderPane's regions; layoutChildren places it.
        getChildren().add(titleLabel);
    }


    // **************************************************************************
    // ************* Initialization / Creation **********************************
    // **************************************************************************

    private Label createTitleLabel() {
        Label label = new Label();
        // Unmanaged, so the label does not change BorderPane's size or region layout.
        label.setManaged(false);
        label.getStyleClass().add("border-title");
        label.textProperty().addListener((o, ov, nv)-> {
            pseudoClassStateChanged(TITLELESS_PSEUDOCLASS, nv==null);
            titleLabel.setVisible(nv!=null);
            requestLayout();
        });
        return label;
    }


    // **************************************************************************
    // ************* Content Node **********************************************
    // **************************************************************************

    /**
     * Sets the specified node as the content (center node) of the border-pane
     *
     * @param node the Node to set as the content of the border-pane
     */
    public void setContent(Node node) {
        setCenter(node);
    }

    /** @return the Node installed as the content of the border-pane */
    public Node getContent() {
        return getCenter();
    }

    /**
     * The ContentProperty used to store the content of this TitledBorderPane
     * @return property used to store the content of this TitledBorderPane
     */
    public ObjectProperty<Node> ContentProperty() {
        return centerProperty();
    }


    // **************************************************************************
    // ************* Title Text *************************************************
    // **************************************************************************

    /** @return the title text of this TitledBorderPane */
    public String getTitle() {
        return titleLabel.getText();
    }

    /** @return the title text property used in the title label */
    public StringProperty titleProperty() {
        return titleLabel.textProperty();
    }

    /**
     * Sets the title text. If such text is set it will be part of<br>
     * the border area of this TitledBorderPane.
     *
     * @param title title text to set
     */
    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    
    // **************************************************************************
    // ************* Title Position *********************************************
    // **************************************************************************

    /** @param value position of the title text to set */
    public final void setTitlePosition(Pos value) {
        titlePositionProperty().set(value);
    }

    /** @return the title position of the title text */
    public final Pos getTitlePosition() {
        // Reading does not create the property; the default is CENTER_LEFT.
        return titlePosition==null ? Pos.CENTER_LEFT : titlePosition.get();
    }

    /**
     * The TitlePositionProperty of this TitledBorderPane can be used<br>
     * to store the position of the title text to be a Pos constant<br>
     * e.g. Pos.TOP_LEFT, Pos.CENTER etc.
     *
     * @return title position of the text
     */
    public final ObjectProperty<Pos> titlePositionProperty() {
        if(titlePosition==null) {
            // Created lazily. invalidated also runs when CSS sets the value, so pseudo-classes
            // follow stylesheet changes too.
            titlePosition = new StyleableObjectProperty<Pos>(Pos.CENTER_LEFT) {

                @Override
                public CssMetaData<? extends Styleable, Pos> getCssMetaData() {
                    return StyleableProperties.TITLE_POSITION;
                }

                @Override protected void invalidated() {
                    VPos pos = get().getVpos();
                    pseudoClassStateChanged(TOP_PSEUDOCLASS,
                            VPos.TOP==pos);
                    pseudoClassStateChanged(CENTER_PSEUDOCLASS,
                            VPos.CENTER==pos);
                    pseudoClassStateChanged(BOTTOM_PSEUDOCLASS,
                            VPos.BOTTOM==pos);
                    requestLayout();
                }
                @Override public Object getBean() {
                    return TitledBorderPane.this;
                }
                @Override public String getName() {
                    return "titlePosition";
                }
            };
        }
        return titlePosition;
    }


    // **************************************************************************
    // ********** TitledBorderPane: Layout **************************************
    // **************************************************************************

    @Override protected void layoutChildren() {
        // The title is placed only when a border exists.
        super.layoutChildren();
        Border border = getBorder();
        if(border!=null) {
            HPos hpos = getTitlePosition().getHpos();
            VPos vpos = getTitlePosition().getVpos();
            // Placement is measured from the first stroke only.
            BorderStroke stroke = border.getStrokes().get(0);
            double labelHeight = titleLabel.prefHeight(-1);
            // Height of the title band, e.g. stroke width 1 + inset 10 + padding 8 = 19.
            double top   = stroke.getWidths().getTop() +
                           stroke.getInsets().getTop() +
                           getPadding().getTop();
            Insets insets = null;
            if(vpos==VPos.TOP) {
                // The label's bottom edge meets the stroke's outer edge. For example, inset 10 and
                // label height 16 give a top inset of -6.
                double i = stroke.getInsets().getTop()-labelHeight;
                insets = new Insets(i, stroke.getInsets().getRight()+
                                       stroke.getWidths().getRight(),
                                    0, stroke.getInsets().getLeft()+
                                       stroke.getWidths().getLeft());
            } else if(vpos==VPos.CENTER) {
                // The area spans only the stroke width, so the label is centered on the stroke
                // line.
                double i = stroke.getInsets().getTop();
                double j = getPadding().getTop();
                insets = new Insets(i, stroke.getInsets().getRight()+
                                       stroke.getWidths().getRight(),
                                    j, stroke.getInsets().getLeft()+
                                       stroke.getWidths().getLeft());
            } else if(vpos==VPos.BOTTOM) {
                // The label's top meets the stroke's inner edge. For example, padding 8 and label
                // height 16 give a bottom inset of -8.
                double i = getPadding().getTop()-labelHeight;
                insets = new Insets(0, stroke.getInsets().getRight()+
                                       stroke.getWidths().getRight(),
                                    i, stroke.getInsets().getLeft()+
                                       stroke.getWidths().getLeft());
            }
            layoutInArea(titleLabel, 0, 0,
                    getLayoutBounds().getWidth(), top, 0, 
                    insets, hpos, vpos);
        }
    }


    // **************************************************************************
    // **************************** CSS MetaData ********************************
    // **************************************************************************

    /** @return css meta data of this JavaFX node */
    public static List<CssMetaData<? extends Styleable, ?>>
                                                      getClassCssMetaData() {
        return StyleableProperties.STYLEABLES;
    }
    @Override
    public List<CssMetaData<? extends Styleable, ?>> getCssMetaData() {
        return getClassCssMetaData();
    }
    private static class StyleableProperties {

        private static final CssMetaData<TitledBorderPane, Pos> TITLE_POSITION =
                new CssMetaData<TitledBorderPane, Pos>("-sfx-title-position",
                        new EnumConverter(Pos.class), Pos.CENTER_LEFT) {
            @Override public boolean isSettable(TitledBorderPane pane) {
                // CSS must not override a bound title position.
                if(pane.titlePosition!=null && pane.titlePosition.isBound()) {
                    return false;
                }
                return true;
            }
            @Override
            public StyleableObjectProperty<Pos>
                    getStyleableProperty(TitledBorderPane pane) {
                return (StyleableObjectProperty<Pos>)pane.titlePositionProperty();
            }
        };


        private static final List<CssMetaData<? extends Styleable, ?>> STYLEABLES;
        static {
            // Starts from BorderPane's metadata so its CSS properties keep working.
            final List<CssMetaData<? extends Styleable, ?>> styleables =
                                 new ArrayList(BorderPane.getClassCssMetaData());
            styleables.add(TITLE_POSITION);
            STYLEABLES = Collections.unmodifiableList(styleables);
        }
    }
}
