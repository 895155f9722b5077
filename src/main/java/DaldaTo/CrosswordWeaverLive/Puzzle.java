package DaldaTo.CrosswordWeaverLive;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

//
// A basic puzzle class
//
abstract class Puzzle {

   /**
    * Wraps one character; the no-argument form holds the char value 0.
    */
   class PuzzleCharacter {

      PuzzleCharacter() {
         m_character = 0;
      }

      PuzzleCharacter(char c) {
         m_character = c;
      }

      char character() {
         return m_character;
      }

      char m_character;
   }

   //
   // Game parameters
   //
   String m_puzzleTitle = "";
   String m_puzzleAuthor = "";
   String m_puzzleDate = "";
   String m_puzzleCopyright = "";
   boolean m_puzzleUseClock = false;
   int m_puzzleLayout = 0;
   double m_puzzleTextSize = 1;
   Color m_puzzleBackgroundColor = Color.white;
   Color m_puzzleTextColor = Color.black;
   Color m_puzzleClueTextColor = Color.black;
   Color m_puzzleClueColor = Color.white;
   Color m_puzzleButtonTextColor = Color.black;
   Color m_puzzleButtonColor = Color.white;
   Color m_clueNumberColor = Color.blue;
   String m_puzzleBackgroundImage = "";

   //
   // A panel for drawing in
   //
   PuzzlePanel m_puzzlePanel;

   //
   // image data
   //
   Image m_image;

   //
   // A panel for drawing in
   //
   static class ImagePanel extends Panel {

      ImagePanel(Puzzle p) {
         owner = p;
      }

      public void paint(Graphics gr) {
         // This compares references, not contents, so an equal string read from a file still
         // counts as set; drawing happens only after parseAttribute has replaced the default.
         if (owner.m_puzzleBackgroundImage != "") {
            gr.drawImage(owner.m_image, 0, 0, this);
         }
      }

      private final Puzzle owner;
   }

   //
   // A panel for drawing in
   //
   abstract class PuzzlePanel extends Panel {

      Color m_backgroundColor;
      Color m_foregroundColor;
      Color m_textColor;

      int m_width = 0, m_height = 0;

      Image m_backbuffer;

      PuzzlePanel() {
         m_foregroundColor = Color.black;
         m_backgroundColor = Color.white;
         m_textColor = Color.black;

         //
         // If this is Java 1.4 or greater, turn off keyboard
         //   focus traversal:
         //
         String str = System.getProperty("java.version");
         // Lexical comparison of version strings; it works for "1.4.x" through "1.9" but "10" and
         // later sort below "1.4.0", which leaves traversal keys enabled.
         if (str.compareTo("1.4.0") >= 0) {
            setFocusTraversalKeysEnabled(false);
         }
      }

      public void backgroundColor(Color c) {
         m_backgroundColor = c;
      }

      public void foregroundColor(Color c) {
         m_foregroundColor = c;
      }

      public void textColor(Color c) {
         m_textColor = c;
      }

      //
      // converts external X coordinate to internal X coordinate
      //
      public int convertX(int x) {
         return x;	// by default, do not convert
      }

      //
      // converts external Y coordinate to internal Y coordinate
      //
      public int convertY(int y) {
         return y;	// by default, do not convert
      }

      //
      // Paints the event panel
      //
      public void paint(Graphics g) {
         Dimension d = getSize();
         // The back buffer is recreated at the current size on every paint, so subclasses can draw
         // into it after calling this method.
         m_backbuffer = createImage(d.width, d.height);

         // save width and height
         m_width = d.width;
         m_height = d.height;
      }
   }

   /**
    * Drives animate() on its own thread; clearing the animator field makes the loop exit on its
    * next check.
    */
   public class PuzzleAnimator implements Runnable {

      volatile Thread animator;
      int m_animation;
      int frame;
      int delay;

      PuzzleAnimator(int animation, int fps) {
         m_animation = animation;
         // The frame delay is in milliseconds, so 20 fps gives 50 ms; a zero or negative rate
         // falls back to 100 ms.
         delay = fps > 0 ? (1000 / fps) : 100;
      }

      public void init() {
      }

      public void start() {
         animator = new Thread(this);
         animator.start();
      }

