/*
 * Orders PeerProfile objects by ascending measured delay, so sorting puts the lowest-delay peer
 * first.
 */
package telreVio.peerserver;

import java.util.Comparator;

public class PeerComparator implements Comparator {
    public PeerComparator() {
        
    }
    
    public int compare(Object o1, Object o2) {
        return (int) (((PeerProfile)o1).getDelay() - ((PeerProfile)o2).getDelay());  
    }
    
}
