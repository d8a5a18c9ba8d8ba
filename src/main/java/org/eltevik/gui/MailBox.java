/*
 * Builds a three-button modal message box as a 160-pixel-wide form: a title bar, a bordered text
 * area and a bottom button bar whose button events go to the listener given to the constructor.
 * Callers fill buttons with setButton and supply the title and message, which are only stored
 * until showModal copies them into the components and hands off to the superclass's modal display,
 * returning its int result. Title and message must therefore be set before showModal is called.
 */
package org.eltevik.gui;

import com.pingtel.util.AppResourceManager;
import com.pingtel.xpressa.Application;
import com.pingtel.xpressa.awt.PBorderedContainer;
import com.pingtel.xpressa.awt.PBottomButtonBar;
import com.pingtel.xpressa.awt.PDisplayArea;
import com.pingtel.xpressa.awt.PLabel;
import com.pingtel.xpressa.awt.PTitlebar;
import com.pingtel.xpressa.awt.event.PActionListener;
import com.pingtel.xpressa.awt.form.PAbstractForm;

import java.awt.Insets;

public class MailBox extends PAbstractForm
{
	boolean debug = false;
    //
    //  Locals
    //
    private PTitlebar       titlebar;
    private PDisplayArea    displayArea;   // The display
    private PBottomButtonBar menuControl;  // The buttonbar
    private PBorderedContainer displayPane;

    private PActionListener actionListener;

    /**
     * One slot per button number 0 to 2; a non-null entry means the button bar already holds an
     * item at that index.
     */
    protected PLabel[] lblButtons;
    protected String strTitle;
    protected String strMessage;
    

    /**
     * Three-button modal message box.
     */

//---------------------------------------------------------------------------
	public MailBox( Application app, 
					PActionListener actionListener,
					boolean debug) {
		super( app);
		this.debug = debug;
		if( debug){ System.out.println("-->MailBox ");}
	    lblButtons = new PLabel[3];
	    strTitle = null;
	    strMessage = null;
        this.setFormName( "MailBox");
	    // The listener must be stored before createComponents runs, because that method registers
	    // it on the button bar; reversing the order would register null.
	    setActionListener( actionListener);
        createComponents();
        layoutComponents();
    }

//---------------------------------------------------------------------------
    protected void setActionListener( PActionListener l) {
		if( debug){ System.out.println("-->setActionListener ");}
	    this.actionListener = l;
 	}
//---------------------------------------------------------------------------
    protected void createComponents() {
	if( debug){ System.out.println("-->createComponents ");}
       
    AppResourceManager.getInstance();
    titlebar    = new PTitlebar(1);
    menuControl = new PBottomButtonBar();
	if( actionListener == null){ 
		System.out.println(" ERROR actionListener == null");
	}
    menuControl.addActionListener( actionListener);
    
    displayPane = new PBorderedContainer(1);
    displayArea = new PDisplayArea();
    displayArea.setTextAlignment( 0);

    }


//---------------------------------------------------------------------------

     protected void layoutComponents() 
     {
		if( debug){ System.out.println("-->layoutComponents ");}

        // With no layout manager, the setBounds calls below fix each component's position.
        this.setLayout( null);

        titlebar.setBounds( 0,0, 160, 26);
        this.add( titlebar);

        // The pane starts at y 26, right under the 26-pixel title bar, and its height 108 ends at
        // 134, where the button bar begins: 26 + 108 + 26 = 160.
        displayPane.setBounds( 0, 26, 160, 108);
        displayPane.setInsets( new Insets( 0, 8, 0, 8 ) );

        this.add( displayPane);
	    displayPane.add( displayArea);

        menuControl.setBounds( 0,134, 160, 26);
        this.add( menuControl);
     }
//---------------------------------------------------------------------------
    public void setButton( int iButtonNo, String strLabel, String strChoice){
	if( debug){ System.out.println("-->setButton "+strLabel);}
		// An existing item is cleared before the new label is set at the same index; an index
		// outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		if( lblButtons[iButtonNo] != null) {
        	menuControl.clearItem( iButtonNo);
		}
        lblButtons[iButtonNo] = new PLabel( strLabel);
        menuControl.setItem( iButtonNo, lblButtons[iButtonNo], strChoice, null);
    }
//---------------------------------------------------------------------------
    public void setMessage( String strmsg){
	if( debug){ System.out.println("-->setMessage "+strmsg);}
        strMessage = strmsg;
    }

//---------------------------------------------------------------------------
    public void setTitle( String strtitle){
	if( debug){ System.out.println("-->setTitle "+strtitle);}
        strTitle = strtitle;
    }

//---------------------------------------------------------------------------
     public synchronized int showModal( ) {
	if( debug){ System.out.println("-->showModal");}
        // Stored values are applied here, so they are null if setTitle or setMessage was never
        // called.
        titlebar.setTitle( strTitle);
        displayArea.setText( strMessage);
	    return super.showModal(true);
	}

}
