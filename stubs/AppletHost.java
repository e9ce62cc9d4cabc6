/****************************************  AppletHost ****************************************
 *	STAND-IN for an applet viewer, the host that runs HDCPGUIApplet in a page.
 *	Run: java -cp target/hdcpgui-1.0.jar stubs/AppletHost.java [codeBaseURL]
 *
 *	It creates the applet, gives it a stub whose code base is the URL given (with none, no stub,
 *	and the applet asks for the address), adds it to a window and calls init() then start().
 *	When the window closes it calls stop() then destroy().
 *********************************************************************************************/
import com.ixvodex.hdcp.HDCPGUIApplet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JFrame;

public class AppletHost
{
	public static void main(String[] args) throws Exception
	{
		HDCPGUIApplet applet = new HDCPGUIApplet();
		if (args.length > 0)
		{
			URL codeBase = new URL(args[0]);
			applet.setStub(new AppletStub()
			{
				public boolean isActive() { return true; }
				public URL getDocumentBase() { return codeBase; }
				public URL getCodeBase() { return codeBase; }
				public String getParameter(String name) { return null; }
				public AppletContext getAppletContext() { return null; }
				public void appletResize(int width, int height) { }
			});
		}
		JFrame frame = new JFrame("Applet host");
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				applet.stop();
				applet.destroy();
			}
		});
		frame.getContentPane().add(applet);
		applet.init();
		applet.start();
		frame.pack();
		frame.setVisible(true);
	}
}
