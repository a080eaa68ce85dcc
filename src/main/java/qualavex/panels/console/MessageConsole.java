package qualavex.panels.console;

import java.awt.Color;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Shows what is printed to System.out in a text component, in the colour of the last redirect,
 * keeping at most the set number of lines.
 */
public class MessageConsole {
	private JTextComponent textComponent;
	private Document document;
	private int fontSize;
	private boolean isAppend;
	private int messageLines = 0;

	/**
	 * isAppend true adds new text at the end and drops the oldest lines from the top; false adds
	 * it at the top and drops lines from the end.
	 */
	public MessageConsole(JTextComponent textComponent, int fontSize, boolean isAppend) {
		this.textComponent = textComponent;
		this.document = textComponent.getDocument();
		this.fontSize = fontSize;
		this.isAppend = isAppend;
		textComponent.setEditable(false);
	}

	/**
	 * 0 keeps every line.
	 */
	public void setMessageLines(int lines) {
		messageLines = lines;
	}

	/**
	 * Points System.out at the text component in this colour; a non-null printStream gets a copy.
	 */
	public void redirectOut(Color textColor, PrintStream printStream) {
		System.setOut(new PrintStream(new ConsoleOutputStream(textColor, printStream), true));
	}

	class ConsoleOutputStream extends OutputStream {
		private SimpleAttributeSet attributes = new SimpleAttributeSet();
		private PrintStream printStream;

		ConsoleOutputStream(Color textColor, PrintStream printStream) {
			StyleConstants.setForeground(attributes, textColor);
			StyleConstants.setFontSize(attributes, fontSize);
			this.printStream = printStream;
		}

		@Override
		public void write(int b) {
			write(new byte[] { (byte) b }, 0, 1);
		}

		@Override
		public void write(byte[] b, int off, int len) {
			String text = new String(b, off, len);
			if (printStream != null) {
				printStream.print(text);
			}
			try {
				if (isAppend) {
					document.insertString(document.getLength(), text, attributes);
					textComponent.setCaretPosition(document.getLength());
				} else {
					document.insertString(0, text, attributes);
					textComponent.setCaretPosition(0);
				}
				Element root = document.getDefaultRootElement();
				while (messageLines > 0 && root.getElementCount() > messageLines) {
					if (isAppend) {
						document.remove(0, root.getElement(0).getEndOffset());
					} else {
						Element last = root.getElement(root.getElementCount() - 1);
						document.remove(last.getStartOffset() - 1, last.getEndOffset() - last.getStartOffset());
					}
				}
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
	}
}
