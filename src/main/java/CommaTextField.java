/*
 * Text field whose model is a CommaDocument, so typed numbers are reformatted with grouping
 * separators.
 */
import javax.swing.JTextField;
import javax.swing.text.Document;

class CommaTextField extends JTextField{
		public CommaTextField(int columns) {
			super(columns);
		}
		protected Document createDefaultModel() {
			return new CommaDocument();
		}
		public boolean isValid() {
			return true;
		}
}
