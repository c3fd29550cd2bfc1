/*
 * Watches a text component, calling snareFocus on each focus loss and snareKey on each key press;
 * both do nothing by default. The nested IntSnare and DoubleSnare route both events to one parse
 * of the trimmed text. They hand the number, or their default when the text is blank or
 * unparsable, to an abstract outcome method.
 */
package com.lorbenix.jadvanced.event;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

public class TextSnare {

  public TextSnare(final JTextComponent component) {
    component.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent event) {
        snareFocus(component, event);
      }
    });
    component.addKeyListener(new KeyAdapter() {
      // Key presses reach this listener before the typed character is inserted, so a snare reading
      // the text here sees the content as it was before this key.
      public void keyPressed(KeyEvent event) {
        snareKey(component, event);
      }
    });
  }

  protected void snareFocus(JTextComponent component, FocusEvent event) {
  }

  protected void snareKey(JTextComponent component, KeyEvent event) {
  }

  public static abstract class IntSnare extends TextSnare {

    private int defaultValue;

    public IntSnare(JTextComponent component, int defaultValue) {
      super(component);
      this.defaultValue = defaultValue;
    }

    protected void snareFocus(JTextComponent component, FocusEvent event) {
      this.snare(component);
    }

    protected void snareKey(JTextComponent component, KeyEvent event) {
      this.snare(component);
    }

    /**
     * Example: " 42 " trims to "42" and yields 42; "4.2" or "abc" throws NumberFormatException and
     * yields defaultValue, as does text made only of spaces.
     */
    protected void snare(JTextComponent component) {
      String text = component.getText().trim();
      if (text.equals("")) {
        this.outcome(this.defaultValue);
      } else {
        try {
          int value = Integer.parseInt(text);
          this.outcome(value);
        } catch (NumberFormatException e) {
          this.outcome(this.defaultValue);
        }
      }
    }

    /**
     * Receives either the parsed value or the default, so it cannot tell a typed value equal to
     * the default from a fallback.
     */
    protected abstract void outcome(int snare);
  }

  public static abstract class DoubleSnare extends TextSnare {

    private double defaultValue;

    public DoubleSnare(JTextComponent component, double defaultValue) {
      super(component);
      this.defaultValue = defaultValue;
    }

    protected void snareFocus(JTextComponent component, FocusEvent event) {
      this.snare(component);
    }

    protected void snareKey(JTextComponent component, KeyEvent event) {
      this.snare(component);
    }

    /**
     * Example: "1e3" yields 1000.0 and "abc" yields defaultValue; Double.parseDouble also accepts
     * "NaN" and "Infinity", which pass straight to outcome.
     */
    protected void snare(JTextComponent component) {
      String text = component.getText().trim();
      if (text.equals("")) {
        this.outcome(this.defaultValue);
      } else {
        try {
          double value = Double.parseDouble(text);
          this.outcome(value);
        } catch (NumberFormatException e) {
          this.outcome(this.defaultValue);
        }
      }
    }

    protected abstract void outcome(double snare);
  }
}
