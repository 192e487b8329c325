package com.cylalix.audio.driver.core.decode;

import com.edog.ELibrary;
import com.cylalix.audio.driver.core.engine.common.DecodeTask;

import java.util.LinkedList;

public class SlowDecoder extends DecodeThread {
    static  {
        ELibrary.getLibrary().i1("MzAz");
    }
    public SlowDecoder(LinkedList p, DecodeManager d)
    {
        super(p, d);
        // Set after super(p, d) returns, so the base constructor runs before this value is in
        // place.
        symbolLength = 3;
    }
    
    @Override
    protected int processTask(DecodeTask workerThread){
        return 0;
    }
    
    @Override
    protected int pollState(){
    return 0;
    }
   
}
