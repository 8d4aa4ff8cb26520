// Stand-in for the main applet of the larger program, which this source
//  does not hold: says that it started and draws its name.
import java.applet.Applet;
import java.awt.Graphics;

public class GameApplet extends Applet {

    public void start() {
        System.out.println("GameApplet started at " + getCodeBase());
    }

    public void paint(Graphics g) {
        g.drawString("GameApplet", 20, 30);
    }
}
