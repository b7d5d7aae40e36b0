/*
 * Mutable record of one peer's load figures, measured delay and actor reference, identified by its
 * UAL.
 */
package telreVio.peerserver;

import salsa.language.ActorReference;
import salsa.naming.UAL;

public class PeerProfile {
	
	/**
	 * getLoad and setLoad read and write this field, not totalLoad.
	 */
	private int avgLoad; 
	private int totalLoad;
	private double stDeviation;
	private long delay;
	private UAL ual;
	private ActorReference myReference =null;
	
	
	
	
	public PeerProfile(UAL ual){
		this.ual=ual;
	}

	public int getLoad() {
		return avgLoad;
	}

	public int getTotalLoad() {
		return totalLoad;
	}

	public double getStDeviation() {
		return stDeviation;
	}

	public UAL getUAL() {
		return ual;
	}

	public long getDelay() {
		return delay;
	}

	public ActorReference getReference (){
		return myReference;
	}

	public void setLoad(int i) {
		avgLoad = i;
	}
	

	public void setTotalLoad(int i) {
		totalLoad = i;
	}

	public void setStDeviation(double d) {
		stDeviation = d;
	}

	public void setDelay(long l) {
		delay = l;
	}

	public void setUal(UAL ual) {
		this.ual = ual;
	}
	
	public void setReference(ActorReference ref){
		myReference = ref;
	}
	
	/**
	 * Equality compares only the string forms of the two UALs, so profiles with different load or
	 * delay figures still count as equal, which lets list lookups such as contains or remove find
	 * a peer by address alone.
	 */
	public boolean equals (Object obj){
		if (obj instanceof PeerProfile){
			PeerProfile theObj = (PeerProfile)obj;
			if (this.ual.toString().equals(theObj.getUAL().toString())){
				return true;
			}else return false;
		}
		return false;
	}

}
