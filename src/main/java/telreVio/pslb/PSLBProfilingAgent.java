/*
 * Implements the profiling callbacks by keeping an ActorProfile per registered actor in a static
 * table, counting processed messages and tracking the queued-message count and its peak since
 * reset. It also measures the environment: round-trip delay to a peer's DelaySensor, a busy-loop
 * timing as a CPU figure, averaged free memory and a smoothed loop rate. Callbacks for actors
 * never passed to addProfile are ignored, except that beginProcessed still bumps the agent-wide
 * counters.
 */
package telreVio.pslb;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import telreVio.core.agents.ProfilingAgent;

import salsa.language.ActorReference;
import salsa.language.Message;
import salsa.language.UniversalActor;
import salsa.naming.UAN;

public class PSLBProfilingAgent implements ProfilingAgent {

	private double flops=0;
	private int numTrials=10;
	private int pingTrials = 10;
	int delaySensorPort=5001;
	private int calculations=30000;
	
	/**
	 * Static, so every agent instance in the JVM shares one table keyed by UAN.
	 */
	static Hashtable actorProfiles=new Hashtable();

	private long processedSinceReset=0;
	private long processedSinceStart=0;

    private double processing=0;
    public double getProcessing() {
        return processing;
    }
    public void setProcessing(double processing) {
        this.processing = processing;
    }
    
	/**
	 * @return Returns the processedSinceReset.
	 */
	public long processed() {
		return processedSinceReset;
	}
	
	public Vector getActorProfiles(){
		return new Vector(actorProfiles.values());
	}

	public Vector getActorReferences() {
		Vector v = getActorProfiles();
		Vector u= new Vector();
		for(int i=0; i<v.size(); i++){
			u.add(new UniversalActor(((ActorProfile)v.get(i)).getUAN()));
		}
		return u;
	}

	/**
	 * received raises currentMailboxSize and endProcessed lowers it; reset zeroes both.
	 */
	int maxMailboxSize=0;
	int currentMailboxSize=0;
	/**
	 * Light while the current queued-message count is below the peak recorded since the last reset.
	 */
	public boolean isLight(){
		if(currentMailboxSize<maxMailboxSize){
			return true;
		}else{
			return false;
		}
	}

	boolean computing=true;
	public boolean isComputing(){
		return computing;
	}
	public void setComputing(boolean b){
		computing=b;
	}

	public void beginProcessed(UAN UAN, Message M){
		// These counters grow even when the actor has no profile, unlike the per-actor and mailbox
		// figures.
		processedSinceReset++;
		processedSinceStart++;
		ActorProfile ap=(ActorProfile)actorProfiles.get(UAN);
		if(ap==null)return;
		ap.processedMessage();
		ap.beginProcessing();
	}
	public void endProcessed(UAN UAN, Message M){
		ActorProfile ap=(ActorProfile)actorProfiles.get(UAN);
		if(ap==null)return;
		currentMailboxSize--;
		ap.endProcessing();
	}
	public void received(UAN UAN, Message M){
		ActorProfile ap=(ActorProfile)actorProfiles.get(UAN);
		if(ap==null)return;
		// The tally is keyed by the message target's location; when the target has no UAL,
		// incrementReceived is skipped, yet the mailbox count still rises.
		if(M.getTarget().getUAL()!=null)ap.incrementReceived(M.getTarget().getUAL().getLocation());
		currentMailboxSize++;
		if(currentMailboxSize>maxMailboxSize){
			maxMailboxSize=currentMailboxSize;
		}
	}
	public void beginSend(UAN UAN, Message M){
		ActorProfile ap=(ActorProfile)actorProfiles.get(UAN);
		if(ap==null)return;
		if(M.getTarget().getUAL()!=null)ap.incrementSent(M.getTarget().getUAL().getLocation());
		ap.beginSending();
	}
	public void endSend(UAN UAN, Message M){
		ActorProfile ap=(ActorProfile)actorProfiles.get(UAN);
		if(ap!=null)ap.endSending();
	}


	/**
	 * Only the since-reset counter, mailbox figures and per-actor statistics are cleared;
	 * processedSinceStart and flops carry over.
	 */
	public void reset(){
		processedSinceReset=0;
		maxMailboxSize=0;
		currentMailboxSize=0;
		Vector actorProfilesVector=getActorProfiles();
		for(int i=0; i<actorProfilesVector.size(); i++){
			if(actorProfilesVector.get(i)!=null) ((ActorProfile)actorProfilesVector.get(i)).reset();
		}
	}

	public long totalProcessed(){
		return processedSinceStart;
	}

	int getLoad(){
		return actorProfiles.size();
	}