      public void run() {
         long time = System.currentTimeMillis();
         while (Thread.currentThread() == animator) {
            animate(m_animation, frame);
            try {
               // Sleeping toward an absolute schedule instead of a fixed delay keeps slow frames
               // from adding drift.
               time += delay;
               Thread.sleep(Math.max(0, time - System.currentTimeMillis()));
            } catch (InterruptedException e) {
               break;
            }
            frame++;
         }
      }

      public void stop() {
         animator = null;
      }
   }

   //
   // A class to hold a Puzzle clock
   //
   class PuzzleClock extends Panel implements Runnable {

      private volatile Thread m_puzzleClockThread = null;
      Label m_clock;
      boolean m_done = false;
      boolean m_running = false;
      long startTime = System.currentTimeMillis();
      long currentTime = System.currentTimeMillis();

      PuzzleClock() {
         m_clock = new Label();
         m_clock.setAlignment(Label.CENTER);
         // The colors and text size are read from the enclosing Puzzle at construction, so they
         // must be parsed before the clock is created.
         m_clock.setBackground(m_puzzleBackgroundColor);
         m_clock.setForeground(m_puzzleTextColor);
         m_clock.setText("0:00");
         m_clock.setFont(new Font("SansSerif", Font.BOLD, (int) (20 * m_puzzleTextSize)));
         add(m_clock);
      }

      //
      // Start the timer
      //
      public void start() {
         m_done = false;
         m_running = true;
         // Only one timing thread is ever started; calling start() again only resets the start
         // time.
         if (m_puzzleClockThread == null) {
            m_puzzleClockThread = new Thread(this, "PuzzleClock");
            startTime = System.currentTimeMillis();
            currentTime = System.currentTimeMillis();
            m_puzzleClockThread.start();
         } else {
            // thread already running, so just restart timing from now
            startTime = System.currentTimeMillis();
            currentTime = System.currentTimeMillis();
         }
      }

      public void run() {
         long time = System.currentTimeMillis();
         // Exits once stop() has cleared the thread field.
         while (Thread.currentThread() == m_puzzleClockThread) {
            repaint();
            try {
               time += 1000; // seconds
               Thread.sleep(Math.max(0, time - System.currentTimeMillis()));
            } catch (InterruptedException e) {
               break;
            }
         }
      }

      //
      // Finish up once the puzzle has been completed successfully
      //
      public void finish() {
         m_done = true;
      }
	  
      //
      // Paints the event panel
      //
      public void paint(Graphics g) {
         int hours = 0;
         int minutes = 0;
         int seconds = 0;
         int tensOfSeconds = 0;

         if (m_running) {
            // After finish(), currentTime is frozen, so the shown time stays at the completion
            // value.
            if (!m_done) {
               currentTime = System.currentTimeMillis();
            }
            // The cast applies before the division, so an elapsed time over about 24 days
            // overflows int. Example: 3725 s gives 1:02:05, as minutes are zero-padded when hours
            // are shown.
            int elapsedTime = (int) (currentTime - startTime) / 1000;
            hours = elapsedTime / 60 / 60;
            minutes = elapsedTime / 60 % 60;
            tensOfSeconds = elapsedTime % 60 / 10;
            seconds = elapsedTime % 60 % 10;
            if (hours == 0) {
               m_clock.setText(String.valueOf(minutes) + ":" + String.valueOf(tensOfSeconds) + String.valueOf(seconds));
            } else {
               m_clock.setText(String.valueOf(hours) + ":" + String.valueOf(minutes / 10) + String.valueOf(minutes % 10) + ":" + String.valueOf(tensOfSeconds) + String.valueOf(seconds));
            }
         } else {
            m_clock.setText("0:00");
         }
         m_clock.invalidate();
         validate();
      }

      public void stop() {
         m_clock.setText("0:00");
         // The thread ends on its next wake-up because it no longer matches this field.
         m_puzzleClockThread = null;
      }
   }

   //
   // Simple wrapper for List class that wraps long lines
   //
   static class WrappedList extends List {

      /**
       * map holds one entry per visible row: the index of the original item that row came from, so
       * rows of the same item are contiguous.
       */
      Vector map;
      Vector original;
      int items;
      Dimension d;

