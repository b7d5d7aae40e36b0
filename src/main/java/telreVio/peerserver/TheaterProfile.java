/*
 * Serializable snapshot of one theater's actor count, CPU and free-memory figures, tag and
 * protocol actor, with the UAL kept as a string taken from that actor.
 */
package telreVio.peerserver;

import java.io.Serializable;

import salsa.language.ActorReference;

public class TheaterProfile implements Serializable{
	
	private int load=0; //number of actors in the theater
	private long cpuUsage=0; 
	private long freeMemory=0;
	private String myUAL;
	private long tag ; //identifier of the theater that timestamps am action
	private ActorReference myProtocolActor=null;
    /**
     * Defaults to true; only classes in this package can read or change it, since both accessors
     * are package-private.
     */
    private boolean local= true;
	
	public TheaterProfile() {
		
	}
    
    /**
     * The UAL string is derived once here; setProtocolActor later replaces the actor but leaves
     * myUAL unchanged, and the no-argument constructor leaves myUAL null.
     */
    public TheaterProfile(ActorReference protocolActor){
    	myProtocolActor = protocolActor;
    	myUAL = protocolActor.getUAL().toString();
    }
	
	
	
	

	public int getLoad() {
		return load;
	}

	public long getCpuUsage() {
		return cpuUsage;
	}

	public long getFreeMemory() {
		return freeMemory;
	}
	
	/**
	 * @return tag of the message creation
	 */
	public long getTag(){
		return tag;
	}
	
	public String getMyUAL(){
		return myUAL;
	}

	public void setLoad(int i) {
		load = i;
	}

	public void setCpuUsage(long l) {
		cpuUsage = l;
	}

	public void setFreeMemory(long l) {
		freeMemory = l;
	}

	public void setTag(long tag){
		this.tag = tag;
	}
	
	public void setProtocolActor(ActorReference protocolActor){
		myProtocolActor=protocolActor;
	}
	
	public ActorReference getProtocolActor(){
		return myProtocolActor;
	}

	boolean isLocal() {
		return local;
	}

	void setLocal(boolean b) {
		local = b;
	}

}
