package DaldaTo.CrosswordWeaverLive;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

public class PuzzleViewer extends Applet
{
	// Use this variable to determine if the applet is 
	// application or an applet. This value is set 
	// to "true" if run as an application, "false" if run
	// as an applet.
	private boolean isStandalone = false;

	Puzzle m_puzzle;
	Panel puzzlePanel;

	// Construct the applet
	public PuzzleViewer()
	{
	}

	//
	// data for the background image (if any)
	//
	String m_backgroundImage = "";

	//
	// visual data
	//
	Image m_image;

	// Get Applet information
	public String getAppletInfo()
	{
		return "Crossword Weaver Live! Puzzle Viewer by Example Puzzle Co.";
	}

	// Initialize the applet
	public void init()
	{
 		String filename;
 		URL url;
 		URL source;

 		// Build the puzzle file location from the code base
 		filename = "";
 		source = this.getCodeBase();
 		url = source;
 		// Without a PuzzleFile parameter, the URL stays the code base itself.
 		if (getParameter("PuzzleFile") != null)
 			filename = source.toString() + getParameter("PuzzleFile");
 		// An unparsable URL falls back to the code base, which then loads as a puzzle file.
 		try { url = new URL(filename); } catch (MalformedURLException e) { url = source; }

 		// parse the puzzle off of the server
 		m_puzzle = parsePuzzleFile(url);
 		puzzlePanel = m_puzzle.createUI();

 		setLayout(new BorderLayout());
 		add(puzzlePanel,"Center");
	}

	//We override this method so it will look for it first
	//in the property list, and if it does not find it
	//in the property list, it will then look in the
	//applet parameter list.
	public String getParameter(String key, String def)
	{
		// When standalone, values come from system properties; otherwise from applet parameters,
		// with def as the fallback.
		return isStandalone ? System.getProperty(key, def) :
			(getParameter(key) != null ? getParameter(key) : def);
	}

	//We override this method to make sure that the applet window 
	//remains big enough to show the puzzle widget!
	public void setSize(int width, int height)
	{
 		// The applet is resized too; before init() there is no inner panel yet.
 		super.setSize(width, height);
 		if (puzzlePanel == null) return;
 		puzzlePanel.setSize(width, height);
 		puzzlePanel.validate();
	}

	//////////////////////////////////////////////////////////////////////////
	/// Game Utility classes
	///
	Puzzle parsePuzzleFile(URL location)
	{
 		// store the media base for later use by images
 		URL source;
 
 		source = this.getCodeBase();
 		// Defaults to the error puzzle, which is returned if reading fails or no crossword type is
 		// declared.
 		Puzzle puzzle = new PuzzleNull(source.toString()); 
     	InputStream iStream;
     	BufferedReader reader = null;
 
    	Vector puzzleData = new Vector();
 
		try
		{
	        	// Open a connection to the web server.
	        	URLConnection con = location.openConnection();
	
	        	// Connect to the web server.
	        	con.connect();
			
			iStream = con.getInputStream();
			reader = new BufferedReader(new InputStreamReader(iStream));
 
			// declare a string variable
			String buffer;
    
 			// build a vector of the lines of Puzzle text
			while ((buffer = reader.readLine()) != null)
			{
				puzzleData.addElement(buffer);
			}
 		
    		reader.close();
 		}
		catch (IOException e)
		{
			// Any read failure yields the error puzzle; the reader is closed on this path too.
			try { if (reader != null) reader.close(); } catch (IOException x) { }
			return puzzle;
		}

		for (int i = 0; i < puzzleData.size(); i++)
		{
			// split this line into parameter and value at the first '='
			String param = "";
			String value = "";
 			String line = (String)puzzleData.elementAt(i);
 			// Splits at the first '=' only, so the value may contain further '=' characters; a
 			// line without '=' gives an empty parameter and value.
 			for (int j = 0; j < line.length(); j++) { if (line.charAt(j) == '=') { param = line.substring(0,j); value = line.substring(j+1); break; } }
   
 			// now, look for matches:
   			// what kind of puzzle do we have?
   			if (param.equals("PuzzleType") || param.equals("Type"))
   			{
    			// only crossword puzzles are supported
    			if (value.equalsIgnoreCase("Crossword")) puzzle = new PuzzleCrossword(source.toString()); 
		    	}
		   	else
		   	{
				// Lines that do not name the type go to the current puzzle, including an empty
				// parameter from lines without '='.
				puzzle.parseAttribute(param,value);
   			}
		}
 
		// init puzzle data
 		puzzle.init();

 		return puzzle;
	}
}
