//
// Stands in for the browser's applet host: it runs the real PuzzleViewer in a window, the way a
// page's APPLET tag would. Run it as a single-file program:
//   java -cp target/classes examples/AppletHost.java examples PuzzleFile=sample.txt
// The first argument is the folder that is the code base and document base; the rest are the
// applet tag's PARAM pairs, name=value.
//
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import DaldaTo.CrosswordWeaverLive.PuzzleViewer;

public class AppletHost implements AppletStub {

   URL m_base;
   Map<String, String> m_parameters = new HashMap<String, String>();

   public static void main(String[] args) throws Exception {
      AppletHost host = new AppletHost();
      // toURI ends an existing folder with a slash, so files named relative to the base resolve
      // inside it.
      host.m_base = new File(args[0]).getAbsoluteFile().toURI().toURL();
      for (int i = 1; i < args.length; i++) {
         // Every PARAM needs an '='; without one split is -1 and substring throws. The value is
         // all after the first '=', so it may hold more.
         int split = args[i].indexOf('=');
         host.m_parameters.put(args[i].substring(0, split), args[i].substring(split + 1));
      }

      PuzzleViewer viewer = new PuzzleViewer();
      // The stub goes in before init, so init can already read the parameters and base.
      viewer.setStub(host);
      Frame frame = new Frame(viewer.getAppletInfo());
      frame.add(viewer);
      viewer.init();
      viewer.start();
      frame.pack();
      frame.setVisible(true);
      frame.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            System.exit(0);
         }
      });
   }

   public boolean isActive() {
      return true;
   }

   public URL getDocumentBase() {
      return m_base;
   }

   public URL getCodeBase() {
      return m_base;
   }

   public String getParameter(String name) {
      return m_parameters.get(name);
   }

   public AppletContext getAppletContext() {
      return null;
   }

   public void appletResize(int width, int height) {
   }
}
