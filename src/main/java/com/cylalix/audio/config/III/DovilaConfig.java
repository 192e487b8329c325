/*
 * Reads per-mode device settings from XML, either bundled assets or a string from the caller,
 * turns each numeric setting into a call on DovilaApi or on a reflected class, and records whether
 * the last run succeeded. Parsing goes through MobileConfigHandler into MobileConfig objects,
 * which are cached per mode (0 or 3) in static fields and reused by autoConfigureMode and
 * autoValidateMode. doConfig and validateConfig walk the settings in a fixed order, skip any whose
 * text is "n" and stop at the first failing apply call. Their result becomes configStatus, which
 * getConfigValues checks before returning anything. setReflectTarget and reset switch every apply
 * helper between direct DovilaApi calls and reflective calls on a supplied class, while
 * fillSetCommand and buildQueryFrame build the 7-byte frames that two helpers send through
 * DovilaApi.transCommand.
 */
package com.cylalix.audio.config.III;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import com.cylalix.audio.driver.core.III.DovilaApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class DovilaConfig extends Activity {


    /**
     * Returned by doConfig and validateConfig on success, so callers that receive it find the same
     * value in configStatus.
     */
    public static final int SUCCESS = 1;
    /**
     * Class on which the apply helpers look up same-named methods with getDeclaredMethod while
     * useReflection is set; reset puts it back to null.
     */
    private static Class reflectTarget = null;

    /**
     * Cached parsed configuration for mode 0. loadConfig and applyConfigXml fill it, and
     * autoConfigureMode and autoValidateMode reuse it instead of rereading the asset.
     */
    private static MobileConfig config3675 = null;
    /**
     * Same cache for mode 3.
     */
    private static MobileConfig config14700 = null;
    /**
     * Holds -1 until a configure or validate run succeeds, then that run's result; runs that find
     * no usable mode or config force it back to -1, and getConfigValues returns null while it is
     * -1.
     */
    private static int configStatus = -1;
    /**
     * getConfigValues treats any nonzero value as mode 3; applyConfigXml stores whatever mode it
     * is given.
     */
    private static int currentMode = 0;	//当前模式，默认为3675

    //加载配置文件相关的代码
    /**
     * 加载配置文件
     */
    public static MobileConfig loadConfig(int mode, Context context) throws IOException, ParserConfigurationException, SAXException {
        AssetManager mg = context.getAssets();
        // Modes 0 and 3 each parse their own asset with a fresh handler, keep only the first
        // config element, and overwrite that mode's cache even with null when the file has no
        // config element. Any other mode only logs and returns null, leaving both caches alone.
        if (mode == 0) {
            SAXParserFactory factory = SAXParserFactory.newInstance();  
            SAXParser parser  = factory.newSAXParser();  
        
        
            XMLReader reader = parser.getXMLReader();  
            MobileConfigHandler handler = new MobileConfigHandler();  
            reader.setContentHandler(handler);  
            // try-with-resources closes the asset stream even when parsing throws; a missing asset
            // raises IOException to the caller rather than giving a null result.
            try (InputStream in = mg.open("III/mobileConfig3675.xml")) {
                reader.parse(new InputSource(in));
            }
            config3675 = handler.getConfig();
    		return config3675;
        } else if (mode == 3) {
            SAXParserFactory factory = SAXParserFactory.newInstance();  
            SAXParser parser  = factory.newSAXParser();  
        
        
            XMLReader reader = parser.getXMLReader();  
            MobileConfigHandler handler = new MobileConfigHandler();  
            reader.setContentHandler(handler);  
            try (InputStream in = mg.open("III/mobileConfig14700.xml")) {
                reader.parse(new InputSource(in));
            }
            config14700 = handler.getConfig();
    		
            return config14700;
        } else {
    		Log.d("DovilaConfig", "getConfigInfo finish...");
    		return null;
    	}
    }
    
    /**
     * Parses only the mode-0 asset and returns the text of its version element; the string
     * concatenation turns a missing version element into the text "null".
     */
    public static String getConfigRaw(Context context) throws IOException, ParserConfigurationException, SAXException {
        AssetManager mg = context.getAssets();
        InputStream fis = mg.open("III/mobileConfig3675.xml");
        SAXParserFactory factory = SAXParserFactory.newInstance();  
        SAXParser parser  = factory.newSAXParser();  
    
    
        XMLReader reader = parser.getXMLReader();  
        MobileConfigHandler handler = new MobileConfigHandler();  
        reader.setContentHandler(handler);  
        try {
            reader.parse(new InputSource(fis));
        } finally {
            fis.close();
        }
        return "" + handler.getVersion();
    }

    /**
     * 加载配置文件
     */
    public static List getAllConfigInfo(int mode, Context context) throws IOException, ParserConfigurationException, SAXException {
        AssetManager mg = context.getAssets();
    	// Unlike loadConfig, this returns every config element in file order (an empty list when
    	// there are none) and updates neither cache.
    	if (mode == 0) {
            InputStream fis = mg.open("III/mobileConfig3675.xml");
            SAXParserFactory factory = SAXParserFactory.newInstance();  
            SAXParser parser  = factory.newSAXParser();  
        
        
            XMLReader reader = parser.getXMLReader();  
            MobileConfigHandler handler = new MobileConfigHandler();  
            reader.setContentHandler(handler);  
            try {
                reader.parse(new InputSource(fis));
            } finally {
                fis.close();
            }
            return handler.getConfigList();
    	} else if (mode == 3) { 
    		InputStream fis = mg.open("III/mobileConfig14700.xml");
            SAXParserFactory factory = SAXParserFactory.newInstance();  
            SAXParser parser  = factory.newSAXParser();  
        
        
            XMLReader reader = parser.getXMLReader();  
            MobileConfigHandler handler = new MobileConfigHandler();  
            reader.setContentHandler(handler);  
            try {
                reader.parse(new InputSource(fis));
            } finally {
                fis.close();
            }
            return handler.getConfigList();
    	} else {
    		Log.d("DovilaConfig", "getConfigInfo finish...");
    		return null;
    	}
    }
    
    /**
     * 获取配置值
     */
    public static String[] getConfigValues(Context context) throws IOException, ParserConfigurationException, SAXException {
    	// Returns null until configStatus records a successful run. The values are reread from the
    	// asset for the current mode, and loadConfig overwrites that mode's cache with them, so
    	// values supplied earlier through applyConfigXml are replaced.
    	if (configStatus != -1) {
    		
       		if (currentMode != 0) {
    			MobileConfig cfg = loadConfig(3, context);
               	// Eight entries in a fixed order: MinAmplitude, PCMBuffer, SampleRate,
               	// ResponseDelayFir, Timeout, PlayDelay, InitTrackArgs, MaxAmplitude. Entries can
               	// be "n", and PreLength, EndLength and the other fields are left out.
               	String data[] = {
       	                 cfg.getMinAmplitude(),
       	                 cfg.getPCMBuffer(),
       	                 cfg.getSampleRate(),
       	                 cfg.getResponseDelayFir(),
       	                 cfg.getTimeout(),
       	                 cfg.getPlayDelay(),
       	                 cfg.getInitTrackArgs(),
       	                 cfg.getMaxAmplitude(),
            			};
    			return data;
          	} else {
    			MobileConfig cfg = loadConfig(0, context);
               	String data[] = {
       	                 cfg.getMinAmplitude(),
       	                 cfg.getPCMBuffer(),
       	                 cfg.getSampleRate(),
       	                 cfg.getResponseDelayFir(),
       	                 cfg.getTimeout(),
       	                 cfg.getPlayDelay(),
       	                 cfg.getInitTrackArgs(),
       	                 cfg.getMaxAmplitude(),
            			};
    			return data;
          	}
   		
    	} else {
    		return null;
    	}
    }
    
    /**
     * When true, every apply helper calls methods looked up on reflectTarget instead of DovilaApi;
     * setReflectTarget turns it on and reset turns it off.
     */
    private static boolean useReflection = false;
    public static void reset() {
    	useReflection = false;
    	reflectTarget = null;
    }
    public static void setReflectTarget(Class klass) {
    	useReflection = true;
    	reflectTarget = klass;
    }

    /**
     * Parses caller-supplied XML, and for modes 0 and 3 replaces that mode's cache with the first
     * config element. Configuration starts at once through autoConfigureMode only when that
     * element's immediate text is exactly "true", and the status it returns is discarded.
     * Otherwise the new values wait for a later autoConfigureMode or autoValidateMode call.
     */
    public static void applyConfigXml(String xml, int mode, Context context) throws IOException, ParserConfigurationException, SAXException {
    		SAXParserFactory factory = SAXParserFactory.newInstance();  
    		SAXParser parser = factory.newSAXParser();  
     		XMLReader reader = parser.getXMLReader();  
    		MobileConfigHandler handler = new MobileConfigHandler();  
    		reader.setContentHandler(handler);  
    		StringReader sr = new StringReader(xml);
    		reader.parse(new InputSource(sr));  
    	
    		// Set before the mode is checked, so an unsupported mode still becomes currentMode.
    		currentMode = mode;
    		if (mode == 0) {
    			config3675 = handler.getConfig();
    			if (config3675 != null) {
    				if (config3675.getImmediate().equals("true")) {
    					autoConfigureMode(mode, context);
    				}
    			}
    		} else if (mode == 3) {
    			config14700 = handler.getConfig();
    			if (config14700 != null) {
    				if (config14700.getImmediate().equals("true")) {	
    					autoConfigureMode(mode, context);
    				}
    			}
    		}
    }
    
    
    //配置功能相关文件    
    
    /**
     * 配置设备相关参数
     */
    public static int autoConfigure(Context context) throws IOException, ParserConfigurationException, SAXException {
    	// Tries mode 3 first, then mode 0, and settles on the first whose DovilaApi.changeBaudrate
    	// call returns true. It returns doConfig's result (SUCCESS or -1) for that mode, or 2
    	// after falling back to initSDK(3, 44100) when neither mode is accepted. Parse errors,
    	// asset errors and exceptions from doConfig all propagate, unlike in autoConfigureMode.
    	String model = Build.MODEL;
	MobileConfig config = DovilaConfig.loadConfig(3, context);
	int support_3675 = 0;
	if (config != null) {
		// The mode-3 config's flag gates the mode-0 attempt: "s" or "S" sets it to 1, any other
		// text leaves 0. If the mode-3 config is null the flag stays 0, so mode 0 is never tried.
		support_3675 = "s".equals(config.get_support_3675_only().toLowerCase()) ? 1 : 0;
		// A SampleRate of "n" keeps the 44100 default, while for example "48000" starts the SDK
		// with initSDK(3, 48000).
		int sampleRate = 44100;
		if (!"n".equals(config.getSampleRate())) {
			sampleRate = Integer.valueOf(config.getSampleRate());
		}
		DovilaApi.initSDK(3, sampleRate);
		if (DovilaApi.changeBaudrate(3)) {
			// config 14700
			currentMode = 3;
			// Stores and returns doConfig's result in one step; currentMode already names the
			// attempted mode even when doConfig returns -1.
			return configStatus = doConfig(config);
		}
	}
	config = DovilaConfig.loadConfig(0, context);
	// Mode 0 needs the flag, a config and an explicit sample rate; unlike mode 3 it has no 44100
	// default.
	if (support_3675 != 0 && config != null && !"n".equals(config.getSampleRate())) {
		DovilaApi.initSDK(0, Integer.valueOf(config.getSampleRate()));
		if (DovilaApi.changeBaudrate(0)) {
			// config 3675
			currentMode = 0;
			return configStatus = doConfig(config);
		}
	}
	// unknown...
	DovilaApi.initSDK(3, 44100); 
	configStatus = -1;
	return 2;
}
    
    
    
    /**
     * Applies each setting in a fixed order, skipping text "n". The || chain stops at the first
     * apply call that returns false, so later settings stay unapplied and the result stays -1; the
     * do/while(false) gives that path a single exit through break. A non-numeric value makes
     * Integer.valueOf throw NumberFormatException out of this method.
     */
    protected static int doConfig(MobileConfig cfg) {
		int result = -1;
		do {
			// ResponseDelayFir goes through applyResponseDelay here and must succeed.
			// ResponseDelay below uses the same setter but cannot fail the run.
			if (
					(!cfg.getMinAmplitude().equals("n") && !applyMinAmplitude(Integer.valueOf(cfg.getMinAmplitude()))) ||
					(!cfg.getPCMBuffer().equals("n") && !applyPcmBuffer(Integer.valueOf(cfg.getPCMBuffer()))) ||
					(!cfg.getSampleRate().equals("n") && !applySampleRate(Integer.valueOf(cfg.getSampleRate()))) ||
					(!cfg.getResponseDelayFir().equals("n") && !applyResponseDelay(Integer.valueOf(cfg.getResponseDelayFir()))) ||
					(!cfg.getTimeout().equals("n") && !applyTimeout(Integer.valueOf(cfg.getTimeout()))) ||
					(!cfg.getPlayDelay().equals("n") && !applyPlayDelay(Integer.valueOf(cfg.getPlayDelay()))) ||
					(!cfg.getInitTrackArgs().equals("n") && !applyInitTrackArgs(Integer.valueOf(cfg.getInitTrackArgs()))) ||
					(!cfg.getMaxAmplitude().equals("n") && !applyMaxAmplitude(Integer.valueOf(cfg.getMaxAmplitude()))) ||
					(!cfg.getPreLength().equals("n") && !applyPreLength(Integer.valueOf(cfg.getPreLength()))) ||
					(!cfg.getEndLength().equals("n") && !applyEndLength(Integer.valueOf(cfg.getEndLength())))
					)
			{
				break;		
			}

			wrapPayload(new byte[0]);
			// results of these calls are ignored; both are sent twice
			for (int i = 0; i <2 ; i++) {
				if (!cfg.getResponseDelay().equals("n")) {
					applyResponseDelay(Integer.valueOf(cfg.getResponseDelay()));
				}
				if (!cfg.getResponsePreLength().equals("n")) {
					applyResponsePreLength(Integer.valueOf(cfg.getResponsePreLength()));
				}
			}
			result = SUCCESS;	
		} while (false);

		return result;
	}

	/**
	 * Uses the mode's cached config and loads the asset only when the cache is null; load errors
	 * happen before the try and propagate. An unknown mode returns -2 and a null config returns 2,
	 * both leaving configStatus at -1. The finally block runs after doConfig, so the timeout ends
	 * at 3000 even if the config set its own Timeout, and exceptions from doConfig are printed and
	 * become 2.
	 */
	public static int autoConfigureMode(int mode, Context context) throws IOException, ParserConfigurationException, SAXException {
		MobileConfig config = null;
		if (mode == 0) {
			Log.d("DovilaConfig", "autoConfig 3675!");
			if (config3675 == null) {
				config = loadConfig(mode, context);
			} else {
				config = config3675;
			}
		} else if (mode == 3) {
			Log.d("DovilaConfig", "autoConfig 14700!");
			if (config14700 == null) {
				config = loadConfig(mode, context);
			} else {
				config = config14700;
			}
		} else {
			configStatus = -1;
			return -2;
		}
		currentMode = mode;
		DovilaApi.setTimeOut(1000);
		try {
			if (config != null) {
				return configStatus = doConfig(config);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {	
			DovilaApi.setTimeOut(3000);
		}
		configStatus = -1;
		return 2;
	}
	
	/**
	 * Same ordered, short-circuit apply chain as doConfig, but without ResponseDelayFir, the empty
	 * wrapPayload frame and the repeated ResponseDelay and ResponsePreLength commands. It still
	 * applies each setting through the same helpers.
	 */
	protected static int validateConfig(MobileConfig cfg) {
		int result = -1;
		do {
			if (
					(!cfg.getMinAmplitude().equals("n") && !applyMinAmplitude(Integer.valueOf(cfg.getMinAmplitude()))) ||
					(!cfg.getPCMBuffer().equals("n") && !applyPcmBuffer(Integer.valueOf(cfg.getPCMBuffer()))) ||
					(!cfg.getSampleRate().equals("n") && !applySampleRate(Integer.valueOf(cfg.getSampleRate()))) ||
					(!cfg.getTimeout().equals("n") && !applyTimeout(Integer.valueOf(cfg.getTimeout()))) ||
					(!cfg.getPlayDelay().equals("n") && !applyPlayDelay(Integer.valueOf(cfg.getPlayDelay()))) ||
					(!cfg.getInitTrackArgs().equals("n") && !applyInitTrackArgs(Integer.valueOf(cfg.getInitTrackArgs()))) ||
					(!cfg.getMaxAmplitude().equals("n") && !applyMaxAmplitude(Integer.valueOf(cfg.getMaxAmplitude()))) ||
					(!cfg.getPreLength().equals("n") && !applyPreLength(Integer.valueOf(cfg.getPreLength()))) ||
					(!cfg.getEndLength().equals("n") && !applyEndLength(Integer.valueOf(cfg.getEndLength())))
					)
			{
				break;
			}
			result = SUCCESS;
		} while (false);
		return result;
	}

	/**
	 * Follows autoConfigureMode step for step, including the -2 and 2 returns, the 1000/3000
	 * timeout bracket and the log text, but runs validateConfig. Its result also becomes
	 * configStatus, so a successful validation lets getConfigValues return values.
	 */
	public static int autoValidateMode(int mode, Context context) throws IOException, ParserConfigurationException, SAXException {
		MobileConfig config = null;
		if (mode == 0) {
			Log.d("DovilaConfig", "autoConfig 3675!");
			if (config3675 == null) {
				config = loadConfig(mode, context);
			} else {
				config = config3675;
			}
		} else if (mode == 3) {
			Log.d("DovilaConfig", "autoConfig 14700!");
			if (config14700 == null) {
				config = loadConfig(mode, context);
			} else {
				config = config14700;
			}
		} else {
			configStatus = -1;
			return -2;
		}
		currentMode = mode;
		DovilaApi.setTimeOut(1000);
		try {
			if (config != null) {
				return configStatus = validateConfig(config);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {	
			DovilaApi.setTimeOut(3000);
		}
		configStatus = -1;
		return 2;
	}

	/**
	 * Writes a 7-byte set command into frame, which must hold at least 7 bytes: three fixed header
	 * bytes, the parameter index, a fixed 2, then value as two bytes with the high byte first.
	 * Only the low 16 bits of value are kept. For example, 1000 gives frame[5]=3 and
	 * frame[6]=(byte)232, and 200 takes the first branch, giving 0 and (byte)200.
	 */
	private static void fillSetCommand(byte[] frame, int paramIndex, int value) {
		frame[0] = -16;
		frame[1] = -58;
		frame[2] = 0;
		frame[3] = ((byte) paramIndex);
		frame[4] = 2;
		if (value < 255) {
			frame[5] = 0;
			frame[6] = ((byte) value);
		} else {
			frame[5] = ((byte) (value >> 8 & 0xFF));
			frame[6] = ((byte) (value & 0xFF));
		}
	}
    
	//配置参数的set命令
    private static boolean applyMinAmplitude(int value) {
		// Every apply helper has this shape. It calls DovilaApi directly, or, with useReflection
		// set, looks up the same-named method on reflectTarget and invokes it with the Class
		// object as target. Any exception, including a missing method or a null reflectTarget, is
		// printed and reported as false, which stops doConfig's chain.
		try {
		    if (!useReflection) {
		        DovilaApi.setMinAvailableAmplitude(value);
		    }
			else if (useReflection) {
		    	Method method = reflectTarget.getDeclaredMethod("setMinAvailableAmplitude", new Class[] {
		            Integer.TYPE});
			    method.invoke(reflectTarget, new Object[] {Integer.valueOf(value)});
			}
		} catch (Exception e) {
		    e.printStackTrace();
		    return false;
		}
		return true;
    }
    
    private static boolean applyPcmBuffer(int value) {
		// Setting the buffer is followed by uninitAudio then initAudio on both paths; a failure in
		// any of the three calls returns false, possibly after the value was already set.
		try {
		    if (!useReflection) {
		    	DovilaApi.setInitBufferArgs(value);
		        DovilaApi.uninitAudio();
                        DovilaApi.initAudio();
		    } else if (useReflection) {
		    	Method method = reflectTarget.getDeclaredMethod("setInitBufferArgs", new Class[] {
	            Integer.TYPE});
		    	method.invoke(reflectTarget, new Object[] {Integer.valueOf(value)});
		    	method = reflectTarget.getDeclaredMethod("uninitAudio", new Class[] {
	            });
		    	method.invoke(reflectTarget, new Object[] {});
		    	method = reflectTarget.getDeclaredMethod("initAudio", new Class[] {
	            });
		    	method.invoke(reflectTarget, new Object[] {});
			}
		} catch (Exception e) {
		    e.printStackTrace();
		    return false;
		}
		return true;
    }
    
    private static boolean applySampleRate(int value) {
		try {
			if (!useReflection) {
			    DovilaApi.changeSampleRate(value);
			} else if (useReflection) {
				Method method = reflectTarget.getDeclaredMethod("changeSampleRate", new Class[] {
	            Integer.TYPE});
		        method.invoke(reflectTarget, new Object[] {Integer.valueOf(value)});
			}
		} catch (Exception e) {
		    e.printStackTrace();
		    return false;
		}
		return true;
    }
    
    private static boolean applyResponseDelay(int value) {
        // Unlike the plain setters, this one sends a frame: index 0 with value, through
        // transCommand into a 7-byte response buffer. It succeeds only when the returned length is
        // positive, and exceptions leave ok false.
        System.out.println("call setResponseDelay(" + value + ")");
        boolean ok = false;
        try {
		    byte[] frame = new byte[7];
		    byte[] response = new byte[7];
		    fillSetCommand(frame, 0, value);
		    int length = 0;
		    if (!useReflection) {
		    	length = DovilaApi.transCommand(frame, frame.length, response);
		    } else if (useReflection) {
        		Method method = reflectTarget.getDeclaredMethod("transCommand", new Class[] {frame.getClass(), Integer.TYPE, response.getClass()});
				length = (Integer) method.invoke(reflectTarget, new Object[] {frame, Integer.valueOf(frame.length), response});
			}
		    ok = length > 0;
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return ok;
    }
    
    private static boolean applyTimeout(int value) {
		try {
			if (!useReflection) {
			    DovilaApi.setTimeOut(value);
			} else if (useReflection) {
				Method method = reflectTarget.getDeclaredMethod("setTimeOut", new Class[] {
	            Integer.TYPE});
		        method.invoke(reflectTarget, new Object[] {Integer.valueOf(value)});
			}
		} catch (Exception e) {
		    e.printStackTrace();
		    return false;
		}
		return true;

    }
    
    private static boolean applyPlayDelay(int value) {
		try {
			if (!useReflection) {
			    DovilaApi.setPlayDelay(value);
			} else if (useReflection) {
				Method method = reflectTarget.getDeclaredMethod("setPlayDelay", new Class[] {
	            Integer.TYPE});
		        method.invoke(reflectTarget, new Object[] {Integer.valueOf(value)});
			}
		} catch (Exception e) {
		    e.printStackTrace();
		    return false;
		}
		return true;

    }
    
    private static boolean applyInitTrackArgs(int value) {
		try {
			
			// Same set-then-restart sequence as applyPcmBuffer, using the track buffer setter.
			if (!useReflection) {
			    DovilaApi.setInitTrackBufferArgs(value);
			    DovilaApi.uninitAudio();
			    DovilaApi.initAudio();
			} else if (useReflection) {
				Method method = reflectTarget.getDeclaredMethod("setInitTrackBufferArgs", new Class[] {
	            Integer.TYPE});
	        method.invoke(reflectTarget, new Object[] {Integer.valueOf(value)});
		    	method = reflectTarget.getDeclaredMethod("uninitAudio", new Class[] {
	            });
		    	method.invoke(reflectTarget, new Object[] {});
		    	method = reflectTarget.getDeclaredMethod("initAudio", new Class[] {
	            });
		    	method.invoke(reflectTarget, new Object[] {});
			}
		} catch (Exception e) {
		    e.printStackTrace();
		    return false;
		}
		return true;
 
    }
    
    private static boolean applyMaxAmplitude(int value) {
		try {
			
			if (!useReflection) {
			    DovilaApi.setMaxAmplitude(value);
			} else if (useReflection) {
			    Method method = reflectTarget.getDeclaredMethod("setMaxAmplitude", new Class[] {
			            Integer.TYPE});
			    method.invoke(reflectTarget, new Object[] {Integer.valueOf(value)});
			}
		} catch (Exception e) {
		    e.printStackTrace();
		    return false;
		}
		return true;
 
    }

    private static boolean applyPreLength(int value) {
		try {
			
			if (!useReflection) {
			    DovilaApi.setPreLength(value);
			} else if (useReflection) {
			    Method method = reflectTarget.getDeclaredMethod("setPreLength", new Class[] {
			            Integer.TYPE});
		        method.invoke(reflectTarget, new Object[] {Integer.valueOf(value)});
			}
		} catch (Exception e) {
		    e.printStackTrace();
		    return false;
		}
		return true;
 
    }

    private static boolean applyEndLength(int value) {
		try {
			
			if (!useReflection) {
			    DovilaApi.setEndLength(value);
			} else if (useReflection) {
			    Method method = reflectTarget.getDeclaredMethod("setEndLength", new Class[] {
			            Integer.TYPE});
			    method.invoke(reflectTarget, new Object[] {Integer.valueOf(value)});
			}
		} catch (Exception e) {
		    e.printStackTrace();
		    return false;
		}
		return true;
 
    }

    private static boolean applyResponsePreLength(int value) {
        // Sends buildQueryFrame(value), which has a different second header byte and a fixed index
        // of 0, and allows up to 260 response bytes; success again means transCommand returned a
        // positive length.
        System.out.println("call setResponsePreLength(" + value + ")");
        boolean ok = false;
        byte[] response = new byte[260];
        byte[] frame = buildQueryFrame(value);
		int length = 0;
		try {
			
			if (!useReflection) {
		    	length = DovilaApi.transCommand(frame, frame.length, response);
		    } else if (useReflection) {
        		Method method = reflectTarget.getDeclaredMethod("transCommand", new Class[] {frame.getClass(), Integer.TYPE, response.getClass()});
				length = (Integer) method.invoke(reflectTarget, new Object[] {frame, Integer.valueOf(frame.length), response});
			}
			ok = length > 0;
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return ok;
    }

    
    
    /**
	 * PrintToConsole
	 */
	public static void main(String args[]) {
		 System.out.print(0);
	}
    
	/**
	 * Same layout as fillSetCommand with index 0 but a different second header byte, returned as a
	 * new 7-byte array; for example, maxLen 300 gives bytes 5 and 6 of 1 and 44.
	 */
	public static byte[] buildQueryFrame(int maxLen) {
		byte[] frame = new byte[7];
		frame[0] = -16;
		frame[1] = -57;
		frame[2] = 0;
		frame[3] = 0;
		frame[4] = 2;
		if (maxLen < 255) {
			frame[5] = 0;
			frame[6] = ((byte) maxLen);
		} else {
			frame[5] = ((byte) (maxLen >> 8 & 0xFF));
			frame[6] = ((byte) (maxLen & 0xFF));
		}
		return frame;
	}

	/**
	 * Produces the same bytes as fillSetCommand(frame, 0, value), but in a newly allocated array.
	 */
	public static byte[] buildSetFrame(int value) {
		byte[] frame = new byte[7];
		frame[0] = -16;
		frame[1] = -58;
		frame[2] = 0;
		frame[3] = 0;
		frame[4] = 2;
		if (value < 255) {
			frame[5] = 0;
			frame[6] = ((byte) value);
		} else {
			frame[5] = ((byte) (value >> 8 & 0xFF));
			frame[6] = ((byte) (value & 0xFF));
		}
		return frame;
	}
	
	/**
	 * Prefixes payload with a five-byte header whose last byte is the payload length. A 3-byte
	 * payload gives an 8-byte frame with frame[4]=3 and the payload at indices 5 to 7, and an
	 * empty payload gives just the header. Only the low 8 bits of the length are stored, so a
	 * 300-byte payload records 44.
	 */
	public static byte[] wrapPayload(byte[] payload) {
		byte[] frame = new byte[payload.length + 5];
		frame[0] = -16;
		frame[1] = -61;
		frame[2] = 0;
		frame[3] = 0;
		frame[4] = ((byte) payload.length);
		for (int i = 0; i < payload.length; i++) {
			frame[(i + 5)] = payload[i];
		}
		return frame;
	}

	/**
	 * Fixed library version text, separate from the version element that getConfigRaw reads from
	 * XML.
	 */
	public static String getVersion() {
		return "V1.00.00.B1172";
	}
}
