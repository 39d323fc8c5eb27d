/*
 * Runs the quote screen as an applet. init() fills the fields with defaults, overrides them from
 * applet parameters, selects the language resources, then builds two dds clients that share one
 * Dispatcher, a MarketWatch panel and a Login panel. The two panels are stacked at the origin in
 * an absolute layout, and visibility decides which one shows. Login state is driven by strings
 * that process() receives: "login" runs afterLogin(), which connects the dds clients and sends the
 * session or subscribes, and "logout" runs beforeLogout(), which brings the login panel back and
 * disconnects. The chosen language and resource bundle live in static fields of Common, which
 * every panel reads.
 */
import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import java.awt.Container;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

public class QuoteApplet extends JApplet
            implements msgListener, Disconnected, Verified {

	/**
	 * The *Name strings keep the raw parameter text, while rport, futport and ssmport keep the
	 * parsed numbers; an empty futhost makes afterLogin() skip the future connection.
	 */
	String rhost, futhost, ssmhost, rportName, futportName, ssmportName;
    String graphpath;
    String replistName, SUI, PWD;
    int rport, futport, ssmport;          // DDS data server port
    int dblevel;                       // debug level
    /**
     * These Boolean objects are compared with "== true" and auto-unboxed. They decide whether
     * afterLogin() sends the session string or subscribes directly.
     */
    Boolean entitlement;               // has stock entitlement ?
    Boolean Futentitlement;            // has future entitlement ?
    /**
     * Only affects sizing: when true, MarketWatch gets height appHeight, otherwise a fixed 280.
     */
    Boolean ActiveDesktop;             // parameter of Active desktop
    int appHeight, appWidth;
	String dbStr = null;
    SysmessHandler myddsHandler;

    Container contentPane;
    dds ddssvc;                        // DDS client
    dds futdds;                        // Future dds client
    MarketWatch _mw;
    Login _login;
	String _myInstance;
    /**
     * Expected to be 0 (Chinese) or 1 (English); beforeLogout() copies it into Common.lang again
     * at every logout.
     */
    Integer Language;
    Common myCommon;
	
    public void init() {
        /* ------------------------------------------------------------------ */
        /* Set the Look and Feel                                              */
        /* ------------------------------------------------------------------ */
        try {
            // On failure only a debug line is written, and the current look and feel stays in
            // place.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (Exception e) {
            debug.set("try set lookandfeel failed",30);
        }
   
        // default parameter values first
        defaultParameter();
        // Order matters: defaults come first so that any parameter that is absent keeps its
        // default. RES0 and RES1 can then replace the bundles that defaultParameter() loaded.
        updateParameter();
    
        // 0 selects the Chinese resources, 1 the English ones
        if (Language.intValue() == 0) {
            // Any other value leaves Common.lang and Common.currentres as they were.
            Common.lang = 0;
            Common.currentres = Common.chinres;
        } else if (Language.intValue() == 1) {
            Common.lang = 1;
            Common.currentres = Common.engres;
        }
    	
        contentPane = this.getContentPane();
        // Clears components left by an earlier init() of the same applet.
        contentPane.removeAll();
        
        // The instance number is appended to both dds names and keys the login context, which
        // keeps several applets on one page apart.
        _myInstance = Context.getNextInstanceNum();
        // DBUGLEVEL takes effect only from here on; debug calls made earlier run under whatever
        // settings debug already had.
        debug.setdebuglevel(dblevel);
        debug.setdebugger(new mydebugger());
        debug.set("QuoteApplet."+_myInstance+".init()",1);
        
        myCommon = new Common();

        // Both clients share this single dispatcher.
        Dispatcher dispatcher = new Dispatcher();
        ddssvc = new dds(dispatcher, "DDS"+_myInstance);
        futdds = new dds(dispatcher, "FUTDDS"+_myInstance); // future
        URL codeBase = this.getCodeBase();

        // Both branches build the same MarketWatch and differ only in height: appHeight for active
        // desktop, 280 otherwise.
        if (ActiveDesktop == true) {
    	    _mw = new MarketWatch(_myInstance, ddssvc, futdds,
                                  replistName, codeBase,graphpath);
            _mw.setNewDimension(appHeight);
            _mw.setBounds(0,0,615,appHeight);
        } else {
            _mw = new MarketWatch(_myInstance, ddssvc, futdds,
                                  replistName, codeBase,graphpath);
            _mw.setBounds(0,0,615,280);
        }

        _login = new Login(ssmhost,ssmport,this,this);
        _login.setBounds(0,0,appWidth,appHeight);
        // Applies the resource bundle selected above to the login panel's text.
        _login.translate();
        Context.addLoginContext(_myInstance, _login);

        // setup disconnect listener for SSM
        myddsHandler = new SysmessHandler(_myInstance,"system");
        new ErrorManager();

        // These registrations are in static lists; destroy() removes this applet from both again.
        TCPClient.addDisListener(this);       // on disconnect
        SysmessHandler.addVerifyListener(this);   // on "login" message via SUI

        // use absolute layout so we can put components in anywhere we like
        contentPane.setLayout(null);
        contentPane.add(_mw);
        contentPane.add(_login);

        debug.set("initialization DONE"+" <"+rhost+"."+rportName+">",
                   15);

        // Invalidating and then validating forces a fresh layout after removeAll() and the two
        // add() calls.
        this.invalidate();
        this.validate();
    }

    /**
     * Every parameter that is absent keeps the value set by defaultParameter(). Port text that
     * fails to parse falls back to 9001 or 9090 and is logged. DBUGLEVEL, appHeight, appWidth and
     * LANG are parsed without a catch, so non-numeric text there throws NumberFormatException out
     * of init().
     */
    public void updateParameter() { 
        // pick up user supplied port and hosts
        // from applet parameters, if they exist...
        
    	String tmp;
        
	    if ((tmp = getParameter("DBUGLEVEL")) != null)
            dblevel = Integer.parseInt(tmp);

        if ((tmp = getParameter("RHOST")) != null)
            rhost = tmp;

        // For example, RPORT="abc" leaves rportName "abc" and rport 9001.
        if ((tmp = getParameter("RPORT")) != null) {
            rportName = tmp;
            try {
                rport = Integer.parseInt(rportName);
            } catch (Exception e) {
                rport = 9001;
                debug.set("cannot set DDS port... with exception "+e.toString(),1);
            }
        }
        if ((tmp = getParameter("FHOST")) != null)
            futhost = tmp;

        if ((tmp = getParameter("FPORT")) != null) {
            futportName = tmp;
            try {
                futport = Integer.parseInt(futportName);
            } catch (Exception e) {
                futport = 9001;
                debug.set("cannot set Future DDS port... with exception "+e.toString(),1);
            }
        }
        if ((tmp = getParameter("SHOST")) != null)
            ssmhost = tmp;

        if ((tmp = getParameter("SPORT")) != null) {
            ssmportName = tmp;
            try {
                ssmport = Integer.parseInt(ssmportName);
            } catch (Exception e) {
                ssmport = 9090;
                debug.set("cannot set SSM port... with exception "+e.toString(),1);
            }
        }
	    if ((tmp = getParameter("REPLIST")) != null)
            replistName = tmp;

        if ((tmp = getParameter("GraphPath")) != null)
            graphpath = tmp;

        // pick up entitlement boolean value
        if ((tmp = getParameter("ENTITLEMENT")) != null)
            entitlement = new Boolean(tmp);

        if ((tmp = getParameter("FUTENTITLEMENT")) != null)
            Futentitlement = new Boolean(tmp);

        // pick up form user and password fields
        if ((tmp = getParameter("SUI")) != null) SUI = tmp;
        if ((tmp = getParameter("PWD")) != null) PWD = tmp;

        if ((tmp = getParameter("appHeight")) != null)
            appHeight = Integer.parseInt(tmp);

        if ((tmp = getParameter("appWidth")) != null)
            appWidth = Integer.parseInt(tmp);

        if ((tmp = getParameter("AD")) != null)
            ActiveDesktop = new Boolean(tmp);

        if ((tmp = getParameter("LANG")) != null)
            Language = new Integer(tmp);
             
        // RES1 names a resource class that replaces the English bundle, and it is skipped when it
        // equals the name defaultParameter() already loaded. The class needs a static
        // getlocaleSupported() returning a Locale, because invoke is called with a null target. On
        // any failure the earlier bundle stays.
        if ((tmp = getParameter("RES1")) != null) {
            if (tmp.compareTo("GUIResources_en") != 0) {
                try {
                    Class resClass; 
	                ResourceBundle res;
	
	                resClass = Class.forName(tmp);
	                Method getlocale = resClass.getMethod("getlocaleSupported",null);
	                Locale mylocale =
                        (Locale) getlocale.invoke(null,null);
                    res = ResourceBundle.getBundle(tmp, mylocale);
                    Common.engres = res;
                } catch (Exception e) {
                    debug.set("cannot load resources ... with exception "+e,10);
                }
            }
        }
    	
        // The same mechanism as RES1, applied to the Chinese bundle.
        if ((tmp = getParameter("RES0")) != null) {
            if (tmp.compareTo("GUIResources_zh") != 0) {
                try {
                    Class resClass; 
	                ResourceBundle res;
	
	                resClass = Class.forName(tmp);
	                Method getlocale = resClass.getMethod("getlocaleSupported",null);
	                Locale mylocale =
                                    (Locale) getlocale.invoke(null,null);
                    res = ResourceBundle.getBundle(tmp, mylocale);
                    Common.chinres = res;
                } catch (Exception e) {
                    debug.set("cannot load resources ... with exception "+e,10);
                }
            }
        }
    }

    /**
     * Sets every configurable field to a working value, with English (Language 1) as the default,
     * and loads both built-in bundles.
     */
    public void defaultParameter() {
        
        // here we set some default parameter
        dblevel  = -5;
        replistName = "REPTABLE.txt";
        graphpath = "http://www.quotes.example/shares/Historical/price/HistCGI.dll"; // default graph picture server path
        entitlement = new Boolean("true");
        Futentitlement = new Boolean("false");
        ActiveDesktop = new Boolean("false");
        SUI = null;
        PWD = null;
        rhost = "203.0.113.36";
        rportName = "9001";
        rport = 9001;
        ssmhost = "203.0.113.34";
        ssmportName = "9090";
        ssmport = 9090;
        futhost = "";
        futportName = "9001";
        futport = 9001;
        appHeight = 430;
        appWidth = 730;
        Language = new Integer("1");
        // The class is loaded by name only to call its static getlocaleSupported(); that locale
        // then selects the bundle with the same base name.
        try {  // English list
            Class resClass; 	
    	    ResourceBundle res;
    	
            resClass = Class.forName("GUIResources_en");
            Method getlocale = resClass.getMethod("getlocaleSupported",null);
            Locale mylocale =
                    (Locale) getlocale.invoke(null,null);
            res = ResourceBundle.getBundle("GUIResources_en", mylocale);
            Common.engres = res;
        } catch (Exception e) {
            debug.set("cannot load resources ... with exception "+e,10);
        }
        
        try {  // Chinese list
            Class resClass; 	
    	    ResourceBundle res;
    	
            resClass = Class.forName("GUIResources_zh");
            Method getlocale = resClass.getMethod("getlocaleSupported",null);
            Locale mylocale =
                    (Locale) getlocale.invoke(null,null);
            res = ResourceBundle.getBundle("GUIResources_zh", mylocale);
            Common.chinres = res;
        } catch (Exception e) {
            debug.set("cannot load resources ... with exception "+e,10);
        }   
    }

    /**
     * The body is empty, so messages passed here are ignored.
     */
    public void processMsg(DDSMessage m) {
        //  process incoming message catched by SysmessHandler class  
    }  

    /**
     * Only the exact strings "login" and "logout" act; null and any other text are ignored.
     */
    public void process(String msg) {
        // Call back Handler for LOGIN and LOGOUT 
        if (msg != null) {
            if ( msg.compareTo("login") == 0 ) { 		
                afterLogin();
                this.repaint(); 
            } else if (msg.compareTo("logout")==0) {		 
                beforeLogout();
            } 
        }
    } 
    
    /**
     * Resets the language to the applet's own parameter and translates the login panel before
     * showing it. Common.CleanUp() runs before both clients disconnect.
     */
    protected void beforeLogout() {
        debug.set("QuoteApplet.beforeLogout()",1);
		
        Common.lang = Language.intValue();
        if (Common.lang == 1) {
            Common.currentres = Common.engres;
        } else if (Common.lang == 0) {
            Common.currentres = Common.chinres;
        }
		
        _login.translate();
    
        _mw.setVisible(false);
        _login.setVisible(true);
        myCommon.CleanUp();
        ddssvc.disconnect();
        futdds.disconnect();
        _login.setVisible();
    }
		
	/**
	 * While the prompt flag is already set, no dialog appears; stop() and destroy() set it first
	 * so that shutting down shows nothing. beforeLogout() runs either way.
	 */
	public void relogin() {
		if (SysmessHandler.hasDisConnPrompt() == false) {
			SysmessHandler.setDisConnPrompt();			
			JOptionPane.showMessageDialog(null,
					Common.currentres.getString("Connection with server has been broken. Please login again."));
								   
		}  	
		beforeLogout();
		
	}
	
	/**
	 * Panels are swapped before connecting, so MarketWatch is shown even if the connection then
	 * fails.
	 */
	protected void afterLogin() {
	
        // handle tasks here after a succesfull login
		debug.set("QuoteApplet.afterLogin...",1);
        checkPrivilege();
        _login.setVisible(false);
        _mw.setVisible(true);      // show the (hidden) _mw
		                           // matrix component
        // connect to DDS after sign-in successfully

        // activation connect
        ddssvc.connect(rhost, rport);
        // connect() is followed by a check of _connected; if the connection failed, nothing is
        // sent and stock quotes are not subscribed.
        if (ddssvc._connected == true) {
            if (entitlement == true) {
                // send session keys
                String send = Context.getSession();		
                // An empty session string sends nothing.
                if (send.length()>0) ddssvc.send(send);
            } else  // no entitlement
                startSubscribe();
        }

        // future connect
        if (futhost.length() > 0 ) {
            futdds.connect(futhost, futport);
            if (futdds._connected == true) {  // future entitlement
                if (Futentitlement == true) {
                    String send = Context.getSession();
                    if (send.length()>0) futdds.send(send);
                } else {  // no entitlement
                    _mw.futSubscribe();
                }
            }
        }

        // Re-applies the current resource strings to the shared components after login.
        myCommon.Translate();
        _login.setVisible();
    }

    public void startSubscribe() {
		debug.set("QuoteApplet.startSubscribe...",1);
        _mw.subscribe();
    }

    public void checkPrivilege() {
        _mw.checkPrivilege();
    }
    
    /**
     * Tries stored user info first, then the SUI/PWD parameters when both are non-empty, and
     * otherwise hides MarketWatch. In every case the login panel is made visible if it is not
     * already.
     */
    public void start() {
        // here are the code performance for background login
		debug.set("QuoteApplet.start()"+" <"+rhost+"."+rportName+">",
                   1);
        if ( _login.hasUsrInfo() == true ) {
            _login.autoLogin();
        } else if ((SUI != null) && (PWD != null) && (SUI.length() > 0) && (PWD.length() > 0)) {
            _login.bglogin(SUI, PWD);
        } else {
            if (_mw.isVisible()) {
                _mw.setVisible(false);
            }
        }
        if (_login.isVisible() == false) _login.setVisible(true);
    }

    /**
     * Setting the prompt flag before logout keeps relogin() from showing its broken-connection
     * dialog.
     */
    public void stop() {
        // this method will be called before destroy(); it signs out of SSM.
        // Any re-invock of the applet will call start().

        debug.set("QuoteApplet.stop()",1);
        SysmessHandler.setDisConnPrompt();		
        _login.logoutSSM();
    }

    /**
     * Logs out of SSM again even if stop() already did, leaves the static registries init() joined
     * and lets go of the panels, then drops the references.
     */
    public void destroy() {
        // this method will be called after stop(), e.g. when exit the
        // browser..
        debug.set("QuoteApplet.destroy()",1);
        SysmessHandler.setDisConnPrompt();
        _login.logoutSSM();
        // Removes this applet directly from the static listener lists it joined in init().
        TCPClient.disListeners.removeElement(this);
        SysmessHandler.verifyListeners.removeElement(this);
        contentPane.removeAll();   // the panels stay registered; they no longer hold this applet
        // Clearing these references means any later call that uses them fails with
        // NullPointerException.
        ddssvc = null;
        futdds = null;
        _mw = null;
        _login = null;
    }

}
