/*
 * Installs the theme and, after waiting 13 s, expects no stage titled as the licence warning. It
 * then polls every window every 200 ms for up to 10 s and expects the warning to appear, which
 * brackets the 15 s mark.
 */
package evtelio.base;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

class LicenceWarningTest {

    private static boolean warningShows() {
        return FxTestSupport.call(() -> Window.getWindows().stream()
                .anyMatch(w -> w instanceof Stage && "EvteLio License Warning".equals(((Stage) w).getTitle())));
    }

    @Test
    void withoutALicenceTheWarningOpensFifteenSecondsAfterEvteLioLoads() throws Exception {
        FxTestSupport.installTheme();
        Thread.sleep(13000);
        assertTrue(!warningShows(), "no warning before 15 s");
        long end = System.currentTimeMillis() + 10000;
        while (!warningShows() && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertTrue(warningShows(), "the licence warning shows");
    }
}
