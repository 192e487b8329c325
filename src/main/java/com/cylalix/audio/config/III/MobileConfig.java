package com.cylalix.audio.config.III;

import com.edog.ELibrary;

/**
 * Holds one configuration record with every value kept as a string. DovilaConfig treats the
 * literal "n" as "not set" and parses the other numeric fields with Integer.valueOf, so they must
 * hold decimal integers.
 */
public class MobileConfig {
		static { ELibrary.getLibrary().i1("MjQ4"); }
      	private String MinAmplitude;
      	private String PCMBuffer;
      	private String SampleRate;
      	private String ResponseDelay;
      	private String ResponseDelayFir;
      	private String ResponsePreLength;
      	private String Timeout;
      	private String PlayDelay;
      	private String InitTrackArgs;
      	private String MaxAmplitude;
         private String deviceType;
         private String factory;
         private String model;
         private String PreLength;
         private String EndLength;
         /**
          * DovilaConfig lowercases this and compares it with "s".
          */
         private String _support_3675_only;
         /**
          * DovilaConfig compares this with the exact string "true".
          */
         private String immediate;
      
      public String getInitTrackArgs() {
        return null;
      }


      public void setInitTrackArgs(String initTrackArgs) {
      }


      public String getMaxAmplitude() {
        return null;
      }


      public void setMaxAmplitude(String maxAmplitude) {
      }



      public String getMinAmplitude() {
        return null;
      }


      public void setMinAmplitude(String minAmplitude) {
      }


      public String getPCMBuffer() {
        return null;
      }


      public void setPCMBuffer(String minAmplitude) {
      }


      public String getSampleRate() {
        return null;
      }


      public void setSampleRate(String minAmplitude) {
      }


      public String getPlayDelay() {
        return null;
      }


      public void setPlayDelay(String minAmplitude) {
      }


      public String getResponseDelay() {
        return null;
      }


      public void setResponseDelay(String minAmplitude) {
      }
      


      public String getResponseDelayFir() {
        return null;
      }


      public void setResponseDelayFir(String minAmplitude) {
      }
      
      public String getResponsePreLength() {
        return null;
      }


      public void setResponsePreLength(String minAmplitude) {
      }



      public String getTimeout() {
        return null;
      }


      public void setTimeout(String timeout) {
      }
      
      public String get_support_3675_only(){
	  return null;}
	
	public void set_support_3675_only(String dbl){}    
      public String getDeviceType()
      {
        return null;
      }

      public void setDeviceType(String deviceType) {
      }

      public String getFactory() {
        return null;
      }

      public void setFactory(String factory) {
      }

      public String getModel() {
        return null;
      }

      public void setModel(String model) {
      }


      public String getPreLength() {
        return null;
      }


      public void setPreLength(String preLength) {
      }


      public String getEndLength() {
        return null;
      }


      public void setEndLength(String endLength) {
      }

      public String getImmediate(){
  	  return null;}
  	
  	public void setImmediate(String dbl){}    

}
