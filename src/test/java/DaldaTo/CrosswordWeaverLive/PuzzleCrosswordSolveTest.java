/*
 * Solves the small crossword by calling the listeners that its panel, clue lists and buttons
 * registered, with no window shown. The helpers build AWT events and pass each one to the first
 * listener of its kind. entries() and assertCursor turn the state into strings for the asserts.
 * JUnit makes a new instance for each test, so every test starts from a freshly opened puzzle with
 * the cursor across at (0,0).
 */
package DaldaTo.CrosswordWeaverLive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

//
// Solves the small crossword through the listeners on its components:
//   CAt#
//   O#OX
//   WET
//
public class PuzzleCrosswordSolveTest {

   PuzzleCrossword p;

   public PuzzleCrosswordSolveTest() throws Exception {
      // One slot is added for a UseTimer line, because the solving test reads p.m_clock, which
      // createUI makes only when m_puzzleUseClock is set.
      String[] lines = java.util.Arrays.copyOf(PuzzleViewerTest.SMALL, PuzzleViewerTest.SMALL.length + 1);
      lines[lines.length - 1] = "UseTimer=True";
      p = PuzzleViewerTest.crossword(lines);
   }

   void type(String keys) {
      for (char c : keys.toCharArray()) {
         // A KEY_TYPED event carries only the character, which keyPress upper-cases before
         // dropping anything but letters and digits.
         p.m_puzzlePanel.getKeyListeners()[0].keyTyped(new KeyEvent(p.m_puzzlePanel, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
      }
   }

   void key(int code) {
      p.m_puzzlePanel.getKeyListeners()[0].keyPressed(new KeyEvent(p.m_puzzlePanel, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
   }

   void press(int column, int row) {
      int s = p.m_squareSize;
      // The press lands at the centre of the square, s/2 in from its corner, so it falls inside
      // that column and row.
      p.m_puzzlePanel.getMouseListeners()[0].mousePressed(new MouseEvent(p.m_puzzlePanel, MouseEvent.MOUSE_PRESSED, 0, 0, column * s + s / 2, row * s + s / 2, 1, false));
   }

   void push(String label) {
      // The search starts from the grid panel's grandparent, the outer panel that holds the footer
      // buttons as well as the grid's container.
      for (Component c : PuzzleViewerTest.all(p.m_puzzlePanel.getParent().getParent())) {
         if (c instanceof Button && ((Button) c).getLabel().equals(label)) {
            ((Button) c).getActionListeners()[0].actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, label));
            return;
         }
      }
      throw new AssertionError("no button " + label);
   }

   // the entries row by row, '.' for an empty square or none
   String entries() {
      String text = "";
      for (int y = 0; y < p.m_gridHeight; y++) {
         for (int x = 0; x < p.m_gridWidth; x++) {
            text += p.isSquare(x, y) && p.m_entryStatus[y][x] != EntryStatus.EMPTY ? p.m_entry[y][x].character() : '.';
         }
         text += "/";
      }
      return text;
   }

   void assertCursor(int x, int y, int direction) {
      // The three values are joined into one string such as "201", so a failure shows all of them;
      // each is a single digit in this grid.
      assertEquals("" + x + y + direction, "" + p.m_cursorX + p.m_cursorY + p.m_direction);
   }

   @Test
   public void typingFillsTheWordButNotItsHintNorOtherCharacters() {
      assertCursor(0, 0, 0);
      type("cq");
      assertCursor(2, 0, 0);
      // The hint at (2,0) ignores "x", and the step right meets the block, so the cursor stays
      // put; "!" is dropped.
      type("x!");
      assertEquals("CQT./..../..../", entries());
      assertCursor(2, 0, 0);
   }

   @Test
   public void keysAndTheMouseMoveTheCursorAndEmptySquares() {
      key(KeyEvent.VK_DOWN);
      type("o");
      assertCursor(0, 2, 1);
      key(KeyEvent.VK_BACK_SPACE);
      key(KeyEvent.VK_BACK_SPACE);
      assertCursor(0, 0, 1);
      assertEquals("..T./..../..../", entries());
      key(KeyEvent.VK_TAB);
      assertCursor(2, 0, 1);
      key(KeyEvent.VK_TAB);
      assertCursor(0, 0, 1);
      key(KeyEvent.VK_DOWN);
      // Moving right from (0,1) skips the block at (1,1) to reach (2,1), and a sideways move takes
      // the across word, OX.
      key(KeyEvent.VK_RIGHT);
      assertCursor(2, 1, 0);
      type("o");
      key(KeyEvent.VK_LEFT);
      key(KeyEvent.VK_DELETE);
      assertCursor(2, 1, 0);
      assertEquals("..T./..../..../", entries());
      press(1, 2);
      assertCursor(1, 2, 0);
      // A second press on the cursor square asks for down, but E has no down word, so moveCursor
      // keeps it across.
      press(1, 2);
      assertCursor(1, 2, 0);
      press(2, 2);
      press(2, 2);
      assertCursor(2, 2, 1);
      press(1, 1);
      assertCursor(2, 2, 1);
   }

   @Test
   public void theClueListsFollowTheCursorAndMoveIt() {
      Puzzle.WrappedList down = p.m_clueList[1];
      down.select(1);
      down.getItemListeners()[0].itemStateChanged(new ItemEvent(down, ItemEvent.ITEM_STATE_CHANGED, down, ItemEvent.SELECTED));
      assertCursor(2, 0, 1);
      key(KeyEvent.VK_DOWN);
      // The X at (3,1) has no down word, so the across list selects OX, item 1, and the down list
      // is left with no selection.
      key(KeyEvent.VK_RIGHT);
      assertCursor(3, 1, 0);
      assertEquals(1, p.m_clueList[0].getSelectedIndex());
      assertEquals(-1, down.getSelectedIndex());
   }

   @Test
   public void checkRevealAndStartOver() {
      type("cx");
      push("Check");
      assertSame(EntryStatus.LETTER, p.m_entryStatus[0][0]);
      assertSame(EntryStatus.INCORRECT, p.m_entryStatus[0][1]);
      // Typing left the cursor on the hint in 1 Across, so Reveal fills C and A there; the hint
      // keeps its own status.
      push("Reveal");
      assertEquals("CAT./..../..../", entries());
      assertSame(EntryStatus.REVEALED, p.m_entryStatus[0][1]);
      assertSame(GridStatus.HINT, p.m_gridStatus[0][2]);
      push("Start Over");
      assertEquals("..T./..../..../", entries());
   }

   @Test
   public void fillingTheLastSquareSolvesThePuzzle() {
      type("cat");
      key(KeyEvent.VK_TAB);
      type("ox");
      key(KeyEvent.VK_TAB);
      type("wet");
      key(KeyEvent.VK_LEFT);
      key(KeyEvent.VK_LEFT);
      key(KeyEvent.VK_UP);
      assertEquals("", p.m_message.getText());
      // The start time is put 65000 before the clock's current time, which the stopped clock then
      // shows as 1:05.
      p.m_clock.startTime = p.m_clock.currentTime - 65000;
      type("o");
      assertEquals("CAT./O.OX/WET./", entries());
      // the clock stops, still showing the time it took
      assertTrue(p.m_clock.m_done);
      p.m_clock.paint(null);
      assertEquals("1:05", p.m_clock.m_clock.getText());
      assertTrue(p.m_message.getText().contains("solved"));
      push("Start Over");
      assertEquals("", p.m_message.getText());
   }
}
