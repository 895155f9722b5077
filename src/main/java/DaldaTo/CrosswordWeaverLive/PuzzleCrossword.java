package DaldaTo.CrosswordWeaverLive;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

//
// A crossword puzzle
//
class PuzzleCrossword extends Puzzle {

   //
   // The panel the grid is drawn in
   //
   class CrosswordPanel extends PuzzlePanel {

      CrosswordPanel() {
         addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
               mousePress(convertX(e.getX()), convertY(e.getY()), e.getClickCount());
            }

            public void mouseReleased(MouseEvent e) {
               mouseRelease(convertX(e.getX()), convertY(e.getY()), e.getClickCount());
            }
         });
         addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
               keyPress(e.getKeyChar());
            }

            public void keyPressed(KeyEvent e) {
               keyPressSpecial(e.getKeyCode());
            }
         });
      }

      public Dimension getPreferredSize() {
         // drawRect covers size + 1 pixels, so the last column and row need one more: 4 squares of
         // 28 give 113.
         return new Dimension(m_gridWidth * m_squareSize + 1, m_gridHeight * m_squareSize + 1);
      }

      //
      // Paint over the back buffer only, so the grid does not flicker
      //
      public void update(Graphics g) {
         paint(g);
      }

      //
      // Paints the grid
      //
      public void paint(Graphics g) {
         super.paint(g);
         Graphics b = m_backbuffer.getGraphics();
         b.setColor(m_backgroundColor);
         b.fillRect(0, 0, m_width, m_height);
         Font numberFont = font(Font.PLAIN, 9);
         Font entryFont = font(Font.BOLD, 16);
         // Found once per paint; -1 when the cursor square has no word this way.
         int word = wordAt(m_direction, m_cursorX, m_cursorY);

         for (int y = 0; y < m_gridHeight; y++) {
            for (int x = 0; x < m_gridWidth; x++) {
               int left = x * m_squareSize;
               int top = y * m_squareSize;
               // Blocks are filled and then skipped; removed squares keep only the background.
               if (m_gridStatus[y][x] == GridStatus.BLOCK) {
                  b.setColor(m_foregroundColor);
                  b.fillRect(left, top, m_squareSize, m_squareSize);
               }
               if (!isSquare(x, y)) {
                  continue;
               }

               // the square under the cursor, and the rest of its word, have colours of their own;
               // a solved puzzle flashes every square
               if (m_flash || (x == m_cursorX && y == m_cursorY)) {
                  b.setColor(CURSOR_COLOR);
               } else if (word >= 0 && wordAt(m_direction, x, y) == word) {
                  b.setColor(WORD_COLOR);
               } else {
                  b.setColor(Color.white);
               }
               b.fillRect(left, top, m_squareSize, m_squareSize);
               b.setColor(m_foregroundColor);
               b.drawRect(left, top, m_squareSize, m_squareSize);

               // the number sits small in the top left corner
               if (m_number[y][x] > 0) {
                  b.setColor(m_clueNumberColor);
                  b.setFont(numberFont);
                  b.drawString(String.valueOf(m_number[y][x]), left + 2, top + b.getFontMetrics().getAscent());
               }

               // the entry is centred; a revealed one has a colour of its own
               if (m_entryStatus[y][x] != EntryStatus.EMPTY) {
                  String entry = String.valueOf(m_entry[y][x].character());
                  b.setColor(m_entryStatus[y][x] == EntryStatus.REVEALED ? REVEALED_COLOR : m_textColor);
                  b.setFont(entryFont);
                  FontMetrics fm = b.getFontMetrics();
                  // With size 28, a letter 12 wide and ascent 16, the letter starts at left + 8
                  // with its baseline at top + 22.
                  b.drawString(entry, left + (m_squareSize - fm.stringWidth(entry)) / 2,
                        top + (m_squareSize + fm.getAscent()) / 2);
               }

               // an incorrect entry is struck through with a slash
               if (m_entryStatus[y][x] == EntryStatus.INCORRECT) {
                  b.setColor(INCORRECT_COLOR);
                  b.drawLine(left + m_squareSize - 2, top + 2, left + 2, top + m_squareSize - 2);
               }
            }
         }
         b.dispose();
         g.drawImage(m_backbuffer, 0, 0, this);
      }
   }

   //
   // Colours of the word being solved, the cursor, and marked entries
   //
   static final Color WORD_COLOR = new Color(0xBF, 0xDF, 0xFF);
   static final Color CURSOR_COLOR = new Color(0xFF, 0xE0, 0x60);
   static final Color REVEALED_COLOR = new Color(0x00, 0x80, 0x00);
   static final Color INCORRECT_COLOR = Color.red;

   //
   // The grid as read from the puzzle file, one string a row
   //
   Vector m_gridRows = new Vector();

   //
   // The clues, [0] across and [1] down
   //
   Vector[] m_clues = { new Vector(), new Vector() };

   //
   // Grid data, indexed [row][column]
   //
   int m_gridWidth = 0, m_gridHeight = 0;
   GridStatus[][] m_gridStatus;
   PuzzleCharacter[][] m_answer;
   PuzzleCharacter[][] m_entry;
   EntryStatus[][] m_entryStatus;
   int[][] m_number;

   //
   // The words, [0] across and [1] down, each an int[] of column, row, length and number;
   // m_wordAt gives the index of the word through a square, or -1
   //
   Vector[] m_words = { new Vector(), new Vector() };
   int[][][] m_wordAt;

   //
   // The cursor, and the direction being solved: 0 across, 1 down
   //
   int m_cursorX = 0, m_cursorY = 0;
   int m_direction = 0;

   //
   // User interface
   //
   int m_squareSize;
   /**
    * Both stay null when the layout leaves out the clue lists; moveCursor checks for that.
    */
   WrappedList[] m_clueList = new WrappedList[2];
   PuzzleClock m_clock;
   Label m_message;

   //
   // The solved state and its animation
   //
   boolean m_solved = false;
   boolean m_flash = false;
   PuzzleAnimator m_animator;

   //
   // Constructor
   //
   public PuzzleCrossword(String p) {
      // save path
      super(p);
   }

   //
   // Parse a given attribute
   //
   public void parseAttribute(String param, String value) {
      // Grid lines become rows top to bottom in the order they come.
      if (param.equals("Grid")) {
         m_gridRows.addElement(value);
      } else if (param.equals("Across")) {
         m_clues[0].addElement(value);
      } else if (param.equals("Down")) {
         m_clues[1].addElement(value);
      } else {
         super.parseAttribute(param, value);
      }
   }

   //
   // Build the squares, words and numbers from the grid rows
   //
   void init() {
      m_gridHeight = m_gridRows.size();
      for (int y = 0; y < m_gridHeight; y++) {
         m_gridWidth = Math.max(m_gridWidth, ((String) m_gridRows.elementAt(y)).length());
      }
      m_gridStatus = new GridStatus[m_gridHeight][m_gridWidth];
      m_answer = new PuzzleCharacter[m_gridHeight][m_gridWidth];
      m_entry = new PuzzleCharacter[m_gridHeight][m_gridWidth];
      m_entryStatus = new EntryStatus[m_gridHeight][m_gridWidth];
      m_number = new int[m_gridHeight][m_gridWidth];
      m_wordAt = new int[2][m_gridHeight][m_gridWidth];
      // 28 pixels a square at text size 1, truncated: 1.5 gives 42.
      m_squareSize = (int) (28 * m_puzzleTextSize);

      for (int y = 0; y < m_gridHeight; y++) {
         String row = (String) m_gridRows.elementAt(y);
         for (int x = 0; x < m_gridWidth; x++) {
            // shorter rows are padded with removed squares
            char c = x < row.length() ? row.charAt(x) : '-';
            m_entry[y][x] = new PuzzleCharacter();
            m_entryStatus[y][x] = EntryStatus.EMPTY;
            // Answers are upper case, so a lower case hint compares equal to a typed letter.
            m_answer[y][x] = new PuzzleCharacter(Character.toUpperCase(c));
            m_wordAt[0][y][x] = m_wordAt[1][y][x] = -1;
            // Digits are squares to fill just as letters are; keyPress lets the same set through.
            if ((c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
               m_gridStatus[y][x] = GridStatus.LETTER;
            } else if (c >= 'a' && c <= 'z') {
               // a hint shows its letter from the start
               m_gridStatus[y][x] = GridStatus.HINT;
               // The hint's entry is its answer, so checkSolved finds it filled; enter never
               // overwrites it.
               m_entry[y][x] = m_answer[y][x];
               m_entryStatus[y][x] = EntryStatus.LETTER;
            } else if (c == '#') {
               m_gridStatus[y][x] = GridStatus.BLOCK;
            } else {
               // Anything else, the '-' padding too, is removed: no square, no outline, no word.
               m_gridStatus[y][x] = GridStatus.REMOVED;
            }
         }
      }

      // number each square that starts a word, in reading order
      int number = 0;
      for (int y = 0; y < m_gridHeight; y++) {
         for (int x = 0; x < m_gridWidth; x++) {
            // A word starts where the square before is not one and the next is, so a lone square
            // starts none. Grid edges count as walls through isSquare.
            boolean across = isSquare(x, y) && !isSquare(x - 1, y) && isSquare(x + 1, y);
            boolean down = isSquare(x, y) && !isSquare(x, y - 1) && isSquare(x, y + 1);
            if (across || down) {
               m_number[y][x] = ++number;
            }
            for (int d = 0; d < 2; d++) {
               if (d == 0 ? across : down) {
                  int length = 0;
                  while (isSquare(x + (d == 0 ? length : 0), y + (d == 1 ? length : 0))) {
                     // The index the word gets is the size before it is added.
                     m_wordAt[d][y + (d == 1 ? length : 0)][x + (d == 0 ? length : 0)] = m_words[d].size();
                     length++;
                  }
                  m_words[d].addElement(new int[] { x, y, length, number });
               }
            }
         }
      }

      // the cursor starts on word 1: across, or down where it has no across word
      m_direction = (m_words[0].size() > 0 && word(0, 0)[3] == 1) ? 0 : 1;
      if (m_words[m_direction].size() > 0) {
         m_cursorX = word(m_direction, 0)[0];
         m_cursorY = word(m_direction, 0)[1];
      }
   }

   //
   // Is this a square to fill (a letter or a hint)?
   //
   boolean isSquare(int x, int y) {
      // Out of range counts as no square, so callers may pass neighbours beyond the grid edge.
      return x >= 0 && y >= 0 && x < m_gridWidth && y < m_gridHeight
            && (m_gridStatus[y][x] == GridStatus.LETTER || m_gridStatus[y][x] == GridStatus.HINT);
   }

   //
   // The word with this index in a direction: column, row, length and number
   //
   int[] word(int direction, int index) {
      return (int[]) m_words[direction].elementAt(index);
   }

   //
   // The index of the word through a square in a direction, or -1
   //
   int wordAt(int direction, int x, int y) {
      return isSquare(x, y) ? m_wordAt[direction][y][x] : -1;
   }

   //
   // A font scaled by the text size
   //
   Font font(int style, int size) {
      // Sizes are truncated after scaling: 9 at 1.5 gives 13.
      return new Font("SansSerif", style, (int) (size * m_puzzleTextSize));
   }

   //
   // A label in the given font and colour
   //
   Label label(String text, Font font, Color color) {
      Label label = new Label(text, Label.CENTER);
      label.setFont(font);
      label.setForeground(color);
      return label;
   }

   //
   // Create a UI for this Puzzle
   //
   public Panel createUI() {
      // the groups inside are plain containers, so the background image shows between them
      ImagePanel panel = new ImagePanel(this);
      panel.setLayout(new BorderLayout());
      panel.setBackground(m_puzzleBackgroundColor);

      // the header: title, author and date
      Container header = new Container();
      header.setLayout(new GridLayout(0, 1));
      header.add(label(m_puzzleTitle, font(Font.BOLD, 20), m_puzzleTextColor));
      // The byline is "by author, date", either part alone, or no label at all.
      String byline = m_puzzleAuthor.length() > 0 ? "by " + m_puzzleAuthor : "";
      if (m_puzzleDate.length() > 0) {
         byline += (byline.length() > 0 ? ", " : "") + m_puzzleDate;
      }
      if (byline.length() > 0) {
         header.add(label(byline, font(Font.PLAIN, 12), m_puzzleTextColor));
      }
      panel.add(header, "North");

      // the grid and the clue columns
      BetterFlowLayout layout = new BetterFlowLayout();
      // m_puzzleLayout also decides below whether the clue lists are built: 3 leaves them out.
      layout.setAlignment(m_puzzleLayout);
      Container center = new Container();
      center.setLayout(layout);
      m_puzzlePanel = new CrosswordPanel();
      m_puzzlePanel.backgroundColor(m_puzzleBackgroundColor);
      m_puzzlePanel.foregroundColor(Color.black);
      m_puzzlePanel.textColor(Color.black);
      center.add(m_puzzlePanel);
      if (m_puzzleLayout != 3) {
         String[] titles = { "Across", "Down" };
         for (int d = 0; d < 2; d++) {
            final int which = d;
            final WrappedList list = m_clueList[d] = new WrappedList(this);
            list.addItemListener(new ItemListener() {
               public void itemStateChanged(ItemEvent e) {
                  // The list index is the word index, since items are added one per word in order;
                  // -1 is ignored in listItemSelected.
                  listItemSelected(list.getSelectedIndex(), which);
               }
            });
            list.setFont(font(Font.PLAIN, 12));
            list.setBackground(m_puzzleClueColor);
            list.setForeground(m_puzzleClueTextColor);
            for (int i = 0; i < m_words[d].size(); i++) {
               String clue = i < m_clues[d].size() ? (String) m_clues[d].elementAt(i) : "";
               list.add(word(d, i)[3] + ". " + clue);
            }
            // a List sizes itself by its rows, so the column sets the size
            Container column = new Container();
            column.setLayout(new BorderLayout());
            column.setPreferredSize(new Dimension((int) (200 * m_puzzleTextSize),
                  Math.max(m_puzzlePanel.getPreferredSize().height, (int) (150 * m_puzzleTextSize))));
            Label title = label(titles[d], font(Font.BOLD, 14), m_puzzleClueTextColor);
            title.setBackground(m_puzzleClueColor);
            column.add(title, "North");
            column.add(list, "Center");
            center.add(column);
         }
      }
      panel.add(center, "Center");

      // the buttons and the clock, then the copyright
      Container footer = new Container();
      footer.setLayout(new GridLayout(0, 1));
      Container buttons = new Container();
      buttons.setLayout(new FlowLayout());
      String[] names = { "Check", "Reveal", "Start Over" };
      for (int i = 0; i < names.length; i++) {
         final int which = i;
         Button button = new Button(names[i]);
         button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               buttonPushed(which);
            }
         });
         button.setFont(font(Font.PLAIN, 12));
         button.setBackground(m_puzzleButtonColor);
         button.setForeground(m_puzzleButtonTextColor);
         buttons.add(button);
      }
      if (m_puzzleUseClock) {
         m_clock = new PuzzleClock();
         buttons.add(m_clock);
         m_clock.start();
      }
      footer.add(buttons);
      m_message = label("", font(Font.BOLD, 14), m_puzzleTextColor);
      footer.add(m_message);
      String copyright = m_puzzleCopyright;
      if (!registered()) {
         copyright += (copyright.length() > 0 ? "  -  " : "") + "Unregistered copy";
      }
      footer.add(label(copyright, font(Font.PLAIN, 10), m_puzzleTextColor));
      panel.add(footer, "South");

      // Run once the lists exist, so the clue of the starting word is selected.
      moveCursor(m_cursorX, m_cursorY, m_direction);
      return panel;
   }

   //
   // Move the cursor, and select the clue of its word
   //
   void moveCursor(int x, int y, int direction) {
      // where the square has no word this way, take the other way
      if (wordAt(direction, x, y) < 0) {
         // A square with no word either way still flips and then selects no clue.
         direction = 1 - direction;
      }
      m_cursorX = x;
      m_cursorY = y;
      m_direction = direction;
      for (int d = 0; d < 2; d++) {
         if (m_clueList[d] != null) {
            // Both lists are cleared first, so only the clue of the current direction stays
            // selected.
            int selected = m_clueList[d].getSelectedIndex();
            if (selected >= 0) {
               m_clueList[d].deselect(selected);
            }
            int word = wordAt(d, x, y);
            if (d == direction && word >= 0) {
               m_clueList[d].select(word);
               m_clueList[d].makeVisible(word);
            }
         }
      }
      repaint();
   }

   //
   // Move the cursor by a number of squares within its word
   //
   void step(int squares) {
      int x = m_cursorX + (m_direction == 0 ? squares : 0);
      int y = m_cursorY + (m_direction == 1 ? squares : 0);
      // Moves never leave the word: at its end the cursor stays, but the repaint still shows a new
      // entry.
      if (isSquare(x, y)) {
         moveCursor(x, y, m_direction);
      } else {
         repaint();
      }
   }

   //
   // Put a letter into the square under the cursor, or empty it; hints and revealed entries stay
   //
   void enter(PuzzleCharacter entry, EntryStatus status) {
      if (m_gridStatus[m_cursorY][m_cursorX] != GridStatus.HINT
            && m_entryStatus[m_cursorY][m_cursorX] != EntryStatus.REVEALED) {
         m_entry[m_cursorY][m_cursorX] = entry;
         m_entryStatus[m_cursorY][m_cursorX] = status;
      }
   }

   //
   // Is every square filled with its answer? Then the puzzle is solved
   //
   void checkSolved() {
      // The finish, message and animation run once, until Start Over clears m_solved.
      if (m_solved) {
         return;
      }
      for (int y = 0; y < m_gridHeight; y++) {
         for (int x = 0; x < m_gridWidth; x++) {
            if (isSquare(x, y) && m_entry[y][x].character() != m_answer[y][x].character()) {
               return;
            }
         }
      }
      m_solved = true;
      if (m_clock != null) {
         m_clock.finish();
      }
      m_message.setText("Congratulations! You solved the puzzle.");
      m_animator = new PuzzleAnimator(0, 4);
      m_animator.start();
   }

   //
   // The solved animation: the grid flashes for two seconds
   //
   void animate(int animation, int frame) {
      // Frames 0, 2, 4 and 6 flash, 1, 3, 5 and 7 do not, so the grid ends unflashed.
      m_flash = frame < 8 && frame % 2 == 0;
      if (frame >= 8) {
         m_animator.stop();
      }
      repaint();
   }

   //
   // a key was typed
   //
   void keyPress(char key) {
      key = Character.toUpperCase(key);
      // Only A to Z and 0 to 9 after upper casing, the characters init makes squares of.
      if ((key < 'A' || key > 'Z') && (key < '0' || key > '9')) {
         return;
      }
      enter(new PuzzleCharacter(key), EntryStatus.LETTER);
      step(1);
      checkSolved();
   }

   //
   // a special key was typed (e.g. up)
   //
   void keyPressSpecial(int code) {
      int dx = code == KeyEvent.VK_LEFT ? -1 : code == KeyEvent.VK_RIGHT ? 1 : 0;
      int dy = code == KeyEvent.VK_UP ? -1 : code == KeyEvent.VK_DOWN ? 1 : 0;
      if (dx != 0 || dy != 0) {
         // go to the next square that way, over blocks and removed squares
         int x = m_cursorX + dx, y = m_cursorY + dy;
         // The scan stops on a square or past the edge.
         while (x >= 0 && y >= 0 && x < m_gridWidth && y < m_gridHeight && !isSquare(x, y)) {
            x += dx;
            y += dy;
         }
         // Nothing that way: the cursor stays but turns to the key's direction.
         if (!isSquare(x, y)) {
            x = m_cursorX;
            y = m_cursorY;
         }
         moveCursor(x, y, dy == 0 ? 0 : 1);
      } else if (code == KeyEvent.VK_BACK_SPACE) {
         // Backspace empties the cursor square, then steps back within the word.
         enter(new PuzzleCharacter(), EntryStatus.EMPTY);
         step(-1);
      } else if (code == KeyEvent.VK_DELETE) {
         enter(new PuzzleCharacter(), EntryStatus.EMPTY);
         repaint();
      } else if (code == KeyEvent.VK_TAB && m_words[m_direction].size() > 0) {
         // the first square of the next word, after the last back to the first
         int[] word = word(m_direction, (wordAt(m_direction, m_cursorX, m_cursorY) + 1) % m_words[m_direction].size());
         moveCursor(word[0], word[1], m_direction);
      }
   }

   //
   // mouse was pressed
   //
   void mousePress(int x, int y, int clicks) {
      // Division truncates toward zero, so -1 to -(size - 1) would map to column 0; the x < 0 and
      // y < 0 test rules them out.
      int column = x / m_squareSize;
      int row = y / m_squareSize;
      if (x < 0 || y < 0 || !isSquare(column, row)) {
         return;
      }
      // a press on the square under the cursor switches the direction
      boolean same = column == m_cursorX && row == m_cursorY;
      // On the cursor square the direction flips; moveCursor flips it back where that way has no
      // word.
      moveCursor(column, row, same ? 1 - m_direction : m_direction);
      requestFocus();
   }

   //
   // list item was selected
   //
   void listItemSelected(int item, int whichList) {
      if (item < 0 || item >= m_words[whichList].size()) {
         return;
      }
      int[] word = word(whichList, item);
      moveCursor(word[0], word[1], whichList);
      requestFocus();
   }

   //
   // button was pushed: 0 Check, 1 Reveal, 2 Start Over
   //
   void buttonPushed(int whichButton) {
      int word = wordAt(m_direction, m_cursorX, m_cursorY);
      for (int y = 0; y < m_gridHeight; y++) {
         for (int x = 0; x < m_gridWidth; x++) {
            // Only letter squares: hints are never checked, revealed or cleared.
            if (m_gridStatus[y][x] != GridStatus.LETTER) {
               continue;
            }
            // Check marks only wrong typed entries; empty and revealed ones stay, and a mark lasts
            // until the square is typed over or emptied.
            if (whichButton == 0 && m_entryStatus[y][x] == EntryStatus.LETTER
                  && m_entry[y][x].character() != m_answer[y][x].character()) {
               m_entryStatus[y][x] = EntryStatus.INCORRECT;
            } else if (whichButton == 1 && word >= 0 && wordAt(m_direction, x, y) == word) {
               m_entry[y][x] = m_answer[y][x];
               m_entryStatus[y][x] = EntryStatus.REVEALED;
            } else if (whichButton == 2) {
               m_entry[y][x] = new PuzzleCharacter();
               m_entryStatus[y][x] = EntryStatus.EMPTY;
            }
         }
      }
      // Only Reveal puts answers in, so only it can complete the grid here.
      if (whichButton == 1) {
         checkSolved();
      } else if (whichButton == 2) {
         // Start Over clears the solved state, so checkSolved can fire again.
         m_solved = false;
         m_message.setText("");
         if (m_animator != null) {
            m_animator.stop();
         }
         m_flash = false;
         if (m_clock != null) {
            m_clock.start();
         }
      }
      repaint();
      requestFocus();
   }
}
