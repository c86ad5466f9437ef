/*
 * A demo window where each control of the library can be tried by hand. start installs the
 * standard theme first and prints its description. It then builds configured samples: a clearable
 * text field, option and search fields with menu items, a combo box with a trailing label, a
 * spinner, a colorized button and tabs. Below them is a desktop pane holding an internal frame,
 * plus a button that opens an internal dialog there and prints its result. The controls sit in a
 * flow pane above the tabs and the titled desktop.
 */
package evtelio.example;

import javafx.application.Application;
import javafx.collections.FXCollections;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Spinner;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import evtelio.base.EvteLio;
import evtelio.base.InternalDialog;
import evtelio.base.InternalFrame;
import evtelio.base.OptionTextField;
import evtelio.base.SearchField;
import evtelio.base.TitledBorderPane;
import evtelio.base.XComboBox;
import evtelio.base.XDatePicker;
import evtelio.base.XTextField;

/**
 * One window in which each control of the library can be tried by hand.
 */
public class Example extends Application {

    @Override
    public void start(Stage stage) {
        // init comes before any control is created, so every control below gets the theme's skins.
        // The printed text is the theme's description.
        System.out.println(EvteLio.init("evtelio.base.StandardTheme"));

        XTextField text = new XTextField("clear me");
        text.setClearable(true);
        text.addLeadingNode(new Label("@"));
        OptionTextField option = new OptionTextField();
        option.getMenuItems().addAll(new MenuItem("One"), new MenuItem("Two"));
        SearchField search = new SearchField();
        search.getMenuItems().add(new MenuItem("Match case"));
        XComboBox<String> combo = new XComboBox<>(FXCollections.observableArrayList("A", "B", "C"));
        combo.getTrailingNodes().add(new Label("#"));
        Spinner<Integer> spinner = new Spinner<>(0, 10, 5);
        // JavaFX's style class for Spinner that puts both arrows to the left of the editor, side
        // by side.
        spinner.getStyleClass().add("arrows-on-left-horizontal");
        Button colorized = new Button("Colorized");
        // Tints the button through the theme's -sfx-colorize CSS property.
        colorized.setStyle("-sfx-colorize: lightgreen;");
        TabPane tabs = new TabPane(new Tab("First"), new Tab("Second"), new Tab("Third"));
        tabs.setPrefHeight(60);

        Pane desktop = new Pane();
        // A plain Pane does not size or place its children, so the frame moves and resizes freely
        // inside this fixed area.
        desktop.setPrefSize(560, 220);
        desktop.setStyle("-fx-background-color: #e8e8f0;");
        InternalFrame frame = new InternalFrame("Internal frame", new Label("Drag, resize, maximize"), 240, 120);
        frame.setMaximizable(true);
        frame.setIconifiable(true);
        desktop.getChildren().add(frame);
        // The frame is shown only after it has been added to the desktop it lives in.
        frame.show();
        Button dialogButton = new Button("Open dialog");
        dialogButton.setOnAction(e -> {
            InternalDialog<String> dialog = new InternalDialog<>(desktop, "Internal dialog", null);
            Button ok = new Button("OK");
            // OK stores the result before hiding, so showAndWait returns with "OK" as the result.
            ok.setOnAction(a -> {
                dialog.setResult("OK");
                dialog.hide();
            });
            dialog.setContent(ok);
            desktop.getChildren().add(dialog);
            dialog.showAndWait();
            // The lines after showAndWait run when the dialog is hidden, so the dialog is taken
            // off the desktop and its result printed only then.
            desktop.getChildren().remove(dialog);
            System.out.println("Dialog result: " + dialog.getResult());
        });

        // Horizontal and vertical gaps are both 8 pixels; the controls wrap to new rows when the
        // window is narrow.
        FlowPane controls = new FlowPane(8, 8, text, option, search, combo, new XDatePicker(),
                                         spinner, colorized, dialogButton);
        VBox root = new VBox(8, controls, tabs, new TitledBorderPane("Titled border", desktop));
        root.setStyle("-fx-padding: 8;");
        stage.setScene(new Scene(root));
        stage.setTitle("EvteLio base");
        stage.show();
    }

    public static void main(String[] args) {
        // launch creates the window and calls start.
        launch(args);
    }
}
