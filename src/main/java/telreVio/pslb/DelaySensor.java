/*
 * Echo server for round-trip delay measurement: startSensor binds a ServerSocket and starts a
 * listening thread that hands each accepted connection to its own handler thread. Each handler
 * answers every byte it reads from an object stream with one zero byte until the peer closes. The
 * port defaults to 5001 and can be overridden by the port system property or the command line.
 */
package telreVio.pslb;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

public class DelaySensor {

	/**
	 * Static, so constructing another DelaySensor or calling setPort on any instance changes the
	 * port seen by all of them.
	 */
	private	static int port;
	private ServerSocket sensorSocket;

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		DelaySensor.port = port;
	}

  public DelaySensor(){
	  port = 5001;
  }
  public void startSensor(){

	  // Starting is a no-op once a socket is bound; if binding fails, sensorSocket stays null and
	  // a later call tries again.
	  if(sensorSocket==null){
		  ServerSocket listenSocket=null;
		  String portStr = System.getProperty("port");
		  // The port system property overrides any value given through setPort or main.
		  if(portStr!=null){
			  port = Integer.parseInt(portStr);
		  }
		  try{
			  listenSocket=new ServerSocket(port);
		  }catch(IOException ioe){
			  System.err.println("Delay sensor error:");
			  System.err.println("\tCould not start sensor.");
			  System.err.println("\tException: "+ioe);
			  return;
		  }
		  // Port 0 asks the system for a free port; the bound port is copied back so getPort
		  // reports the real one.
		  if(port==0){
			  port=listenSocket.getLocalPort();
		  }
		  sensorSocket=listenSocket;
		  final ServerSocket finalSocket=listenSocket;
		  Runnable r = new Runnable(){
			  public void run(){
				  int j=0;
				  while(true){
					  try{
						  final Socket incomingSocket=finalSocket.accept();
						  Runnable r = new Runnable(){
							  public void run(){
								  DelaySensor.this.processRequest(incomingSocket);
							  }
						  };
						  Thread t = new Thread(r,"Handler Loop "+j);
						  t.start();
					  }catch(IOException ioe){
						  System.err.println("Delay Sensor error: ");
						  System.err.println("\tFailed to accept connection.");
						  System.err.println("\teException: "+ioe);
					  }
				  j++;
				  }
			  }
		  };
		  Thread t = new Thread(r,"Listen Loop Thread");
		  t.start();
	  }
  }

  public void processRequest(Socket socket){
	    System.out.println("Received ping request from "+socket.getInetAddress()+":"+socket.getLocalPort());

	  	try {
	  		// Consume message
			ObjectInputStream messageReader = new ObjectInputStream(socket.getInputStream());
			// The output stream is created only after the first byte arrives, so its stream header
			// goes out after the client has sent data.
			ObjectOutputStream responseWriter = null;

			while(true){
				// Wait until a message is received
				messageReader.readByte();

				// Send response back
					if (responseWriter == null) responseWriter = new ObjectOutputStream(socket.getOutputStream());
					responseWriter.writeByte(0);
					responseWriter.flush();
			}

		} 	catch (EOFException eofexc){
			// End of stream means the client closed the connection, the normal way a session ends.
			System.out.println("Socket reset by peer");
		} 	catch (Exception exc){
				exc.printStackTrace();
		} 	finally {
			try { socket.close(); } catch (IOException ioe) { ioe.printStackTrace(); }
		}
	  }

  public static void main(String[] args) {
    if(args.length>1){
      System.out.println("Usage: DelaySensor <port>");
      return;
    }
    
    DelaySensor ds = new DelaySensor();

    if(args.length==1){
      try{
    	  ds.setPort(Integer.parseInt(args[0]));
      }catch(NumberFormatException nfe){
        System.err.println("DelaySensor Service error:");
        System.out.println("\tBad port: "+args[0]);
        return;
      }
    }
    ds.startSensor();
    // A failed start has already printed its error, so main exits quietly when no socket was
    // bound.
    if(ds.sensorSocket==null)return;
    try{
    	String url = "rmsp://"+InetAddress.getLocalHost().getHostAddress()+":"+ds.getPort();
    	if(System.getProperty("silent")==null){
    		System.err.println("Delay Sensor started at: "+url);
    	}
    }catch(UnknownHostException uhe){
      System.err.println("Delay Sensor error: ");
      System.err.println("\tUnknown local host");
      System.err.println("\tException: "+uhe);
    }
  }
}
