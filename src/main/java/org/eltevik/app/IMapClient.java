/*
 * Application entry point: main builds the IMAP mail form and shows it modally; the load and
 * unload hooks do nothing.
 */
package org.eltevik.app;

import com.pingtel.xpressa.Application;

public class IMapClient extends Application
{
	// initialisation
	public static void onLoad()   { }

	// shutdown
	public static void onUnload() { } 

	public void main(String args[]) 
	{
		// The form's constructor reads the flash profile and lays out the config view before it is
		// shown.
		IMapClientForm aForm = new IMapClientForm(this);
        aForm.showModal();
	}
}
