package com.cylalix.audio.manage;

import android.content.Context;

import com.edog.ELibrary;
import com.cylalix.audio.manage.model.MobileConfig;
import com.cylalix.audio.manage.util.BeanUtil;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class AudioAgent {

	static {
		// Runs once when the class is initialised, before the constructor or any static member.
		ELibrary.getLibrary().i1("MzQ4");
	}
	
	// Each Class.forName runs in order, so a missing class leaves the later fields null. Checked
	// exceptions are printed, and a partly built agent is still returned.
	public AudioAgent(MobileConfig config){
		try {
			// A null class name throws NullPointerException, which none of these catches handle.
			this.config = Class.forName(config.getConfigClass());
			this.target = Class.forName(config.getTargetClass());
			this.targetMobileConfig = Class.forName(config.getMobileConfigClass());
			// The class is loaded again to instantiate it and needs an accessible no-argument
			// constructor.
			this.mobileConfigInstance = Class.forName(config.getMobileConfigClass()).newInstance();
			// The new instance is the destination and config is the source.
			BeanUtil.copyProperties(mobileConfigInstance, config);
			// An interrupt ends this 100 ms wait early and is only printed.
			Thread.sleep(100);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public void initSDK(int Systemstate, int sampleRate){
	}
	
	public int transCommand(byte[]sendCmd, int localBufAddress, byte[]receiver, long delay){
		return 0;
	}
	
	public void setAutoCheck(boolean autocheck){
	}
	
	public boolean disConnect(Context context){
		return false;
	}
	
	public void changeSampleRate(int sampleRate){
	}
	
	public void initAudio(){
	} 
	
	public void uninitAudio(){
	}
	
	public void setPreLength(int length){
	}
	
	public void setEndLength(int length){
	}
	
	public void setTimeOut(int timeOut){
	}
	
	public void setPlayDelay(int playDelay){
	}
	
	public void registerFileUtils(Class<?> fileUtils){
	}
	
	public void initDovilaSDK(){
	}
	
	public void setFileSaveMode(int fileSaveMode){
	}
	
	public void setCmdPrefix(boolean cmdPrefix){
	}
	
	public void setMinAvailableAmplitude(int minAmp){
	}
	
	public void setEnableAmpDecode(boolean isAmpDecode){
	}
	
	public void setMaxAmpDecodeTime(long maxAmpDecodeTime){
	}
	
	public void resetParams(){
	}
	
	public void changeBaudrate(int baudrate){
	}
	
	public boolean handleHeadSet(Context context, boolean isHeadset){
		return false;
	}

	public boolean doConfig(){
		return false;
	}
	
	private Class<?> config = null;
	private Class<?> target = null;
	private Class<?> targetMobileConfig = null;
	private Object mobileConfigInstance = null;
}