      WrappedList(Puzzle parent) {
         super();
         owner = parent;
         map = new Vector();
         original = new Vector();
         items = 0;
         setMultipleMode(false);
      }

      public void add(String item) {
         // maximum wrapping width
         int width = (int) (170 * owner.m_puzzleTextSize);

         // remember the line we were given in the original array:
         original.addElement(item);

         // get the font metrics for the font we're using
         FontMetrics fm = getFontMetrics(getFont());

         // wrap the line into several pieces until there's nothing left
         while (item.length() > 0) {
            // if we're not at the end yet...
            if (fm.stringWidth(item) > width) {
               // ...check first to see if we can split the line at a space
               int splitPoint = 0;
               // Search backward for the longest prefix that fits and ends just before a space;
               // prefixes shorter than 5 characters are not tried.
               for (splitPoint = item.length(); splitPoint >= 5; splitPoint--) {
                  // if this string is not too long and we're at a space...
                  if (fm.stringWidth(item.substring(0, splitPoint)) < width && item.charAt(splitPoint) == ' ') {
                     // use this split point
                     break;
                  }
               }
               if (splitPoint < 5) {
                  // Otherwise break mid-word at the first point where the text plus a dash would
                  // reach the width, or at an earlier space.
                  for (splitPoint = 5; splitPoint < item.length(); splitPoint++) {
                     // if this string plus a dash is too long or we're at a space...
                     if (fm.stringWidth(item.substring(0, splitPoint) + "-") >= width || item.charAt(splitPoint) == ' ') {
                        // use this split point
                        break;
                     }
                  }
               }

               // it fits, so add just the part that will fit
               if (splitPoint < item.length() && item.charAt(splitPoint) == ' ') {
                  super.add(item.substring(0, splitPoint));

                  // now make the string one that includes the part after the space:
                  if (splitPoint + 1 < item.length()) {
                     // Continuation rows are indented by five spaces; the indent counts toward the
                     // width on the next pass.
                     item = "     " + item.substring(splitPoint + 1, item.length());
                  } else {
                     item = "";
                  }
               } else {
                  // split mid-word, ending this line with a dash
                  super.add(item.substring(0, splitPoint) + "-");

                  // now make the string one that includes the part after the split point:
                  if (splitPoint < item.length()) {
                     item = "     " + item.substring(splitPoint, item.length());
                  } else {
                     item = "";
                  }
               }

               // remember to remember where we split the original line
               map.addElement(new Integer(items));
            } else {
               // we're at the end, so just add this final part to the List

               super.add(item);

               // clear the string so we're done
               item = "";

               // remember to remember where we split the original line
               map.addElement(new Integer(items));
            }
         }

         // there's one more item
         items++;
      }

      public void removeAll() {
         map.removeAllElements();
         original.removeAllElements();
         super.removeAll();

         items = 0;
      }

      public void remove(String item) {
         if (original.contains(item)) {
            // find the index of the original line
            int spot = original.indexOf(item);

            // All rows of one item are removed from last to first so that earlier row indexes stay
            // valid while deleting.
            if (map.contains(new Integer(spot))) {
               // now find the last wrapped row of the original line
               int stop = map.lastIndexOf(new Integer(spot));
               for (int i = stop; i >= map.indexOf(new Integer(spot)); i--) {
                  // if we've found it
                  if (map.elementAt(i).equals(new Integer(spot))) {
                     // remove it
                     super.remove(i);
                  }
               }
            }

            // now update the map to remove the mapping of the selected item
            while (map.contains(new Integer(spot))) {
               map.removeElement(new Integer(spot));
            }

            // the items after it move up one place, as their rows did
            original.removeElementAt(spot);
            items--;
            for (int i = 0; i < map.size(); i++) {
               int index = ((Integer) map.elementAt(i)).intValue();
               if (index > spot) {
                  map.setElementAt(new Integer(index - 1), i);
               }
            }
         }
      }

      public int getSelectedIndex() {
         int[] sels = super.getSelectedIndexes();

         if (sels.length > 0) {
            // Translates the selected visible row back to its original item index.
            return ((Integer) map.elementAt(sels[0])).intValue();
         }

         // return a presentable fail
         return -1;
      }

