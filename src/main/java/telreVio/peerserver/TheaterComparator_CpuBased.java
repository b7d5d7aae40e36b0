/*
 * Ranks TheaterProfile objects by their CPU figure, lowest first.
 */
package telreVio.peerserver;

import java.util.Comparator;

public class TheaterComparator_CpuBased implements Comparator{
    
    /* orders by cpu usage, ties broken by load */
    public int compare(Object o1, Object o2) {
        long a = ((TheaterProfile)o1).getCpuUsage();
        long b = ((TheaterProfile)o2).getCpuUsage();
        int c = ((TheaterProfile)o1).getLoad();
        int d = ((TheaterProfile)o2).getLoad();
        
        // Equal CPU figures fall back to actor count ascending: both at 40 with loads 5 and 2
        // gives 3, so the load-2 theater comes first.
        if (a==b){
            return (c-d);
        }else {
            return (int) (a-b);
        }
            
    }
}
