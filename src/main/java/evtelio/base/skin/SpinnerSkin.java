/*
 * Replaces the standard JavaFX spinner layout with six arrangements of the increment and decrement
 * buttons, picked from the spinner's style classes. The constructor and a style-class listener
 * keep layoutMode current, and layoutChildren reads it on each pass to place the editor and both
 * buttons. A horizontal button offset is a JavaFX property and also the CSS property
 * -sfx-spinner-button-xoffset; changing it requests a layout.
 */
package evtelio.base.skin;

import com.sun.javafx.scene.control.behavior.SpinnerBehavior;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.beans.property.DoubleProperty;
import javafx.css.CssMetaData;
import javafx.css.StyleConverter;
import javafx.css.Styleable;
import javafx.css.StyleableDoubleProperty;
import javafx.css.StyleableProperty;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextField;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

import evtelio.base.FXUtilities;

@SuppressWarnings("restriction")
public class SpinnerSkin<T> extends javafx.scene.control.skin.SpinnerSkin<T> {
	
	/**
	 * Buttons sit beside the editor on one side, either stacked (VERTICAL) or side by side
	 * (HORIZONTAL), or they are split to opposite edges (SPLIT).
	 */
	private static enum LayoutMode {
		ARROWS_ON_RIGHT_VERTICAL,
		ARROWS_ON_LEFT_VERTICAL,
		ARROWS_ON_RIGHT_HORIZONTAL,
		ARROWS_ON_LEFT_HORIZONTAL,
		SPLIT_ARROWS_VERTICAL,
		SPLIT_ARROWS_HORIZONTAL,
	}
	
	private LayoutMode layoutMode;
	
	public SpinnerSkin(Spinner<T> spinner) {
		this(spinner, null);
	}
	
	private SpinnerSkin(Spinner<T> spinner, SpinnerBehavior<T> behavior) {
		super(spinner);
		
		updateLayoutMode();
		// Rechecked on every style class change, until the skin is disposed; no explicit layout
		// request follows, so the new mode applies on the next layout pass.
		registerListChangeListener(spinner.getStyleClass(), c -> updateLayoutMode());
	}
	
	/**
	 * The first matching class in the order tested wins, so arrows-on-left-vertical beats
	 * split-arrows-horizontal; with none of them the default is arrows on the right, stacked.
	 */
	private void updateLayoutMode() {
		List<String> styleClass = getSkinnable().getStyleClass();
		if (styleClass.contains("arrows-on-left-vertical")) {
			layoutMode = LayoutMode.ARROWS_ON_LEFT_VERTICAL;
		} else if (styleClass.contains("arrows-on-left-horizontal")) {
			layoutMode = LayoutMode.ARROWS_ON_LEFT_HORIZONTAL;
		} else if (styleClass.contains("arrows-on-right-horizontal")) {
			layoutMode = LayoutMode.ARROWS_ON_RIGHT_HORIZONTAL;
		} else if (styleClass.contains("split-arrows-vertical")) {
			layoutMode = LayoutMode.SPLIT_ARROWS_VERTICAL;
		} else if (styleClass.contains("split-arrows-horizontal")) {
			layoutMode = LayoutMode.SPLIT_ARROWS_HORIZONTAL;
		} else {
			layoutMode = LayoutMode.ARROWS_ON_RIGHT_VERTICAL;
		}
	}
	
