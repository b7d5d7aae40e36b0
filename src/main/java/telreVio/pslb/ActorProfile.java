/*
 * Per-actor message statistics: counts of processed, received and sent messages, accumulated
 * milliseconds spent processing and sending, and per-location tallies of received and sent
 * messages. Timing works in begin/end pairs, each pair sharing a single start timestamp. reset
 * zeroes every counter and tally and restarts the reset clock.
 */
package telreVio.pslb;

import java.util.Hashtable;

import salsa.language.ServiceFactory;
import salsa.messaging.TheaterService;
import salsa.naming.UAN;

public class ActorProfile{

  private boolean scheduled=false;

  private long processed=0;

  private long timeProcessing=0;

  private long received=0;

  private long sent=0;

  private long timeSending=0;

  /**
   * Set at construction and by reset; marks the start of the window the counters cover.
   */
  private long lastResetTime=System.currentTimeMillis();


  /**
   * Maps a location string to an Integer count; receivedFrom and sentTo return 0 for locations
   * never seen.
   */
  private Hashtable targetList=new Hashtable();
  private Hashtable sourceList=new Hashtable();


  public long processed() {
	return processed;
  }

  public long timeProcessing() {
	return timeProcessing;
  }

  public long received() {
	return received;
  }

  public long sent() {
	return sent;
  }

  public long timeSending() {
	return timeSending;
  }

  public long lastResetTime() {
	return lastResetTime;
  }

public boolean getScheduled() {
return scheduled;
}

public void setScheduled(boolean b) {
scheduled =b;
}

  private UAN uan;
  public UAN getUAN() {
    return uan;
  }

  public ActorProfile(UAN uan) {
    this.uan=uan;
  }

  public void reset() {
	processed		=0;
	timeProcessing	=0;
	received		=0;
	sent			=0;
	timeSending		=0;
	lastResetTime	= System.currentTimeMillis();

	sourceList=new Hashtable();
	targetList=new Hashtable();
}

public void processedMessage(){
	processed++;
}
/**
 * Holds only one start time, so nested or overlapping begin calls overwrite it and the next end
 * adds the time since the latest begin only.
 */
long beginProcessingTime=0;
public void beginProcessing(){
	beginProcessingTime=System.currentTimeMillis();
}
public void endProcessing(){
	timeProcessing += (System.currentTimeMillis() - beginProcessingTime);
}
long beginSendingTime=0;
public void beginSending(){
	beginSendingTime=System.currentTimeMillis();
}
public void endSending(){
	timeSending += (System.currentTimeMillis() - beginSendingTime);
}

private TheaterService theaterService=ServiceFactory.getTheater();

public int receivedFrom(String theater){
	int result=0;
	if(sourceList==null)sourceList=new Hashtable();
	Object r = sourceList.get(theater);
	if(r!=null){
		result=((Integer)r).intValue();
	}
	return result;
}
public int sentTo(String theater){
	int result=0;
	if(targetList==null)targetList=new Hashtable();
	Object r = targetList.get(theater);
	if(r!=null){
		result=((Integer)r).intValue();
	}
	return result;
}
public void incrementReceived(String source){
	received++;
	Object result=null;
	Integer value=null;
	if(sourceList==null)sourceList=new Hashtable();
	result = sourceList.get(source);
	if(result!=null){
		// Integer is immutable, so the tally is replaced rather than changed: a second message
		// from location "A" stores 2 in place of 1.
		value = new Integer(((Integer)result).intValue()+1);
	}else{
		value = new Integer(1);
	}
	sourceList.put(source,value);
}
public void incrementSent(String target){
	sent++;
	Object result=null;
	Integer value=null;
	if(targetList==null)targetList=new Hashtable();
	result = targetList.get(target);
	if(result!=null){
		value = new Integer(((Integer)result).intValue()+1);
	}else{
		value = new Integer(1);
	}
	targetList.put(target,value);
}
}
