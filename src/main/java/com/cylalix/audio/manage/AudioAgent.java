/*
 * Forwards audio SDK calls to a facade class picked at run time from the class names in a
 * MobileConfig. The constructor resolves the config, target and mobile-config classes, builds an
 * instance of the last one and copies the MobileConfig's bean properties into it. Each public
 * setter-style method then calls the target's same-named static method through invoke, while
 * doConfig hands the copied instance to the config class's static doConfig. Failures are printed
 * and become null, so methods with results fall back to 0 or false.
 */
package com.cylalix.audio.manage;

import android.content.Context;

import java.lang.reflect.Method;

import com.edog.ELibrary;
import com.cylalix.audio.manage.model.MobileConfig;
import com.cylalix.audio.manage.util.BeanUtil;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class AudioAgent {

	static {
		ELibrary.getLibrary().i1("MzQ4");
	}
	
	// A class that cannot be loaded or instantiated ends the constructor with an
	// IllegalArgumentException, so no partly built agent is returned.
	public AudioAgent(MobileConfig config){
		try {
			this.config = Class.forName(config.getConfigClass());
			this.target = Class.forName(config.getTargetClass());
			this.targetMobileConfig = Class.forName(config.getMobileConfigClass());
			// The mobile-config class is looked up a second time; newInstance needs an accessible
			// no-argument constructor.
			this.mobileConfigInstance = Class.forName(config.getMobileConfigClass()).newInstance();
			// Copies each getter of config into the same-named setter of the new instance, but
			// only where the parameter types match exactly.
			BeanUtil.copyProperties(mobileConfigInstance, config);
			// An interrupted pause is only printed, and construction still finishes.
			Thread.sleep(100);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		} catch (InstantiationException e) {
			throw new IllegalArgumentException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(e);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public void initSDK(int baudrate, int sampleRate){
		invoke("initSDK", new Class[] {int.class, int.class}, baudrate, sampleRate);
	}
	
	public int transCommand(byte[]sendCmd, int cmdLen, byte[]receiver, long timeOut){
		// Every facade has the three-argument form; it keeps its own time-out, so timeOut is not passed on.
		Object rst = invoke("transCommand", new Class[] {byte[].class, int.class, byte[].class}, sendCmd, cmdLen, receiver);
		// A failed call gives null and so 0; a facade returning 5 gives 5.
		return rst == null ? 0 : (Integer) rst;
	}
	
	public void setAutoCheck(boolean autocheck){
		invoke("setAutoCheck", new Class[] {boolean.class}, autocheck);
	}
	
	public boolean disConnect(Context context){
		// Null from a failed call and false both give false.
		return Boolean.TRUE.equals(invoke("disConnect", new Class[] {Context.class}, context));
	}
	
	public void changeSampleRate(int sampleRate){
		invoke("changeSampleRate", new Class[] {int.class}, sampleRate);
	}
	
	public void initAudio(){
		// An empty type array matches the target's no-argument method.
		invoke("initAudio", new Class[] {});
	} 
	
	public void uninitAudio(){
		invoke("uninitAudio", new Class[] {});
	}
	
	public void setPreLength(int length){
		invoke("setPreLength", new Class[] {int.class}, length);
	}
	
	public void setEndLength(int length){
		invoke("setEndLength", new Class[] {int.class}, length);
	}
	
	public void setTimeOut(int timeOut){
		invoke("setTimeOut", new Class[] {int.class}, timeOut);
	}
	
	public void setPlayDelay(int playDelay){
		invoke("setPlayDelay", new Class[] {int.class}, playDelay);
	}
	
	public void registerFileUtils(Class<?> fileUtils){
		invoke("registerFileUtils", new Class[] {Class.class}, fileUtils);
	}
	
	public void initDovilaSDK(){
		invoke("initDovilaSDK", new Class[] {});
	}
	
	public void setFileSaveMode(int fileSaveMode){
		invoke("setFileSaveMode", new Class[] {int.class}, fileSaveMode);
	}
	
	public void setCmdPrefix(boolean cmdPrefix){
		invoke("setCmdPrefix", new Class[] {boolean.class}, cmdPrefix);
	}
	
	public void setMinAvailableAmplitude(int minAmp){
		invoke("setMinAvailableAmplitude", new Class[] {int.class}, minAmp);
	}
	
	public void setEnableAmpDecode(boolean isAmpDecode){
		invoke("setEnableAmpDecode", new Class[] {boolean.class}, isAmpDecode);
	}
	
	public void setMaxAmpDecodeTime(long maxAmpDecodeTime){
		invoke("setMaxAmpDecodeTime", new Class[] {long.class}, maxAmpDecodeTime);
	}
	
	public void resetParams(){
		invoke("resetParams", new Class[] {});
	}
	
	public void changeBaudrate(int baudrate){
		invoke("changeBaudrate", new Class[] {int.class}, baudrate);
	}
	
	public boolean handleHeadSet(Context context, boolean isHeadset){
		return Boolean.TRUE.equals(invoke("handleHeadSet", new Class[] {Context.class, boolean.class}, context, isHeadset));
	}

	public boolean doConfig(){
		try {
			// The parameter type is the class the copied instance was built from, so the lookup
			// and the argument agree.
			Method method = config.getDeclaredMethod("doConfig", targetMobileConfig);
			method.setAccessible(true);
			// Static call with the copied instance; only an Integer equal to 1 yields true, so 0,
			// 2 or a Boolean true all yield false.
			return Integer.valueOf(1).equals(method.invoke(null, mobileConfigInstance));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// Calls the target's same-named static method; a missing method or a failure gives null.
	private Object invoke(String name, Class[] types, Object... args){
		try {
			// getDeclaredMethod finds only methods declared on target itself, not inherited ones;
			// the null receiver works only for static methods, and boxed arguments are unboxed to
			// the primitive parameter types.
			return target.getDeclaredMethod(name, types).invoke(null, args);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	// These four fields are set only in the constructor.
	private Class<?> config = null;
	private Class<?> target = null;
	private Class<?> targetMobileConfig = null;
	private Object mobileConfigInstance = null;
}