      public void select(int index) {
         super.getSelectedIndexes();

         // now select the item based on "index":

         // check to see if index exists
         if (map.indexOf(new Integer(index)) >= 0) {
            // definitely select the first instance
            int spot = map.indexOf(new Integer(index));

            // if we've found it
            if (map.elementAt(spot).equals(new Integer(index))) {
               super.select(spot);
            }
         }
      }

      public void makeVisible(int index) {
         // Showing the last row and then the first tries to bring every wrapped row of the item
         // into view, with the first row taking priority.
         int spot = map.lastIndexOf(new Integer(index)); // flush the bottom
         super.makeVisible(spot);
         spot = map.indexOf(new Integer(index)); // make the top visible
         super.makeVisible(spot);
      }

      public void deselect(int index) {
         // check to see if index exists
         if (map.indexOf(new Integer(index)) >= 0) {
            int i;
            for (i = map.indexOf(new Integer(index)); i <= map.lastIndexOf(new Integer(index)); i++) {
               // if we've found it
               if (map.elementAt(i).equals(new Integer(index))) {
                  super.deselect(i);
               }
            }
         }
      }

      private final Puzzle owner;
   }

   /**
    * Unlike FlowLayout, this reports a preferred size that wraps when the container is wider than
    * zero. A row wraps at about 91% of the current width (width / 1.1).
    */
   class BetterFlowLayout extends FlowLayout {

      //
      // Get the preferred layout size:
      //
      public Dimension preferredLayoutSize(Container target) {
         // The starting size includes one gap in each direction; each row adds its tallest height
         // plus a vertical gap.
         Dimension dim = new Dimension(getHgap(), getVgap());
         Dimension check = target.getSize();
         int nmembers = target.getComponentCount();
         int height = 0;
         int width = 0;

         for (int i = 0; i < nmembers; i++) {
            Component m = target.getComponent(i);
            Dimension d = m.getPreferredSize();
            width += d.width + getHgap();

            if (height < d.height) {
               height = d.height;
            }

            // if we've exceeded the current width, wrap
            if (check.width > 0 && width >= (check.width / 1.1)) {
               if (dim.width < width) {
                  dim.width = width;
               }
               dim.height += height + getVgap();

               height = 0;
               width = 0;
            }

         }

         if (width > 0) {
            if (dim.width < width) {
               dim.width = width;
            }
            dim.height += height + getVgap();

            height = 0;
            width = 0;
         }

         return dim;
      }
   }

   //
   // Constructor
   //
   public Puzzle(String path) {
      m_path = path;
   }

   //
   // Initialize data based on parameters set
   //
   void init() {
   }

   //
   // Create a UI for this Puzzle
   //
   abstract public Panel createUI();

