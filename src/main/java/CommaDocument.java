/*
 * Makes a text model that rewrites the whole content after each edit: it parses the text with a
 * shared NumberFormat (at most four fraction digits) and replaces it with the formatted value,
 * adding grouping separators. decimalPoints records whether a point is present, so a trailing
 * point survives formatting and a second typed point is dropped. When the field is emptied, the
 * parse fails and the content becomes 0.
 */
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import java.text.NumberFormat;
import java.text.ParseException;

class CommaDocument extends PlainDocument{
	// number of decimal points currently in the text (0 or 1)
	static int decimalPoints;
	static NumberFormat nf = NumberFormat.getInstance();

	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
		nf.setMaximumFractionDigits(4);
		if (str == null) {
			return;
		}
		// A point typed at the end is kept as raw text because formatting would drop it. If it
		// lands inside the number, the text is reformatted, e.g. "1234" with "." at offset 2
		// becomes "12.34".
		if (str.equals(".") && decimalPoints ==0){
			// The first time user insert "."
			decimalPoints++;
			super.insertString(offset, str, a);
			String oldstr = getText(0, this.getLength());
			if (getLength() > offset + 1){
				double userInput = this.extractComma(oldstr.trim());
				super.remove(0, this.getLength());
				String newstr = this.insertComma(userInput);
				super.insertString(0,newstr,a);
			}
		}
		else if (str.equals(".")){
			// A second decimal point is ignored
		}
		else{
			String oldstr = this.getText(0, this.getLength());
			// For example, appending "5" to "1234" gives "12345", which is formatted as "12,345"
			// in a locale with comma grouping.
			String newstr = oldstr.substring(0, offset)+str+oldstr.substring(offset);
			try{
				double userInput = this.extractComma(newstr.trim());
				super.remove(0, this.getLength());
				newstr = this.insertComma(userInput);
				// A whole-number result means the point was lost in formatting, e.g. typing "0"
				// after "12." yields "12", so the count resets.
				if (Math.floor(nf.parse(newstr).doubleValue()) == nf.parse(newstr).doubleValue()){
					decimalPoints = 0;
				}
				super.insertString(0,newstr,a);
			} 
			catch (NumberFormatException nfe) {
				System.out.println("Error in insertString :" + nfe );
			}
            catch (ParseException pe) {
                System.out.println("Error in insertString :" + pe );
            }
		}
	}
	public void remove(int offset, int length) throws BadLocationException{
		try {
			String oldstr = this.getText(0, this.getLength());
			// Deleting the decimal point itself
			if (oldstr.substring(offset, offset+1).equals(".") && decimalPoints == 1){
				decimalPoints--;
				super.remove(offset,length);
				oldstr = this.getText(0, this.getLength());
				double userInput = this.extractComma(oldstr.trim());
				super.remove(0, this.getLength());
				oldstr = this.insertComma(userInput);
				super.insertString(0,oldstr,null);
			}
			// Delete from after the . up to the end, removing the . too
			else if (offset > 0 && oldstr.substring(offset-1, offset).equals(".") && 
					    decimalPoints == 1 && offset + length == this.getLength()){
				decimalPoints--;
				super.remove(offset-1,length+1);
			}
			// Normal remove
			else{
				oldstr = oldstr.substring(0, offset) +
						 oldstr.substring(offset+length, this.getLength());
				double userInput = this.extractComma(oldstr.trim());
				super.remove(0, this.getLength());
				oldstr = this.insertComma(userInput);
				// the span may have held the point, or formatting dropped it
				decimalPoints = (oldstr.indexOf('.') < 0) ? 0 : 1;
				super.insertString(0,oldstr,null);
			}
		} 
		catch (NumberFormatException nfe) {
			System.out.println("Error in insertString :" + nfe );
		}
	}
	/**
	 * A parse failure, such as empty text, gives 0, so clearing the field shows "0".
	 */
	public static double extractComma(String str){
		double value = 0;
		try {
			value = nf.parse(str).doubleValue();
		} catch (ParseException pe) {
			System.out.println("Error in extract Comma :" + pe );
		}
		return value;
	}
	public static String insertComma(double value){
		return nf.format(value);
	}
}
