/*
 * Builds a date picker from the library's parts: a CalendarPanel starting at the current time is
 * placed in an anonymous OKCancelReadyPanel whose title is overridden. After showDialog returns,
 * the program prints either Cancelled or the chosen date.
 */
import com.lorbenix.jadvanced.panel.CalendarPanel;
import com.lorbenix.jadvanced.panel.OKCancelReadyPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/** Asks for a date in a dialog built from the library's parts and prints what was chosen. */
public class ChooseDate {
    public static void main(String[] args) throws Exception {
        final CalendarPanel calendar = new CalendarPanel(System.currentTimeMillis());
        OKCancelReadyPanel panel = new OKCancelReadyPanel() {
            public String getTitle() { return "Choose a date"; }
        };
        // Four-pixel gaps separate the label from the calendar.
        panel.setLayout(new BorderLayout(4, 4));
        panel.add(new JLabel("Date (MM/DD/YYYY):"), BorderLayout.NORTH);
        panel.add(calendar, BorderLayout.CENTER);
        panel.showDialog(null);
        System.out.println(panel.isCancelled() ? "Cancelled" : "Chosen: " + CalendarPanel.formatTime(calendar.getTime()));
        // The explicit exit ends the JVM, which AWT threads left over from the dialog could keep
        // running; invokeLater lets pending Swing events run first.
        SwingUtilities.invokeLater(() -> System.exit(0));
    }
}