   //
   // Parse a given attribute
   //
   public void parseAttribute(String param, String value) {
      if (param.equals("PuzzleAuthor") || param.equals("Author")) {
         m_puzzleAuthor = value;
      } else if (param.equals("PuzzleTitle") || param.equals("Title")) {
         m_puzzleTitle = value;
      } else if (param.equals("PuzzleDate") || param.equals("Date")) {
         m_puzzleDate = value;
      } else if (param.equals("PuzzleCopyright") || param.equals("Copyright")) {
         m_puzzleCopyright = value;
      } else if (param.equals("PuzzleUseTimer") || param.equals("UseTimer")) {
         // Any value other than "True" leaves the clock setting unchanged instead of turning it
         // off.
         if (value.equalsIgnoreCase("True")) {
            m_puzzleUseClock = true;
         }
      } else if (param.equals("PuzzleBackgroundImage") || param.equals("BackgroundImage")) {
         m_puzzleBackgroundImage = value;
		 // get the media for this file
		 try {
         	// The image path is resolved relative to m_path; a malformed URL leaves m_image
         	// unchanged.
         	URL source = new URL(m_path + m_puzzleBackgroundImage);
         	m_image = Toolkit.getDefaultToolkit().getImage(source);
		 } catch (MalformedURLException e) {
		 }
      } else if (param.equals("PuzzleBackgroundColor")) {
         // change the background color if we get a parameter
         try {
            // Color.decode accepts forms like "#RRGGBB" or "0xRRGGBB"; an unparsable value falls
            // back to the field's default color.
            m_puzzleBackgroundColor = Color.decode(value);
         } catch (NumberFormatException e) {
            m_puzzleBackgroundColor = Color.white;
         }
      } else if (param.equals("PuzzleTextColor")) {
         // change the text color if we get a parameter
         try {
            m_puzzleTextColor = Color.decode(value);
         } catch (NumberFormatException e) {
            m_puzzleTextColor = Color.black;
         }
      } else if (param.equals("PuzzleClueBackgroundColor")) {
         // change the clue background color if we get a parameter
         try {
            m_puzzleClueColor = Color.decode(value);
         } catch (NumberFormatException e) {
            m_puzzleClueColor = Color.white;
         }
      } else if (param.equals("PuzzleClueTextColor")) {
         // change the clue text color if we get a parameter
         try {
            m_puzzleClueTextColor = Color.decode(value);
         } catch (NumberFormatException e) {
            m_puzzleClueTextColor = Color.black;
         }
      } else if (param.equals("PuzzleButtonBackgroundColor")) {
         // change the button color if we get a parameter
         try {
            m_puzzleButtonColor = Color.decode(value);
         } catch (NumberFormatException e) {
            m_puzzleButtonColor = Color.white;
         }
      } else if (param.equals("PuzzleButtonTextColor")) {
         // change the button text color if we get a parameter
         try {
            m_puzzleButtonTextColor = Color.decode(value);
         } catch (NumberFormatException e) {
            m_puzzleButtonTextColor = Color.black;
         }
      } else if (param.equals("PuzzleClueNumberColor")) {
         // change the clue number color if we get a parameter
         try {
            m_clueNumberColor = Color.decode(value);
         } catch (NumberFormatException e) {
            m_clueNumberColor = Color.blue;
         }
      } else if (param.equals("PuzzleLayout")) {
         // Layout codes are 0 Left, 1 Center, 2 Right and 3 NoClues; unknown values keep the
         // current layout.
         if (value.equals("Left")) {
            m_puzzleLayout = 0;
         } else if (value.equals("Center")) {
            m_puzzleLayout = 1;
         } else if (value.equals("Right")) {
            m_puzzleLayout = 2;
         } else if (value.equals("NoClues")) {
            m_puzzleLayout = 3;
         }
      } else if (param.equals("PuzzleTextSize") || param.equals("TextSize")) {
         // Sets a scale factor for fonts and wrap widths; unknown names keep the current size.
         if (value.equals("Small")) {
            m_puzzleTextSize = 0.9;
         } else if (value.equals("Smaller")) {
            m_puzzleTextSize = 0.75;
         } else if (value.equals("Smallest")) {
            m_puzzleTextSize = 0.5;
         } else if (value.equals("Large")) {
            m_puzzleTextSize = 1.175;
         } else if (value.equals("Larger")) {
            m_puzzleTextSize = 1.5;
         } else if (value.equals("Largest")) {
            m_puzzleTextSize = 2.25;
         }
      }
   }

   //
   // did the user enter the registration code?
   //
   boolean registered() {
      return false;
   }

   //
   // do a simple animation
   //
   void animate(int animation, int frame) {
   }

   //
   // a key was typed
   //
   void keyPress(char key) {
   }
   
   //
   // a special key was typed (e.g. up)
   //
   void keyPressSpecial(int code) {
   }
        
   //
   // mouse was pressed
   //
   void mousePress(int x, int y, int clicks) {
   }
   
   //
   // mouse was released
   //
   void mouseRelease(int x, int y, int clicks) {
   }
   
   //
   // list item was selected
   //
   void listItemSelected(int item, int whichList) {
   }
   
   //
   // button was pushed
   //
   void buttonPushed(int whichButton) {
   }

   //
   // Request keyboard focus
   //
   void requestFocus() {
      // Requires m_puzzlePanel to be set, normally by createUI in a subclass.
      m_puzzlePanel.requestFocus();
   }
   
   //
   // Repaint
   //
   void repaint() {
      m_puzzlePanel.repaint();
   }

   //
   // path to puzzle
   //
   String m_path;
}