	@Override
	protected void layoutChildren(final double x, final double y, final double w, final double h) {
		Spinner<T> spinner = getSkinnable();
		TextField textField = spinner.getEditor();
		
		// Each of the four nodes must exist, since the casts and the sums below use them without a
		// null check.
		StackPane incrementArrowButton = (StackPane)FXUtilities.findNodeByStyleClass("increment-arrow-button", spinner);
		Region incrementArrow = (Region)spinner.lookup(".increment-arrow");
		StackPane decrementArrowButton = (StackPane)spinner.lookup(".decrement-arrow-button");
		Region decrementArrow = (Region)spinner.lookup(".decrement-arrow");
		
		// Button width is the left inset plus the arrow's snapped preferred width plus the right
		// inset, e.g. 4 + 7 + 4 = 15; both buttons take the larger width so they line up.
		double incrementArrowButtonWidth = incrementArrowButton.snappedLeftInset() + snapSizeX(incrementArrow.prefWidth(-1)) + incrementArrowButton.snappedRightInset();
		double decrementArrowButtonWidth = decrementArrowButton.snappedLeftInset() + snapSizeX(decrementArrow.prefWidth(-1)) + decrementArrowButton.snappedRightInset();
		double buttonWidth = Math.max(incrementArrowButtonWidth, decrementArrowButtonWidth);
		
		double buttonXOffset = getButtonXOffset();
		
		// The editor fills the whole content area in every mode; the buttons are placed within
		// that same area.
		textField.resizeRelocate(x, y, w, h);
		if (layoutMode == LayoutMode.ARROWS_ON_RIGHT_VERTICAL || layoutMode == LayoutMode.ARROWS_ON_LEFT_VERTICAL) {
			// With w = 100, buttonWidth = 16 and offset 2, the buttons start at x + 82 on the
			// right or at x + 2 on the left.
			final double buttonStartX = layoutMode == LayoutMode.ARROWS_ON_RIGHT_VERTICAL ? x + w - buttonWidth - buttonXOffset : x + buttonXOffset;
			
			// Flooring gives the increment button the smaller half and decrement the rest, e.g. h
			// = 25 gives 12 and 13, so together they fill h.
			final double halfHeight = Math.floor(h / 2);
			
			incrementArrowButton.resize(buttonWidth, halfHeight);
			positionInArea(incrementArrowButton, buttonStartX, y, buttonWidth, halfHeight, 0, HPos.CENTER, VPos.CENTER);
			
			decrementArrowButton.resize(buttonWidth, h - halfHeight);
			positionInArea(decrementArrowButton, buttonStartX, y + halfHeight, buttonWidth, h - halfHeight, 0, HPos.CENTER, VPos.CENTER);
		} else if (layoutMode == LayoutMode.ARROWS_ON_RIGHT_HORIZONTAL || layoutMode == LayoutMode.ARROWS_ON_LEFT_HORIZONTAL) {
			// Two buttons side by side: with the same numbers, increment starts at x + 66 and
			// decrement at x + 82.
			final double buttonStartX = layoutMode == LayoutMode.ARROWS_ON_RIGHT_HORIZONTAL ? x + w - buttonWidth * 2 - buttonXOffset : x + buttonXOffset;
			
			incrementArrowButton.resize(buttonWidth, h);
			positionInArea(incrementArrowButton, buttonStartX, y, buttonWidth, h, 0, HPos.CENTER, VPos.CENTER);
			
			decrementArrowButton.resize(buttonWidth, h);
			positionInArea(decrementArrowButton, buttonStartX + buttonWidth, y, buttonWidth, h, 0, HPos.CENTER, VPos.CENTER);
		} else if (layoutMode == LayoutMode.SPLIT_ARROWS_HORIZONTAL) {
			final double incButtonStartX = x + buttonXOffset;
			final double decButtonStartX = x + w - buttonWidth - buttonXOffset;
			
			incrementArrowButton.resize(buttonWidth, h);
			positionInArea(incrementArrowButton, incButtonStartX, y, buttonWidth, h, 0, HPos.CENTER, VPos.CENTER);
			
			decrementArrowButton.resize(buttonWidth, h);
			positionInArea(decrementArrowButton, decButtonStartX, y, buttonWidth, h, 0, HPos.CENTER, VPos.CENTER);
		} else if (layoutMode == LayoutMode.SPLIT_ARROWS_VERTICAL) {
			// Here height comes from the insets plus the arrow's preferred height, and both
			// buttons use the larger.
			double incrementArrowButtonHeight = incrementArrowButton.snappedTopInset() + snapSizeY(incrementArrow.prefHeight(-1)) + incrementArrowButton.snappedBottomInset();
			double decrementArrowButtonHeight = decrementArrowButton.snappedTopInset() + snapSizeY(decrementArrow.prefHeight(-1)) + decrementArrowButton.snappedBottomInset();
			double buttonHeight = Math.max(incrementArrowButtonHeight, decrementArrowButtonHeight);
			
			final double buttonStartX = x + buttonXOffset;
			
			// Each button spans the width less the offset on both sides, e.g. 96 for w = 100 and
			// offset 2, and is pinned to the top or bottom of the whole area.
			incrementArrowButton.resize(w - buttonXOffset * 2, buttonHeight);
			positionInArea(incrementArrowButton, buttonStartX, y, w, h, 0, HPos.LEFT, VPos.TOP);
			
			decrementArrowButton.resize(w - buttonXOffset * 2, buttonHeight);
			positionInArea(decrementArrowButton, buttonStartX, y, w, h, 0, HPos.LEFT, VPos.BOTTOM);
		} else {
			super.layoutChildren(x, y, w, h);
		}
	}
	
