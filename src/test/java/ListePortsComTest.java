/*
 * Tests ListePortsCom against two linked pseudo-terminals from socat, pointing RXTX at them
 * through the gnu.io.rxtx.SerialPorts property so the expected port list is known. The class setup
 * starts socat once and waits for both links to exist. Before each test the property lists both
 * ports and System.out is redirected into a buffer, which is restored afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gnu.io.CommPortIdentifier;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ListePortsComTest {

	private static Process socat;
	private static String a, b;
	private final ByteArrayOutputStream console = new ByteArrayOutputStream();
	private final PrintStream sortie = System.out;

	@BeforeClass
	public static void ouvrirPorts() throws Exception {
		Path dossier = Files.createTempDirectory("ports");
		a = dossier + "/A";
		b = dossier + "/B";
		socat = new ProcessBuilder("socat", "pty,link=" + a, "pty,link=" + b).start();
		// Polls every 50 ms because start() does not wait for socat to create the links, and a
		// missing link would leave a port out of the list.
		while (!Files.exists(dossier.resolve("A")) || !Files.exists(dossier.resolve("B"))) {
			Thread.sleep(50);
		}
	}

	@AfterClass
	public static void fermerPorts() {
		socat.destroy();
	}

	@Before
	public void capturerConsole() {
		// Reset for every test, since some tests narrow the property to port a alone.
		System.setProperty("gnu.io.rxtx.SerialPorts", a + ":" + b);
		System.setOut(new PrintStream(console, true));
	}

	@After
	public void rendreConsole() {
		System.setOut(sortie);
	}

	private static String attendu() {
		return "PORTS : \n* " + a + "\n* " + b + "\n";
	}

	@Test
	public void mainMontreLesPortsPuisLesImprime() throws Exception {
		Thread programme = new Thread(() -> ListePortsCom.main(new String[0]));
		programme.start();
		JOptionPane dialogue = null;
		// Polls until a showing JDialog exists, taking its first content component as the
		// JOptionPane.
		while (dialogue == null) {
			Thread.sleep(50);
			for (Window fenetre : Window.getWindows()) {
				if (fenetre.isShowing() && fenetre instanceof JDialog) {
					dialogue = (JOptionPane) ((JDialog) fenetre).getContentPane().getComponent(0);
				}
			}
		}
		assertEquals(attendu(), dialogue.getMessage());
		// Narrowed to one port, yet the last assertion still expects both, so the printed text
		// must match what was already shown.
		System.setProperty("gnu.io.rxtx.SerialPorts", a);
		JOptionPane fermer = dialogue;
		// Setting the value on the event thread closes the dialog, letting main finish before
		// join.
		SwingUtilities.invokeAndWait(() -> fermer.setValue(JOptionPane.OK_OPTION));
		programme.join();
		// The extra newline comes from printing the message as a line.
		assertTrue(console.toString().endsWith(attendu() + "\n"));
	}

	@Test
	public void listPortsDispoImprimeUneLigneParPort() {
		ListePortsCom.listPortsDispo();
		assertEquals("* " + a + "\n* " + b + "\n", console.toString());
	}

	@Test
	public void listPortsDispo2RenvoieLesPorts() {
		assertEquals(attendu(), ListePortsCom.listPortsDispo2());
	}

	@Test
	public void getNbPortsDispoCompteLesPorts() {
		assertEquals(2, new ListePortsCom().getNbPortsDispo());
	}

	@Test
	public void constructeurRemplitLaListe() {
		CommPortIdentifier[] ports = new ListePortsCom().getListePorts();
		assertEquals(2, ports.length);
		assertEquals(a, ports[0].getName());
		assertEquals(b, ports[1].getName());
	}

	@Test
	public void constructeurGardeSaTailleQuandUnPortApparait() {
		System.setProperty("gnu.io.rxtx.SerialPorts", a);
		// The override adds port b only after counting, so this passes only if the array size
		// comes from that count of one and stays one.
		ListePortsCom liste = new ListePortsCom() {
			@Override
			public int getNbPortsDispo() {
				int nb = super.getNbPortsDispo();
				System.setProperty("gnu.io.rxtx.SerialPorts", a + ":" + b);
				return nb;
			}
		};
		assertEquals(a, liste.getListePorts()[0].getName());
		assertEquals(1, liste.getListePorts().length);
	}
}
