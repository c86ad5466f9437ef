/*
 * Extends the standard JavaFX tab pane skin with CSS pseudo classes: each tab header gets first,
 * middle, last or single from its place in the tab list, and the selected tab's content region
 * gets top, right, bottom or left from the pane's side. The header area, header skins and content
 * regions are private to the base skin and are reached by reflection, with failures rethrown as
 * RuntimeException. Listeners and two closing constructor calls keep both sets current.
 */
package evtelio.base.skin;

import com.sun.javafx.scene.control.behavior.TabPaneBehavior;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.css.PseudoClass;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

@SuppressWarnings("restriction")
public class TabPaneSkin extends javafx.scene.control.skin.TabPaneSkin implements SyntheticaSkin {
	
	public enum TabPosition {
		
		FIRST,
		MIDDLE,
		LAST,
		SINGLE,
		
	}
	
	private static final PseudoClass FIRST_PSEUDOCLASS_STATE = PseudoClass.getPseudoClass("first");
	private static final PseudoClass MIDDLE_PSEUDOCLASS_STATE = PseudoClass.getPseudoClass("middle");
	private static final PseudoClass LAST_PSEUDOCLASS_STATE = PseudoClass.getPseudoClass("last");
	private static final PseudoClass SINGLE_PSEUDOCLASS_STATE = PseudoClass.getPseudoClass("single");
	
	private static final PseudoClass TOP_PSEUDOCLASS_STATE = PseudoClass.getPseudoClass("top");
	private static final PseudoClass BOTTOM_PSEUDOCLASS_STATE = PseudoClass.getPseudoClass("bottom");
	private static final PseudoClass LEFT_PSEUDOCLASS_STATE = PseudoClass.getPseudoClass("left");
	private static final PseudoClass RIGHT_PSEUDOCLASS_STATE = PseudoClass.getPseudoClass("right");
	
	public TabPaneSkin(TabPane tabPane) {
		this(tabPane, null);
	}
	
	private TabPaneSkin(TabPane tabPane, TabPaneBehavior behavior) {
		super(tabPane);
		
		// The side pseudo classes follow the selected tab and the side.
		registerChangeListener(tabPane.getSelectionModel().selectedItemProperty(), o -> updateTabContentRegion());
		registerChangeListener(tabPane.sideProperty(), o -> updateTabContentRegion());
		// Any change to the list recomputes every tab, since adding or removing one tab moves its
		// neighbours between first, middle and last.
		tabPane.getTabs().addListener(new ListChangeListener<Tab>() {
			@Override
			public void onChanged(Change<? extends Tab> c) {
				updateTabPosition();
			}
		});
		updateTabPosition();
		updateTabContentRegion();
	}
	
	/**
	 * Every tab must already have a header skin, as the invoke result is used without a null
	 * check; for each tab, all four position pseudo classes are written so exactly one is on.
	 */
	private void updateTabPosition() {
		try {
			// the tab header skins are only reachable through the base skin's private API
			Region tabHeaderArea = getTabHeaderArea();
			Method getTabHeaderSkin = tabHeaderArea.getClass().getDeclaredMethod("getTabHeaderSkin", Tab.class);
			getTabHeaderSkin.setAccessible(true);
			for (Tab tab : getSkinnable().getTabs()) {
				Node tabHeaderSkin = (Node)getTabHeaderSkin.invoke(tabHeaderArea, tab);
				TabPosition pos = getTabPosition(tab);
				tabHeaderSkin.pseudoClassStateChanged(FIRST_PSEUDOCLASS_STATE, pos == TabPosition.FIRST);
				tabHeaderSkin.pseudoClassStateChanged(MIDDLE_PSEUDOCLASS_STATE, pos == TabPosition.MIDDLE);
				tabHeaderSkin.pseudoClassStateChanged(LAST_PSEUDOCLASS_STATE, pos == TabPosition.LAST);
				tabHeaderSkin.pseudoClassStateChanged(SINGLE_PSEUDOCLASS_STATE, pos == TabPosition.SINGLE);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	private void updateTabContentRegion() {
		StackPane pane = getSelectedTabContentRegion();
		// No region is found when nothing is selected or no region holds the selected tab, and
		// then nothing changes. Only the selected region is written, so other regions pick up a
		// new side once they are selected.
		if (pane == null) return;
		
		Side side = getSkinnable().getSide();
		pane.pseudoClassStateChanged(TOP_PSEUDOCLASS_STATE, side == Side.TOP);
		pane.pseudoClassStateChanged(RIGHT_PSEUDOCLASS_STATE, side == Side.RIGHT);
		pane.pseudoClassStateChanged(BOTTOM_PSEUDOCLASS_STATE, side == Side.BOTTOM);
		pane.pseudoClassStateChanged(LEFT_PSEUDOCLASS_STATE, side == Side.LEFT);
	}
	
	@SuppressWarnings("unchecked")
	private StackPane getSelectedTabContentRegion() {
		ObservableList<StackPane> tabContentRegions = null;
		try {
			Field field = javafx.scene.control.skin.TabPaneSkin.class.getDeclaredField("tabContentRegions");
			field.setAccessible(true);
			tabContentRegions = (ObservableList<StackPane>)field.get(this);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		
		// Each region's own private tab field is read from its runtime class and compared with the
		// selected tab by equals; regions whose field is null are skipped.
		for (StackPane contentRegion : tabContentRegions) {
			Object tab = null;
			try {
				Field field = contentRegion.getClass().getDeclaredField("tab");
				field.setAccessible(true);
				tab = field.get(contentRegion);
			} catch (NoSuchFieldException | IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			
			if (tab != null) {
				if (tab.equals(getSkinnable().getSelectionModel().getSelectedItem())) {
					return contentRegion;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * E.g. tabs [A, B, C] give A FIRST, B MIDDLE and C LAST, and a single tab is SINGLE. A tab not
	 * in a list of two or more has index -1 and comes out MIDDLE.
	 */
	private TabPosition getTabPosition(Tab tab) {
		ObservableList<Tab> tabs = getSkinnable().getTabs();
		
		if (tabs.size() == 1) {
			return TabPosition.SINGLE;
		} else {
			int index = tabs.indexOf(tab);
			
			if (index == 0) {
				return TabPosition.FIRST;
			} else if (index == tabs.size() - 1) {
				return TabPosition.LAST;
			} else {
				return TabPosition.MIDDLE;
			}
		}
	}
	
	/**
	 * Reads the base skin's private tabHeaderArea field; any failure, including a missing field,
	 * becomes a RuntimeException.
	 */
	private Region getTabHeaderArea() {
		Region tabHeaderArea = null;
		try {
			Field f = javafx.scene.control.skin.TabPaneSkin.class.getDeclaredField("tabHeaderArea");
			f.setAccessible(true);
			tabHeaderArea = (Region)f.get(this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return tabHeaderArea;
	}
	
	@Override
	protected void layoutChildren(double x, double y, double w, double h) {
		super.layoutChildren(x, y, w, h);
	}
	
}
