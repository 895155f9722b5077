package DaldaTo.CrosswordWeaverLive;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextArea;

//
// An empty puzzle
//
class PuzzleNull extends Puzzle
{
	//
	// Constructor
	//
	public PuzzleNull(String p)
	{
 		// save path
 		super(p);
	}

	//
	// Create a UI for this Puzzle
	//
	public Panel createUI()
	{
 		// This puzzle is shown when the puzzle file could not be read or did not declare a
 		// crossword type; m_path holds the code base, not the file name.
 		String text = "Crossword Weaver Live!\n\nError: Missing puzzle file.\n\nThe puzzle file\n\n" + m_path + "\n\ncould not be found. Make sure that the PuzzleFile parameter in the APPLET tag is specified correctly.";
                text += "\n\nFor more information on this error, see the online help at http://www.puzzlehelp.example/Help/PuzzlesOnline.htm.";
 		Panel panel = new Panel();
   		// A single-column grid, so the text area fills the panel.
   		panel.setLayout(new GridLayout(0,1));
                panel.setBackground(Color.white);
                panel.setForeground(Color.darkGray);
                panel.setFont(new Font("SansSerif", Font.PLAIN, 14));
 		panel.add(new TextArea(text, 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY));
 		return panel;
	}

	//
	// Parse a given attribute
	//
	public void parseAttribute(String param, String value)
	{
	}

	//
	// list item was selected
	//
	public void listItemSelected(int item, int whichList)
	{
	}
	
	//
	// a key was typed
	//
 	public void keyPress(char key)
	{
	}
        
	//
	// button was pushed
	//
	public void buttonPushed(int whichButton)
	{
	}

	//
	// mouse was released
	//
	public void mouseRelease(int x, int y, int clicks)
	{
	}
	
	//
	// a special key was typed (e.g. up)
	//
	public void keyPressSpecial(int code)
	{
	}
	
	//
	// Request keyboard focus
	//
	public void requestFocus()
	{
	}
	
	//
	// mouse was pressed
	//
	public void mousePress(int x, int y, int clicks)
	{
	}
}