    /**
     * Returns the average round trip in ms, or -1 when the peer can't be reached or a ping fails.
     */
    public long getPeerDelay(String host){
		long avgTime=0;
		//get peer delay
		Socket s=null;
		ObjectInputStream in=null;
		ObjectOutputStream out=null;
		try {
			// If connecting or creating the output stream fails, out stays null, no ping runs and
			// -1 is returned.
			s = new Socket(host,delaySensorPort);
			s.setTcpNoDelay(false);
			out = new ObjectOutputStream(s.getOutputStream());
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		long accum=0;
		boolean measured=out!=null;
			for(int i=0; measured && i<pingTrials; i++){
				long t1 = System.currentTimeMillis();
				try {
					out.write(0);
					out.flush();
					// The input stream is built after the first byte is sent, matching the sensor,
					// which creates its output stream only after reading; building it earlier
					// would block waiting for a stream header not yet sent.
					if (in == null) in = new ObjectInputStream(s.getInputStream());
					in.readByte();
				} catch (IOException e) {
					e.printStackTrace();
					measured=false;
					break;
				}
				long t2 = System.currentTimeMillis();
				System.out.println("Round Trip Time "+i+" with host "+host+": "+(t2-t1)+" ms");
				//We ignore the first roundtrip
				if(i!=0){
				accum+=(t2-t1);
				}
			}
			
			avgTime=measured ? accum/(pingTrials-1) : -1;
			System.out.println("Average Trip Time: "+avgTime + " ms");
				
		try{
			if(out!=null)out.close();
			if(in!=null)in.close();
		}catch(IOException ioe){
			ioe.printStackTrace();
		}finally{
			try{
				if(s!=null)s.close();
			}catch(IOException ioe){
				ioe.printStackTrace();
			}
		}
		return avgTime;
    }

	/**
	 * Times numTrials runs of a million-step doubling loop and returns the mean milliseconds per
	 * run, so a larger value means a slower or busier processor.
	 */
	public long getCpuUsage(){
		long avgTime=0;
			long t1;

			int z = 1;
			for(int i=0; i<numTrials; i++){
				t1 = System.currentTimeMillis();
				for(int j=0; j<(1000000); j++) {
					z=z*2;
				}
				long endTime = System.currentTimeMillis();
				avgTime+=(endTime-t1);
			}
			avgTime=avgTime/numTrials;

		return avgTime;
	}

	public long getFreeMemory(){
		Runtime r = Runtime.getRuntime();
		long avgMem=0;
		for(int i=0; i<numTrials; i++){
			avgMem+=r.freeMemory();
		}
		return avgMem/numTrials;
	}

	public void calculateFLOPS(){
		long t1 = System.nanoTime();
		long z=1;

		for(int j=0; j<calculations; j++) {
			z=z*2;
		}

		// Elapsed nanoseconds become seconds, so calculations/t2 is loop steps per second.
		double t2 = (double)(System.nanoTime() - t1)/1000000000;
		// weighted average with the previous measurement
		flops = 0.25*flops + 0.75*calculations/t2;
        setProcessing(flops);
	}
    public double getFLOPS(){
        return flops;
    }


	public void addProfile(UAN UAN) {
		actorProfiles.put(UAN,new ActorProfile(UAN));
	}

	public void removeProfile(UAN UAN) {
		actorProfiles.remove(UAN);

	}


	public synchronized Vector getCandidates(int size) {
		Random random = new Random(System.currentTimeMillis());
		Vector UANs = new Vector();
		Vector result = new Vector();

		Vector targets=getTargets();
		int maxSize=targets.size();

		// A request larger than the table returns an empty Vector; otherwise random indices are
		// drawn until size distinct names are collected, so no actor appears twice.
		if(size>actorProfiles.size()){
			System.out.println("<profilingAgent> incosistent state at getCandidates!!!");
			return result;
		}

		int count=0;
		while(count<size){
			UAN name = (UAN)targets.get(random.nextInt(maxSize));
			if(!UANs.contains(name)){
				UANs.add(name);
				result.add(UniversalActor.getReferenceByName(name));
				count++;
			}
		}

		return result;
	}

	public Vector getTargets() {
		Vector result = new Vector();
		java.util.Iterator it = actorProfiles.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry me = (Map.Entry)it.next();
			result.addElement(me.getKey());
		}
		return result;
	}



	public ActorReference getCandidate(){
		Random random = new Random(System.currentTimeMillis());
		Vector UANs = getTargets();
		int size = UANs.size();
		// The chosen UAN goes to its string form and back through getReference, which rebuilds a
		// UAN to find the profile; an empty table makes nextInt throw.
		String candidate = UANs.get(random.nextInt(size)).toString();
		return getReference(candidate);
	}

	public ActorReference getReference(String name){
	  	ActorProfile profile = (ActorProfile)actorProfiles.get(new UAN(name));
	  	if(profile!=null){
			return UniversalActor.getReferenceByName(profile.getUAN());
	  	}else{
			return null;
	  	}
	  }
}