	/**
	 * Created lazily by buttonXOffsetProperty; until then the offset reads as 0.
	 */
	private DoubleProperty buttonXOffset;
	
	public final void setButtonXOffset(double value) {
		buttonXOffsetProperty().set(value);
	}
	
	public final double getButtonXOffset() {
		return buttonXOffset == null ? 0 : buttonXOffset.get();
	}
	
	/**
	 * The bean is the spinner, not the skin; any change, from code or CSS, requests a layout of
	 * the spinner.
	 */
	public final DoubleProperty buttonXOffsetProperty() {
		if (buttonXOffset == null) {
			buttonXOffset = new StyleableDoubleProperty(0.0) {
				
				@Override
				@SuppressWarnings("unchecked")
				public CssMetaData<? extends Styleable, Number> getCssMetaData() {
					return StyleableProperties.BUTTON_XOFFSET;
				}
				
				@Override
				protected void invalidated() {
					getSkinnable().requestLayout();
				}
				
				@Override
				public Object getBean() {
					return getSkinnable();
				}
				
				@Override
				public String getName() {
					return "buttonXOffset";
				}
				
			};
		}
		return buttonXOffset;
	}
	
	/**
	 * The offset is parsed with the size converter, with an initial value of 0.
	 */
	private static class StyleableProperties {
		
		private static final CssMetaData<Spinner<?>, Number> BUTTON_XOFFSET =
				new CssMetaData<Spinner<?>, Number>("-sfx-spinner-button-xoffset", StyleConverter.getSizeConverter(), 0) {
			
					@SuppressWarnings({"unchecked", "rawtypes"})
					@Override
					public boolean isSettable(Spinner<?> node) {
						// Assumes the spinner's skin is this class; CSS may set the offset only
						// while it is unbound, and a property not yet created counts as settable.
						SpinnerSkin<?> skin = (SpinnerSkin)node.getSkin();
						return skin.buttonXOffset == null || !skin.buttonXOffset.isBound();
					}
					
					@SuppressWarnings({"unchecked", "rawtypes"})
					@Override
					public StyleableProperty<Number> getStyleableProperty(Spinner<?> node) {
						final SpinnerSkin<?> skin = (SpinnerSkin)node.getSkin();
						return (StyleableProperty<Number>)skin.buttonXOffsetProperty();
					}
					
				};
		
		private static final List<CssMetaData<? extends Styleable, ?>> STYLEABLES;
		static {
			// Copies the spinner's class metadata, appends the offset and shares the read-only
			// result across instances.
			final List<CssMetaData<? extends Styleable, ?>> styleables = new ArrayList<CssMetaData<? extends Styleable, ?>>(Spinner.getClassCssMetaData());
			styleables.add(BUTTON_XOFFSET);
			STYLEABLES = Collections.unmodifiableList(styleables);
		}
		
	}
	
	public static List<CssMetaData<? extends Styleable, ?>> getClassCssMetaData() {
		return StyleableProperties.STYLEABLES;
	}
	
	@Override
	public List<CssMetaData<? extends Styleable, ?>> getCssMetaData() {
		return getClassCssMetaData();
	}
	
}
