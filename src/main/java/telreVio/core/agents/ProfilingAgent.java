/*
 * Callback contract through which the runtime reports each actor's registration and the start and
 * end of its message sends and processing.
 */
package telreVio.core.agents;

import salsa.language.Message;
import salsa.naming.UAN;

public interface ProfilingAgent {
   void addProfile(UAN UAN);

   void removeProfile(UAN UAN);

   /* bookeeping methods */
   void beginSend(UAN UAN, Message M);

   void endSend(UAN UAN, Message M);

   void received(UAN UAN, Message M);

   void beginProcessed(UAN UAN, Message M);

   void endProcessed(UAN UAN, Message M);
}
