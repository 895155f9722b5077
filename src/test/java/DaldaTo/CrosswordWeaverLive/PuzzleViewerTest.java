/*
 * Opens puzzle files through a real PuzzleViewer whose stub serves a temporary folder as both code
 * base and document base. The tests check the model and clue lists that init builds, the header
 * and footer labels, sizing, and the fall-back to PuzzleNull. open writes the lines as puzzle.txt
 * and names the file to ask for. crossword casts the loaded puzzle. all and labels walk the built
 * component tree so the tests can search it.
 */
package DaldaTo.CrosswordWeaverLive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Label;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

//
// Opens puzzle files through the viewer, as a page's applet tag does
//
public class PuzzleViewerTest {

   static final String[] SMALL = {
      "PuzzleType=Crossword", "Title=Small", "Author=Tester",
      "Grid=CAt#", "Grid=O#OX", "Grid=WET",
      "Across=Feline", "Across=Yoke animal", "Across=Damp",
      "Down=Milk giver", "Down=Small child",
   };

   //
   // Starts a viewer over a code-base folder that holds the given lines as puzzle.txt
   //
   static PuzzleViewer open(String fileName, String... lines) throws Exception {
      File base = Files.createTempDirectory("puzzle").toFile();
      base.deleteOnExit();
      // The lines are always written as puzzle.txt; fileName only sets the PuzzleFile parameter,
      // so any other name points at a file that isn't there.
      Files.write(new File(base, "puzzle.txt").toPath(), Arrays.asList(lines));
      final URL codeBase = base.toURI().toURL();
      final String puzzleFile = fileName;
      PuzzleViewer viewer = new PuzzleViewer();
      viewer.setStub(new AppletStub() {
         public boolean isActive() { return true; }
         public URL getDocumentBase() { return codeBase; }
         public URL getCodeBase() { return codeBase; }
         // Any other parameter is null, as if the applet tag left it out.
         public String getParameter(String name) { return name.equals("PuzzleFile") ? puzzleFile : null; }
         public AppletContext getAppletContext() { return null; }
         public void appletResize(int width, int height) { }
      });
      viewer.init();
      return viewer;
   }

   static PuzzleCrossword crossword(String... lines) throws Exception {
      return (PuzzleCrossword) open("puzzle.txt", lines).m_puzzle;
   }

   //
   // Every component under a container
   //
   static java.util.List<Component> all(Container container) {
      java.util.List<Component> components = new java.util.ArrayList<Component>();
      // Each component is listed before the ones under it, depth first.
      for (Component c : container.getComponents()) {
         components.add(c);
         if (c instanceof Container) {
            components.addAll(all((Container) c));
         }
      }
      return components;
   }

   //
   // The text of every label under a container
   //
   static String labels(Container container) {
      String text = "";
      for (Component c : all(container)) {
         text += c instanceof Label ? ((Label) c).getText() + "\n" : "";
      }
      return text;
   }

