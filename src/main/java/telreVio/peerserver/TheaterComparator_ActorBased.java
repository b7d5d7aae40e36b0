/*
 * Ranks TheaterProfile objects by their actor count.
 */
package telreVio.peerserver;

import java.util.Comparator;

public class TheaterComparator_ActorBased implements Comparator{
    
    /* orders theaters by descending load */
    public int compare(Object o1, Object o2) {
        int a = ((TheaterProfile)o1).getLoad();
        int b=((TheaterProfile)o2).getLoad();
        // Subtracting the first load from the second reverses the order: loads 3 and 7 give 4, so
        // the theater with 7 sorts before the one with 3.
        return (b-a);
    }
}
