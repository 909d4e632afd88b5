/*
 * Reports the communication ports known to the RXTX library. It can print their names, build a
 * text listing of them, count them, or keep them in an array. The constructor counts the ports
 * with one enumeration, then fills an array of that size from a second, fresh enumeration. main
 * builds the text listing and shows it in a Swing dialog and on standard output.
 */
import gnu.io.CommPortIdentifier;

import java.util.Enumeration;

import javax.swing.JOptionPane;

public class ListePortsCom {

	private CommPortIdentifier[] listePorts;
	
	/**
	 * The port array is filled during construction, so getListePorts returns a populated array
	 * right away.
	 */
	public ListePortsCom() {
		getPortsDispo();

	}
	
	 public static void listPortsDispo() {
	        Enumeration portListe = CommPortIdentifier.getPortIdentifiers();
	        CommPortIdentifier portId = null;        // RXTX serial port library

	        if (portListe == null) {
	            System.out.println("Aucun port trouv\ufffd");
	            return;
	        }

	        while (portListe.hasMoreElements()) {
	            portId = (CommPortIdentifier) portListe.nextElement();
	            System.out.println("* " + portId.getName());
	        }

	        return;
	    }

	 /**
	  * Each name becomes a "* name" line under a "PORTS : " header, so ports A and B give "PORTS :
	  * \n* A\n* B\n". Each name is also printed as it is added.
	  */
	 public static String listPortsDispo2() {
		 String value="PORTS : \n";
		 Enumeration portListe = CommPortIdentifier.getPortIdentifiers();
		 
	        CommPortIdentifier portId = null;        // RXTX serial port library

	        if (portListe == null) {
	            System.out.println("Aucun port trouv\ufffd");
	             return "Aucun port trouv\ufffd";
	        }

	        while (portListe.hasMoreElements()) {
	            portId = (CommPortIdentifier) portListe.nextElement();
	            System.out.println("* " + portId.getName());
	         value += "* " + portId.getName() + "\n";
	        }

	        return value;
	   
	 }
	 
	    /**
	     * This walks a fresh enumeration only to count its entries, and gives 0 when the
	     * enumeration is null.
	     */
	    public int getNbPortsDispo() {
	        Enumeration portListe = CommPortIdentifier.getPortIdentifiers();
	        CommPortIdentifier portId = null;        // RXTX serial port library
	        int count = 0;
	    
	        if (portListe == null) {
	            return count = 0;
	        }

	        while (portListe.hasMoreElements()) {
	            portId = (CommPortIdentifier) portListe.nextElement();
	            count++;
	           
	        }

	        return count;
	    }
	    
	    
	    public void getPortsDispo() {
	    	// The size is taken from the count's own enumeration, before this second enumeration
	    	// is fetched.
	    	listePorts = new CommPortIdentifier[getNbPortsDispo()]; 
	        Enumeration portListe = CommPortIdentifier.getPortIdentifiers();
	    
	        // fills the array as it was sized, even if a port appears meanwhile
	        for (int i = 0; i < listePorts.length; i++) {
	        	listePorts[i] = (CommPortIdentifier) portListe.nextElement();
	           
	        }

	      
	    }

		public CommPortIdentifier[] getListePorts() {
			return listePorts;
		}

		public void setListePorts(CommPortIdentifier[] listePorts) {
			// The caller's array is stored as is, so later changes to it show through
			// getListePorts.
			this.listePorts = listePorts;
		}
	
		 public static void main(String[] args) {
			 String ports = listPortsDispo2();
			 // The modal dialog blocks until dismissed, and only then is the same text printed.
			 JOptionPane.showMessageDialog(null, ports);
			 System.out.println(ports);
		}

		
}
