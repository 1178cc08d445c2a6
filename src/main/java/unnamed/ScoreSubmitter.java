package unnamed;

import com.jarbull.jbf.Engine;

/**
 * Thread that submits the player's score data to the score servers
 * and stores the returned top list entries.
 */
public final class ScoreSubmitter extends Thread {

    /**
     * Top score list header text
     * NOTE: language dependent information
     */
    public static String headerText = "";
    /**
     * Identifier for last score
     * NOTE: language dependent information
     */
    public static String lastScoreLabel = "";
    /**
     * Identifier for top score
     * NOTE: language dependent information
     */
    public static String topScoreLabel = "";
    /**
     * Error message that indicates that submission was unsuccessful
     * NOTE: language dependent information
     */
    public static String errorText = "";

    /**
     * Platform code sent along with the score data
     */
    public static String platformCode = "3";

    private final MenuController menu;

    public ScoreSubmitter(MenuController ctrl) {
            menu = ctrl;
    }

    /**
     * Encode given string with pre-defined secret key and algorithm
     *
     * @param str a score string that contains score data of the game
     * @return an encoded string in form of colon separated byte
     *         values, ie. 4:-63:65:-16:-118
     */
    private static String encodeScore(String str) {
        if (str == null || str.equals("")) {
            str = "NA";
        }

        byte[] buf = str.getBytes();
        byte[] key = "SCORE_KEY_PLACEHOLDER".getBytes();
        ByteCipher cryptor = new ByteCipher(key);

        // do actual encode
        buf = cryptor.encrypt(buf);

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            buffer.append(buf[i]);
            
            if (i != buf.length -1){
            	buffer.append(":");
            }
        }
        
        return buffer.toString();
    }

    
    public final void run() {
    	// get current configuration

    	GameConfig config = Engine.getInstance().getConfig();

    	// last server entry is the game's domain
    	serverUrls[serverUrls.length - 1] = config.getDomain();
    	// The "score.server" setting points every score server at one address, such as this machine.
    	String server = System.getProperty("score.server");
    	for (int i = 0; server != null && i < serverUrls.length; i++) {
    		serverUrls[i] = server;
    	}

    	String url, response = null;    	

    	String score = null;
    	
    	for (int i = 0; i < serverUrls.length; i++) {
    		score = config.getGameId() + ":" + platformCode + ":" +
	    	Engine.getInstance().settings.get("score:myname") + ":" +
    		Engine.getInstance().settings.get("score:mytop") + ":" + config.getLocale() + 
            ":" + config.getJbfVersion() + ":" + config.getCoreVersion() +
    		":" + config.getGameVersion() + ":" + config.getBundle();

    		url = new StringBuffer(serverUrls[i]).append("submit_en.jsp?en=")
    		.append(ScoreSubmitter.encodeScore(score)).toString();

    		try{
                            response=NetworkUtil.httpGet(url).trim();
    		}
    		catch(Exception e){}

    		if( response != null )
                    break;
    	}

    	if (response == null) {
        	menu.onEvent("top:error");
    	} else {
    		String[] scores = NetworkUtil.split(response, '@');
        	try {
        		for (int i = 0; i < scores.length; i++) {
                    Engine.getInstance().settings.put("score:top" + (i + 1),scores[i]);
        		}
        		
        		menu.onEvent("top:success");
	    	} catch (Exception e) {
	                menu.onEvent("top:error");
	    		e.printStackTrace();
	        }
	    }
    }
    
    private static String[] serverUrls = 
            {
			"http://203.0.113.1/",
			"http://203.0.113.2/",
			"http://203.0.113.3/",
			"last entry is reserved for domain"
    		};
}