   @Test
   public void opensACrosswordWithItsModelAndClueLists() throws Exception {
      PuzzleCrossword p = crossword(SMALL);
      // The width is the length of the longest row, 4, so the shorter WET row is padded with a
      // removed square at (3,2).
      assertEquals(4, p.m_gridWidth);
      assertEquals(3, p.m_gridHeight);
      assertSame(GridStatus.LETTER, p.m_gridStatus[0][0]);
      assertSame(GridStatus.HINT, p.m_gridStatus[0][2]);
      assertSame(GridStatus.BLOCK, p.m_gridStatus[0][3]);
      assertSame(GridStatus.REMOVED, p.m_gridStatus[2][3]);
      assertEquals('T', p.m_answer[0][2].character());
      // A hint's entry is its answer from the start.
      assertEquals('T', p.m_entry[0][2].character());
      assertSame(EntryStatus.EMPTY, p.m_entryStatus[0][0]);
      // 1 CAT and COW, 2 TOT, 3 OX, 4 WET; the X of OX has no down word
      assertEquals(1, p.m_number[0][0]);
      assertEquals(2, p.m_number[0][2]);
      assertEquals(3, p.m_number[1][2]);
      assertEquals(4, p.m_number[2][0]);
      assertEquals(0, p.m_number[2][1]);
      // Each word is column, row, length and number: 1 Across starts at (0,0), is 3 long and is
      // numbered 1.
      assertEquals("[0, 0, 3, 1]", Arrays.toString(p.word(0, 0)));
      assertEquals("[2, 1, 2, 3]", Arrays.toString(p.word(0, 1)));
      assertEquals("[0, 2, 3, 4]", Arrays.toString(p.word(0, 2)));
      assertEquals(2, p.m_words[1].size());
      assertEquals("[2, 0, 3, 2]", Arrays.toString(p.word(1, 1)));
      assertEquals(1, p.wordAt(0, 3, 1));
      assertEquals(-1, p.wordAt(1, 3, 1));
      // Clues are paired with words by index, and each item is prefixed with its word's number, so
      // the second across clue goes with OX, numbered 3.
      assertEquals("3. Yoke animal", p.m_clueList[0].getItem(1));
      assertEquals("2. Small child", p.m_clueList[1].getItem(1));
      assertTrue(labels(p.m_puzzlePanel.getParent().getParent()).contains("by Tester"));
   }

   @Test
   public void aClueListKeepsItsItemsApartAfterAWrappedItemIsRemoved() throws Exception {
      Puzzle.WrappedList list = crossword(SMALL).m_clueList[0];
      list.removeAll();
      String wrapped = "1. A clue long enough to wrap onto a second row of the list";
      list.add(wrapped);
      list.add("2. Short");
      // The first item is the long one, so after it is removed "2. Short" must sit at index 0 and
      // "3. Added" at index 1, for both selection methods.
      list.remove(wrapped);
      list.add("3. Added");
      list.select(1);
      assertEquals("3. Added", list.getItem(list.getSelectedIndexes()[0]));
      assertEquals(1, list.getSelectedIndex());
   }

   @Test
   public void theHostMayResizeTheViewerBeforeAndAfterInit() throws Exception {
      PuzzleViewer viewer = new PuzzleViewer();
      viewer.setSize(300, 200);
      assertEquals(new Dimension(300, 200), viewer.getSize());
      viewer = open("puzzle.txt", SMALL);
      viewer.setSize(400, 250);
      assertEquals(new Dimension(400, 250), viewer.getSize());
      // The viewer's puzzlePanel must take the new size as well.
      assertEquals(new Dimension(400, 250), viewer.puzzlePanel.getSize());
   }

   @Test
   public void aMissingFileOrAFileWithoutACrosswordGivesTheErrorScreen() throws Exception {
      // The first call asks for missing.txt, which open never writes; the second gives a type
      // other than Crossword.
      assertTrue(open("missing.txt", SMALL).m_puzzle instanceof PuzzleNull);
      assertTrue(open("puzzle.txt", "PuzzleType=WordSearch", "Grid=AB").m_puzzle instanceof PuzzleNull);
   }

   @Test
   public void noCluesLeavesOutTheListsAndTheUnregisteredNoteShows() throws Exception {
      String[] lines = Arrays.copyOf(SMALL, SMALL.length + 1);
      lines[SMALL.length] = "PuzzleLayout=NoClues";
      PuzzleCrossword p = crossword(lines);
      assertNull(p.m_clueList[0]);
      assertNull(p.m_clueList[1]);
      // createUI builds the clue columns only when m_puzzleLayout is not 3, so here the grid's
      // container holds the grid panel alone.
      assertEquals(1, p.m_puzzlePanel.getParent().getComponentCount());
      // The footer adds "Unregistered copy" whenever registered() is false, and the test expects
      // it for this file.
      assertTrue(labels(p.m_puzzlePanel.getParent().getParent()).contains("Unregistered"));
   }
}
