package com.cylalix.audio.driver.core.decode;

import com.edog.ELibrary;
import com.cylalix.audio.driver.core.engine.common.DecodeTask;

import java.util.LinkedList;

public class SlowDecoder extends DecodeThread {
    static  {
        ELibrary.getLibrary().i1("MzAz");
    }
    public SlowDecoder(LinkedList queue, DecodeManager manager)
    {
        super(queue, manager);
        // Set after super(queue, manager) returns, so the base constructor runs before this value
        // is in place.
        symbolLength = 3;
    }
    
    @Override
    protected int processTask(DecodeTask task){
        return 0;
    }
    
    @Override
    protected int pollState(){
    return 0;
    }
   
}
