/*
 * Opens a frame holding an "Amount" label and a fifteen-column CommaTextField side by side, and
 * ends the program when the frame is closed.
 */
import java.awt.FlowLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Example: CommaTextField in a frame (java -cp target/classes CommaTextFieldDemo). Type 1234567
 * and it shows 1,234,567.
 */
public class CommaTextFieldDemo {
    public static void main(String[] args) {
        // The frame is built and shown from a task queued on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame frame = new JFrame("CommaTextField");
                frame.getContentPane().setLayout(new FlowLayout());
                frame.getContentPane().add(new JLabel("Amount"));
                frame.getContentPane().add(new CommaTextField(15));
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.pack();
                frame.setVisible(true);
            }
        });
    }
}
